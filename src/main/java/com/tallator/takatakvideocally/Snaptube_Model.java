/*
 * Plain holder of ad settings in which every field is public and has one setter that only assigns
 * the given value, with no check or conversion. Nothing here reads the fields, ties them together
 * or enforces an order of calls, so a record may be partly filled. String fields start as null and
 * adcount starts at 0 until their setters run.
 */
package com.tallator.takatakvideocally;

/**
 * One ad-config record from the splash fetch. Callers read the public fields directly.
 */
public class Snaptube_Model {

    /**
     * Each string below stays null until its setter is called, so a reader must allow for an unset
     * value.
     */
    public String admob_appid;
    public String splash_inter_id;
    public String admob_main_inter_id;
    public String admob_banner_id;
    public String admob_native_id;
    /**
     * The only numeric field; it stays 0 when the record is built without calling setAdcount.
     */
    public int adcount;
    public String chack_ad_banner;
    public String chack_ad_native;
    public String splash_inter;
    public String create_video_inter;
    public String home_activity_inter;
    public String category_adapter_inter;
    public String swipe_inter;
    /**
     * fbinter1 to fbinter5 and fbnative_banner1 to fbnative_banner6 are numbered slots, each set
     * and read on its own, with nothing here ordering or counting them.
     */
    public String fbinter1;
    public String fbinter2;
    public String fbinter3;
    public String fbinter4;
    public String fbinter5;
    public String fbnative_banner1;
    public String fbnative_banner2;
    public String fbnative_banner3;
    public String fbnative_banner4;
    public String fbnative_banner5;
    public String fbnative_banner6;

    /**
     * Every setter from here down just stores its argument; null, empty or repeated values are
     * kept as given, and a later call overwrites the earlier one.
     */
    public void setAdmob_appid(String admob_appid) {
        this.admob_appid = admob_appid;
    }

    public void setSplash_inter_id(String splash_inter_id) {
        this.splash_inter_id = splash_inter_id;
    }

    public void setAdmob_main_inter_id(String admob_main_inter_id) {
        this.admob_main_inter_id = admob_main_inter_id;
    }

    public void setAdmob_banner_id(String admob_banner_id) {
        this.admob_banner_id = admob_banner_id;
    }

    public void setAdmob_native_id(String admob_native_id) {
        this.admob_native_id = admob_native_id;
    }

    public void setAdcount(int adcount) {
        this.adcount = adcount;
    }

    public void setChack_ad_banner(String chack_ad_banner) {
        this.chack_ad_banner = chack_ad_banner;
    }

    public void setChack_ad_native(String chack_ad_native) {
        this.chack_ad_native = chack_ad_native;
    }

    public void setSplash_inter(String splash_inter) {
        this.splash_inter = splash_inter;
    }

    public void setCreate_video_inter(String create_video_inter) {
        this.create_video_inter = create_video_inter;
    }

    public void setHome_activity_inter(String home_activity_inter) {
        this.home_activity_inter = home_activity_inter;
    }

    public void setCategory_adapter_inter(String category_adapter_inter) {
        this.category_adapter_inter = category_adapter_inter;
    }

    public void setSwipe_inter(String swipe_inter) {
        this.swipe_inter = swipe_inter;
    }

    public void setFbinter1(String fbinter1) {
        this.fbinter1 = fbinter1;
    }

    public void setFbinter2(String fbinter2) {
        this.fbinter2 = fbinter2;
    }

    public void setFbinter3(String fbinter3) {
        this.fbinter3 = fbinter3;
    }

    public void setFbinter4(String fbinter4) {
        this.fbinter4 = fbinter4;
    }

    public void setFbinter5(String fbinter5) {
        this.fbinter5 = fbinter5;
    }

    public void setFbnative_banner1(String fbnative_banner1) {
        this.fbnative_banner1 = fbnative_banner1;
    }

    public void setFbnative_banner2(String fbnative_banner2) {
        this.fbnative_banner2 = fbnative_banner2;
    }

    public void setFbnative_banner3(String fbnative_banner3) {
        this.fbnative_banner3 = fbnative_banner3;
    }

    public void setFbnative_banner4(String fbnative_banner4) {
        this.fbnative_banner4 = fbnative_banner4;
    }

    public void setFbnative_banner5(String fbnative_banner5) {
        this.fbnative_banner5 = fbnative_banner5;
    }

    public void setFbnative_banner6(String fbnative_banner6) {
        this.fbnative_banner6 = fbnative_banner6;
    }
}

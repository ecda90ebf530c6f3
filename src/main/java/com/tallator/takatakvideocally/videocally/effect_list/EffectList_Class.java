/*
 * Holds one effect entry used in three ways. Gson fills it from JSON through the SerializedName
 * keys, and OrmLite's DatabaseField marks which fields become table columns. Parceler's @Parcel
 * pairs it with EffectList_Class$$Parcelable, which reads and assigns the package-private fields
 * directly. Every value other than id is a String, so callers must parse any numbers or flags
 * themselves. The getters and setters only read and replace single fields.
 */
package com.tallator.takatakvideocally.videocally.effect_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

import org.parceler.Parcel;

/**
 * The wrapper in this package copies fields one by one in a set order, so a new field here also
 * needs a line in both its write and its read.
 */
@Parcel
public class EffectList_Class implements Serializable {

    /**
     * The only int field; the wrapper carries it with writeInt and readInt.
     */
    @SerializedName("id")
    @DatabaseField
    @Expose
    int id;

    @SerializedName("Thumb_image")
    @DatabaseField
    @Expose
    String Thumb_image;

    @SerializedName("Name")
    @DatabaseField
    @Expose
    String Name;

    /**
     * The JSON key and the field share this spelling, and so do getCatagory and setCatagory.
     */
    @SerializedName("Catagory")
    @DatabaseField
    @Expose
    String Catagory;

    @SerializedName("BG_Color")
    @DatabaseField
    @Expose
    String BG_Color;

    /**
     * This is a String while CatClass.id is an int, so matching an effect to a category needs a
     * conversion.
     */
    @SerializedName("Cat_id")
    @DatabaseField
    @Expose
    String Cat_id;

    @SerializedName("uniq_id")
    @DatabaseField
    @Expose
    String uniq_id;

    /**
     * The only field without DatabaseField, so OrmLite stores no column for it, though Gson and
     * the parcel wrapper still carry it.
     */
    @SerializedName("height")
    @Expose
    String height;

    @SerializedName("width")
    @DatabaseField
    @Expose
    String width;

    /**
     * The JSON key is Unity_assets, the field is assets_url and the accessors are getAsset_url and
     * setAsset_url; all four name the same value.
     */
    @SerializedName("Unity_assets")
    @DatabaseField
    @Expose
    String assets_url;

    /**
     * The JSON key and the field are both spelled vedio_url.
     */
    @SerializedName("vedio_url")
    @DatabaseField
    @Expose
    String vedio_url;

    @SerializedName("green_video")
    @DatabaseField
    @Expose
    String green_video;

    /**
     * Kept as a String, so any numeric use needs parsing first.
     */
    @SerializedName("No_Of_Images")
    @DatabaseField
    @Expose
    String No_Of_Images;

    @SerializedName("Likes")
    @DatabaseField
    @Expose
    String Likes;

    @SerializedName("is_text")
    @DatabaseField
    @Expose
    String is_text;

    @SerializedName("is_music")
    @DatabaseField
    @Expose
    String is_music;

    @SerializedName("search")
    @DatabaseField
    @Expose
    String search;

    @SerializedName("order_by")
    @DatabaseField
    @Expose
    String order_by;

    /**
     * order_by, limit and skip, like the other String fields, arrive and are stored as plain
     * Strings with no checks.
     */
    @SerializedName("limit")
    @DatabaseField
    @Expose
    String limit;

    @SerializedName("skip")
    @DatabaseField
    @Expose
    String skip;

    @SerializedName("Notification_on_home")
    @DatabaseField
    @Expose
    String Notification_on_home;

    /**
     * created_at, updated_at and deleted_at are raw Strings; nothing here parses them or checks
     * their format.
     */
    @SerializedName("created_at")
    @DatabaseField
    @Expose
    String created_at;

    @SerializedName("updated_at")
    @DatabaseField
    @Expose
    String updated_at;

    @SerializedName("deleted_at")
    @DatabaseField
    @Expose
    String deleted_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getThumb_image() {
        return Thumb_image;
    }

    public void setThumb_image(String thumb_image) {
        Thumb_image = thumb_image;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCatagory() {
        return Catagory;
    }

    public void setCatagory(String catagory) {
        Catagory = catagory;
    }

    public String getBG_Color() {
        return BG_Color;
    }

    public void setBG_Color(String BG_Color) {
        this.BG_Color = BG_Color;
    }

    public String getCat_id() {
        return Cat_id;
    }

    public void setCat_id(String cat_id) {
        Cat_id = cat_id;
    }

    public String getUniq_id() {
        return uniq_id;
    }

    public void setUniq_id(String uniq_id) {
        this.uniq_id = uniq_id;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getVedio_url() {
        return vedio_url;
    }

    public void setVedio_url(String vedio_url) {
        this.vedio_url = vedio_url;
    }

    public String getGreen_video() {
        return green_video;
    }

    public void setGreen_video(String green_video) {
        this.green_video = green_video;
    }

    public String getAsset_url() {
        return assets_url;
    }

    public void setAsset_url(String assets_url) {
        this.assets_url = assets_url;
    }

    public String getNo_Of_Images() {
        return No_Of_Images;
    }

    public void setNo_Of_Images(String NoOfImages) {
        this.No_Of_Images = NoOfImages;
    }

    public String getLikes() {
        return Likes;
    }

    public void setLikes(String likes) {
        this.Likes = likes;
    }

    public String getIs_text() {
        return is_text;
    }

    public void setIs_text(String is_text) {
        this.is_text = is_text;
    }

    public String getIs_music() {
        return is_music;
    }

    public void setIs_music(String is_music) {
        this.is_music = is_music;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getOrder_by() {
        return order_by;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSkip() {
        return skip;
    }

    public void setSkip(String skip) {
        this.skip = skip;
    }

    public String getNotification_on_home() {
        return Notification_on_home;
    }

    public void setNotification_on_home(String notification_on_home) {
        Notification_on_home = notification_on_home;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }
}

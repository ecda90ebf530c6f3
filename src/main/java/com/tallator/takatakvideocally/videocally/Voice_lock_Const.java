/*
 * Static holder for AdMob ids, which start empty with ADMOB_FETCH_IDS false until
 * EffectVideoApplication copies in the first fetched entry's values.
 */
package com.tallator.takatakvideocally.videocally;

public class Voice_lock_Const {

    public static String ADMOB_APP_ID = "";
    public static String ADMOB_BANNER_AD = "";
    public static String ADMOB_INTER_AD = "";
    public static String ADMOB_NATIVE_AD = "";
    public static boolean ADMOB_FETCH_IDS = false;
    public static String PRIVACY_POLICY = "http://policy.example/privacy.htm";
    public static String StartApp_id = "YOUR_STARTAPP_APP_ID";
    public static boolean isActive_adMob = true;

}

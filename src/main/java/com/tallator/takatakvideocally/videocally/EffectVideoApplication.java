/*
 * Application subclass that, on creation, stores the application context in a static field,
 * installs MultiDex and starts internet availability checking. Calling setStartAdListener stores
 * the listener and starts a POST through the shared AsyncHttpClient. A reply whose "success" is 1
 * rebuilds the static arrAdDataStart list from its "data" array and copies the first entry's AdMob
 * ids into Voice_lock_Const, setting ADMOB_FETCH_IDS to true. The stored listener then hears
 * onStartAdLoaded, or onStartAdError for a bad reply, a parse failure or an HTTP failure.
 */
package com.tallator.takatakvideocally.videocally;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectVideoApplication extends Application {

    /**
     * Each successful fetch replaces the entries with its "data" array.
     */
    public static ArrayList<AdDataStart> arrAdDataStart = new ArrayList<>();

    public static int aspectratioH;
    public static int aspectratioW;
    public static Boolean mycration;
    /**
     * Assigned in onCreate, so getContext returns null if called before the application is
     * created.
     */
    private static Context context;
    /**
     * One client per Application instance, reused by every fetch.
     */
    AsyncHttpClient client_start = new AsyncHttpClient();
    /**
     * Holds the "success" value of the most recent parsed reply and is written only inside the
     * response callback.
     */
    private int success;
    /**
     * Read when the reply arrives rather than when the request starts, so a listener set between
     * the two gets the callback.
     */
    private StartAdListener startAdListener;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        MultiDex.install(this);
        InternetAvailabilityChecker.init(this);

    }

    /**
     * Runs before onCreate, so installing MultiDex here makes classes in secondary dex files
     * loadable before any onCreate code runs.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Posts with no parameters. Exactly one of onStartAdLoaded or onStartAdError follows a parsed
     * response; a "success" other than 1 counts as an error.
     */
    public void fetchStartApps() {

        // Empty params, so the POST carries no form fields.
        RequestParams params = new RequestParams();

        client_start.post("https://adservice.example/prank_adservice/getalladsnew.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statuscode, Header[] headers, JSONObject response) {
                Log.e("check85 : ", response.toString());
                try {
                    // Re-parses the reply's string form, so the keys below are read from this
                    // copy.
                    JSONObject obj = new JSONObject(String.valueOf(response));

                    // Any value other than 1 skips parsing and reports an error.
                    success = obj.getInt("success");
                    if (success == 1) {
                        // A missing "data" key throws JSONException, which the catch below turns
                        // into onStartAdError.
                        JSONArray arr = obj.getJSONArray("data");
                        // Each fetch lists the apps anew.
                        arrAdDataStart.clear();

                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj_app = arr.getJSONObject(i);

                            // Every getString throws when its key is absent, including the admob
                            // keys that are used only for the first entry.
                            String app_name = obj_app.getString("app_name");
                            String package_name = obj_app.getString("package_name");
                            String app_icon = obj_app.getString("app_icon");
                            String privacy_policy = obj_app.getString("privacypolicy");
                            String more_app = obj_app.getString("moreapps");
                            String admob_inter = obj_app.getString("admob_inter");
                            String admob_banner = obj_app.getString("admob_banner");
                            String admob_native = obj_app.getString("admob_native");
                            String admob_appid = obj_app.getString("admob_appid");

                            // The AdMob values are not stored on AdDataStart; only the five app
                            // fields are.
                            AdDataStart adData = new AdDataStart();
                            adData.setApp_name(app_name);
                            adData.setPackage_name(package_name);
                            adData.setApp_icon(app_icon);
                            adData.setPrivacy_policy(privacy_policy);
                            adData.setMore_app(more_app);
                            // The first entry carries the AdMob ids for this app
                            if (i == 0) {
                                Voice_lock_Const.ADMOB_INTER_AD = admob_inter;
                                Voice_lock_Const.ADMOB_BANNER_AD = admob_banner;
                                Voice_lock_Const.ADMOB_NATIVE_AD = admob_native;
                                Voice_lock_Const.ADMOB_APP_ID = admob_appid;
                                Voice_lock_Const.ADMOB_FETCH_IDS = true;
                            }

                            arrAdDataStart.add(adData);

                        }
                        // An empty "data" array leaves the list empty and the Voice_lock_Const
                        // values untouched, yet still reports loaded.
                        if (startAdListener != null) {
                            startAdListener.onStartAdLoaded();
                        }
                    } else if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (startAdListener != null) {
                        startAdListener.onStartAdError();
                    }
                    Log.e("check139", "onSuccess: " + e);

                }
            }

            @Override
            public void onFailure(int statuscode, Header[] headers, String response, Throwable throwable) {
                // Called when the body cannot be handled as JSON; it reports the same error as a
                // "success" other than 1.
                Log.e("check147 : ", response);
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // A retry is not the outcome: onSuccess or onFailure reports that once.
                super.onRetry(retryNo);
            }

            @Override
            public void onFailure(int statuscode, Header[] headers, Throwable throwable, JSONObject response) {
                super.onFailure(statuscode, headers, throwable, response);
                // String.valueOf turns a null response into the text "null" before logging.
                Log.e("check163 : ", String.valueOf(response));
                if (startAdListener != null) {
                    startAdListener.onStartAdError();
                }
            }

        });
    }

    /**
     * Every call starts a new fetch, even with a null listener; in that case the reply updates the
     * static data but nobody is told.
     */
    public void setStartAdListener(StartAdListener startAdListener) {
        this.startAdListener = startAdListener;
        fetchStartApps();
    }

    public interface StartAdListener {
        void onStartAdLoaded();

        void onStartAdError();
    }

    /**
     * The name, package and icon default to "", while privacy_policy and more_app stay null until
     * set.
     */
    public static class AdDataStart {

        String app_name = "";
        String package_name = "";
        String app_icon = "";
        String privacy_policy;
        String more_app;

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public String getPrivacy_policy() {
            return privacy_policy;
        }

        public void setPrivacy_policy(String privacy_policy) {
            this.privacy_policy = privacy_policy;
        }

        public String getMore_app() {
            return more_app;
        }

        public void setMore_app(String more_app) {
            this.more_app = more_app;
        }
    }


}

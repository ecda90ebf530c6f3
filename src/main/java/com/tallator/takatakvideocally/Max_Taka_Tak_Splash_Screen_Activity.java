/*
 * Shows a full-screen splash, fetches ad settings from a remote service, then opens MainScreen
 * directly, after an interstitial ad, or when a 5-second timer fires. onCreate, or the permission
 * result when storage access had to be asked for, starts the POST in getdata_Snaptube and then the
 * Timer in starttimer. The success handler fills the static adConfigList, and its first record's
 * splash_inter value picks an AdMob interstitial, a Facebook Audience Network interstitial, or a
 * direct jump; an ad path cancels the timer. Each path starts MainScreen without animation and
 * finishes this activity, whose onDestroy stops the timer and any pending request.
 */
package com.tallator.takatakvideocally;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.SimpleClasses.Functions;
import com.tallator.takatakvideocally.SimpleClasses.Variables;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Max_Taka_Tak_Splash_Screen_Activity extends AppCompatActivity {

    /**
     * Client for the ad-config POST; onDestroy cancels its pending requests, so a response that
     * arrives after the splash is gone is not handled.
     */
    AsyncHttpClient client_snaptube = new AsyncHttpClient();
    /**
     * Tag for the storage request, matched again in onRequestPermissionsResult so that results of
     * other requests are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * The ad-config records of the last successful fetch; index 0 is the record that picks the
     * splash ad.
     */
    public static ArrayList<Snaptube_Model> adConfigList = new ArrayList<>();
    /**
     * Fallback timer created by each starttimer call; the admob and fb branches cancel it, and
     * onDestroy cancels it for every other exit.
     */
    private Timer tm;
    private Context mContext;
    /**
     * Holds the response's success flag; only the value 1 makes the handler read the data array.
     */
    int success = 0;

    InterstitialAd interstitialAd;
    com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Overlay made visible for 2 seconds between an interstitial loading and being shown.
     */
    LinearLayout showingAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //make fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splace__screen);
        Functions.printHashKey(this);
        // Opened before any fetch or timer starts, so it is set by the time MainScreen is opened.
        Variables.sharedPreferences = getSharedPreferences(Variables.pref_name, MODE_PRIVATE);

        showingAd=findViewById(R.id.showingAd);
        mContext = Max_Taka_Tak_Splash_Screen_Activity.this;
        // Starts false, so an ad may still be shown until the timer task sets it.
        isTimerStarted = false;

        try {
            // On API 21 and lower storage is granted at install, so nothing is asked.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // Either storage permission being granted counts, as checkPermission ORs the two
                // results.
                if (checkPermission()) {
                    // The fetch is asynchronous, so starttimer on the next line has set tm before
                    // the response handler can cancel it.
                    getdata_Snaptube();
                    starttimer();

                } else {
                    requestPermission();
                }
            } else {
                getdata_Snaptube();
                starttimer();
            }
       } catch (Exception e) {

       }

    }


    /**
     * Written by the timer task on the Timer's own thread and read by the response handler on the
     * main thread; volatile makes the write visible across threads.
     */
    volatile boolean isTimerStarted;

    /**
     * Loads an AdMob interstitial using the first config record's splash_inter_id. Once it loads,
     * the overlay shows for 2 seconds and then the ad is shown; both a failed load and a closed ad
     * open MainScreen and finish this activity.
     */
    private void Admob_callSplashAd() {

        try {

            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            // Reads element 0, so adConfigList must hold at least one record; the success handler
            // calls this only after adding it.
            mInterstitialAd.setAdUnitId(adConfigList.get(0).splash_inter_id);

            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showingAd.setVisibility(View.VISIBLE);
                    // A Handler created here posts to the main thread's looper, so the delayed
                    // show and the view change run on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);

                            // Showing the ad leads on to onAdClosed, which opens MainScreen.
                            mInterstitialAd.show();
                        }
                    },2000);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load opens MainScreen at once, taking the place of the timer that
                    // the admob branch cancelled.
                    Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    finish();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    finish();
                }

                @Override
                public void onAdLeftApplication() {
                }

            });

        } catch (Exception e) {
        }
    }


    /**
     * Same flow as Admob_callSplashAd, but with the Facebook Audience Network interstitial and the
     * first record's fbinter1 placement id. Load errors show the error code as a toast and then
     * move on.
     */
    private void FB_callsplash() {

        interstitialAd = new InterstitialAd(this,adConfigList.get(0).fbinter1);
        interstitialAd.loadAd();

        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    finish();
                    // Drops the reference once the ad is dismissed and the next screen has been
                    // started.
                    interstitialAd = null;
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // The toast text is just the numeric error code.
                    Toast.makeText(getApplicationContext(), "" + adError.getErrorCode(), Toast.LENGTH_SHORT).show();
                    Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(mainIntent);
                    finish();

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    showingAd.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showingAd.setVisibility(View.GONE);

                            interstitialAd.show();
                        }
                    },2000);

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Posts this app's package name and expects JSON with an int success and a data array of
     * records. Each record needs every string key read below plus an int adcount, or
     * getString/getInt throws JSONException. That exception ends the loop, and records already
     * added stay in adConfigList. On success, the first record decides the splash ad.
     */
    private void getdata_Snaptube() {
        RequestParams params = new RequestParams();
        params.put("packagename", getApplicationContext().getPackageName());

        client_snaptube.post("http://ads.example/adservice/get_M2_machat.php", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Responsestart : ", response.toString());
                try {
                    // Parses the response text again into a separate JSONObject before reading
                    // success.
                    JSONObject jsonobject = new JSONObject(String.valueOf(response));
                    success = jsonobject.getInt("success");

                    if (success == 1) {
                        JSONArray dataArray = jsonobject.getJSONArray("data");
                        // This response's records replace those of an earlier fetch.
                        adConfigList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataobj = dataArray.getJSONObject(i);
                            Log.i("ARRAY : ", dataobj + "");
                            String admob_appid = dataobj.getString("admob_appid");
                            String splash_inter_id = dataobj.getString("splash_inter_id");
                            String admob_main_inter_id = dataobj.getString("admob_main_inter_id");
                            String admob_banner_id = dataobj.getString("admob_banner_id");
                            String admob_native_id = dataobj.getString("admob_native_id");
                            String chack_ad_banner = dataobj.getString("chack_ad_banner");
                            String chack_ad_native = dataobj.getString("chack_ad_native");
                            String splash_inter = dataobj.getString("splash_inter");
                            String create_video_inter = dataobj.getString("create_video_inter");
                            String home_activity_inter = dataobj.getString("home_activity_inter");
                            String category_adapter_inter = dataobj.getString("category_adapter_inter");
                            String swipe_inter = dataobj.getString("swipe_inter");
                            // adcount is the only field read as an int; a non-numeric value throws
                            // JSONException here.
                            int adcount = dataobj.getInt("adcount");
                            String fbinter1 = dataobj.getString("fbinter1");
                            String fbinter2 = dataobj.getString("fbinter2");
                            String fbinter3 = dataobj.getString("fbinter3");
                            String fbinter4 = dataobj.getString("fbinter4");
                            String fbinter5 = dataobj.getString("fbinter5");
                            String fbnative_banner1 = dataobj.getString("fbnative_banner1");
                            String fbnative_banner2 = dataobj.getString("fbnative_banner2");
                            String fbnative_banner3 = dataobj.getString("fbnative_banner3");
                            String fbnative_banner4 = dataobj.getString("fbnative_banner4");
                            String fbnative_banner5 = dataobj.getString("fbnative_banner5");
                            String fbnative_banner6 = dataobj.getString("fbnative_banner6");



                            Snaptube_Model adConfig = new Snaptube_Model();
                            adConfig.setAdmob_appid(admob_appid);
                            adConfig.setSplash_inter_id(splash_inter_id);
                            adConfig.setAdmob_main_inter_id(admob_main_inter_id);
                            adConfig.setAdmob_banner_id(admob_banner_id);
                            adConfig.setAdmob_native_id(admob_native_id);
                            adConfig.setAdcount(adcount);
                            adConfig.setChack_ad_banner(chack_ad_banner);
                            adConfig.setChack_ad_native(chack_ad_native);
                            adConfig.setSplash_inter(splash_inter);
                            adConfig.setCreate_video_inter(create_video_inter);
                            adConfig.setHome_activity_inter(home_activity_inter);
                            adConfig.setCategory_adapter_inter(category_adapter_inter);
                            adConfig.setSwipe_inter(swipe_inter);

                            adConfig.setFbinter1(fbinter1);
                            adConfig.setFbinter2(fbinter2);
                            adConfig.setFbinter3(fbinter3);
                            adConfig.setFbinter4(fbinter4);
                            adConfig.setFbinter5(fbinter5);

                            adConfig.setFbnative_banner1(fbnative_banner1);
                            adConfig.setFbnative_banner2(fbnative_banner2);
                            adConfig.setFbnative_banner3(fbnative_banner3);
                            adConfig.setFbnative_banner4(fbnative_banner4);
                            adConfig.setFbnative_banner5(fbnative_banner5);
                            adConfig.setFbnative_banner6(fbnative_banner6);

                            // Added before the choice below, so get(0) in that choice finds the
                            // record just built on the first pass.
                            adConfigList.add(adConfig);


                            // The choice reads element 0, the first record of this response, and
                            // is made once, on the first loop pass.
                            if (i > 0) continue;
                            // Example: splash_inter "fb" cancels the timer and calls
                            // FB_callsplash, "off" or any other text opens MainScreen at once, and
                            // the comparison is case-sensitive, so "Admob" falls to the last
                            // branch.
                            if (adConfigList.get(0).splash_inter.equals("admob")) {
                                if (tm != null) {
                                    tm.cancel();
                                    tm.purge();
                                }
                                // If the timer has already fired and opened MainScreen, no ad is
                                // loaded.
                                if (!isTimerStarted) {
                                    Admob_callSplashAd();
                                }
                            } else if (adConfigList.get(0).splash_inter.equals("fb")) {
                                if (tm != null) {
                                    tm.cancel();
                                    tm.purge();
                                }
                                if (!isTimerStarted) {
                                    FB_callsplash();
                                }
                            }
                            else if (adConfigList.get(0).splash_inter.equals("off")) {
                                // The timer is not cancelled here, but finish leads to onDestroy,
                                // which cancels it.
                                Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(mainIntent);
                                finish();
                            }
                            else {
                                Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(mainIntent);
                                finish();
                            }

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request only logs, leaving the timer to open MainScreen after its 5
                // seconds.
                Log.e("Response : ", res);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }




    // Opens the main screen after 5 seconds unless an ad path cancels the timer first
    public void starttimer() {

        TimerTask tt = new TimerTask() {
            @Override
            public void run() {
                isTimerStarted = true;
                Intent mainIntent = new Intent(Max_Taka_Tak_Splash_Screen_Activity.this, MainScreen.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainIntent);
                finish();
            }
        };

        tm = new Timer();
        // Delay in milliseconds, counted from this call, not from the start of the fetch.
        tm.schedule(tt, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag each time the activity returns to the foreground.
        isTimerStarted = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 5 seconds opens nothing later.
        if (tm != null) {
            tm.cancel();
        }
        // Passing true allows requests already running to be interrupted.
        client_snaptube.cancelAllRequests(true);
    }

    private boolean checkPermission() {
        int writeResult = ContextCompat.checkSelfPermission(mContext, WRITE_EXTERNAL_STORAGE);
        int readResult = ContextCompat.checkSelfPermission(mContext, READ_EXTERNAL_STORAGE);
        // True when either WRITE or READ is granted, not only when both are.
        return writeResult == PackageManager.PERMISSION_GRANTED || readResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both permissions in one dialog; the order sets the indexes read in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE,
                READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Index 0 is WRITE and index 1 is READ, in requestPermission order; either one is
            // enough, as in checkPermission (recent Android versions always deny WRITE). Denying
            // both closes the splash without fetching.
            if (grantResults.length > 1
                    && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                getdata_Snaptube();
                // Same order as in onCreate: fetch first, then the fallback timer.
                starttimer();
            } else {
                finish();
            }
        }
    }
}

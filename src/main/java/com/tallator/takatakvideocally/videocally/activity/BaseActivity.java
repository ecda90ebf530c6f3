/*
 * Serves as the base for the video screens: it starts the next activity with the chosen effect,
 * image list or video path as intent extras, preloads one interstitial ad, and shares a finished
 * video through a content Uri. Each checkAndOpen method stores its arguments in fields and sets
 * nextOpenActivityType, then calls the matching open method, which reads those fields; the fields
 * must be set before any open method runs. Before the saved-video screen the interstitial chosen
 * in onCreate may be shown, and its close or dismiss callback then calls openSavedVideoActivity.
 * That method scans the file into the media store and opens SaveVideoActivity once the scan
 * completes.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.tallator.takatakvideocally.Max_Taka_Tak_Splash_Screen_Activity;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import org.parceler.Parcels;

public class BaseActivity extends AppCompatActivity {
    /**
     * Callbacks posted to this handler are dropped in onStop, so none of them run after the
     * activity stops.
     */
    Handler fullScreenHandler = new Handler();
    String savedVideoPath;
    EffectList_Class selectedEffectClass;
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * openSelectImageActivity and openCreateVideoActivity reset isOpeningNextActivity to false and
     * isPlayExoPlayer to true 500 ms after starting their activity; isSelectingOneImage picks the
     * branch in openSelectImageActivity.
     */
    public boolean isOpeningNextActivity = false, isPlayExoPlayer = true, isSelectingOneImage = false;
    /**
     * Records which screen the last check-and-open call aimed at; this class only writes it.
     */
    NextOpenActivityType nextOpenActivityType = NextOpenActivityType.NONE;
    private InterstitialAd interstitialAd;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first entry of the splash screen's adConfigList picks the ad network. "admob" or
        // "fb" preloads an interstitial; any other value, or an empty list, loads none.
        if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null && Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {
            if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).create_video_inter.equals("admob")) {
                loadAdmobInter();
            } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).create_video_inter.equals("fb")) {
                loadFbInter();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        fullScreenHandler.removeCallbacksAndMessages(null);
    }

    public void cleanAppCacheDirectory() {
        File cacheDir = new File(Utils.getCacheDirectoryPath(BaseActivity.this));
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            // Each entry is deleted on its own and the result is logged; a directory that still
            // holds files is not removed and logs false.
            for (File file : files) {
                Log.d("Deleted", "" + file.delete());
            }
        }
    }

    public enum NextOpenActivityType {
        CREATE_VIDEO, VIDEO_PLAYER, SAVED_VIDEO, MUSIC_LIST, NONE, SELECT_IMAGE, SELECT_SINGLE_IMAGE
    }

    public void checkAndOpenVideoPlayerActivity(EffectList_Class selectedEffectClass, String savedVideoPath) {
        nextOpenActivityType = NextOpenActivityType.VIDEO_PLAYER;
        this.selectedEffectClass = selectedEffectClass;
        this.savedVideoPath = savedVideoPath;
        openVideoPlayerActivity();
    }

    public void openVideoPlayerActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoPlayActivity.class);
        // Parcels.wrap turns the Parceler-annotated effect into a Parcelable so it can ride as an
        // extra.
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
        startActivity(intent);
    }

    public void checkAndOpenSelectImageActivity(EffectList_Class selectedEffectClass, boolean isSelectingOneImage) {
        isOpeningNextActivity = true;
        this.selectedEffectClass = selectedEffectClass;
        this.isSelectingOneImage = isSelectingOneImage;
        nextOpenActivityType = NextOpenActivityType.SELECT_IMAGE;
        openSelectImageActivity();
    }

    public void openSelectImageActivity() {
        // A single-image request never starts SelectImageActivity here: only a
        // VideoCreatingActivity opens its own picker, and any other subclass opens nothing.
        if (isSelectingOneImage) {
            isOpeningNextActivity = false;
            if (this instanceof VideoCreatingActivity) {
                ((VideoCreatingActivity) this).openSelectImageActivityForSingleImage();
            }
        } else {
            Intent intent = new Intent(BaseActivity.this, SelectImageActivity.class);
            intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
            intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
            startActivity(intent);
            // isOpeningNextActivity stays true for 500 ms after the start request, and then
            // isPlayExoPlayer is turned back on.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isOpeningNextActivity = false;
                    isPlayExoPlayer = true;
                }
            }, 500);
        }
    }

    public void checkAndOpenCreateVideoActivity(EffectList_Class selectedEffectClass, ArrayList<String> imageArray) {
        nextOpenActivityType = NextOpenActivityType.CREATE_VIDEO;
        this.selectedEffectClass = selectedEffectClass;
        this.imageArray = imageArray;
        // isPlayExoPlayer stays false until the 500 ms callback in openCreateVideoActivity sets it
        // back.
        isPlayExoPlayer = false;
        openCreateVideoActivity();
    }

    public void openCreateVideoActivity() {
        Intent intent = new Intent(BaseActivity.this, VideoCreatingActivity.class);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
        // The list of image paths is wrapped the same way as the effect so it can be passed as one
        // extra.
        intent.putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(imageArray));
        startActivity(intent);
        // This 500 ms reset is what sets isPlayExoPlayer back to true after
        // checkAndOpenCreateVideoActivity cleared it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isOpeningNextActivity = false;
                isPlayExoPlayer = true;
            }
        }, 500);
    }

    public void openMusicListActivity() {
        // Precondition: this must be a VideoCreatingActivity, since the next call casts to it.
        nextOpenActivityType = NextOpenActivityType.MUSIC_LIST;
        ((VideoCreatingActivity) this).openAudioListActivity();
    }


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        // Loads one ad; once it has been shown and closed, onAdClosed calls this again so that the
        // next save has an ad ready.
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadAdmobInter() {
        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            // The ad unit id comes from the same first adConfigList entry that chose "admob".
            mInterstitialAd.setAdUnitId(Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).admob_main_inter_id);
            AdListener adListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is what moves on to the saved-video screen; a fresh ad is
                    // then requested.
                    openSavedVideoActivity();
                    requestNewInterstitial();
                }
            };
            mInterstitialAd.setAdListener(adListener);
            requestNewInterstitial();
        } catch (Exception e) {
        }
    }

    private void loadFbInter() {
        // The placement id comes from fbinter3 in the first config entry.
        interstitialAd = new InterstitialAd(getApplicationContext(), Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).fbinter3);
        try {
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    openSavedVideoActivity();
                    // Same order as the AdMob path: continue to the saved-video screen, then load
                    // the next ad.
                    interstitialAd.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            interstitialAd.setAdListener(interstitialAdListener);
            interstitialAd.loadAd();
        } catch (Exception e) {
        }
    }

    public void checkAndOpenSavedVideoActivity(EffectList_Class selectedEffectClass, String savedVideoPath) {
        this.savedVideoPath = savedVideoPath;
        this.selectedEffectClass = selectedEffectClass;

        nextOpenActivityType = NextOpenActivityType.SAVED_VIDEO;
        // Example: with "fb" and a loaded ad, the ad shows and the screen opens on dismiss; with
        // no loaded ad, or any value other than "admob" and "fb" including "off", the screen opens
        // at once.
        if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null && Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {
            if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).create_video_inter.equals("admob")) {
                // mInterstitialAd is created only by loadAdmobInter, which onCreate calls when
                // this same setting is "admob".
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    openSavedVideoActivity();
                }
            } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).create_video_inter.equals("fb")) {
                // The null check is needed because loadFbInter runs only when onCreate saw "fb".
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }else {
                    openSavedVideoActivity();
                }
            } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).create_video_inter.equals("off")) {
                openSavedVideoActivity();
            } else {
                openSavedVideoActivity();
            }
        } else {
            openSavedVideoActivity();
        }
    }

    public void openSavedVideoActivity() {
        // isVideoCreated is cleared before the scan starts.
        if (this instanceof VideoCreatingActivity) {
            ((VideoCreatingActivity) this).isVideoCreated = false;
        }
        // The SaveVideoActivity start waits for onScanCompleted, so the new file is already in the
        // media store when that screen opens.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedVideoPath}, new String[]{"*/*"},
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.e("Createdvideopath", path);
                        Intent intent = new Intent(getApplicationContext(), SaveVideoActivity.class);
                        intent.putExtra(StringUtils.SAVED_FILE_PATH, savedVideoPath);
                        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(selectedEffectClass));
                        startActivity(intent);
                    }
                });
    }

    public void shareVideoWithShareIntent(String videoPath) {
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", new File(videoPath));
        Intent mShare = new Intent();
        mShare.setAction(Intent.ACTION_SEND);
        mShare.putExtra(Intent.EXTRA_STREAM, uri);
        mShare.setType("video/*");
        mShare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mShare.putExtra(Intent.EXTRA_SUBJECT, "share an Video");
        // The chooser lets the user pick the receiving app; the content Uri travels in
        // EXTRA_STREAM.
        startActivity(Intent.createChooser(mShare, "Share File Using!"));
    }
}

/*
 * Plays a finished video in a looping player and offers sharing it or leaving for the main screen,
 * with an optional interstitial ad in between. onCreate reads the effect and the saved file path
 * from the launching intent, loads at most one ad type chosen by the first entry of the splash
 * screen's ad config list, sizes the player card from the effect width, and builds the exit
 * dialog. The player exists only between onResume and onPause: onResume builds a fresh one from
 * the saved path, and onPause stops it, releases it and sets it to null. The pause, play and
 * dialog paths therefore check it for null first. The next button shows a loaded ad if there is
 * one, and that ad's close callback opens the main screen; otherwise the main screen opens
 * directly.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.tallator.takatakvideocally.Max_Taka_Tak_Splash_Screen_Activity;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import java.io.File;

import org.parceler.Parcels;

public class SaveVideoActivity extends BaseActivity {


    /**
     * The pause and play icons act as one-second feedback over the video after each tap; see
     * playVideoPlaying and pauseVideoPlaying.
     */
    @BindView(R.id.iv_pause)
    ImageView pauseBtn;
    @BindView(R.id.iv_play)
    ImageView playBtn;
    /**
     * onCreate resizes this card so that the video's aspect ratio fits the screen.
     */
    @BindView(R.id.cv_player_parent)
    CardView playerCardView;
    @BindView(R.id.pv_video_player)
    PlayerView playerView;

    /**
     * Null outside the window from onResume to onPause. Each resume prepares a new player that
     * starts from the beginning, so the position is not carried across a pause.
     */
    SimpleExoPlayer simpleExoPlayer;

    /**
     * Unwrapped from the intent extra in onCreate. Only its width is read here, so it must be
     * present and must hold a numeric width string.
     */
    EffectList_Class effectClass;

    /**
     * Exo Player Related
     */
    TrackSelector trackSelector;
    /**
     * Rebuilt on every setExoPlayer call and wrapped in a LoopingMediaSource before it is
     * prepared.
     */
    MediaSource mediaSource;
    /**
     * Used to build the source only when newFilePath does not name an existing file.
     */
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;

    /**
     * Path of the finished video taken from the intent. It is both the player source and the file
     * handed to the share paths.
     */
    String newFilePath;

    /**
     * onDestroy removes every pending callback from these three handlers, so nothing posted to
     * them runs after the screen is gone.
     */
    Handler adHandler = new Handler();
    Handler backDialogHandler = new Handler();

    /**
     * Window index passed to seekTo together with playbackPosition.
     */
    int currentWindow = 0;
    /**
     * True means the next tap on the player pauses it, and false means the next tap resumes it.
     */
    boolean isPlayerIsPlaying = true;

    boolean isVideoSaved = false;

    long playbackPosition = 0;

    Handler saveDialogHandler = new Handler();

    /**
     * Built once by initWantToBackDialog in onCreate, so showGoBackDialog relies on onCreate
     * having run.
     */
    Dialog goBackDialog;

    //********************************************FB Ads Code Start*****************************************************

    private InterstitialAd interstitialAd;
    private int fb;

    //********************************************FB Ads Code End*******************************************************

    //********************************************Admob Ads Code Start**************************************************

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    //********************************************Admob Ads Code End****************************************************

    private void requestNewInterstitial() {
        // Requests the next ad into mInterstitialAd, so loadAdmobInter must have created that
        // object first.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Creates the interstitial with the ad unit id from the first config entry, attaches the
     * listener and starts the first load. Any exception during this setup is caught and ignored.
     */
    private void loadAdmobInter() {

        try {
            mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).admob_main_inter_id);
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                // Navigation continues here after onClickHome showed the ad. A fresh request
                // follows so that a later tap can find another ad ready.
                @Override
                public void onAdClosed() {
                    openMainActivity();
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(errorCode);

                }

            });
            requestNewInterstitial();
        } catch (Exception e) {
        }
    }
    //********************************************Admob Ads Code End****************************************************

    private void loadFbInter() {
        //********************************************FB Ads Code Start*****************************************************
        interstitialAd = new InterstitialAd(getApplicationContext(), Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).fbinter5);

        // Only dismissal does anything: it opens the main screen and reloads, so the interstitial
        // created just above can be shown again later. Any exception from setting the listener or
        // loading is caught and ignored.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback

                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial displayed callback

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    openMainActivity();
                    interstitialAd.loadAd();
                }
            });

            interstitialAd.loadAd();
        } catch (Exception e) {
        }
        //********************************************FB Ads Code End*****************************************************
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_save);
        // Binding must come after setContentView. It fills pauseBtn, playBtn, playerCardView and
        // playerView and wires the click handlers below.
        ButterKnife.bind(this);

        /// add screen on flag to not let screen off
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // geting data from previous Screen.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        // Expected to be non-null, because setExoPlayer parses it and shareVideoWithPackage builds
        // a File from it.
        newFilePath = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);
        //******************************************* Ad Code Implemented ****************************************

        if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null) {
            if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {
                // Only the first config entry is read. The value "admob" or "fb" picks which ad to
                // load, and any other value loads none.
                if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).home_activity_inter.equals("admob")) {

                    loadAdmobInter();
                } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).home_activity_inter.equals("fb")) {

                    loadFbInter();
                }
            }
        }
        //******************************************* Ad Code Implemented ****************************************
        if (Integer.parseInt(effectClass.getWidth()) == 544) {
            // A width string of exactly 544 selects the tall 9:16 card, and any other number
            // selects the wide 16:9 card. A non-numeric width makes parseInt throw.
            setPlayerInPortrait();
        } else {
            setPlayerInLandscape();
        }
        // Must run in onCreate so that goBackDialog exists before the back icon can call
        // showGoBackDialog.
        initWantToBackDialog();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The icons are updated while the player still exists. The player is then stopped and
        // released to free its resources while the screen is hidden.
        pauseVideoPlaying();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start after onCreate too, so this is the only place a player is
        // created.
        setExoPlayer();
        // The new player plays at once, so the toggle starts from playing again.
        isPlayerIsPlaying = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        adHandler.removeCallbacksAndMessages(null);
        saveDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
    }

    void setPlayerInPortrait() {
        // Sizes a 9:16 card to the screen height minus a fixed allowance. Example: with
        // heightPixels 1920 and dpToPx returning 762, the height is 1158 and the width is
        // 9*1158/16 = 651 after integer division.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Leave 254dp of screen height for the controls around the player.
        int playerHeight = displaymetrics.heightPixels - Utils.dpToPx(this, 230 + 54 - 30);

        // The cast requires the card's parent to supply margin layout params. Only width and
        // height change, so the margins stay as the layout set them.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerCardView.getLayoutParams();
        layoutParams.width = 9 * playerHeight / 16;
        layoutParams.height = playerHeight;

        playerCardView.setLayoutParams(layoutParams);
    }

    void setPlayerInLandscape() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Sizes a 16:9 card to the screen width minus 32dp. Example: with widthPixels 1080 and
        // dpToPx returning 96, the width is 984 and the height is 9*984/16 = 553.
        int playerWidth = displaymetrics.widthPixels - Utils.dpToPx(this, 32);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) playerCardView.getLayoutParams();
        layoutParams.width = playerWidth;
        layoutParams.height = 9 * playerWidth / 16;

        playerCardView.setLayoutParams(layoutParams);
    }

    void setExoPlayer() {

        try {
            // The track selector's bandwidth meter always reports an estimate of zero. A failure
            // building the player is only logged, and the method carries on.
            AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(NoOpBandwidthMeter.INSTANCE);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());

        }

        // User agent factory for HTTP loading. It is used only in the branch below where the path
        // is not an existing file.
        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");

        extractorsFactory = new DefaultExtractorsFactory();


        Uri mp4VideoUri = Uri.parse(newFilePath);

        // The raw path string is tested as a file. An existing file is read through
        // DefaultDataSourceFactory, which can open local files, while anything else is loaded as
        // an HTTP URL.
        File file = new File(mp4VideoUri.toString());
        if (file.exists()) {
            mediaSource = new ExtractorMediaSource(mp4VideoUri,
                    new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory(), null, null);

        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(newFilePath),
                    dataSourceFactory, extractorsFactory, null, null);
        }

        playerView.setPlayer(simpleExoPlayer);
        // Looping repeats the video without stopping, so normal playback does not reach the ended
        // state.
        final LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        // resetPosition is true and resetState is false, so the fresh player starts at the
        // beginning of the first loop.
        simpleExoPlayer.prepare(loopingSource, true, false);
        // Starts as soon as enough is buffered, which matches onResume setting isPlayerIsPlaying
        // to true.
        simpleExoPlayer.setPlayWhenReady(true);

        setExoPlayerListeners();
    }

    public void setExoPlayerListeners() {

        // Each resume creates a new player, so one listener is added per instance and listeners do
        // not pile up on the same player.
        simpleExoPlayer.addListener(new PlayerEventListener());

    }


    /**
     * Logs each player callback under one tag. Only onPlayerStateChanged does more than log.
     */
    class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            Log.d("PlayerABC", "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.d("PlayerABC", "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.d("PlayerABC", "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d("PlayerABC", "onPlayerStateChanged");

            // Any exception inside the state handling is caught and logged here rather than thrown
            // back into the player's callback.
            try {
                if (simpleExoPlayer != null) {
                    if (playbackState == Player.STATE_IDLE) {

                    } else if (playbackState == Player.STATE_IDLE) {
                    } else if (playbackState == Player.STATE_IDLE) {
                    }
                } else {
                    if (playbackState == Player.STATE_IDLE) {
                    } else if (playbackState == Player.STATE_IDLE) {
                    } else if (playbackState == Player.STATE_IDLE) {
                        playbackPosition = 0;
                        simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                        simpleExoPlayer.setPlayWhenReady(true);
                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.toString());
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            Log.d("PlayerABC", "onRepeatModeChanged");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            Log.d("PlayerABC", "onShuffleModeEnabledChanged");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Log.d("PlayerABC", "onPlayerError");
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            Log.d("PlayerABC", "onPositionDiscontinuity");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            Log.d("PlayerABC", "onPlaybackParametersChanged");
        }

        @Override
        public void onSeekProcessed() {
            Log.d("PlayerABC", "onSeekProcessed");
        }
    }

    @OnClick(R.id.bt_full_player)
    void onClickVideoPlayer() {
        // Acts on the stored flag instead of asking the player, then flips it. Every other play or
        // pause call therefore has to leave the flag consistent with the player.
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }

        isPlayerIsPlaying = !isPlayerIsPlaying;

    }

    void playVideoPlaying() {
        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);

            // Hides the pause icon after 1000 ms, so no icon stays over a playing video. Nothing
            // happens when the player has been released.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

        void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);

            // Shows the play icon for one second as feedback for the pause, then hides it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    @OnClick(R.id.iv_back)
    void onClickBack() {
        showGoBackDialog();
    }

    @OnClick(R.id.cv_next)
    void onClickHome() {

        // Any case with no loaded ad, an empty or missing config, or ads switched off opens the
        // main screen at once. When an ad is shown, its close or dismiss callback opens the main
        // screen instead.
        if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList != null) {
            if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.size() > 0) {

                if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).home_activity_inter.equals("admob")) {
                    // Relies on loadAdmobInter having run, which onCreate does for the same
                    // "admob" value.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        openMainActivity();
                    }
                    //********************************************FB Ads Code Start**************************************************
                } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).home_activity_inter.equals("fb")) {
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else openMainActivity();
                    //********************************************FB Ads Code end**************************************************
                } else if (Max_Taka_Tak_Splash_Screen_Activity.adConfigList.get(0).home_activity_inter.equals("off")) {
                    openMainActivity();
                }
                else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } else {
            openMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button skips the confirmation dialog that the back icon shows.
        openMainActivity();
    }

    void goBackToActivity() {
        pauseVideoPlaying();
        // Finishing returns to whichever screen started this activity, rather than to the main
        // screen.
        finish();
    }

    void showGoBackDialog() {
        // Pauses only the player, leaving the overlay icons and isPlayerIsPlaying as they were.
        // The dialog's cancel button resumes playback.
        if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(false);
        goBackDialog.show();
    }

    void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP finishes the activities above MainActivity when it already exists in the task,
        // including this one. This activity does not finish itself here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    @OnClick(R.id.iv_whatsapp)
    void onClickWhatsapp() {
        shareVideoWithPackage("com.whatsapp");
    }

    @OnClick(R.id.iv_facebook)
    void onClickFacebook() {
        shareVideoWithPackage("com.facebook.katana");
    }

    @OnClick(R.id.iv_instagram)
    void onClickInstagram() {
        shareVideoWithPackage("com.instagram.android");
    }

    @OnClick(R.id.iv_more)
    void onClickMore() {
        shareVideoWithShareIntent(newFilePath);
    }

    void initWantToBackDialog() {
        goBackDialog = new Dialog(this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.dialog_go_back);
        // The dialog cannot be cancelled, so only its two buttons close it, and the player stays
        // paused until one of them is pressed.
        goBackDialog.setCancelable(false);

        final Button cancelBtn = goBackDialog.findViewById(R.id.bt_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGoBackDialog();
                // Resumes the playback that showGoBackDialog paused.
                if (simpleExoPlayer != null) simpleExoPlayer.setPlayWhenReady(true);
            }
        });

        final Button yesBtn = goBackDialog.findViewById(R.id.bt_yes);
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideGoBackDialog();
                // Yes closes the dialog and leaves for the main screen.
                openMainActivity();
            }
        });
    }

    void hideGoBackDialog() {
        if (goBackDialog != null && goBackDialog.isShowing()) goBackDialog.dismiss();
    }

    public void shareVideoWithPackage(String packageName) {
        // Wraps the saved file in a content URI using the authority packageName + ".provider". The
        // manifest must declare a FileProvider whose paths cover this file, otherwise
        // getUriForFile throws before the install check runs.
        File videoFile = new File(newFilePath);
        Uri uri = FileProvider.getUriForFile(
                SaveVideoActivity.this,
                getApplicationContext().getPackageName() + ".provider",
                videoFile);
        PackageManager packageManager = getPackageManager();
        // The launch intent only tests whether the target package is installed. Sharing itself
        // uses an ACTION_SEND restricted to that package and shown through a chooser.
        Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            try {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage(packageName);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The receiving app reads the video through this content URI, not through a raw
                // file path.
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.setType("video/*");
                startActivity(Intent.createChooser(share, "Share Status"));
            } catch (Exception e) {
                Log.e("Exception +++++++++++++++++++++++", e + "");
            }
        } else {
            // Shown when no launcher entry exists for the package, and nothing is shared.
            Toast.makeText(this, "Please Install This Application", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared bandwidth meter for this screen's player. Reports no estimate and keeps no
     * listeners, like the inner meters of the other player screens.
     */
    private static final class NoOpBandwidthMeter implements BandwidthMeter {

        /**
         * The meter holds no state, so one shared instance serves every player this screen builds.
         */
        static final NoOpBandwidthMeter INSTANCE = new NoOpBandwidthMeter();

        private NoOpBandwidthMeter() {
        }

        @Override
        public void addEventListener(Handler eventHandler, EventListener eventListener) {
        }

        @Override
        public void removeEventListener(EventListener eventListener) {
        }

        @Override
        public long getBitrateEstimate() {
            return 0;
        }

        @Nullable
        @Override
        public TransferListener getTransferListener() {
            return null;
        }
    }
}

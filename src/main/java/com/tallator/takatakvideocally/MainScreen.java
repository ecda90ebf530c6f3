/*
 * Shows a carousel of effects loaded from a server, previews the selected effect's video in a
 * looping ExoPlayer, and on the create button downloads and unzips the effect's asset archive
 * before handing the effect to checkAndOpenSelectImageActivity. onCreate resolves the base URL
 * into DECY_URL and calls fetchEffectsList. Its callback fills the static obj, attaches the
 * adapter, selects item 2 and starts the player. A scroll end or a thumbnail tap sets effectClass
 * and videoUrl, releases the old player and calls setExoPlayer, which builds a player only when
 * none exists. onPause releases the player and the download manager, and onResume rebuilds both,
 * so a download can only be added between onResume and onPause.
 */
package com.tallator.takatakvideocally;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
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
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tallator.takatakvideocally.Main_Menu.MainMenuActivity;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.WrapperProguard;
import com.tallator.takatakvideocally.videocally.activity.BaseActivity;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.MyCreationActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoPlayActivity;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.utils.ZipFileManager;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import se.simbio.encryption.Encryption;

public class MainScreen extends BaseActivity implements DiscreteScrollView.ScrollStateChangeListener {

    /**
     * Base URL prefix for the effects request. It is set once in onCreate and stays empty if
     * decryption throws, in which case the request still goes out with only the relative part.
     */
    public static String DECY_URL = "";
    private RelativeLayout createVideoBtn;


    AsyncHttpClient client_effects = new AsyncHttpClient();
    /**
     * Parsed server response, null until the first successful list request. The adapter,
     * onScrollEnd and the click listener read it without a null check, so they can only run after
     * the list callback has assigned it.
     */
    public static EffectList obj;
    /**
     * Holds the "success" flag of the last list response; only the list callback reads it.
     */
    private boolean success = false;

    private DiscreteScrollView scrollView;
    /**
     * Currently selected effect, null until the list arrives. The create button, the download
     * callbacks, setDownloadDialog and onResume all read it.
     */
    private EffectList_Class effectClass;

    private PlayerView playerView;
    ProgressBar loaderView;
    ImageView playBtn, pauseBtn;

    /**
     * Input to setExoPlayer, so it must be updated before each call to it; it can hold an HTTP URL
     * or a local file path.
     */
    public String videoUrl = "";

    ExtractorsFactory extractorsFactory;
    DefaultHttpDataSourceFactory dataSourceFactory;
    TrackSelector trackSelector;
    MediaSource mediaSource;
    SimpleExoPlayer simpleExoPlayer;
    /**
     * One-shot flag, so the create button is made visible on the first STATE_READY only.
     */
    boolean isVideoStarted = false;
    long playbackPosition = 0;
    /**
     * Only ever 0 in this class, so the STATE_ENDED handler always seeks to the start of the first
     * window.
     */
    int currentWindow = 0;
    /**
     * Tracks what the full-player toggle will do next: true means the next tap pauses.
     */
    boolean isPlayerIsPlaying = true;


    /**
     * Set when the download dialog is shown and cleared by Cancel; onPause dismisses the dialog
     * only while it is true.
     */
    boolean isShowDownloadDialog = false;
    Dialog downloadDialog;
    DownloadManager downloadManager;
    RoundedHorizontalProgressBar downloadProgress;
    /**
     * Start point of the next progress animation, so each update animates from the previous
     * percentage.
     */
    int lastPercentage = 0;
    /**
     * Id returned by downloadManager.add; the Cancel button uses it to stop that download.
     */
    int fileDownloadingId;

    /**
     * True for two seconds after the first back press; a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private Button bt_full_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        // Encryption instance with a default configuration, used only for the round trip below.
        Encryption encryption = Encryption.getDefault("YOUR_KEY","YOUR_SALT",new byte[16]);

        // The literal is encrypted and then decrypted with the same instance, and the result is
        // what WrapperProguard.decrypt turns into the base URL.
        String str = encryption.decryptOrNull(encryption.encryptOrNull("5F5639986BBD7F21A39A721E7A14E2BF5463F53B4A3AA980C7F210225FD6C71985584C3C7AD109B29D6382E72DD925C3"));

        // A failure here is only logged, and the list request below then uses whatever DECY_URL
        // already holds.
        try {

            DECY_URL = WrapperProguard.decrypt(str);
            Log.e("check298", "onCreateView: " + DECY_URL);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // The request is asynchronous, so its response arrives after onCreate returns and after
        // the views below have been looked up. The success callback needs scrollView to be set.
        fetchEffectsList("Random");
        scrollView = findViewById(R.id.rv_frame_list);
        playerView = findViewById(R.id.pv_video_player);
        loaderView = findViewById(R.id.pb_loader);

        createVideoBtn = findViewById(R.id.create);

        pauseBtn = findViewById(R.id.iv_pause);
        playBtn = findViewById(R.id.iv_play);
        bt_full_player = findViewById(R.id.bt_full_player);
        // Calls pause or play according to the current flag and then flips the flag. Two taps
        // therefore return the player to its starting state.
        bt_full_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlayerIsPlaying) {
                    pauseVideoPlaying();
                } else {
                    playVideoPlaying();
                }
                isPlayerIsPlaying = !isPlayerIsPlaying;
            }
        });

        createVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without both storage permissions the tap does nothing; no permission request is
                // made here.
                if (checkStoragePermission()) {
                    cleanAppCacheDirectory();
                    setDownloadDialog();
                    // Strips the extension from the asset file name, e.g. ".../abc.zip" gives
                    // "abc", which names both the download file and the unzip folder. The name
                    // must contain a dot, and effectClass must already be set.
                    VideoPlayActivity.fileName = new File(effectClass.getAsset_url()).getName().substring(0, new File(effectClass.getAsset_url()).getName().lastIndexOf("."));
                    // setDownloadDialog must run first because downloadFile shows downloadDialog,
                    // and fileName must be set first because downloadFile builds its paths from
                    // it.
                    downloadFile();
                }
            }
        });


    }

    @Override
    public void cleanAppCacheDirectory() {
        // Deletes only the direct children of the cache directory. File.delete fails on a
        // non-empty subdirectory, and the log then shows false for it.
        File cacheDir = new File(Utils.getCacheDirectoryPath(this));
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            for (File file : files) {
                Log.d("Deleted", "" + file.delete());
            }
        }
    }

    /**
     * Either opens an already unpacked effect or queues the archive download; the preview is
     * paused in both cases. Any exception, including a null downloadManager outside
     * onResume..onPause, is only logged.
     */
    public void downloadFile() {
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.setPlayWhenReady(false);
            }
            // effect already unpacked: open it directly
            if (new File(Utils.getDataDirectoryPath(this) + VideoPlayActivity.fileName).exists()) {
                checkAndOpenSelectImageActivity(effectClass, false);
                return;
            }
            // show download dialog
            downloadDialog.show();
            isShowDownloadDialog = true;
            // create download request
            DownloadRequest downloadRequest = new DownloadRequest.Builder()
                    .url(effectClass.getAsset_url())
                    .retryTime(5)
                    .retryInterval(2, TimeUnit.SECONDS)
                    .progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH)
                    .allowedNetworkTypes(1)
                    .destinationFilePath(Utils.getDownloadDirectoryPath(MainScreen.this) + VideoPlayActivity.fileName)
                    .downloadCallback(new ProgressDownloadCallback())
                    .build();

            // start download
            fileDownloadingId = downloadManager.add(downloadRequest);
        } catch (Exception e) {
            Log.e("ERROR: ", e.toString());
        }
    }


    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {

    }

    @Override
    public void onScrollEnd(RecyclerView.ViewHolder currentItemHolder, int adapterPosition) {
        // adapterPosition indexes straight into the static list that backs the adapter.
        effectClass = obj.getEffectList().get(adapterPosition);
        loaderView.setVisibility(View.VISIBLE);
        videoUrl = effectClass.getVedio_url();
        // setExoPlayer does nothing while a player exists, so the old one must be stopped,
        // released and nulled before it is called.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        setExoPlayer();

    }

    @Override
    public void onScroll(float position, int currentIndex, int newIndex, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {

    }

    void fetchEffectsList(String category) {
        Log.e("check483", "fetchEffectsList: " + category);
        // With category "Random" the request URL is DECY_URL followed by "frames?Catagory=Random".
        String url = DECY_URL + "frames?Catagory=" + category;
        RequestParams requestParams = new RequestParams();
        client_effects.get(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("ResponseEffect : ", response.toString());
                try {
                    // Works on a fresh copy parsed from the response text. A missing "success" key
                    // throws JSONException, which the catch below logs.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));
                    success = jsonObject.getBoolean("success");

                    if (success) {
                        Gson gson = new Gson();

                        // obj must be assigned before the adapter is created, because the adapter
                        // reads it for every count and bind.
                        obj = gson.fromJson(jsonObject.toString(), EffectList.class);
                        try {
                            EffectListAdapter effectListAdapter = new EffectListAdapter(MainScreen.this);
                            // Starts on index 2, so the list needs at least three entries. With
                            // fewer, the get throws, the catch logs it, and no adapter or player
                            // is set.
                            effectClass = obj.getEffectList().get(2);
                            scrollView.setAdapter(effectListAdapter);
                            scrollView.setSlideOnFling(true);
                            scrollView.scrollToPosition(2);
                            scrollView.setItemTransformer(new ScaleTransformer());
                            scrollView.addScrollStateChangeListener(MainScreen.this);
                            // The preview starts on the same entry the carousel was scrolled to.
                            videoUrl = obj.getEffectList().get(2).getVedio_url();
                            setExoPlayer();

                        } catch (Throwable e) {
                            e.printStackTrace();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A failed request leaves the carousel empty and no preview playing.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }

    /**
     * Lists every effect in the static obj; the context is used only for Picasso image loading.
     */
    public class EffectListAdapter extends RecyclerView.Adapter<EffectListAdapter.EffectViewHolder> {

        public Context context;

        public EffectListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return obj.getEffectList().size();
        }

        @NonNull
        @Override
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new EffectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_video_list, parent, false));
        }

        @SuppressLint({"LongLogTag", "SetTextI18n"})
        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
            EffectList_Class effect = obj.getEffectList().get(position);
            Picasso.with(context).load(effect.getThumb_image()).into(holder.effectImageView);
            holder.effectNameTextView.setText(effect.getName());

            // Each bind attaches a new listener that captures this position.
            holder.effectImageView.setOnClickListener(new EffectClickListener(position, effect));
            // Backgrounds cycle with a period of six, e.g. position 7 gives 7 % 6 = 1, which is
            // purple.
            switch (position % 6) {
                case 0:
                    holder.background.setBackgroundResource(R.drawable.blue_01);
                    break;
                case 1:
                    holder.background.setBackgroundResource(R.drawable.purple);
                    break;
                case 2:
                    holder.background.setBackgroundResource(R.drawable.yellow);
                    break;
                case 3:
                    holder.background.setBackgroundResource(R.drawable.pink_01);
                    break;
                case 4:
                    holder.background.setBackgroundResource(R.drawable.light_green_01);
                    break;
                case 5:
                    holder.background.setBackgroundResource(R.drawable.orange_01);
                    break;
            }
        }

        /**
         * Caches the thumbnail, background and name views looked up from the item layout.
         */
        public class EffectViewHolder extends RecyclerView.ViewHolder {

            public ImageView effectImageView, background;
            public TextView effectNameTextView;

            public EffectViewHolder(@NonNull View itemView) {
                super(itemView);
                effectImageView = itemView.findViewById(R.id.iv_theme_image);
                background = itemView.findViewById(R.id.background);
                effectNameTextView = itemView.findViewById(R.id.tv_theme_name);

            }
        }

        /**
         * Selects the tapped effect by its stored position and restarts the preview on it.
         */
        public class EffectClickListener implements View.OnClickListener {
            public final int position;
            public final EffectList_Class effect;

            public EffectClickListener(int position, EffectList_Class effect) {
                this.position = position;
                this.effect = effect;
            }

            @Override
            public void onClick(View view) {
                // Scrolls the carousel to the tapped item and then follows the same
                // release-then-build sequence as onScrollEnd.
                effectClass = obj.getEffectList().get(position);
                scrollView.scrollToPosition(position);
                videoUrl = effectClass.getVedio_url();
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.stop();
                    simpleExoPlayer.release();
                    simpleExoPlayer = null;
                }

                setExoPlayer();
            }
        }
    }

    /**
     * Builds, prepares and starts a player for videoUrl, but only when simpleExoPlayer is null.
     * Callers that switch videos must release and null the old player first.
     */
    void setExoPlayer() {
        if (simpleExoPlayer == null) {

            try {
                // Adaptive selection is fed the stub meter below, whose bitrate estimate is always
                // 0.
                trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new StubBandwidthMeter()));
                simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            } catch (Exception e) {
                Log.e("videoActivity", "exp_player" + e.toString());
            }

            dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            extractorsFactory = new DefaultExtractorsFactory();

            // If videoUrl names an existing file, it is read through DefaultDataSourceFactory;
            // otherwise it is streamed over HTTP with the user agent "exoplayer_video".
            Uri uri = Uri.parse(videoUrl);
            if (new File(uri.toString()).exists()) {
                mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
            } else {
                mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
            }

            playerView.setPlayer(simpleExoPlayer);

            // resetPosition true makes each new player start from the beginning of the media.
            simpleExoPlayer.prepare(mediaSource, true, false);
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
            simpleExoPlayer.setPlayWhenReady(true);
            // The new player plays at once, so the full-player toggle starts from playing again.
            isPlayerIsPlaying = true;

            // Each player gets its own new listener, and each old player is released before being
            // replaced.
            setExoPlayerListeners();

        }
    }


    /**
     * Attaches a PlayerEventListener to the current player; simpleExoPlayer must be non-null.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new PlayerEventListener());
    }


    //stub bandwidth meter class
    class StubBandwidthMeter implements BandwidthMeter {

        @Override
        public long getBitrateEstimate() {
            return 0;
        }

        @Override
        public TransferListener getTransferListener() {
            return null;
        }

        @Override
        public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {

        }

        @Override
        public void removeEventListener(BandwidthMeter.EventListener eventListener) {

        }
    }

    /**
     * Only onPlayerStateChanged acts on events; every other callback just logs.
     */
    class PlayerEventListener implements Player.EventListener {
        @Override
        public void onTimelineChanged(@Nullable Timeline timeline, @Nullable Object manifest, int reason) {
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
            try {
                if (simpleExoPlayer != null) {
                    // Buffering shows the loader, ready hides it and the first time reveals the
                    // create button, and ended restarts from position 0. Any exception is logged
                    // and playback goes on.
                    if (playbackState == SimpleExoPlayer.STATE_BUFFERING) {
                        loaderView.setVisibility(View.VISIBLE);
                    } else if (playbackState == ExoPlayer.STATE_READY) {
                        if (!isVideoStarted) {
                            if (obj.getEffectList() != null) {
                                isVideoStarted = true;
                                createVideoBtn.setVisibility(View.VISIBLE);
                            }
                        }

                        loaderView.setVisibility(View.GONE);
                    } else if (playbackState == ExoPlayer.STATE_ENDED) {
                        if (simpleExoPlayer != null) {
                            playbackPosition = 0;
                            simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                            simpleExoPlayer.setPlayWhenReady(true);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("ERROR", e.getMessage());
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
            Log.d("PlayerABC", "onPlayerError: " + error.toString());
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

    /**
     * Resumes playback and shows the pause icon for 1000 ms before hiding it. Does nothing when
     * there is no player.
     */
    void playVideoPlaying() {
        if (simpleExoPlayer != null) {
            playBtn.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pauseBtn.setVisibility(View.GONE);
                }
            }, 1000);

        }
    }

    /**
     * Mirror of playVideoPlaying: it pauses, then shows the play icon for 1000 ms.
     */
    void pauseVideoPlaying() {
        if (simpleExoPlayer != null) {
            pauseBtn.setVisibility(View.GONE);
            playBtn.setVisibility(View.VISIBLE);
            simpleExoPlayer.setPlayWhenReady(false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playBtn.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Opens MainActivity with no transition animation; VideoClick and MyCreation do the same for
     * their screens.
     */
    public void CatgoryClick(View view) {


        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }

    public void VideoClick(View view) {

        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    public void MyCreation(View view) {

        Intent intent = new Intent(this, MyCreationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

    }


    /**
     * Reports download progress to the dialog; on success it unpacks the archive and continues
     * into the effect.
     */
    class ProgressDownloadCallback extends DownloadCallback {
        @SuppressLint("LongLogTag")
        @Override
        public void onStart(int downloadId, long totalBytes) {
            Log.e("onStart: ", "");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onRetry(int downloadId) {
            Log.e("onRetry: ", "");
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            // Integer percentage, e.g. 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. A
            // totalBytes of 0 would make this long division throw.
            long progress = (bytesWritten * 100) / totalBytes;
            Log.d("DOWNLOAD_PROGRESS", " " + progress);
            int progressInt = (int) progress;
            // Animates from the previous percentage to the new one, then stores the new value as
            // the start point for the next update.
            downloadProgress.animateProgress(0, lastPercentage, progressInt);
            lastPercentage = progressInt;
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onSuccess(int downloadId, String filePath) {
            Log.e("onSuccess: ", "");
            try {
                Toast.makeText(MainScreen.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();

                // unzip zip file
                String out_file = Utils.getDataDirectoryPath(MainScreen.this) + VideoPlayActivity.fileName + File.separator;
                Log.e("zipfiledata", out_file);
                ZipFileManager.unZipDirectory(filePath, out_file);
                // delete file from downloaded folder
                boolean isDeleted = new File(filePath).delete();
                Log.d("DELETED ", "" + filePath + isDeleted);
                // add effect to database
                try {
                    addEffectToDownload(effectClass);
                } catch (Exception ex) {
                    Log.e("adddataexception", ex.toString() + effectClass.getName());
                    ex.printStackTrace();
                }
                // Pauses the preview before moving on, then closes the dialog.
                pauseVideoPlaying();
                checkAndOpenSelectImageActivity(effectClass, false);

                hideDownloadDialog();

            } catch (Exception e) {
                Log.e("IOEXCEPTION: ", e.toString());
                // A broken archive opens nothing; the dialog closes and says so.
                hideDownloadDialog();
                Toast.makeText(MainScreen.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("LongLogTag")
        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
            Log.e("Failed Download: ", errMsg);
        }
    }

    /**
     * Stores a download record holding only the effect name. A new helper is opened for each call
     * and closed in finally even if create throws, and the SQLException reaches the caller.
     */
    private void addEffectToDownload(EffectList_Class effect) throws SQLException {
        DatabaseHelper databaseHelper = new DatabaseHelper(getApplicationContext());
        try {
            Dao<DownloadClass, Integer> downloadDao = databaseHelper.getDownloadDao();
            DownloadClass downloadClass = new DownloadClass();
            downloadClass.setName(effect.getName());
            downloadDao.create(downloadClass);
        } finally {
            databaseHelper.close();
        }
    }

    /**
     * Builds a new dialog for the current effect each time. When effectClass is null it does
     * nothing, and downloadDialog keeps its previous value, which may be null.
     */
    public void setDownloadDialog() {
        if (effectClass != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            // Outside taps and back presses cannot close the dialog. It closes only through
            // Cancel, success, a broken archive, or onPause.
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            TextView effectTextView = downloadDialog.findViewById(R.id.tv_effect_name);
            effectTextView.setText(effectClass.getName());
            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
            Button cancelBtn = downloadDialog.findViewById(R.id.bt_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel clears the flag, stops the queued download when a manager exists, and
                    // closes the dialog.
                    isShowDownloadDialog = false;
                    if (downloadManager != null)
                        downloadManager.cancel(fileDownloadingId);
                    hideDownloadDialog();
                }
            });

        }

    }

    /**
     * Does nothing when the dialog was never built or is already dismissed, so the success and
     * failure paths can both call it.
     */
    void hideDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also flips the play/pause icons before the player is released below.
        pauseVideoPlaying();
        if (isShowDownloadDialog && downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // The manager is released and nulled here, and a new one is built in onResume.
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }

        // The player is released on every pause; onResume rebuilds it for the selected effect.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped before the list has loaded, because the list callback starts the first player
        // itself.
        if (effectClass != null) {
            videoUrl = effectClass.getVedio_url();
            setExoPlayer();
        }

        // A fresh manager with 3 download threads for each resume, matching the release in
        // onPause.
        downloadManager = new DownloadManager.Builder().context(this)
                .downloader(OkHttpDownloader.create(
                        new OkHttpClient.Builder()
                                .build()))
                .threadPoolSize(3)
                .build();
    }

    /**
     * Returns true only when both read and write storage permissions are already granted.
     */
    private boolean checkStoragePermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }




    @Override
    public void onBackPressed() {
        // Second press within 2 seconds closes this activity and every activity below it in the
        // task.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // Resets the flag after 2000 ms, so a later single press only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}

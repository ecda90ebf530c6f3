/*
 * Plays an effect's preview video, or a saved file path passed in the intent, in a looping player.
 * From that screen the user can fetch and unzip the effect's asset archive before opening the
 * image-selection step, or save the preview as an mp4 in external storage and share it. onCreate
 * reads the intent extras and builds the download dialog. onResume builds the player and the
 * download manager and starts GetDataFromLocal, which sets the static fileName; onPause releases
 * both. The unzip folder, the archive download path and the shared mp4 are all named from
 * fileName, which is empty until that task has run.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.j256.ormlite.dao.Dao;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.utils.ZipFileManager;
import com.sasank.roundedhorizontalprogress.RoundedHorizontalProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.parceler.Parcels;

public class VideoPlayActivity extends BaseActivity {

    @BindView(R.id.pv_video_player)
    PlayerView playerView;
    @BindView(R.id.fm_video_frame)
    FrameLayout playerFrame;
    @BindView(R.id.iv_play)
    ImageView playBtn;
    @BindView(R.id.iv_pause)
    ImageView pauseBtn;
    @BindView(R.id.pb_loader)
    ProgressBar loaderView;
    @BindView(R.id.hand_click)
    public LottieAnimationView lottieAnimationView;
    @BindView(R.id.bottom_relative)
    RelativeLayout createVideoBtn;
    @BindView(R.id.share_button)
    ImageButton shareButton;

    //ADS PART
    private LinearLayout adView1;
    private PublisherAdView adView;
    private FrameLayout adContainerView;
    private NativeBannerAd nativeBannerAd;
    private NativeAdLayout nativeAdLayout;

    TrackSelector trackSelector;
    SimpleExoPlayer simpleExoPlayer;
    MediaSource mediaSource;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    EffectList_Class effectClass;
    DownloadManager downloadManager;

    /**
     * Path of the mp4 written by DownloadVideo. It is set before streaming starts, so a failed
     * download can delete it, and onPostExecute reads it to scan and share the file.
     */
    private String videoFiletoShare;

    /**
     * Window index used by the restart on STATE_ENDED; nothing in this class changes it, so it
     * stays 0.
     */
    int currentWindow = 0;
    boolean isPlayerIsPlaying = true;

    /**
     * Progress bar inside the download dialog; it is only assigned when setDownloadDialog runs
     * with an effect.
     */
    RoundedHorizontalProgressBar downloadProgress;
    Dialog downloadDialog;
    /**
     * Set when the archive download dialog is shown and cleared by its cancel button; onPause
     * dismisses the dialog only while it is true.
     */
    boolean isShowDownloadDialog = false;
    /**
     * Id returned by downloadManager.add, kept so the cancel button can stop that request.
     */
    int fileDownloadingId;
    private ProgressDialog progressDialog;

    /**
     * Limits the reveal of the create and share buttons to the first READY state; it is never
     * reset for this instance.
     */
    boolean isVideoStarted = false;
    /**
     * Previous download percentage, used as the start value of the next progress animation.
     */
    int lastPercentage = 0;
    long playbackPosition = 0;
    /**
     * Id of the managed progress dialog shared by showDialog, onCreateDialog and dismissDialog.
     */
    private final int DIALOG_DOWNLOAD_PROGRESS = 1;

    /**
     * Starts as the intent's saved file path; in effect mode onResume replaces it with the
     * effect's video URL. It is both the player source and the DownloadVideo source.
     */
    String videoUrl = "";
    /**
     * Static, so every instance reads and writes the same value; it holds the asset file name
     * without its extension.
     */
    public static String fileName;
    /**
     * Both handlers are cleared in onDestroy, so nothing queued on them runs after the activity is
     * destroyed.
     */
    Handler adHandler = new Handler();
    Handler downloadHandler = new Handler();

    public VideoPlayActivity() {
        // the shared file name is reset for every new activity instance
        fileName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and keep-screen-on are window flags; setting fullscreen before setContentView
        // applies it to the first layout pass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play);

        // Binding must follow setContentView, because the @BindView fields and @OnClick targets
        // are looked up in the inflated layout and stay null before this call.
        ButterKnife.bind(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A null effect means saved-file mode: only the video at SAVED_FILE_PATH is played and the
        // effect buttons are hidden.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        videoUrl = getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH);

        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(true);

        // Must run after effectClass is read, since the dialog is built only for an effect and
        // shows its name.
        setDownloadDialog();

        adContainerView = findViewById(R.id.ad_view_container);

        if (effectClass != null) {

            // The thumbnail is loaded only to record its pixel width and height in
            // application-wide fields; the bitmap itself is not shown here.
            Glide.with(this).asBitmap().load(effectClass.getThumb_image()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    EffectVideoApplication.aspectratioW = resource.getWidth();
                    EffectVideoApplication.aspectratioH = resource.getHeight();

                }
            });

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message posted to each handler.
        adHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // isOpeningNextActivity comes from BaseActivity; while it is set, resume rebuilds neither
        // the player nor the download manager.
        if (!isOpeningNextActivity) {
            // Saved-file mode hides both effect buttons and plays the path from the intent.
            if (effectClass == null) {
                createVideoBtn.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                setExoPlayer();
            } else {
                // Effect mode plays the effect's video URL instead, so videoUrl must be replaced
                // before setExoPlayer builds the source.
                videoUrl = effectClass.getVedio_url();
                setExoPlayer();
                new GetDataFromLocal().execute();
            }
            // The new player plays at once, so the toggle starts from playing again.
            isPlayerIsPlaying = true;
            // onPause releases and nulls the manager, so a new one with three download threads is
            // built on every such resume; downloadFile and the cancel button use it.
            downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder()
                            .build()))
                    .threadPoolSize(3).build();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();


        // Pausing first updates the play and pause icons before the player is released below.
        pauseVideoPlaying();

        if (isShowDownloadDialog)
            if (downloadDialog != null)
                downloadDialog.dismiss();

        // Releasing here means any archive download still running stops when the activity leaves
        // the foreground.
        if (downloadManager != null) {
            downloadManager.release();
            downloadManager = null;
        }


        // The player is stopped, released and nulled so setExoPlayer builds a fresh one on the
        // next resume; the playback position is not kept, and the new player starts from the
        // beginning.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.stop();
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
    }

    /**
     * Method to check storage permission
     *
     * @return true if available
     */
    private boolean checkStoragePermission() {
        // True only when both read and write external storage are granted; this method checks and
        // never requests them.
        return !(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * This button is only made visible for an effect, so effectClass is set whenever this
     * runs.
     */
    @OnClick(R.id.bottom_relative)
    void onStartButtonTap() {
        // Without permission the tap does nothing and shows no message, unlike the share button.
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            downloadFile();
        }
    }


    @OnClick(R.id.share_button)
    void onShareButtonTap() {
        if (checkStoragePermission()) {
            cleanAppCacheDirectory();
            // Same path DownloadVideo writes to. For example, fileName "abc" gives <external
            // storage>/VideocallyEffect/abc.mp4.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "VideocallyEffect/" + fileName + ".mp4");
            if (fileexist(file)) {
                // Scanning registers the file with the media store and yields a content Uri for
                // EXTRA_STREAM, so the chooser opens only once the scan has completed.
                MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, new String[]{"*/*"},
                        new MediaScannerConnection.MediaScannerConnectionClient() {

                            @Override
                            public void onMediaScannerConnected() {

                            }

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                sharingIntent.setType("video/*");
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                startActivity(Intent.createChooser(sharingIntent, "Share Videocally"));
                            }
                        });
            } else {
                // When no saved copy exists, the preview is downloaded first and shared from
                // onPostExecute.
                startdownload();
            }

        } else {
            Toast.makeText(this, getString(R.string.no_permission_text), Toast.LENGTH_SHORT).show();
        }
    }

    private void startdownload() {
        new DownloadVideo().execute(videoUrl);
    }

    /**
     * Takes the URL, reports percentages as strings, and returns the saved path, or null on
     * failure.
     */
    class DownloadVideo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing it here, before any progress update, ensures progressDialog exists when
            // onProgressUpdate runs.
            showDialog(DIALOG_DOWNLOAD_PROGRESS);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // This connection is opened only to read the content length; the bytes are
                // streamed through a second connection from url.openStream.
                URL url = new URL(strings[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // mkdir creates only the last folder, which sits directly under the external
                // storage root.
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "VideocallyEffect");
                if (!file.exists()) {
                    file.mkdir();
                }
                // Content length is -1 when the server does not send it, which turns progress
                // reporting off below.
                int fileLength = connection.getContentLength();

                videoFiletoShare = Environment.getExternalStorageDirectory()
                        + File.separator + "VideocallyEffect/" + fileName + ".mp4";
                // Try-with-resources closes both streams even when a read or write throws.
                try (InputStream inputStream = new BufferedInputStream(url.openStream());
                     OutputStream outputStream = new FileOutputStream(videoFiletoShare)) {

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        total += count;
                        // The percentage uses bytes so far against the total length. For example,
                        // 512000 of 2048000 bytes publishes "25". With no length there is none.
                        if (fileLength > 0) {
                            publishProgress("" + (int) ((total * 100) / fileLength));
                        }
                        outputStream.write(data, 0, count);
                    }

                    outputStream.flush();
                }
                return videoFiletoShare;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download leaves no partial file for the next share to take as complete.
            if (videoFiletoShare != null) {
                new File(videoFiletoShare).delete();
            }
            return null;
        }


        /**
         * Runs on the UI thread and parses the string percentage back into the dialog's integer
         * progress.
         */
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Closes the same managed dialog that onPreExecute opened.
            dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
            // Only a finished download (its path) is scanned and shared.
            if (s == null) {
                Toast.makeText(VideoPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{videoFiletoShare}, new String[]{"*/*"},
                    new MediaScannerConnection.MediaScannerConnectionClient() {

                        @Override
                        public void onMediaScannerConnected() {

                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("video/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

                            startActivity(Intent.createChooser(sharingIntent, "Share Videocally"));
                        }
                    });
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are cached by id, so this runs only the first time the id is shown. Later
        // showDialog(DIALOG_DOWNLOAD_PROGRESS) calls reuse the same progressDialog.
        switch (id) {
            case DIALOG_DOWNLOAD_PROGRESS:
                progressDialog = new ProgressDialog(VideoPlayActivity.this);
                progressDialog.setMessage("Please Wait Video Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                return progressDialog;
            default:
                return null;
        }

    }

    /**
     * Returns the result of f.exists().
     */
    protected boolean fileexist(File f) {
        if (f.exists()) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * on video frame click, toggle between pausing and playing the video
     */
    @OnClick(R.id.fm_video_frame)
    void onClickVideoPlayer() {
        // The flag starts true because setExoPlayer starts playback with playWhenReady set. It is
        // flipped here, and set true again when onResume builds a new player.
        if (isPlayerIsPlaying) {
            pauseVideoPlaying();
        } else {
            playVideoPlaying();
        }
        isPlayerIsPlaying = !isPlayerIsPlaying;
    }

    @OnClick(R.id.iv_back)
    void onBackButtonPressed() {
        goBackToActivity();
    }

    @Override
    public void onBackPressed() {
        goBackToActivity();
    }

    /**
     * Pausing before finish stops playback and updates the icons at once; the player itself is
     * released in onPause.
     */
    void goBackToActivity() {
        pauseVideoPlaying();
        finish();
    }

    /**
     * play and pause video player
     * *******************************/
    void playVideoPlaying() {
        // The pause icon flashes for one second and is then hidden, so no icon stays over the
        // video while it plays. Nothing happens when no player exists.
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
     * Mirror of playVideoPlaying: the play icon shows for one second, then hides. Nothing happens
     * before the player is built or after onPause has released it.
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
     * Set the EXO player and register its listeners
     *******************************/
    void setExoPlayer() {
        // isPlayExoPlayer comes from BaseActivity. The null check keeps repeated calls from
        // building a second player.
        if (isPlayExoPlayer) {
            if (simpleExoPlayer == null) {
                // The track selector gets a bandwidth meter whose estimate is fixed at 0.
                BandwidthMeter bandwidthMeter = new NoOpBandwidthMeter();
                try {
                    TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                    trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
                    simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
                } catch (Exception e) {
                    // A failure while building the player is only logged.
                    Log.e("videoActivity", "exp_player" + e.toString());
                }
                dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
                extractorsFactory = new DefaultExtractorsFactory();

                // A path that names an existing local file uses DefaultDataSourceFactory; anything
                // else, such as an https URL, which is not a file, goes through the HTTP factory
                // with the "exoplayer_video" user agent.
                Uri uri = Uri.parse(videoUrl);
                if (new File(uri.toString()).exists()) {

                    mediaSource = new ExtractorMediaSource(uri, new DefaultDataSourceFactory(this, "ua"), new DefaultExtractorsFactory(), null, null);
                } else {
                    mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
                }
                playerView.setPlayer(simpleExoPlayer);
                // resetPosition true starts playback from the beginning; resetState false keeps
                // the player's other state.
                simpleExoPlayer.prepare(mediaSource, true, false);
                // REPEAT_MODE_ALL loops the single video for as long as the player exists.
                simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                simpleExoPlayer.setPlayWhenReady(true);
                setExoPlayerListeners();
            }
        }

    }

    /**
     * Called only right after a new player is built, so each player gets exactly one listener.
     */
    public void setExoPlayerListeners() {
        simpleExoPlayer.addListener(new PlayerEventListener());
    }


    /**
     * Only onPlayerStateChanged acts on the player's events; every other callback only logs.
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
            try {
                if (simpleExoPlayer != null) {
                    // Buffering shows the loader and READY hides it. On the first READY in effect
                    // mode, the create and share buttons appear.
                    if (playbackState == Player.STATE_BUFFERING) {
                        loaderView.setVisibility(View.VISIBLE);
                    } else if (playbackState == Player.STATE_READY) {
                        if (!isVideoStarted) {
                            if (effectClass != null) {
                                isVideoStarted = true;
                                createVideoBtn.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.VISIBLE);
                            }
                        }
                        loaderView.setVisibility(View.GONE);
                    } else if (playbackState == Player.STATE_ENDED) {
                        // On STATE_ENDED playback is restarted from position 0 of window
                        // currentWindow.
                        if (simpleExoPlayer != null) {
                            playbackPosition = 0;
                            simpleExoPlayer.seekTo(currentWindow, playbackPosition);
                            simpleExoPlayer.setPlayWhenReady(true);
                        }
                    }
                }

            } catch (Exception ex) {
                // Any exception in the state handling is logged instead of reaching the player's
                // callback thread.
                Log.e("ERROR", ex.getMessage());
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
     * Reports a bitrate estimate of 0, has no transfer listener and ignores listener registration;
     * it exists only to satisfy AdaptiveTrackSelection.Factory.
     */
    class NoOpBandwidthMeter implements BandwidthMeter {
        @Override
        public long getBitrateEstimate() {
            return 0;
        }

        @Override
        public TransferListener getTransferListener() {
            return null;
        }

        @Override
        public void addEventListener(Handler eventHandler, EventListener eventListener) {
        }

        @Override
        public void removeEventListener(EventListener eventListener) {
        }
    }

    public void downloadFile() {
        try {
            // Stops playback without changing the icons while the archive is checked or fetched.
            if (simpleExoPlayer != null)
                simpleExoPlayer.setPlayWhenReady(false);
            // The effect counts as installed when its unzip folder exists. For fileName "abc" that
            // is <data directory>/abc, and the next activity opens with no download.
            String unzipFolderPath = Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName;

            File file = new File(unzipFolderPath);
            if (file.exists()) {
                checkAndOpenSelectImageActivity(effectClass, false);
            } else {
                downloadDialog.show();
                isShowDownloadDialog = true;
                // The archive goes to the download directory under the same fileName; the request
                // retries up to 5 times, 2 seconds apart, and reports progress each second.
                DownloadRequest downloadRequest = new DownloadRequest.Builder()
                        .url(effectClass.getAsset_url())
                        .retryTime(5)
                        .retryInterval(2, TimeUnit.SECONDS)
                        .progressInterval(1, TimeUnit.SECONDS)
                        .priority(Priority.HIGH)
                        .allowedNetworkTypes(1)
                        .destinationFilePath(Utils.getDownloadDirectoryPath(VideoPlayActivity.this) + fileName)
                        .downloadCallback(new FileDownloadCallback())
                        .build();
                // Throws when downloadManager is null; the catch below then only logs, and the
                // dialog shown above stays open.
                fileDownloadingId = downloadManager.add(downloadRequest);
            }

        } catch (Exception e) {
            Log.e("ERROR: ", e.toString());
        }
    }

    class FileDownloadCallback extends DownloadCallback {
        @Override
        public void onStart(int downloadId, long totalBytes) {
            Log.e("onStart: ", "");
        }

        @Override
        public void onRetry(int downloadId) {
            Log.e("onRetry: ", "");
        }

        @Override
        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {
            // Integer percentage of bytes written. For example, 3,000,000 of 12,000,000 bytes
            // gives 25, and the bar animates from lastPercentage up to 25.
            long progress = bytesWritten * 100 / totalBytes;
            Log.d("DOWNLOAD_PROGRESS", " " + progress);
            int currentPercentage = (int) progress;
            downloadProgress.animateProgress(0, lastPercentage, currentPercentage);
            lastPercentage = currentPercentage;
        }

        @Override
        public void onSuccess(int downloadId, String filePath) {

            Log.e("onSuccess: ", "");

            try {

                Toast.makeText(VideoPlayActivity.this, "Downloaded successfully", Toast.LENGTH_SHORT).show();

                String unzipFolderPath = Utils.getDataDirectoryPath(VideoPlayActivity.this) + fileName + File.separator;
                Log.e("zipfiledata", unzipFolderPath);


                // The archive is extracted before it is deleted; a failed delete is only logged.
                ZipFileManager.unZipDirectory(filePath, unzipFolderPath);
                File file = new File(filePath);
                boolean deleted = file.delete();
                Log.d("DELETED ", filePath + deleted);

                // A database failure is logged without stopping the flow, so the effect still
                // opens.
                try {
                    addEffectToDownload(effectClass);
                } catch (Exception ex) {
                    Log.e("adddataexception", ex.toString() + effectClass.getName());
                    ex.printStackTrace();
                }

                // Calls pauseVideoPlaying again so the play icon shows before the next activity
                // opens.
                pauseVideoPlaying();
                checkAndOpenSelectImageActivity(effectClass, false);
                hideDownloadDialog();

            } catch (Exception ex) {
                Log.e("IOEXCEPTION: ", ex.toString());
                // A broken archive opens nothing; the dialog closes and says so.
                hideDownloadDialog();
                Toast.makeText(VideoPlayActivity.this, R.string.download_failed, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(int downloadId, int statusCode, String errMsg) {
            Log.e("Failed Download: ", errMsg);
        }
    }

    /**
     * set Download dialog
     */
    public void setDownloadDialog() {
        // Built only for an effect, so in saved-file mode downloadDialog and downloadProgress stay
        // null.
        if (effectClass != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_dialog);
            downloadDialog.setCanceledOnTouchOutside(false);
            // Neither a back press nor an outside touch closes it; only the cancel button or the
            // download flow does.
            downloadDialog.setCancelable(false);

            TextView effectName = downloadDialog.findViewById(R.id.tv_effect_name);
            effectName.setText(effectClass.getName());

            downloadProgress = downloadDialog.findViewById(R.id.rh_progress_bar);
            Button cancelDownload = downloadDialog.findViewById(R.id.bt_cancel);

            cancelDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the flag so onPause no longer dismisses the dialog, cancels the
                    // tracked request if a manager exists, then hides the dialog.
                    isShowDownloadDialog = false;

                    if (downloadManager != null) {
                        downloadManager.cancel(fileDownloadingId);
                    }
                    hideDownloadDialog();
                }
            });
        }
    }

    void hideDownloadDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }


    /**
     * Each call inserts a new row holding only the effect's name; no existing row is looked up
     * first. A thrown SQLException passes to the caller after the helper is closed.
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
     * Derives fileName off the UI thread and then makes sure a player exists.
     */
    private class GetDataFromLocal extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void unused) {
            // onResume has already called setExoPlayer, so this builds a player only when none
            // exists by now.
            setExoPlayer();
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (effectClass != null) {
                // Keeps the asset URL's last path segment up to its last dot. For example,
                // ".../effects/fire.zip" gives "fire".
                fileName = new File(effectClass.getAsset_url()).getName().substring(0, new File(effectClass.getAsset_url()).getName().lastIndexOf("."));
                Log.e("UnZipFileName", fileName);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}

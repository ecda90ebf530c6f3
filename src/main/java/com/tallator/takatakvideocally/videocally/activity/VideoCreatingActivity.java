/*
 * Lets the user fill the image slots of a chosen effect template, optionally pick music, and
 * render a video by building an ffmpeg argument list from the template's JSON config. onCreate
 * unwraps the effect and image list from the intent, prepares the dialogs, asks for the ffmpeg
 * binary to load and starts GetDataAsync, which reads the template video's duration and the config
 * file with per-slot aspect ratios off the main thread. Tapping a slot leads to image selection or
 * cropping, and onActivityResult writes the returned path into imageArray at tappedImageIndex
 * before refreshing the adapter. The Next button renders through createVideo until the execute
 * handler's onSuccess sets isVideoCreated, after which it opens the save screen; the same handler
 * moves the square progress bar from ffmpeg's time= output against videoDuration.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ch.halcyon.squareprogressbar.SquareProgressBar;
import ch.halcyon.squareprogressbar.utils.PercentStyle;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.NativeAd;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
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
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.gson.Gson;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.Custom.OnStartDragListener;
import com.tallator.takatakvideocally.videocally.Custom.SimpleItemTouchHelperCallback;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.adapter.ImageSelectionAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.AspectRatioClass;
import com.tallator.takatakvideocally.videocally.utils.JsonFileManager;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Fields here are shared between the UI thread and GetDataAsync: fileName, videoDuration,
 * jsonObject and aspectRatioArray are written in the background and read later by createVideo and
 * the crop and selection code. OnStartDragListener lets the adapter ask for a drag, which
 * onStartDrag forwards to the ItemTouchHelper.
 */
public class VideoCreatingActivity extends BaseActivity implements OnStartDragListener {
    /**
     * Result extra key read in the SELECT_SINGLE_IMAGE branch of onActivityResult to get the newly
     * chosen image path.
     */
    public static String SINGLE_IMAGE_PATH = "selected_image";
    /**
     * Result extra key for the music start offset; its value goes straight into the ffmpeg command
     * after -ss.
     */
    public static String START_TIME = "start_time";
    /**
     * Results with this request code are accepted by onActivityResult but change nothing.
     */
    public static int PHOTO_EDITOR_REQUEST_CODE = 18;
    /**
     * Request code used by openAudioListActivity; its result fills startTime and
     * selectedAudioClass.
     */
    public static int SELECT_MUSIC = 11;
    /**
     * Request code used by openSelectImageActivityForSingleImage; its result replaces the image in
     * the tapped slot.
     */
    public static int SELECT_SINGLE_IMAGE = 21;
    /**
     * Key for a Parceler-wrapped AudioClass in the music result, not a plain path string.
     */
    public static String AUDIO_PATH = "audio_path";
    @BindView(R.id.cv_player_parent)
    CardView playerParentCardView;
    @BindView(R.id.rl_video_player)
    RelativeLayout playerParentLayout;
    /**
     * Filled by GetDataAsync from the "aspect" objects of the config's images. Only images that
     * have an aspect add an entry, so index i matches slot i only when every earlier image also
     * has one.
     */
    private ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<>();
    @BindView(R.id.fl_music_view)
    FrameLayout musicFramelayout;
    @BindView(R.id.ll_music_selection)
    LinearLayout musicSelectionLayout;
    @BindView(R.id.iv_music)
    ImageView musicImageView;
    @BindView(R.id.rv_image_selection)
    RecyclerView imageSelectionRecyclerView;
    ImageSelectionAdapter imageSelectionAdapter;
    int currentWindow = 0;

    EffectList_Class effectClass = new EffectList_Class();
    @BindView(R.id.cv_next)
    LottieAnimationView nextButtonView;
    DefaultHttpDataSourceFactory dataSourceFactory;
    ExtractorsFactory extractorsFactory;
    MediaSource mediaSource;
    TrackSelector trackSelector;
    FFmpeg ffmpeg;
    /**
     * Ordered image paths; position i supplies the input for the i-th "images" entry in
     * createVideo, so reordering the list changes which slot each picture fills.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    boolean isPlayerIsPlaying = true;
    private ItemTouchHelper mItemTouchHelper;
    long playbackPosition = 0;
    @BindView(R.id.preview_thumb)
    ImageView preview_thumb;
    String videoUrl = "";
    /**
     * Slot the user last tapped. It is set before launching selection or crop and read again when
     * the result returns, so it must not change in between.
     */
    private int tappedImageIndex = 0;
    /**
     * Null means no music: createVideo then adds no audio input and uses the "c" array instead of
     * "h".
     */
    AudioClass selectedAudioClass;
    String startTime = "";
    @BindView(R.id.tv_change_music)
    TextView changedMusicTextView;
    Dialog processDialog;
    Dialog goBackDialog;
    /**
     * Template length in whole seconds. The default stays in place when the duration metadata
     * cannot be read; it is the divisor for render progress and the DURATION sent to the music
     * list.
     */
    int videoDuration = 23;
    private static final int SELECT_PICTURE = 1;
    /**
     * Default 16:9 ratio used for cropping and selection when the config gives no ratio for a
     * slot.
     */
    float aspectX = 16, aspectY = 9;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Replaced with a new output name on every createVideo call and handed to the save screen by
     * openSaveActivity.
     */
    String createdVideoPath = "";
    /**
     * Set true only in the execute handler's onSuccess; from then on Next opens the save screen
     * instead of rendering again.
     */
    public boolean isVideoCreated = false;
    /**
     * Parsed template config. It stays null until GetDataAsync finds a file whose name contains
     * system_log; if createVideo runs first, getJSONArray on null throws and the catch there logs
     * it, so no render starts.
     */
    JSONObject jsonObject;
    /**
     * Folder under the data directory holding the template's config and asset files.
     */
    File mainFile;
    /**
     * Name of the template's folder, copied from VideoPlayActivity.fileName in GetDataAsync;
     * createVideo uses it to build asset paths.
     */
    String fileName = "";
    SquareProgressBar squareProgressBar;
    /**
     * These three handlers are cleared in onDestroy so nothing posted to them runs after the
     * activity is gone.
     */
    Handler adHandler = new Handler();
    Handler processDialogHandler = new Handler();
    Handler backDialogHandler = new Handler();
    boolean isVideoStarted = false;
    private NativeAd nativeAd;
    private RelativeLayout ad_view;
    private LinearLayout adView;
    private LinearLayout nativeAdContainer;
    private TextView textView, rating, description;
    private Button button;
    private ImageView imageView;
    private ArrayList<Object> viewArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_creating);
        // Binding has to happen before any @BindView field is touched, including preview_thumb
        // inside the Glide callback below.
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Both extras are Parceler wrappers. effectClass replaces its default instance here, and
        // the videoUrl taken from it is later read by GetDataAsync and setExoPlayer.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        imageArray = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.IMAGE_ARRAY));
        videoUrl = effectClass.getVedio_url();

        // The thumbnail loads asynchronously and is tinted with colorTint once ready;
        // onLoadCleared keeps no bitmap reference, so there is nothing to release.
        Glide.with(this).asBitmap().load(effectClass.getThumb_image()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                preview_thumb.setImageBitmap(resource);
                preview_thumb.setColorFilter(ContextCompat.getColor(VideoCreatingActivity.this, R.color.colorTint));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });




        initProcessDialog();
        initWantToBackDialog();

        // The ffmpeg instance is obtained and its binary load requested before any render can be
        // started; the load result is only logged by FFmpegLoadHandler.
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();

        // The adapter must exist before GetDataAsync finishes, because its onPostExecute calls
        // setImages on it.
        setRecyclerViewAdapter();

        new GetDataAsync().execute();

    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideoPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so no posted runnable touches
        // views after destroy.
        adHandler.removeCallbacksAndMessages(null);
        processDialogHandler.removeCallbacksAndMessages(null);
        backDialogHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Horizontal strip of image slots. The ItemTouchHelper is built around a callback wrapping the
     * adapter and receives drags through onStartDrag.
     */
    void setRecyclerViewAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(imageSelectionAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(imageSelectionRecyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Switches the music button to the selected look with the button_shape background and a white
     * tint, using the application context.
     */
    void setIsMusicSelected() {
        musicFramelayout.setBackground(ContextCompat.getDrawable(EffectVideoApplication.getContext(), R.drawable.button_shape));
        musicImageView.setColorFilter(EffectVideoApplication.getContext().getResources().getColor(R.color.colorWhite));
    }


    public void loadFFMpegBinary() {
        try {
            // Loading is asynchronous and its outcome goes to FFmpegLoadHandler; only the
            // unsupported-device exception is caught here, and it is just logged.
            ffmpeg.loadBinary(new FFmpegLoadHandler());
        } catch (FFmpegNotSupportedException e) {
            Log.e("Fail to Load Libarary", e + "");
        }
    }

    @OnClick(R.id.cv_next)
    void onClickNextButton() {
        // Two-state button: the first successful render sets isVideoCreated, and later taps skip
        // straight to saving the existing output.
        if (isVideoCreated) {
            openSaveActivity();
        } else {
            createVideo();
        }

    }

    @OnClick(R.id.tv_change_music)
    void onClickChangeMusic() {
        openMusicListActivity();
    }

    public void openAudioListActivity() {
        Intent intent = new Intent(VideoCreatingActivity.this, AudioListActivity.class);
        // Sends the template length in seconds as DURATION; the chosen track comes back through
        // the SELECT_MUSIC branch of onActivityResult.
        intent.putExtra("DURATION", videoDuration);
        startActivityForResult(intent, SELECT_MUSIC);
    }

    @OnClick(R.id.ib_back)
    void onBackButtonPressed() {
        // Both the on-screen back button and the system back key only open the confirmation
        // dialog; the activity finishes only through its yes button.
        showGoBackDialog();
    }

    @Override
    public void onBackPressed() {
        showGoBackDialog();
    }

    void goBackToActivity() {
        pauseVideoPlaying();
        finish();

    }

    /**
     * Builds a track selector whose bandwidth meter always reports 0, then picks the data source
     * from whether videoUrl names an existing local file. The resulting mediaSource is kept in a
     * field, and listener setup is delegated to setExoPlayerListeners.
     */
    void setExoPlayer() {

        try {
            // Any exception from building the selector is logged and trackSelector stays unset;
            // the media source below is still built.
            trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new CustomBandwidthMeter()));
        } catch (Exception e) {
            Log.e("videoActivity", "exp_player" + e.toString());
        }

        dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");

        // These are factories used by Mediasource to extract data from media containers into individual streams.
        extractorsFactory = new DefaultExtractorsFactory();
        Uri playeruri = Uri.parse(videoUrl);
        // A local path such as one under the app's data directory exists as a File and is read
        // through DefaultDataSourceFactory; a web address does not, so it falls through to the
        // HTTP factory.
        if (new File(playeruri.toString()).exists()) {
            mediaSource = new ExtractorMediaSource(playeruri,
                    new DefaultDataSourceFactory(this, "ua"),
                    new DefaultExtractorsFactory(), null, null);

        } else {
            mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
                    dataSourceFactory, extractorsFactory, null, null);
        }

        setExoPlayerListeners();

    }


    public void clickedOnImageSelectionAdapter(int index) {
        // The slot is recorded first so that the later SELECT_SINGLE_IMAGE result lands on it.
        tappedImageIndex = index;
        checkAndOpenSelectImageActivity(effectClass, true);

    }

    public void openSelectImageActivityForSingleImage() {

        Intent intent = new Intent(VideoCreatingActivity.this, SelectImageActivity.class);
        // The same 16:9 fallback as startCrop when the config gives no ratio for the slot.
        boolean hasRatio = aspectRatioArray.size() > tappedImageIndex;
        // Example: with two ratios loaded and tappedImageIndex 2, hasRatio is false and the extras
        // are 16 and 9.
        intent.putExtra("ASPECT_X", hasRatio ? aspectRatioArray.get(tappedImageIndex).getX() : (int) aspectX);
        intent.putExtra("ASPECT_Y", hasRatio ? aspectRatioArray.get(tappedImageIndex).getY() : (int) aspectY);
        // The tapped index and the effect travel with the request so the picker can work on the
        // right slot.
        intent.putExtra("tapped_index", tappedImageIndex);
        intent.putExtra(StringUtils.SELECTING_ONE_IMAGE, isSelectingOneImage);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(effectClass));
        startActivityForResult(intent, SELECT_SINGLE_IMAGE);
    }

    public void clickedOnImageAdapterForEdit(int index) {
        tappedImageIndex = index;
        // Recrops the image already in the slot; index must be below imageArray.size() or get
        // throws.
        String imagePath = imageArray.get(index);
        startCrop(Uri.fromFile(new File(imagePath)));
    }

    private void startCrop(Uri imageUri) {
        // Output goes to the cache directory named by slot, so slot 3 writes image3.png and
        // cropping the same slot again overwrites it.
        String destinationFileName = Utils.getCacheDirectoryPath(this) + "image" + tappedImageIndex + ".png";
        // Falls back to the default aspectX:aspectY (16:9) when no config ratio exists for the
        // tapped slot. One crop screen opens, with the slot's ratio and the output options.
        UCrop uCrop;
        if (aspectRatioArray.size() == 0 || aspectRatioArray.size() <= tappedImageIndex) {
            uCrop = UCrop.of(imageUri, Uri.parse(destinationFileName))
                    .withAspectRatio(aspectX, aspectY);
        } else {
            uCrop = UCrop.of(imageUri, Uri.parse(destinationFileName))
                    .withAspectRatio(aspectRatioArray.get(tappedImageIndex).getX(), aspectRatioArray.get(tappedImageIndex).getY());
        }
        advancedConfig(uCrop).start(this);

    }

    /**
     * Adds the shared output options to a crop request: JPEG output at quality 90 with the bottom
     * controls shown.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);

        return uCrop.withOptions(options);
    }

    /**
     * Optional override with the application-wide ratio. Example: values 4 and 5 give a 4:5 crop,
     * while a zero or negative value in either keeps the ratio already set on uCrop.
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) {

        try {
            float aspectRatioX, aspectRatioY;

            // The application-wide aspect values replace the ratio only when both are positive.
            aspectRatioX = EffectVideoApplication.aspectratioW;
            aspectRatioY = EffectVideoApplication.aspectratioH;

            if ((aspectRatioX > 0) && (aspectRatioY > 0)) {
                uCrop = uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
            }

        } catch (NumberFormatException e) {

        }

        return uCrop;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick leaves imageArray and the music
        // choice unchanged.
        if (resultCode != RESULT_OK) {
            return;
        } else if (requestCode == SELECT_PICTURE) {

            // A gallery pick goes straight into cropping; if no Uri came back the user only sees a
            // toast.
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {

                startCrop(selectedImageUri);

            } else {
                Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // Crop output is applied to the tapped slot by handleCropResult.
            handleCropResult(data);
        } else if (requestCode == SELECT_MUSIC) {
            // The music choice is only stored here; it is used the next time createVideo builds a
            // command.
            startTime = data.getStringExtra(START_TIME);
            Log.e("start_time780", startTime);
            selectedAudioClass = Parcels.unwrap(data.getParcelableExtra(AUDIO_PATH));
            Log.e("pathaudio782", selectedAudioClass.getAudioPath());
            // Shows the music row with the track name and switches the music button to its
            // selected look.
            musicSelectionLayout.setVisibility(View.VISIBLE);
            changedMusicTextView.setText(selectedAudioClass.getAudioName());
            setIsMusicSelected();

        } else if (requestCode == PHOTO_EDITOR_REQUEST_CODE) {

        } else if (requestCode == SELECT_SINGLE_IMAGE) {
            String imagePath = data.getStringExtra(SINGLE_IMAGE_PATH);

            // Replaces in place when the list is non-empty and the slot holds a path, otherwise
            // appends. Example: [a, b, c] with tappedImageIndex 1 and new path p gives [a, p, c];
            // an empty list gives [p].
            if (imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null) {
                imageArray.remove(tappedImageIndex);
                imageArray.add(tappedImageIndex, imagePath);
            } else {
                imageArray.add(imagePath);
            }
            // The adapter receives the whole list again so it redraws with the new path.
            imageSelectionAdapter.setImages(imageArray);
        }


    }

    /**
     * Applies a crop result with the same replace-or-append rule as a single-image pick, after
     * broadcasting the new file via Utils.broadcastForFileSave.
     */
    private void handleCropResult(Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String croppedPath = resultUri.getPath();
            Utils.broadcastForFileSave(this, new File(croppedPath));

            if (imageArray.size() > 0 && imageArray.get(tappedImageIndex) != null) {
                imageArray.remove(tappedImageIndex);
                imageArray.add(tappedImageIndex, croppedPath);
            } else {
                imageArray.add(croppedPath);
            }
            imageSelectionAdapter.setImages(imageArray);
        }
    }

    public void setExoPlayerListeners() {

    }


    /**
     * Builds the ffmpeg arguments in a fixed order: each initial input (prefix, asset path,
     * postfix), each image input (prefix, imageArray[i], postfix), the optional audio input, the
     * config arrays m, r, n, o, then c or h, then g, d, f, l, q, s, and finally fixed flags and
     * the output path. Any missing key, missing image or exec error jumps to the catch, which only
     * logs.
     */
    void createVideo() {
        ArrayList<String> command = new ArrayList<>();
        // Every call gets a new output path, so each render writes a separate file.
        createdVideoPath = Utils.getExternalOutputFileName(this);

        try {
            JSONArray initialInputArray = jsonObject.getJSONArray("initial_inputs");
            for (int i = 0; i < initialInputArray.length(); i++) {

                JSONObject initialJsonObject = initialInputArray.getJSONObject(i);

                // Initial inputs
                JSONArray initialPrefix = initialJsonObject.getJSONArray("prefix");
                // An empty prefix adds nothing; the length check only skips the loop.
                if (initialPrefix.length() > 0) {
                    for (int j = 0; j < initialPrefix.length(); j++) {
                        command.add(initialPrefix.getString(j));
                    }

                }

                // Same folder as mainFile in GetDataAsync. Example: an initial input with prefix
                // ["-i"] and name "bg.mp4" adds "-i" then the data path, fileName, a separator and
                // "bg.mp4".
                String assetFilePath = Utils.getDataDirectoryPath(this) + fileName;
                String initialName = initialJsonObject.getString("name");
                command.add(assetFilePath + File.separator + initialName);


                JSONArray initialPostFix = initialJsonObject.getJSONArray("postfix");
                if (initialPostFix.length() > 0) {
                    for (int j = 0; j < initialPostFix.length(); j++) {

                        command.add(initialPostFix.getString(j));
                    }

                }

            }


            JSONArray imageInputs = jsonObject.getJSONArray("images");
            for (int i = 0; i < imageInputs.length(); i++) {

                JSONObject imageInputObject = imageInputs.getJSONObject(i);
                // Add images
                JSONArray imagePrefix = imageInputObject.getJSONArray("prefix");
                if (imagePrefix.length() > 0) {
                    for (int j = 0; j < imagePrefix.length(); j++) {
                        command.add(imagePrefix.getString(j));
                    }

                }

                // The i-th config image takes the i-th selected path, so imageArray needs at least
                // as many entries as "images" or get throws into the catch.
                command.add(imageArray.get(i));

                JSONArray imagePostfix = imageInputObject.getJSONArray("postfix");
                if (imagePostfix.length() > 0) {
                    for (int j = 0; j < imagePostfix.length(); j++) {
                        command.add(imagePostfix.getString(j));
                    }

                }

            }


            // Audio is added after all image inputs, so its ffmpeg input index follows them; -ss
            // placed before -i makes ffmpeg seek within that input to startTime.
            if (selectedAudioClass != null) {
                command.add("-ss");
                command.add(startTime);
                command.add("-i");
                Log.e("Audiopath903", selectedAudioClass.getAudioPath());
                command.add(selectedAudioClass.getAudioPath());
            }

            // Each of these keys is required: getJSONArray throws on a missing key and the whole
            // build is abandoned in the catch.
            JSONArray m_array = jsonObject.getJSONArray("m");
            if (m_array.length() > 0) {
                for (int i = 0; i < m_array.length(); i++) {
                    String entry = m_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray r_array = jsonObject.getJSONArray("r");
            if (r_array.length() > 0) {
                for (int i = 0; i < r_array.length(); i++) {
                    String entry = r_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray n_array = jsonObject.getJSONArray("n");
            if (n_array.length() > 0) {
                for (int i = 0; i < n_array.length(); i++) {
                    String entry = n_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray o_array = jsonObject.getJSONArray("o");
            if (o_array.length() > 0) {
                for (int i = 0; i < o_array.length(); i++) {
                    String entry = o_array.getString(i);
                    command.add(mkString(entry));
                }
            }
            // The music choice selects which config array is used here: "c" without music, "h"
            // with it.
            if (selectedAudioClass == null) {
                JSONArray c_array = jsonObject.getJSONArray("c");
                if (c_array.length() > 0) {
                    for (int i = 0; i < c_array.length(); i++) {
                        String entry = c_array.getString(i);
                        command.add(mkString(entry));
                    }
                }
            } else {
                JSONArray h_array = jsonObject.getJSONArray("h");
                if (h_array.length() > 0) {
                    for (int i = 0; i < h_array.length(); i++) {
                        String entry = h_array.getString(i);
                        command.add(mkString(entry));
                    }
                }
            }

            JSONArray g_array = jsonObject.getJSONArray("g");
            if (g_array.length() > 0) {
                for (int i = 0; i < g_array.length(); i++) {
                    String entry = g_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray d_array = jsonObject.getJSONArray("d");
            if (d_array.length() > 0) {
                for (int i = 0; i < d_array.length(); i++) {
                    String entry = d_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray f_array = jsonObject.getJSONArray("f");
            if (f_array.length() > 0) {
                for (int i = 0; i < f_array.length(); i++) {
                    String entry = f_array.getString(i);
                    command.add(mkString(entry));
                }
            }


            JSONArray l_array = jsonObject.getJSONArray("l");
            if (l_array.length() > 0) {
                for (int i = 0; i < l_array.length(); i++) {
                    String entry = l_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray q_array = jsonObject.getJSONArray("q");
            if (q_array.length() > 0) {
                for (int i = 0; i < q_array.length(); i++) {
                    String entry = q_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            JSONArray s_array = jsonObject.getJSONArray("s");
            if (s_array.length() > 0) {
                for (int i = 0; i < s_array.length(); i++) {
                    String entry = s_array.getString(i);
                    command.add(mkString(entry));
                }
            }

            // Fixed tail options; the output path has to be the last argument.
            command.add("-flags");
            command.add("+global_header");
            command.add("-preset");
            command.add("ultrafast");
            command.add(createdVideoPath);

            Log.e("command", command + "");
            String[] cmd = new String[command.size()];
            cmd = command.toArray(cmd);

            // Results arrive through FFmpegExecuteHandler. The progress dialog is shown only after
            // the command is handed over, so if the build threw earlier no dialog appears.
            execFFmpegBinary(cmd);
            showProcessDialog();
            pauseVideoPlaying();

        } catch (Throwable t) {
            // Throwable is caught, so JSON errors, a short imageArray and null jsonObject all end
            // here with only a log line.
            Log.e("JSONParser>>>", Log.getStackTraceString(t));
        }
    }

    // Expands the placeholders used in the effect config into ffmpeg option and filter names
    public String mkString(String text) {
        // Tokens are replaced in order over the whole entry, so a token anywhere in a string
        // expands and text without tokens comes back unchanged. The order is harmless because no
        // token contains another whole token; "{systembeta}" does not contain "{system}" since the
        // closing brace differs.
        text = text.replace("{system}", "-filter_complex");
        text = text.replace("{systembeta}", "alphamerge");
        text = text.replace("{sarlog}", "setsar");
        text = text.replace("{alphaversion}", "zoompan");
        text = text.replace("{scancode}", "fade");
        text = text.replace("{syscon}", "concat");
        text = text.replace("{logdash}", "overlay");
        text = text.replace("{dashcode}", "-map");
        return text;

    }

    public void execFFmpegBinary(final String[] command) {
        try {
            // Any Throwable from execute, including the library's exceptions, is logged and
            // nothing else happens here.
            ffmpeg.execute(command, new FFmpegExecuteHandler());
        } catch (Throwable e) {
            Log.e(" FFMPEG Exception : ", e.toString());

        }
    }

    void initProcessDialog() {
        // Built once and reused for every render; it cannot be cancelled, so it closes only from
        // the execute handler or hideProcessDialog. The progress bar is looked up once and shared
        // with the handler.
        processDialog = new Dialog(this);
        processDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        processDialog.setContentView(R.layout.dialog_creating_video);
        processDialog.setCancelable(false);

        squareProgressBar = processDialog.findViewById(R.id.squareProgressBar);

    }

    /**
     * Each call restyles the progress bar, with centred percent text at size 170 in white, reloads
     * the effect thumbnail into it and then shows the dialog; any exception is logged and the
     * dialog may stay hidden.
     */
    void showProcessDialog() {
        try {
            PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 170f, true);
            percentStyle.setTextColor(getResources().getColor(R.color.colorWhite));

            Glide.with(this).asBitmap().load(effectClass.getThumb_image()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    squareProgressBar.setImageBitmap(resource);
                    squareProgressBar.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

            squareProgressBar.setColor("#2A5AF5");
            squareProgressBar.setPercentStyle(percentStyle);
            squareProgressBar.setWidth(5);                    // line width of progressbar
            squareProgressBar.showProgress(true);           // shows the progress in percent
            squareProgressBar.setRoundedCorners(true);      // angles of progress are rounded
            processDialog.show();


        } catch (Exception e) {
            Log.e("Exception879", e.toString());
        }
    }

    void hideProcessDialog() {
        // Guarded so calling it while the dialog is closed does nothing.
        if (processDialog != null && processDialog.isShowing())
            processDialog.dismiss();
    }

    /**
     * Built once at startup. Cancel only closes the dialog; yes closes it and then finishes the
     * activity through goBackToActivity.
     */
    void initWantToBackDialog() {
        goBackDialog = new Dialog(this);
        goBackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        goBackDialog.setContentView(R.layout.dialog_go_back);
        goBackDialog.setCancelable(false);

        Button cancelButton = goBackDialog.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
            }
        });

        Button yesButton = goBackDialog.findViewById(R.id.bt_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideGoBackDialog();
                goBackToActivity();
            }
        });
    }

    void showGoBackDialog() {
        goBackDialog.show();

    }

    void hideGoBackDialog() {
        if (goBackDialog != null && goBackDialog.isShowing())
            goBackDialog.dismiss();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////////// FFMPEG HANDLERS //////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    class FFmpegLoadHandler extends LoadBinaryResponseHandler {
        @Override
        public void onSuccess() {
            super.onSuccess();
            Log.e("Sucess to Load Libarary", "sdsf");
        }

        @Override
        public void onFailure() {
            Log.e("Fail to Load Libarary", "sdsf");

        }
    }

    /**
     * onFinish relies on onSuccess having already set isVideoCreated. After a failure the flag
     * stays false, so onFinish opens nothing and the next Next tap renders again.
     */
    class FFmpegExecuteHandler extends ExecuteBinaryResponseHandler {

        @Override
        public void onFinish() {
            Log.d("Finish", "Video finished");
            if (isVideoCreated) {
                openSaveActivity();
            }

        }

        @Override
        public void onFailure(String s) {
            Log.e(" FFMPEG Failed :", s);
            // Closes the progress dialog without a visibility check and leaves isVideoCreated
            // false.
            processDialog.dismiss();
        }

        @Override
        public void onSuccess(String s) {
            Log.d("Success", "Video completed");
            isVideoCreated = true;
            hideProcessDialog();
            Log.d("END-TIME", Calendar.getInstance().getTime().toString());
        }

        @Override
        public void onProgress(String s) {
             /*frame= 5246 fps=0.0 q=-1.0 q=-1.0 size=    2627kB time=00:00:59.60 bitrate= 361.0kbits/s speed= 111x
            frame=  215 fps=211 q=25.0 size=       0kB time=00:00:02.83 bitrate=   0.5kbits/s speed= 2.8x
            frame=  442 fps=234 q=31.0 size=       0kB time=00:00:04.76 bitrate=   0.2kbits/s speed=2.52x
           frame= 5228 fps=274 q=29.0 Lsize=    1784kB time=00:00:59.60 bitrate= 245.2kbits/s speed=3.12x*/

            Log.e(" FFMPEG onProgress :", s);

            // The lookbehind matches only the digits, colons and dots after "time=", so
            // "time=00:00:59.60" yields "00:00:59.60".
            String pattern = "(?<=time=)[\\d:.]*";   //time=00:00:59.60

//Create a Pattern object
            Pattern timePattern = Pattern.compile(pattern);

            Scanner scanner = new Scanner(s);//searching for the pattern in the line
            // A horizon of 0 lets the Scanner search the whole line; lines without time= return
            // null and are skipped.
            String time = scanner.findWithinHorizon(timePattern, 0);

            if (time != null) {
                String[] separated = time.split(":");

                int totalTimeInSec = 0;
                float increasingTime = 0;
                if (videoDuration != 0) {
                    // Example: "00:00:02.83" gives 0 * 3600 + 0 * 60 = 0 whole seconds, plus 2.83
                    // from the third field; with videoDuration 23 the progress is 2.83 / 23 * 100,
                    // about 12.3.
                    totalTimeInSec = Integer.parseInt(separated[0]) * 3600 + Integer.parseInt(separated[1]) * 60;
                    increasingTime = totalTimeInSec + Float.parseFloat(separated[2]);
                    double newProgress = ((increasingTime / videoDuration) * 100);
                    // Values above 100 are skipped, so a render running past the template length
                    // leaves the bar at its last value.
                    if (newProgress <= 100) {
                        squareProgressBar.setProgress(newProgress);
                    }
                    Log.d("FFMPEG_PROGRESS: ", "=======PROGRESS======== " + s);

                }
            }

        }

        @Override
        public void onStart() {
            Log.e(" FFMPEG onStart :", "data");
            Log.d("START-TIME", Calendar.getInstance().getTime().toString());

        }
    }

    /**
     * Stops any running ffmpeg process and resets the bar to 0 before handing the effect and the
     * last output path to the save flow.
     */
    void openSaveActivity() {
        ffmpeg.killRunningProcesses();
        squareProgressBar.setProgress(0);
        pauseVideoPlaying();
        checkAndOpenSavedVideoActivity(effectClass, createdVideoPath);
    }


    void pauseVideoPlaying() {

    }

    void playVideoPlaying() {

    }




    /**
     * doInBackground reads the duration and the config without blocking the UI; onPostExecute then
     * runs on the UI thread to set up the player and show the images.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            int width = Integer.parseInt(effectClass.getWidth());

            setExoPlayer();
            // The adapter is only refreshed when images came with the intent.
            if (imageArray.size() > 0) {
                imageSelectionAdapter.setImages(imageArray);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Read from a static field of VideoPlayActivity, which therefore has to be set before
            // this activity starts.
            fileName = VideoPlayActivity.fileName;
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Map<String, String> headers = new HashMap<>();
            try {
                // An empty header map is passed with the URL so remote and local sources go
                // through the same call.
                mediaMetadataRetriever.setDataSource(videoUrl, headers);
                String timeString = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Long.parseLong throws on a null duration, which happens when metadata cannot be
                // read; videoDuration then keeps its default. Duration is in milliseconds, so
                // 83500 ms gives 83 s after the division below.
                long timeInmillisec = Long.parseLong(timeString);
                long duration = timeInmillisec / 1000;

                long hours = duration / 3600;
                long minutes = (duration - hours * 3600) / 60;
                long seconds = duration - (hours * 3600 + minutes * 60);

                // Formatting and parsing back returns the same number: 83 becomes "83" and then
                // 83, and 5 becomes "05" and then 5.
                String time = String.format("%02d", duration);
                videoDuration = Integer.parseInt(time);
            } catch (RuntimeException e) {
                Log.e("videoDuration", e.toString());
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (java.io.IOException ignored) {
                    // release() declares IOException from API 29 on; nothing is left to free then.
                }
            }
            String dataPath = Utils.getDataDirectoryPath(VideoCreatingActivity.this);
            // Same folder that createVideo uses for asset paths.
            mainFile = new File(dataPath + fileName);

            if (mainFile.exists()) {
                // Every file whose name contains system_log is parsed; with more than one, later
                // files replace jsonObject and append further ratios to aspectRatioArray.
                for (File file : mainFile.listFiles()) {
                    if (file.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(file.getAbsolutePath()));
                            Log.e("JSONObject", jsonObject + "");

                            JSONArray images = jsonObject.getJSONArray("images");
                            for (int i = 0; i < images.length(); i++) {
                                JSONObject imagesObject = images.getJSONObject(i);
                                // Images without "aspect" add no entry, which is why slot indices
                                // and ratio indices can drift apart.
                                if (imagesObject.has("aspect")) {
                                    JSONObject aspectjsonObject = imagesObject.getJSONObject("aspect");
                                    // Gson maps the aspect object's fields onto AspectRatioClass,
                                    // whose getX and getY later set crop and picker ratios.
                                    AspectRatioClass aspectRatioClass = new Gson().fromJson(aspectjsonObject.toString(), AspectRatioClass.class);
                                    aspectRatioArray.add(aspectRatioClass);

                                }

                            }

                        } catch (Throwable t) {
                            Log.e("JSONParser>>>", Log.getStackTraceString(t));

                        }
                    }
                }
            }

            return null;
        }
    }


    /**
     * Player listener that only logs each event under the PlayerABC tag and changes no state.
     */
    class PlayerEventLogger implements Player.EventListener {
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

    /**
     * Bandwidth meter with no listeners that always reports an estimate of 0 and no transfer
     * listener; setExoPlayer hands it to the adaptive track selection.
     */
    class CustomBandwidthMeter implements BandwidthMeter {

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

/*
 * Lets the user pick images from device albums and crop each one with UCrop before a video is
 * built from them. The launching intent chooses the mode. Single-image mode crops one picture at a
 * ratio the caller supplies and returns its path as the activity result. Multi-image mode reads
 * the required crop slots from a system_log JSON file in a background task and collects one
 * cropped path per slot. The album spinner swaps the grid's list, a grid tap starts UCrop, and
 * onActivityResult feeds each crop into the selection strip, calling
 * checkAndOpenCreateVideoActivity once every slot is filled.
 */
package com.tallator.takatakvideocally.videocally.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.videocally.Custom.OnStartDragListener;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.adapter.ImageSelectAdapter;
import com.tallator.takatakvideocally.videocally.adapter.ImageSelectionAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.AlbumFile;
import com.tallator.takatakvideocally.videocally.modalclass.AlbumFolder;
import com.tallator.takatakvideocally.videocally.modalclass.AspectRatioClass;
import com.tallator.takatakvideocally.videocally.utils.ImageFetcher;
import com.tallator.takatakvideocally.videocally.utils.JsonFileManager;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SelectImageActivity extends BaseActivity implements OnStartDragListener {

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * onDestroy removes every pending callback and message on this handler, so none run after the
     * activity is gone.
     */
    Handler adHandler = new Handler();
    @BindView(R.id.sp_album_name)
    Spinner spinnerAlbum;
    /**
     * Spinner position i maps to element i, because setSpinnerData adds the folder names in this
     * list's order.
     */
    ArrayList<AlbumFolder> allFolderList = new ArrayList<>();
    @BindView(R.id.cv_done)
    CardView doneButtonCardView;
    @BindView(R.id.tv_selected_image_count)
    TextView imageCountTextView;
    @BindView(R.id.rv_image_list)
    RecyclerView imageListRecyclerView;
    @BindView(R.id.rv_image_selection)
    RecyclerView imageSelectionRecyclerView;
    @BindView(R.id.ll_select_images)
    LinearLayout selectImagesLinearLayout;
    EffectList_Class effectClass;
    /**
     * Written on the background thread by GetDataAsync; it holds the last system_log object
     * parsed.
     */
    JSONObject jsonObject = null;
    /**
     * One entry per image slot the effect needs, and its size is the target count. It stays empty
     * until GetDataAsync finishes, so until then a grid tap starts no crop in multi-image mode (0
     * held equals 0 needed).
     */
    private ArrayList<AspectRatioClass> aspectRatioArray = new ArrayList<>();
    /**
     * These set the crop ratio only in single-image mode, where onCreate replaces them with the
     * ASPECT_X and ASPECT_Y extras (0 when an extra is absent); in multi-image mode startCrop does
     * not read them.
     */
    int aspectX = 16;
    int aspectY = 9;
    ImageSelectAdapter imageSelectAdapter;
    ImageSelectionAdapter imageSelectionAdapter;
    /**
     * Stops a second crop from launching while one is open in multi-image mode. It is set before
     * startCrop and cleared on a crop result, error or cancel.
     */
    boolean isImageCropperOpened = false;
    public boolean isSelectingOneImage = false;
    /**
     * Cropped image paths in the order they were picked; the size is also the index of the next
     * slot to fill.
     */
    private ArrayList<String> imageArray = new ArrayList<>();
    /**
     * Files of the album shown in the grid. Tap positions index into this list, so it is always
     * replaced together with the adapter's images.
     */
    ArrayList<AlbumFile> imagePathList = new ArrayList<>();
    ArrayList<String> spinnerArray = new ArrayList<>();
    int tappedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);
        ButterKnife.bind(this);
        // Effect unwrapped with Parceler; it is handed to checkAndOpenCreateVideoActivity once all
        // images are chosen.
        effectClass = Parcels.unwrap(getIntent().getParcelableExtra(StringUtils.EFFECT));
        Log.e("check169", effectClass.getVedio_url());

        isSelectingOneImage = getIntent().getBooleanExtra(StringUtils.SELECTING_ONE_IMAGE, false);
        // Single-image mode hides the selection strip and takes its ratio from the intent, while
        // multi-image mode loads the slot ratios in the background instead.
        if (isSelectingOneImage) {
            selectImagesLinearLayout.setVisibility(View.GONE);
            tappedIndex = getIntent().getIntExtra("tapped_index", 0);
            aspectX = getIntent().getIntExtra("ASPECT_X", 0);
            aspectY = getIntent().getIntExtra("ASPECT_Y", 0);
        } else {
            new GetDataAsync().execute();
        }
        // Both adapters must exist before getAllImages, because setSpinnerData pushes the first
        // album straight into imageSelectAdapter.
        setRecyclerViewLayout();
        getAllImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread from onCreate: it loads every album folder synchronously and then
     * fills the spinner.
     */
    void getAllImages() {
        ImageFetcher imageFetcher = new ImageFetcher();
        allFolderList = imageFetcher.getAllImage(this);
        setSpinnerData();
    }

    void setSpinnerData() {
        for (int i = 0; i < allFolderList.size(); i++) {
            spinnerArray.add(allFolderList.get(i).getName());
        }
        // With no albums, the spinner gets no adapter or listener and the grid stays empty.
        if (spinnerArray.size() > 0) {
            spinnerAlbum.setPrompt(spinnerArray.get(0));
            ArrayAdapter<String> albumAdapter = new ArrayAdapter<>(this, R.layout.spinner_adapter_layout, spinnerArray);
            albumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerAlbum.setAdapter(albumAdapter);

            // The first album is shown at once. The listener is attached only afterwards, and each
            // later pick replaces this list.
            imagePathList = allFolderList.get(0).getAlbumFiles();
            imageSelectAdapter.setImages(imagePathList);

            spinnerAlbum.setOnItemSelectedListener(new AlbumSpinnerSelectionListener());
        }
    }

    void setRecyclerViewLayout() {
        // A grid of three columns for album images, plus a horizontal strip for the chosen crops.
        // The strip's adapter also gets this activity as its OnStartDragListener.
        imageListRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageSelectAdapter = new ImageSelectAdapter(this);
        imageListRecyclerView.setAdapter(imageSelectAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageSelectionRecyclerView.setLayoutManager(layoutManager);

        imageSelectionAdapter = new ImageSelectionAdapter(this, this);
        imageSelectionRecyclerView.setAdapter(imageSelectionAdapter);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    /**
     * Receives a grid position into imagePathList. Single-image mode crops on every tap.
     * Multi-image mode starts a crop only when no crop is open and the held count differs from the
     * slot count; for example, with 3 slots and 3 crops held, a tap does nothing.
     */
    public void imageSelectAdapterTapped(int index) {
        if (isSelectingOneImage) {
            startCrop(Uri.fromFile(new File(imagePathList.get(index).getPath())));
        } else {
            if (!isImageCropperOpened) {
                if (imageArray.size() != aspectRatioArray.size()) {
                    isImageCropperOpened = true;
                    startCrop(Uri.fromFile(new File(imagePathList.get(index).getPath())));
                }
            }
        }
    }

    /**
     * Output goes to a file named from the cache directory plus the date string. In multi-image
     * mode the crop launches only while a slot remains unfilled.
     */
    private void startCrop(@NonNull Uri uri) {
        if (isSelectingOneImage) {
            String destinationFile = Utils.getCacheDirectoryPath(SelectImageActivity.this) + "image" + Utils.getDateString() + ".png";
            UCrop uCrop = UCrop.of(uri, Uri.parse(destinationFile));
            uCrop = uCrop.withAspectRatio(aspectX, aspectY);
            uCrop.start(SelectImageActivity.this);
        } else {
            // The next slot index equals the number of crops already held, e.g. 2 held means slot
            // 2.
            int imageIndex = imageArray.size();
            String destinationFile = Utils.getCacheDirectoryPath(SelectImageActivity.this) + "image" + Utils.getDateString() + ".png";

            if (aspectRatioArray.size() != 0 && aspectRatioArray.size() > imageIndex) {

                UCrop uCrop = UCrop.of(uri, Uri.parse(destinationFile));
                // basisConfig applies the ratio first, and advancedConfig then attaches the
                // compression options before launch.
                advancedConfig(basisConfig(uCrop)).start(SelectImageActivity.this);

            }
        }
    }

    /**
     * Multi-image crops are saved as JPEG at quality 90, with UCrop's bottom controls left
     * visible.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        return uCrop.withOptions(options);
    }

    /**
     * Reads the ratio from the aspectratioW/aspectratioH values; for example 9 and 16 give a 9:16
     * crop box. A zero or negative value leaves the ratio free.
     */
    private UCrop basisConfig(@NonNull UCrop uCrop) {
        try {
            // The ratio comes from these application-wide values, not from the slot's entry in
            // aspectRatioArray.
            float aspectRatioX = EffectVideoApplication.aspectratioW;
            float aspectRatioY = EffectVideoApplication.aspectratioH;

            if (aspectRatioX > 0 && aspectRatioY > 0) {
                uCrop = uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
            }
        } catch (NumberFormatException e) {
        }
        return uCrop;
    }

    @OnClick(R.id.ib_icon_back)
    void onClickBack() {
        finish();
    }

    @OnClick(R.id.cv_done)
    void onClickDoneButton() {
        if (!isSelectingOneImage) {
            if (imageArray.size() == aspectRatioArray.size()) {
                checkAndOpenCreateVideoActivity(effectClass, imageArray);
            } else {
                Toast.makeText(this, "Please select " + aspectRatioArray.size() + " images", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        if (resultCode == UCrop.RESULT_ERROR || resultCode == RESULT_CANCELED) {
            isImageCropperOpened = false;
        }
    }

    /**
     * Clears the open-crop flag first, then acts only on a non-null output: it announces the saved
     * file, and then either returns the path to the caller and finishes, or appends the path,
     * refreshes the strip and the counter, and moves on when the count reaches the slot total.
     * With 3 slots, the third crop shows "(3/3)" and opens the next step.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        isImageCropperOpened = false;
        if (resultUri != null) {
            String imagePath = resultUri.getPath();
            Utils.broadcastForFileSave(this, new File(imagePath));
            if (isSelectingOneImage) {
                Intent intent = new Intent();
                intent.putExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH, imagePath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                imageArray.add(imagePath);
                imageSelectionAdapter.setImages(imageArray);

                int selectedCount = imageArray.size();
                int neededCount = aspectRatioArray.size();
                imageCountTextView.setText("Selected images : (" + selectedCount + "/" + neededCount + ")");
                if (imageArray.size() == aspectRatioArray.size()) {
                    checkAndOpenCreateVideoActivity(effectClass, imageArray);
                }
            }
        }
    }

    /**
     * Reads the effect folder named by VideoPlayActivity.fileName under the data directory. For
     * each file whose name contains system_log, it adds an AspectRatioClass for every "images"
     * entry that has an "aspect" object. Entries without "aspect" are skipped, so the slot count
     * can be below the array length.
     */
    private class GetDataAsync extends AsyncTask<Void, Void, Void> {
        /** Filled off the main thread; the slots take it whole in onPostExecute. */
        private final ArrayList<AspectRatioClass> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String fileName = VideoPlayActivity.fileName;
            String path = Utils.getDataDirectoryPath(SelectImageActivity.this);
            File effectDir = new File(path + fileName);
            if (effectDir.exists()) {
                for (File child : effectDir.listFiles()) {
                    if (child.getName().contains("system_log")) {
                        try {
                            jsonObject = new JSONObject(JsonFileManager.readJsonFile(child.getAbsolutePath()));

                            Log.e("JSONParser>>>", jsonObject.toString());
                            JSONArray jsonArray = jsonObject.getJSONArray("images");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject imageObject = jsonArray.getJSONObject(j);
                                if (imageObject.has("aspect")) {
                                    AspectRatioClass aspectRatioClass = new Gson().fromJson(imageObject.getJSONObject("aspect").toString(), AspectRatioClass.class);
                                    loaded.add(aspectRatioClass);
                                }
                            }
                        } catch (final Throwable e) {
                            Log.e("JSONParser1111111>>>", Log.getStackTraceString(e));
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            aspectRatioArray.addAll(loaded);
            // For example, 5 loaded entries show "Selected images : (0/5)" before any crop.
            int neededCount = aspectRatioArray.size();
            imageCountTextView.setText("Selected images : (0/" + neededCount + ")");
        }
    }

    /**
     * Picking an album replaces both imagePathList and the grid contents, so tap positions keep
     * pointing at the files on screen.
     */
    class AlbumSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            imagePathList = allFolderList.get(position).getAlbumFiles();
            imageSelectAdapter.setImages(imagePathList);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
}

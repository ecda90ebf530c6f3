/*
 * Tests photo picking for an effect. SelectImageActivity lists albums from stub device media, and
 * each tapped picture opens the real uCrop screen. Each finished crop fills one slot, and once the
 * effect's slot count is reached VideoCreatingActivity opens. setUp starts a local EffectsServer
 * on stub data, installs the stub media and unpacks the Heart Glow zip where the picker counts
 * slots from its system_log files. Screens are chained by taking intents from the shadow's started
 * queue and feeding answers back with receiveResult, so the order of those calls matters.
 */
package com.tallator.takatakvideocally.videocally.activity;

import static com.tallator.takatakvideocally.videocally.activity.VideoPlayActivityTest.DATA;
import static com.tallator.takatakvideocally.videocally.activity.VideoPlayActivityTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.AlbumFile;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.utils.ZipFileManager;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import device.DeviceMedia;
import effects.server.EffectsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Photo picking: albums, the real uCrop screen per slot, the counter, Done, and single-picture mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop decodes and crops real pixels
public class SelectImageActivityTest {

    /**
     * The local effects server, the Heart Glow effect, and the folder its zip is unpacked into;
     * effectDir ends with a separator so files can be added by name.
     */
    EffectsServer server;
    EffectList_Class effect;
    String effectDir;

    @Before
    public void setUp() throws Exception {
        // DATA is the stub server data folder shared with VideoPlayActivityTest.
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, DATA);
        DeviceMedia.install(new File("stubs/device/media"));
        effect = VideoPlayActivityTest.effect("Love", "Heart Glow");
        // the effect as Create leaves it: unpacked under the zip's base name
        effectDir = Utils.getDataDirectoryPath(RuntimeEnvironment.getApplication()) + "heart_glow" + File.separator;
        ZipFileManager.unZipDirectory(new File(DATA, "effects/heart_glow.zip").getPath(), effectDir);
    }

    @After
    public void tearDown() {
        // Runs the pending main-looper tasks first, so none of them runs after the server has
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Builds the picker from the intent and waits up to 3 s for the counter to get any text. The
     * wait's result is not checked, so a slow load surfaces in the later assertions instead.
     */
    SelectImageActivity select(Intent intent) {
        SelectImageActivity select = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
        TextView counter = select.findViewById(R.id.tv_selected_image_count);
        Wait.until(() -> counter.getText().length() > 0, 3000);
        return select;
    }

    static void tap(SelectImageActivity select, int position) {
        RecyclerView grid = select.findViewById(R.id.rv_image_list);
        // getChildAt counts laid-out children, so position equals the adapter position only while
        // the grid has not scrolled.
        grid.getChildAt(position).findViewById(R.id.iv_selected).performClick();
    }

    /** Runs the real crop screen on the request {@code from} started, as the user's Done does, and hands its result back. */
    static Intent crop(Activity from) {
        Intent request = shadowOf(from).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        UCropView view = crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        // The crop menu item is only pressed once the image is loaded into the crop view; the wait
        // covers uCrop's background decoding.
        assertTrue(Wait.until(() -> view.getCropImageView().getDrawable() != null, 5000));
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        assertTrue(Wait.until(crop::isFinishing, 5000));
        // Handing the crop screen's result back to from is what lets the picker store the output
        // and move to the next slot.
        shadowOf(from).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(crop).getResultIntent();
    }

    /**
     * Decodes only the bounds and returns width over height; a 540 x 960 image, for example, gives
     * 0.5625, which is 9/16.
     */
    static float ratio(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        return bounds.outWidth / (float) bounds.outHeight;
    }

    @Test
    public void picturesOfTheChosenAlbumAreCroppedIntoEverySlotThenVideoCreatingOpens() throws Exception {
        VideoPlayActivityTest.grantStorage();
        // Resetting both to 0 lets the wait below see that the preview measured the thumbnail
        // again.
        EffectVideoApplication.aspectratioW = EffectVideoApplication.aspectratioH = 0;
        VideoPlayActivity play = VideoPlayActivityTest.preview(effect);
        assertTrue(Wait.until(() -> EffectVideoApplication.aspectratioW > 0, 5000)); // the thumbnail's size
        play.findViewById(R.id.create_button).performClick();
        SelectImageActivity select = select(shadowOf(play).getNextStartedActivity());
        TextView counter = select.findViewById(R.id.tv_selected_image_count);
        // Heart Glow has three slots, so the counter starts at 0/3.
        assertEquals("Selected images : (0/3)", counter.getText().toString());

        Spinner albums = select.findViewById(R.id.sp_album_name);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < albums.getCount(); i++) {
            names.add((String) albums.getItemAtPosition(i));
        }
        // Compared as sets, because the spinner's order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Camera", "Holiday")), new HashSet<>(names));
        albums.setSelection(names.indexOf("Camera"));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = select.findViewById(R.id.rv_image_list);
        // The Camera album holds two pictures, and every listed path's parent folder is Camera.
        assertEquals(2, grid.getChildCount());
        for (AlbumFile picture : select.imagePathList) {
            assertEquals("Camera", new File(picture.getPath()).getParentFile().getName());
        }

        select.findViewById(R.id.cv_done).performClick();
        // Done before every slot is filled only shows a toast naming the slot count.
        assertEquals("Please select 3 images", ShadowToast.getTextOfLatestToast());

        List<String> cropped = new ArrayList<>();
        // slot % 2 taps pictures 0, 1, 0, so one picture can fill two slots. Each crop must be
        // 9:16 within 0.02, and after the third crop VideoCreatingActivity is the next started
        // intent.
        for (int slot = 0; slot < 3; slot++) {
            shadowOf(Looper.getMainLooper()).idle();
            tap(select, slot % 2);
            cropped.add(UCrop.getOutput(crop(select)).getPath());
            assertEquals(9 / 16f, ratio(cropped.get(slot)), 0.02f);
            assertEquals(slot + 1, ((RecyclerView) select.findViewById(R.id.rv_image_selection)).getAdapter().getItemCount());
            assertEquals("Selected images : (" + (slot + 1) + "/3)", counter.getText().toString());
        }
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(VideoCreatingActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the effect and the cropped paths in slot order.
        assertEquals("Heart Glow", ((EffectList_Class) Parcels.unwrap(next.getParcelableExtra(StringUtils.EFFECT))).getName());
        assertEquals(cropped, Parcels.unwrap(next.getParcelableExtra(StringUtils.IMAGE_ARRAY)));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void singlePictureModeHandsTheCroppedPathBackToVideoCreating() throws Exception {
        // The static fileName matches the folder setUp unpacked; these tests open the picker
        // without running the preview.
        VideoPlayActivity.fileName = "heart_glow";
        ArrayList<String> pictures = new ArrayList<>();
        for (String name : new String[]{"Camera/IMG_0001.jpg", "Holiday/beach.jpg", "Holiday/hills.jpg"}) {
            pictures.add(new File("stubs/device/media", name).getAbsolutePath());
        }
        // opened, from VideoPlayActivityTest, returns the intent the lambda starts; here it
        // carries three absolute paths, one for each slot.
        Intent toCreating = opened(b -> b.checkAndOpenCreateVideoActivity(effect, pictures));
        VideoCreatingActivity creating = Robolectric.buildActivity(VideoCreatingActivity.class, toCreating).setup().get();
        RecyclerView strip = creating.findViewById(R.id.rv_image_selection);
        assertTrue(Wait.until(() -> strip.getChildCount() == 3, 5000));
        // Tapping the second picture in the strip opens the picker for that one picture.
        strip.getChildAt(1).findViewById(R.id.fl_image_select).performClick();

        Intent request = shadowOf(creating).getNextStartedActivity();
        SelectImageActivity select = select(request);
        Spinner albums = select.findViewById(R.id.sp_album_name);
        albums.setSelection(((ArrayAdapter<String>) albums.getAdapter()).getPosition("Holiday")); // no 9:16 pictures
        shadowOf(Looper.getMainLooper()).idle();
        tap(select, 0);
        // Holiday has no 9:16 pictures, yet the crop comes out 9:16, so the picker makes uCrop
        // apply the slot's aspect. The picker then finishes with RESULT_OK and the path under
        // SINGLE_IMAGE_PATH.
        String cropped = UCrop.getOutput(crop(select)).getPath();
        assertEquals(9 / 16f, ratio(cropped), 0.02f);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals(cropped, shadowOf(select).getResultIntent().getStringExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH));
    }

    @Test
    public void aTapStartsNoCropWhileOneIsOpenNorOnceEverySlotIsFilled() {
        VideoPlayActivity.fileName = "heart_glow";
        SelectImageActivity select = select(opened(b -> b.checkAndOpenSelectImageActivity(effect, false)));
        // The first tap starts a crop request; a second tap while that request is still unanswered
        // starts nothing, and cancelling it frees the picker.
        tap(select, 0);
        Intent request = shadowOf(select).getNextStartedActivity();
        tap(select, 1);
        assertNull(shadowOf(select).getNextStartedActivity());
        shadowOf(select).receiveResult(request, Activity.RESULT_CANCELED, null);
        // Three taps on picture 0 are each answered OK and fill three slots; the third opens
        // VideoCreatingActivity, and a tap after that starts nothing.
        for (int slot = 0; slot < 3; slot++) {
            tap(select, 0);
            request = shadowOf(select).getNextStartedActivity();
            assertEquals(UCropActivity.class.getName(), request.getComponent().getClassName());
            // the crop screen's answer: the output it wrote
            shadowOf(select).receiveResult(request, Activity.RESULT_OK,
                    new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, (android.net.Uri) request.getParcelableExtra(UCrop.EXTRA_INPUT_URI)));
        }
        assertEquals(VideoCreatingActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        tap(select, 1);
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void theSlotsAreTheAspectEntriesOfEverySystemLogFile() throws Exception {
        // The added file has two aspect entries and one prefix entry, and notes.json copies
        // system_log.json. Heart Glow's three slots plus the two aspect entries give 0/5, so the
        // prefix entry and notes.json add no slots.
        Files.write(new File(effectDir, "system_log_extra.json").toPath(),
                "{\"images\":[{\"aspect\":{\"x\":4,\"y\":3}},{\"prefix\":[\"-i\"]},{\"aspect\":{\"x\":4,\"y\":3}}]}".getBytes());
        Files.copy(new File(effectDir, "system_log.json").toPath(), new File(effectDir, "notes.json").toPath());
        VideoPlayActivity.fileName = "heart_glow";
        SelectImageActivity select = select(opened(b -> b.checkAndOpenSelectImageActivity(effect, false)));
        assertEquals("Selected images : (0/5)", ((TextView) select.findViewById(R.id.tv_selected_image_count)).getText().toString());
    }
}

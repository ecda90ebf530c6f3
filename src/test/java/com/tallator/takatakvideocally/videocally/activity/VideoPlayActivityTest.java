/*
 * Robolectric tests of VideoPlayActivity, the effect preview screen, against a local EffectsServer
 * serving files from DATA. Each preview is opened with the intent the app's BaseActivity builds,
 * then its ExoPlayer, buttons and dialogs are checked. The create test follows a download that is
 * unpacked into the data directory and recorded in the database. It also checks that a second
 * create skips the download. The share tests cover the storage permission check, the copy saved to
 * external storage, the chooser and a failed download. A saved-file mode without create or share
 * and the download percentage arithmetic are also covered.
 */
package com.tallator.takatakvideocally.videocally.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.google.gson.Gson;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import effects.server.EffectsServer;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The effect preview screen: preview, play/pause, create (download and unpack) and share, and a saved file's playback. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /**
     * Served by the test server, and also read directly to compare against downloaded bytes.
     */
    static final File DATA = new File("stubs/server/data");
    EffectsServer server;
    EffectList_Class effect;

    @Before
    public void setUp() throws Exception {
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, DATA);
        // Every test here uses the "Heart Glow" effect from the "Love" category.
        effect = effect("Love", "Heart Glow");
    }

    @After
    public void tearDown() {
        // runs ButterKnife's pending re-enable, or the next test's clicks would be dropped
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** The category's effect named {@code name}, read from the server stand-in as the app reads it. */
    static EffectList_Class effect(String category, String name) throws Exception {
        // The base URL comes from the "effects.server" system property. The query parameter keeps
        // the spelling "Catagory" that the request uses.
        URL url = new URL(System.getProperty("effects.server") + "frames?Catagory=" + category);
        try (InputStreamReader reader = new InputStreamReader(url.openStream())) {
            // Gson parses the response into EffectList, and the first effect whose name matches is
            // returned. If none matches, an AssertionError naming the effect is thrown.
            for (EffectList_Class e : new Gson().fromJson(reader, EffectList.class).getEffectList()) {
                if (e.getName().equals(name)) {
                    return e;
                }
            }
        }
        throw new AssertionError(name);
    }

    /** The intent the app's own BaseActivity builds for the next screen. */
    static Intent opened(Consumer<BaseActivity> step) {
        // A fully set-up BaseActivity runs the given step, and the intent that step started is
        // popped and returned, or null if none was started.
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();
        step.accept(base);
        return shadowOf(base).getNextStartedActivity();
    }

    static void grantStorage() {
        // Granted per test, so the share test can first check the missing-permission path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /** Opens the preview of {@code effect} as the effect lists do and waits for its create button. */
    static VideoPlayActivity preview(EffectList_Class effect) {
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                opened(b -> b.checkAndOpenVideoPlayerActivity(effect, effect.getVedio_url()))).setup().get();
        // The create button is shown only once the preview is ready, so this waits up to 5 s for
        // it.
        assertTrue(Wait.until(() -> play.findViewById(R.id.create_button).isShown(), 5000));
        return play;
    }

    static Intent nextStarted(VideoPlayActivity play, long millis) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the popped intent. A timeout returns null, because the
        // result of Wait.until is not checked.
        Wait.until(() -> next[0] != null || (next[0] = shadowOf(play).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    @Test
    public void previewShowsCreateAndShareOnceReadyAndTheFrameTogglesPlayback() {
        VideoPlayActivity play = preview(effect);
        assertEquals(Player.STATE_READY, play.simpleExoPlayer.getPlaybackState());
        assertTrue(play.findViewById(R.id.share_button).isShown());
        assertFalse(play.findViewById(R.id.pb_loader).isShown());

        // Tapping the frame pauses playback and shows the play icon; a second tap resumes it and
        // shows the pause icon.
        play.findViewById(R.id.bt_full_player).performClick();
        assertFalse(play.simpleExoPlayer.getPlayWhenReady());
        assertTrue(play.findViewById(R.id.iv_play).isShown());
        // Idling lets the debounced click handling re-enable before the second tap.
        shadowOf(Looper.getMainLooper()).idle();
        play.findViewById(R.id.bt_full_player).performClick();
        assertTrue(play.simpleExoPlayer.getPlayWhenReady());
        assertTrue(play.findViewById(R.id.iv_pause).isShown());
    }

    @Test
    public void createDownloadsAndUnpacksTheEffectThenOpensSelectImageAtOnceWhenUnpacked() throws Exception {
        // Permission is granted before the click, so the download can be written.
        grantStorage();
        VideoPlayActivity play = preview(effect);
        play.findViewById(R.id.create_button).performClick();
        assertTrue(play.downloadDialog.isShowing());
        Intent next = nextStarted(play, 10000);
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Heart Glow", ((EffectList_Class) Parcels.unwrap(next.getParcelableExtra(StringUtils.EFFECT))).getName());
        assertFalse(play.downloadDialog.isShowing());
        // The zip ends up unpacked under the data directory, and no copy is left in the download
        // directory.
        assertTrue(new File(Utils.getDataDirectoryPath(play) + "heart_glow/system_log.json").isFile());
        assertFalse(new File(Utils.getDownloadDirectoryPath(play) + "heart_glow").exists());
        assertEquals("Heart Glow", new DatabaseHelper(play).getDownloadDao().queryForAll().get(0).getName());

        VideoPlayActivity again = preview(effect);
        again.findViewById(R.id.create_button).performClick();
        // With the effect already unpacked, no dialog appears and SelectImageActivity is started
        // at once, within the same click.
        assertFalse(again.downloadDialog.isShowing());
        assertEquals(SelectImageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareNeedsStorageThenDownloadsThePreviewOnceAndOffersTheChooser() throws Exception {
        VideoPlayActivity play = preview(effect);
        play.findViewById(R.id.share_button).performClick();
        // Without storage permission the click only shows the no-permission toast.
        assertEquals(play.getString(R.string.no_permission_text), ShadowToast.getTextOfLatestToast());

        grantStorage();
        shadowOf(Looper.getMainLooper()).idle();
        play.findViewById(R.id.share_button).performClick();
        // The latest dialog shown after the click must be the download ProgressDialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        Intent chooser = nextStarted(play, 10000);
        File saved = new File(Environment.getExternalStorageDirectory(), "VideocallyEffect/heart_glow.mp4");
        // The file saved under VideocallyEffect/<base name>.mp4 must match the served video byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(new File(DATA, "effects/heart_glow.mp4").toPath()), Files.readAllBytes(saved.toPath()));
        assertFalse(progress.isShowing());
        assertEquals(100, ((ProgressDialog) progress).getProgress());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // the file is there now: the chooser comes straight away, with no second download
        shadowOf(Looper.getMainLooper()).idle();
        play.findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(play).getNextStartedActivity().getAction());
        assertFalse(progress.isShowing());

        // a download that fails shares nothing, says so and leaves no file
        saved.delete();
        // Deleting the copy forces a new download, and stopping the server makes that download
        // fail.
        server.stop();
        play.findViewById(R.id.share_button).performClick();
        assertTrue(progress.isShowing());
        assertTrue(Wait.until(() -> !progress.isShowing(), 10000));
        Wait.idleFor(200);
        assertNull(shadowOf(play).getNextStartedActivity());
        assertEquals(play.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    @Test
    public void aSavedFilePlaysWithoutCreateOrShareAndBackClosesIt() throws Exception {
        File saved = new File(Utils.getExternalDirectoryPath(RuntimeEnvironment.getApplication()), "video_saved.mp4");
        Files.copy(new File(DATA, "effects/rose_fade.mp4").toPath(), saved.toPath());
        VideoPlayActivity play = Robolectric.buildActivity(VideoPlayActivity.class,
                opened(b -> b.checkAndOpenVideoPlayerActivity(null, saved.getPath()))).setup().get();
        assertTrue(Wait.until(() -> play.simpleExoPlayer.getPlaybackState() == Player.STATE_READY, 5000));
        assertTrue(play.simpleExoPlayer.getPlayWhenReady());
        assertFalse(play.findViewById(R.id.create_button).isShown());
        assertFalse(play.findViewById(R.id.share_button).isShown());
        play.findViewById(R.id.ib_icon_back).performClick();
        assertTrue(play.isFinishing());
    }

    @Test
    public void downloadProgressShowsTheWrittenPercentage() {
        VideoPlayActivity play = preview(effect);
        VideoPlayActivity.FileDownloadCallback callback = play.new FileDownloadCallback();
        // 300 of 1200 bytes gives 300 / 1200 = 25 %.
        callback.onProgress(1, 300, 1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, play.downloadProgress.getProgress());
        // Sizes above Integer.MAX_VALUE (about 2.1 billion) must still give 100 when the written
        // size equals the total.
        callback.onProgress(1, 3_000_000_000L, 3_000_000_000L);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, play.downloadProgress.getProgress());
    }
}

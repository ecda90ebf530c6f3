/*
 * Tests MainScreen against an EffectsServer that is started before each test and stopped after it,
 * with both storage permissions granted up front. Most tests go through open() and then read state
 * through the static MainScreen.obj, the screen's videoUrl and simpleExoPlayer fields, the
 * shadow's queue of started activities and ShadowDialog. Because MainScreen.obj is static, a test
 * that edits an effect in it changes the list the screen downloads from. Two tests answer in place
 * of the effects server with a local HttpServer: one serves half of an effect archive, the other
 * sends success false after pointing the effects.server system property at itself. That test
 * restores the property in finally.
 */
package com.tallator.takatakvideocally;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.sun.net.httpserver.HttpServer;
import com.tallator.takatakvideocally.Main_Menu.MainMenuActivity;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.MyCreationActivity;
import com.tallator.takatakvideocally.videocally.activity.SelectImageActivity;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.utils.ZipFileManager;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import effects.server.EffectsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** MainScreen's jobs against the effects server stand-in: carousel, preview, download, buttons, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * A new server is started for each test in startServer and stopped in stopServer.
     */
    private EffectsServer server;

    @Before
    public void startServer() throws Exception {
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        // Both permissions are granted before any activity is built, so create's storage check
        // passes; one test later denies WRITE to cover the other branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void carouselLoadsRandomEffectsAndTheThirdPlaysThenCreateShows() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        View create = screen.findViewById(R.id.create);
        // The create button turning visible is the sign that loading finished; the test waits up
        // to five seconds for it.
        assertTrue(Wait.until(() -> create.getVisibility() == View.VISIBLE, 5000));
        // With the served data the carousel holds exactly six effects.
        assertEquals(6, ((DiscreteScrollView) screen.findViewById(R.id.rv_frame_list)).getAdapter().getItemCount());
        // Position 2 is the effect that plays once loading finishes, and the other tests build on
        // that.
        assertTrue(plays(screen, 2));
    }

    @Test
    public void scrollingOrTappingPlaysThatEffectAndFullPlayerButtonPausesAndPlays() {
        MainScreen screen = open();
        DiscreteScrollView list = screen.findViewById(R.id.rv_frame_list);
        // The step is the pixel distance between the left edges of two neighbouring items, so
        // scrolling by it moves the carousel one position, from 2 to 3. Both view holders must be
        // laid out, or this throws NullPointerException.
        int step = list.findViewHolderForAdapterPosition(3).itemView.getLeft()
                - list.findViewHolderForAdapterPosition(2).itemView.getLeft();
        list.smoothScrollBy(step, 0);
        assertTrue(Wait.until(() -> plays(screen, 3), 5000));

        // Tapping the image of the item at position 4 must select it and play it, just as
        // scrolling does.
        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.iv_theme_image).performClick();
        assertTrue(Wait.until(() -> plays(screen, 4), 5000));

        View fullPlayer = screen.findViewById(R.id.bt_full_player);
        // The first click pauses, leaving playWhenReady false and showing iv_play; the second
        // click resumes.
        fullPlayer.performClick();
        assertFalse(screen.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_play).getVisibility());
        fullPlayer.performClick();
        assertTrue(screen.simpleExoPlayer.getPlayWhenReady());
    }

    @Test
    public void createDownloadsUnpacksRecordsAndOpensTheEffectThenOpensItWithoutDownloading() throws Exception {
        MainScreen screen = open();
        // Position 2 is the effect selected after open(), so it is the one create acts on.
        EffectList_Class effect = MainScreen.obj.getEffectList().get(2);
        screen.findViewById(R.id.create).performClick();
        // The latest dialog is the download dialog that create just opened; it must show the
        // effect's name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(effect.getName(), ((TextView) dialog.findViewById(R.id.tv_effect_name)).getText().toString());

        // An activity is started only after the download and unpacking finish, so this wait covers
        // the whole download; after it, the progress bar is at 100 and the dialog is closed.
        assertOpensSelectImage(SplashStartTest.waitForStartedActivity(screen, 5000), effect);
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.rh_progress_bar)).getProgress());
        assertFalse(dialog.isShowing());
        // The folder name is the archive's file name without ".zip"; for example, a file abc.zip
        // unpacks into the folder abc in the data directory.
        String base = new File(effect.getAsset_url()).getName().replace(".zip", "");
        assertTrue(new File(Utils.getDataDirectoryPath(screen) + base, "system_log.json").isFile());
        // Exactly one database row must record the finished download, under the effect's name.
        List<DownloadClass> downloads = new DatabaseHelper(screen).getDownloadDao().queryForAll();
        assertEquals(1, downloads.size());
        assertEquals(effect.getName(), downloads.get(0).getName());

        // On the second create the dialog count stays unchanged and the activity is already queued
        // without any wait, which shows that nothing is downloaded again.
        int shown = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.create).performClick();
        assertOpensSelectImage(shadowOf(screen).getNextStartedActivity(), effect);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void cancelStopsTheDownloadAndWithoutStorageCreateDoesNothing() {
        MainScreen screen = open();
        screen.findViewById(R.id.create).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog at once.
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        // The idle gives a download that was not stopped time to finish. Nothing may be started
        // and the data directory must stay empty; list() returns null if that directory does not
        // exist, so the directory must exist.
        Wait.idleFor(1500);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, new File(Utils.getDataDirectoryPath(screen)).list().length);

        // With WRITE denied, create must open no dialog (the latest dialog is still the old one)
        // and start nothing.
        shadowOf(screen.getApplication()).denyPermissions(WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.create).performClick();
        Wait.idleFor(500);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenTheirScreensAndBackTwiceWithinTwoSecondsLeaves() {
        // This test builds the screen without open(), since the buttons do not depend on the
        // loaded list.
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertButtonOpens(screen, "Categories", MainActivity.class);
        assertButtonOpens(screen, "Video", MainMenuActivity.class);
        assertButtonOpens(screen, "My creations", MyCreationActivity.class);

        // The first back shows the toast. After 2.1 seconds the two-second window has passed, so
        // the next back counts as a first press again and does not finish; the third press falls
        // inside the new window and finishes the screen.
        screen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFailedDownloadLeavesTheDialogUp() {
        MainScreen screen = open();
        // The server stops after the list has loaded, so only the download itself fails.
        server.stop();
        screen.findViewById(R.id.create).performClick();
        // five retries two seconds apart, then onFailure
        assertTrue(Wait.until(() -> !ShadowLog.getLogsForTag("Failed Download: ").isEmpty(), 15000));
        // After the failure the dialog stays up and no screen is opened.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aBrokenArchiveClosesTheDialogOpensNothingAndLeavesNoFolder() throws Exception {
        MainScreen screen = open();
        EffectList_Class effect = MainScreen.obj.getEffectList().get(2);
        String name = new File(effect.getAsset_url()).getName();
        // The bytes are the same archive file the effects server serves, read from
        // stubs/server/data/effects.
        byte[] zip = Files.readAllBytes(new File("stubs/server/data/effects", name).toPath());
        // Port 0 lets the system pick a free port on the loopback address.
        HttpServer halfZip = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        halfZip.createContext("/", ex -> {
            // The declared length matches the half that is sent, so the HTTP download completes
            // normally and only the unpacking of the truncated archive fails.
            ex.sendResponseHeaders(200, zip.length / 2);
            ex.getResponseBody().write(zip, 0, zip.length / 2);
            ex.close();
        });
        halfZip.start();
        try {
            // This changes the effect inside the static MainScreen.obj, so create downloads from
            // the half-archive server.
            effect.setAsset_url("http://127.0.0.1:" + halfZip.getAddress().getPort() + "/" + name);
            screen.findViewById(R.id.create).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(Wait.until(() -> !dialog.isShowing(), 10000));
            // A failed unpacking must show the download_failed toast, start nothing and leave no
            // partly unpacked folder.
            assertEquals(screen.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
            assertFalse(new File(Utils.getDataDirectoryPath(screen) + name.replace(".zip", "")).exists());
        } finally {
            halfZip.stop(0);
        }
    }

    @Test
    public void anAnswerWithSuccessFalseLeavesTheCarouselEmpty() throws Exception {
        String setting = System.getProperty("effects.server");
        // The server binds to the same host as the effects.server setting but on a free port, and
        // the setting is then pointed at it.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getByName(URI.create(setting).getHost()), 0), 0);
        // The data array is non-empty, so the test shows that success false alone keeps the
        // entries out of the carousel.
        byte[] body = "{\"success\":false,\"data\":[{\"Name\":\"a\"},{\"Name\":\"b\"},{\"Name\":\"c\"}]}".getBytes("UTF-8");
        refusing.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        System.setProperty("effects.server", "http://" + URI.create(setting).getHost() + ":" + refusing.getAddress().getPort() + "/");
        try {
            MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
            // The log entry under this tag marks that the response was handled; the extra 300 ms
            // lets any UI update run before the checks.
            assertTrue(Wait.until(() -> !ShadowLog.getLogsForTag("ResponseEffect : ").isEmpty(), 5000));
            Wait.idleFor(300);
            assertNull(((DiscreteScrollView) screen.findViewById(R.id.rv_frame_list)).getAdapter());
            assertNull(screen.simpleExoPlayer);
            assertEquals(View.GONE, screen.findViewById(R.id.create).getVisibility());
        } finally {
            System.setProperty("effects.server", setting);
            refusing.stop(0);
        }
    }

    @Test
    public void unzippingKeepsTheFolders() throws Exception {
        // The archive covers three cases: a file at the root, a nested file whose folders have no
        // entries of their own, and a folder entry with a trailing slash and no content.
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "effect.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("system_log.json"));
            out.write("{}".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("images/frames/1.png"));
            out.write("png".getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("empty/"));
        }
        // The output path is passed with a trailing slash.
        ZipFileManager.unZipDirectory(zip.getPath(), dir + "/out/");
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "out/system_log.json").toPath()), "UTF-8"));
        assertEquals("png", new String(Files.readAllBytes(new File(dir, "out/images/frames/1.png").toPath()), "UTF-8"));
        // An entry ending in "/" must become an empty folder.
        assertTrue(new File(dir, "out/empty").isDirectory());
    }

    /** MainScreen once its list is loaded and the first preview is ready. */
    private static MainScreen open() {
        MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Fails the test if the create button is not visible within five seconds.
        assertTrue(Wait.until(() -> screen.findViewById(R.id.create).getVisibility() == View.VISIBLE, 5000));
        return screen;
    }

    /**
     * True only when the player's URL is that effect's video URL, the player is STATE_READY and
     * playWhenReady is set; this throws NullPointerException if no player exists yet.
     */
    private static boolean plays(MainScreen screen, int position) {
        return screen.videoUrl.equals(MainScreen.obj.getEffectList().get(position).getVedio_url())
                && screen.simpleExoPlayer.getPlaybackState() == ExoPlayer.STATE_READY
                && screen.simpleExoPlayer.getPlayWhenReady();
    }

    private static void assertOpensSelectImage(Intent next, EffectList_Class effect) {
        assertEquals(SelectImageActivity.class.getName(), next.getComponent().getClassName());
        // The effect travels as a Parceler-wrapped extra; comparing asset URLs identifies the
        // effect.
        EffectList_Class opened = Parcels.unwrap(next.getParcelableExtra(StringUtils.EFFECT));
        assertEquals(effect.getAsset_url(), opened.getAsset_url());
    }

    /**
     * findViewsWithText matches text without regard to case and also matches substrings, so the
     * filter keeps only exact matches and the first one is clicked; with no match, get(0) throws.
     * getNextStartedActivity consumes the queued intent, so each call checks only the activity its
     * own click started.
     */
    private static void assertButtonOpens(MainScreen screen, String text, Class<? extends Activity> target) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !((TextView) view).getText().toString().equals(text));
        found.get(0).performClick();
        assertEquals(target.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the screens that show videos from the app's external output folder: SaveVideoActivity
 * after a video is made, MyCreationActivity, and MainActivity's My creations tab. setUp fills that
 * folder with two copies of a stub clip, backdated by 1000 and 2000 seconds, plus a 100-byte .mp4
 * and a text file. The list tests can then check that only the two real videos appear, newest
 * first. Helpers build activities from intents, click past ButterKnife's debounce, and read the
 * shadow's started-activity queue. sharedVideo checks the chooser intent that every share button
 * starts, and playback waits go through Wait so ExoPlayer's threads run in real time.
 */
package com.tallator.takatakvideocally.videocally.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.android.exoplayer2.Player;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Created videos in the output folder: SaveVideoActivity, and My creations (its screen and MainActivity's page). */
@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * The output folder and the two real videos: newer is video_1.mp4, modified 1000 s ago, and
     * older is video_2.mp4, modified 2000 s ago.
     */
    File folder;
    File older;
    File newer;

    /** Two videos (the one named first is the newer), one under 1 KB and a text file. */
    @Before
    public void setUp() throws Exception {
        // ButterKnife's DebouncingOnClickListener ignores clicks while this static flag is false.
        // Forcing it true before each test lets the first click through, whatever an earlier test
        // left behind.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // FileProvider keeps the paths of its first use; each test has other folders
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        folder = new File(Utils.getExternalDirectoryPath(RuntimeEnvironment.getApplication()));
        older = video("video_2.mp4", 2000);
        newer = video("video_1.mp4", 1000);
        // A 100-byte .mp4, below 1 KB, and a 4 KB .txt; the item count of 2 in the list tests
        // shows that neither is listed.
        Files.write(new File(folder, "video_3.mp4").toPath(), new byte[100]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[4096]);
    }

    /**
     * Copies the stub clip into the folder under name and backdates it by age seconds; age 2000,
     * for example, sets the time 2,000,000 ms before now. Files.copy throws if the target exists,
     * so each name can be used once per test.
     */
    File video(String name, long age) throws Exception {
        File file = new File(folder, name);
        Files.copy(new File("stubs/server/data/effects/heart_glow.mp4").toPath(), file.toPath());
        file.setLastModified(System.currentTimeMillis() - age * 1000);
        return file;
    }

    /**
     * Opens SaveVideoActivity on the newer video with an effect whose only field set is width,
     * then waits up to 5 s for the player to be ready. The first test shows that width 960 gives a
     * landscape player and 544 a portrait one.
     */
    SaveVideoActivity saved(String width) {
        EffectList_Class effect = new EffectList_Class();
        effect.setWidth(width);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveVideoActivity.class)
                .putExtra(StringUtils.SAVED_FILE_PATH, newer.getPath()).putExtra(StringUtils.EFFECT, Parcels.wrap(effect));
        SaveVideoActivity activity = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
        assertTrue(Wait.until(() -> activity.simpleExoPlayer.getPlaybackState() == Player.STATE_READY, 5000));
        return activity;
    }

    /** Clicks a view, then lets the frame pass after which ButterKnife takes the next click. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 40 ms of real time is two 20 ms looper steps.
        Wait.idleFor(40);
    }

    /**
     * Takes the next started intent off the queue and returns its class name; it throws
     * NullPointerException if nothing was started.
     */
    static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void savedVideoPlaysInTheEffectsShapeAndTheFullPlayerButtonTogglesPausePlay() {
        ViewGroup.LayoutParams landscape = saved("960").findViewById(R.id.cv_player_parent).getLayoutParams();
        assertTrue(landscape.width > landscape.height);
        SaveVideoActivity activity = saved("544");
        ViewGroup.LayoutParams portrait = activity.findViewById(R.id.cv_player_parent).getLayoutParams();
        assertTrue(portrait.width < portrait.height);
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());

        // Each click on the full-player button flips playWhenReady, and the visible icon follows:
        // play while paused, pause while playing.
        click(activity, R.id.bt_full_player);
        assertFalse(activity.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play).getVisibility());
        click(activity, R.id.bt_full_player);
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_pause).getVisibility());
    }

    @Test
    public void savedVideoSharesToTheInstalledAppElseAsksToInstallItAndMoreOffersTheChooser() {
        SaveVideoActivity activity = saved("544");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        int[] buttons = {R.id.iv_whatsapp, R.id.iv_facebook, R.id.iv_instagram};
        String[] apps = {"com.whatsapp", "com.facebook.katana", "com.instagram.android"};
        for (int i = 0; i < buttons.length; i++) {
            // Before the package is known, the click only shows the install toast and starts
            // nothing.
            click(activity, buttons[i]);
            assertEquals("Please Install This Application", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            PackageInfo app = new PackageInfo();
            app.packageName = apps[i];
            packages.installPackage(app);
            // The package is installed and also given a MAIN/LAUNCHER activity; after that, the
            // same button's chooser wraps a share aimed at that package.
            ComponentName launcher = new ComponentName(apps[i], apps[i] + ".Main");
            packages.addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(launcher, filter);
            click(activity, buttons[i]);
            assertEquals(apps[i], sharedVideo(activity, newer).getPackage());
        }
        // More shares with no package set, so the chooser is left open to every target.
        click(activity, R.id.iv_more);
        assertNull(sharedVideo(activity, newer).getPackage());
    }

    /** What the last click shared through the chooser: the video, through the app's FileProvider. */
    static Intent sharedVideo(Activity activity, File video) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Action and type are compared as one joined string, so a mismatch in either shows both
        // values.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " video/*", share.getAction() + " " + share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must be a content URI under the app's package name plus .provider, and
        // its path must end with the file name.
        assertEquals("content://" + activity.getPackageName() + ".provider", uri.getScheme() + "://" + uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/" + video.getName()));
        return share;
    }

    @Test
    public void savedVideoHomeAndSystemBackGoToMainAndTheBackArrowAsksFirst() {
        SaveVideoActivity activity = saved("544");
        // The next card and the system back key both go straight to MainActivity, with no dialog.
        click(activity, R.id.cv_next);
        assertEquals(MainActivity.class.getName(), startedScreen(activity));
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), startedScreen(activity));

        click(activity, R.id.iv_back);
        // The back arrow pauses playback while the dialog shows. Cancel hides it, resumes playback
        // and starts nothing, and yes goes to MainActivity.
        assertTrue(activity.goBackDialog.isShowing());
        assertFalse(activity.simpleExoPlayer.getPlayWhenReady());
        activity.goBackDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(activity.goBackDialog.isShowing());
        assertTrue(activity.simpleExoPlayer.getPlayWhenReady());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.iv_back);
        activity.goBackDialog.findViewById(R.id.bt_yes).performClick();
        assertEquals(MainActivity.class.getName(), startedScreen(activity));
    }

    /** Taps the row's thumbnail and returns the intent that opens VideoPlayActivity. */
    static Intent tap(Activity activity, RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for rows not laid out; the lists here hold
        // at most two rows, so both are present.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.iv_theme_image).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        return play;
    }

    static String tapped(Activity activity, RecyclerView list, int row) {
        return tap(activity, list, row).getStringExtra(StringUtils.SAVED_FILE_PATH);
    }

    @Test
    public void myCreationsListsVideosNewestFirstAndPlaysSharesAndDeletesThem() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_my_creation_list);
        // Only video_1 and video_2 are counted; the 100-byte .mp4 and the .txt are not.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 opens the newer file and row 1 the older one, because the list is sorted by
        // modification time, newest first.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, tap(activity, list, 0)).setup().get();
        assertTrue(Wait.until(() -> player.simpleExoPlayer.getPlaybackState() == Player.STATE_READY, 5000));
        assertEquals(newer.getPath(), player.getIntent().getStringExtra(StringUtils.SAVED_FILE_PATH));
        assertEquals(older.getPath(), tapped(activity, list, 1));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_share).performClick();
        sharedVideo(activity, newer);

        // The negative button keeps the file. The positive one deletes it, and after 100 ms of
        // looper time the adapter holds one row, with the older video now at position 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(newer.exists());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.idleFor(100);
        assertFalse(newer.exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(older.getPath(), tapped(activity, list, 0));
    }

    @Test
    public void myCreationsPageOfMainListsNewestFirstAndPlays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab's list in MainActivity is expected to follow the same filtering and order as
        // MyCreationActivity's.
        click(main, R.id.bt_tab_my_creations);
        RecyclerView list = main.findViewById(R.id.rv_video_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(newer.getPath(), tapped(main, list, 0));
        assertEquals(older.getPath(), tapped(main, list, 1));
    }

    @Test
    public void myCreationsOfAFolderWithoutVideosShowNoVideoFiles() {
        // With both real videos gone, only the small .mp4 and the .txt remain, so both screens
        // must show the empty text.
        older.delete();
        newer.delete();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        TextView empty = activity.findViewById(R.id.tv_my_creation_empty);
        assertTrue(empty.isShown());
        assertEquals(activity.getString(R.string.no_video_files), empty.getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.bt_tab_my_creations);
        TextView page = main.findViewById(R.id.tv_empty_title);
        assertTrue(page.isShown());
        assertEquals(main.getString(R.string.no_video_files), page.getText().toString());
    }
}

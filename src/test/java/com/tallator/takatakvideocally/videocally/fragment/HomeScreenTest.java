/*
 * Exercises MainActivity under Robolectric against an EffectsServer on the default port, started
 * and stopped around each test. It covers the three pager pages and their tabs, the category strip
 * and effect grid of the home page, pull-to-refresh, previews and likes, the notification dialog,
 * the offline view, spam reports and the drawer's rows. Its static helpers are shared with
 * EffectListsTest: building the home activity, scrolling a row into view, reading a list's texts,
 * unwrapping the effect from the next started intent, and reading a Fresco view's URI. Checks poll
 * with Wait.until wherever lists or server counts change after the triggering call returns.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.Voice_lock_Const;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.MyCreationActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoPlayActivity;
import com.tallator.takatakvideocally.videocally.adapter.ScreenSlidePagerAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;

import effects.server.EffectsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

/** MainActivity's pages and the home page's jobs against the effects server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A fresh server for each test, so like counts and reports always start from the catalogue.
     */
    EffectsServer server;

    @Before
    public void startServer() throws Exception {
        // The port is fixed, so stopServer() must have released it before the next test binds.
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** MainActivity with the theme id, once the first category's effects are in the grid. */
    public static MainActivity openHome(int themeId) {
        // The theme id goes in as the THEME_ID extra; notificationDialogPreviewsTheThemeOrCloses
        // relies on ids 101 and 102 bringing up a dialog.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MainActivity.THEME_ID, themeId)).setup().get();
        // The result of the wait is ignored: if the grid is still empty after five seconds, the
        // activity is returned anyway and the caller's own assertions fail.
        Wait.until(() -> grid(main).getChildCount() > 0, 5000);
        return main;
    }

    public static RecyclerView grid(Activity activity) {
        // Looked up afresh on each call, so callers get whatever view holds that id now.
        return activity.findViewById(R.id.effect_recyclerview);
    }

    public static View row(RecyclerView list, int position, int id) {
        // Scrolling first lets the RecyclerView lay out the row, since only laid-out rows have
        // holders.
        list.scrollToPosition(position);
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        // If no holder appears within two seconds, this line throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The text of view {@code id} in each row, in list order. */
    public static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        // The adapter is read again on each pass, so a null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i, id)).getText().toString());
        }
        // Leaves the list back at the top after walking it to the end.
        list.scrollToPosition(0);
        return names;
    }

    /** The effect given to the VideoPlayActivity that {@code from} started. */
    public static EffectList_Class startedPreview(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started activity is read
        // once, and a later call gets the next one or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        // The effect travels as a Parceler-wrapped extra under StringUtils.EFFECT.
        return Parcels.unwrap(next.getParcelableExtra(StringUtils.EFFECT));
    }

    /** The URI the Fresco view was last given (its controller's request). */
    static String shownIcon(View drawee) {
        // Relies on the controller's text holding "uri=" followed later by ", cacheChoice":
        // "…uri=X, cacheChoice=…" yields X. A missing marker makes indexOf return -1, so the
        // substring throws or is cut wrongly.
        String controller = String.valueOf(((SimpleDraweeView) drawee).getController());
        return controller.substring(controller.indexOf("uri=") + 4, controller.indexOf(", cacheChoice"));
    }

    @Test
    public void threePagesThatTheTabsSwitch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_main_pages);
        ScreenSlidePagerAdapter pages = (ScreenSlidePagerAdapter) pager.getAdapter();
        // Home is page 0; the clicks below show that favourites maps to page 2 and my creations to
        // page 1.
        assertEquals(3, pages.getCount());
        assertTrue(pages.getFragment(0) instanceof HomeFragment);
        main.findViewById(R.id.bt_tab_favourites).performClick();
        Wait.idleFor(100);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(pages.getFragment(2) instanceof FavouriteFragment);
        main.findViewById(R.id.bt_tab_my_creations).performClick();
        Wait.idleFor(100);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pages.getFragment(1) instanceof MyCreationFragment);
        main.findViewById(R.id.bt_tab_home).performClick();
        Wait.idleFor(100);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void categoryStripShowsThePressedIconAndLoadsTheTappedCategory() {
        MainActivity main = openHome(0);
        RecyclerView strip = main.findViewById(R.id.cat_recyclerview);
        // Theme 0 opens the first category, Love, whose effects are Heart Glow and Rose Fade.
        assertEquals(Arrays.asList("Love", "Birthday", "Nature"), names(strip, R.id.txt_catname));
        assertEquals(Arrays.asList("Heart Glow", "Rose Fade"), names(grid(main), R.id.tv_effect_name));
        // The server builds icon URLs from the Host header the app sent plus "media/", so this
        // prefix matches only when the app reaches the server through the effects.server address.
        String icons = System.getProperty("effects.server") + "media/icons/";
        Wait.idleFor(1000); // any other load of the icons has ended by now
        // The selected category shows its icon file with a leading underscore, and every other
        // category the plain one.
        assertEquals(icons + "_love.png", shownIcon(row(strip, 0, R.id.btn_clickcatid)));
        assertEquals(icons + "birthday.png", shownIcon(row(strip, 1, R.id.btn_clickcatid)));

        // Tapping Birthday reloads the grid and moves the underscore icon from Love to Birthday.
        row(strip, 1, R.id.btn_category).performClick();
        assertTrue(Wait.until(() -> names(grid(main), R.id.tv_effect_name).equals(Arrays.asList("Cake Party", "Balloon Slide")), 5000));
        assertEquals(icons + "love.png", shownIcon(row(strip, 0, R.id.btn_clickcatid)));
        assertEquals(icons + "_birthday.png", shownIcon(row(strip, 1, R.id.btn_clickcatid)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // SwipeRefreshLayout reports a pull when its spinner's animation has been drawn
    public void pullingDownReshufflesTheGrid() {
        // Real animations and draw traversals let the spinner animation actually run.
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = openHome(0);
        View swipe = main.findViewById(R.id.swipe_container);
        List<String> order = names(grid(main), R.id.tv_effect_name);
        // two effects: a shuffle keeps their order half the time
        for (int i = 0; i < 20 && order.get(0).equals("Heart Glow"); i++) {
            // One timestamp serves as both down time and event time for the whole gesture.
            long t = SystemClock.uptimeMillis();
            // A straight drag down at x 160, from y 20 to 400 in 40-pixel steps, then release.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 20, 0));
            for (int y = 40; y <= 400; y += 40) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, y, 0));
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 400, 0));
            // Gives the refresh time to finish before the grid is read again.
            Wait.idleFor(600);
            order = names(grid(main), R.id.tv_effect_name);
        }
        // With two effects, Rose Fade first is the only other order.
        assertEquals(Arrays.asList("Rose Fade", "Heart Glow"), order);
    }

    @Test
    public void tappingAnEffectLikesItAndOpensItsPreview() {
        MainActivity main = openHome(0);
        // Row 1 is Rose Fade, id 102.
        row(grid(main), 1, R.id.iv_effect_thumb).performClick();
        assertEquals(102, startedPreview(main).getId());
        // Polled for up to five seconds, so a count that changes after the click returns still
        // passes.
        assertTrue(Wait.until(() -> server.getLikes(102) == 1531, 5000));
    }

    @Test
    public void notificationDialogPreviewsTheThemeOrCloses() {
        MainActivity main = openHome(102);
        // This is the dialog that openHome(102) brought up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_preview).performClick();
        // Preview must close the dialog and start VideoPlayActivity with effect 102.
        assertFalse(dialog.isShowing());
        assertEquals(102, startedPreview(main).getId());
        assertTrue(Wait.until(() -> server.getLikes(102) == 1531, 5000));

        // A second activity with theme 101; its dialog's Cancel must only close it.
        openHome(101);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutConnectionTheNoInternetViewShowsInsteadOfTheLists() {
        // No active network: the offline view must show while the category strip and the grid stay
        // gone.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_no_internet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.category_linear).getVisibility());
        assertEquals(View.GONE, grid(main).getVisibility());
    }

    @Test
    public void reportingAnEffectPostsItToTheReportUrl() {
        MainActivity main = openHome(0);
        // Reports Rose Fade, row 1 of the theme-0 grid.
        row(grid(main), 1, R.id.bt_effect_report).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_report_email)).setText("user@mail.example");
        ((EditText) form.findViewById(R.id.et_report_message)).setText("wrong picture");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server stores each posted form as a map in arrival order; polled because the post
        // may land after the click returns.
        assertTrue(Wait.until(() -> server.getReports().size() == 1, 5000));
        Map<String, String> report = server.getReports().get(0);
        // video_id, Name and Cat_id must come from the reported row's effect. The server keeps
        // every form value as a string, hence "102" and "1".
        assertEquals("102", report.get("video_id"));
        assertEquals("Rose Fade", report.get("Name"));
        assertEquals("1", report.get("Cat_id"));
        assertEquals("user@mail.example", report.get("email"));
        assertEquals("wrong picture", report.get("message"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawer slides open and shut as it is drawn
    public void drawerRowsDoWhatTheirNamesSay() {
        // Real draw traversals let the drawer's slide run, so isDrawerOpen reflects the click.
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = main.findViewById(R.id.dl_main);
        main.findViewById(R.id.bt_main_menu).performClick();
        Wait.idleFor(500);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        RecyclerView rows = main.findViewById(R.id.rv_drawer_list);
        assertEquals(Arrays.asList("My creation", "Share", "Rate us", "How to use", "Privacy policy", "Feedback", "Games"), names(rows, R.id.tv_drawer_action_name));
        List<Intent> started = new ArrayList<>();
        // A row that starts nothing leaves getNextStartedActivity returning null, which keeps each
        // index in started aligned with its row.
        for (int i = 0; i < 7; i++) {
            row(rows, i, R.id.rv_drawer_adapter).performClick();
            Wait.idleFor(500);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            started.add(shadowOf(main).getNextStartedActivity());
        }
        assertEquals(MyCreationActivity.class.getName(), started.get(0).getComponent().getClassName());
        // Share is wrapped in a chooser, and the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = started.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/details?id=" + main.getPackageName()));
        // Rate us opens the store page of this package.
        assertEquals("market://details?id=" + main.getPackageName(), started.get(2).getDataString());
        // How to use starts no activity; it shows an alert holding the steps text instead.
        assertEquals(null, started.get(3));
        assertEquals(main.getString(R.string.screens_how_to_use_steps), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(Voice_lock_Const.PRIVACY_POLICY, started.get(4).getDataString());
        // Feedback is a SENDTO with a bare mailto: address.
        assertEquals(Intent.ACTION_SENDTO, started.get(5).getAction());
        assertEquals("mailto:", started.get(5).getDataString());
        assertEquals(main.getString(R.string.screens_games_url), started.get(6).getDataString());
    }
}

/*
 * Drives the favourites page, the heart and download badges of the home grid, and the effect
 * search through Robolectric against an EffectsServer on the default port, using the helpers from
 * HomeScreenTest to scroll, wait and read rows. Each test registers a fresh DatabaseHelper with
 * OpenHelperManager before any activity is built, so favourites() reads the same database the app
 * writes. The last three tests bind adapters directly through bound() to check the like counts and
 * times a row shows, and they check TimeAgo on its own.
 */
package com.tallator.takatakvideocally.videocally.fragment;

import static com.tallator.takatakvideocally.videocally.fragment.HomeScreenTest.grid;
import static com.tallator.takatakvideocally.videocally.fragment.HomeScreenTest.names;
import static com.tallator.takatakvideocally.videocally.fragment.HomeScreenTest.openHome;
import static com.tallator.takatakvideocally.videocally.fragment.HomeScreenTest.row;
import static com.tallator.takatakvideocally.videocally.fragment.HomeScreenTest.startedPreview;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.Database.DatabaseHelper;
import com.tallator.takatakvideocally.videocally.activity.EffectSearchAtivity;
import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.adapter.ScreenSlidePagerAdapter;
import com.tallator.takatakvideocally.videocally.adapter.SearchListAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.Adapter.EffectList_Adapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.modalclass.DownloadClass;
import com.tallator.takatakvideocally.videocally.utils.TimeAgo;

import effects.server.EffectsServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites, the download badge and the effect search, and the rules their rows show. */
@RunWith(RobolectricTestRunner.class)
public class EffectListsTest {

    /**
     * Started before and stopped after each test, so every test begins with the catalogue's like
     * counts and no reports.
     */
    EffectsServer server;
    /**
     * The helper handed to OpenHelperManager in start(); favourites() and the stored-names test
     * use its DAOs directly.
     */
    DatabaseHelper db;

    @Before
    public void start() throws Exception {
        // The port is fixed, so the previous test's stop() must have released it or this bind
        // fails. The data folder is resolved against the working directory of the test run.
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        // OpenHelperManager keeps its helper in a static field from test to test: give it one over this test's database
        OpenHelperManager.setHelper(db = new DatabaseHelper(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        // Releases the fixed port for the next test's start().
        server.stop();
    }

    /**
     * Names of every row the video DAO holds, in queryForAll order; the assertions only compare
     * one-element or empty lists, so that order is never tested.
     */
    List<String> favourites() throws Exception {
        List<String> names = new ArrayList<>();
        for (EffectList_Class e : db.getVideoDao().queryForAll()) names.add(e.getName());
        return names;
    }

    /**
     * Gives the resource id the ImageView's current drawable was made from, which tells
     * ic_action_heart from ic_action_heart_filled. It throws ClassCastException for a view that is
     * not an ImageView.
     */
    static int shownResource(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Switches to the favourites tab, then takes the root view of pager page 2, which
     * threePagesThatTheTabsSwitch shows is the FavouriteFragment.
     */
    static View favouritesPage(MainActivity main) {
        main.findViewById(R.id.bt_tab_favourites).performClick();
        Wait.idleFor(100);
        return ((ScreenSlidePagerAdapter) ((ViewPager) main.findViewById(R.id.vp_main_pages)).getAdapter()).getFragment(2).getView();
    }

    @Test
    public void heartStoresTheEffectAndTheFavouritesPageListsIt() throws Exception {
        MainActivity main = openHome(0);
        View page = favouritesPage(main);
        // Nothing is hearted yet, so the page must show its empty view with the no_effects title.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rv_no_video_view).getVisibility());
        assertEquals(main.getString(R.string.no_effects), ((TextView) page.findViewById(R.id.tv_empty_title)).getText().toString());

        // Back to the home page so the grid rows exist for row() to find.
        main.findViewById(R.id.bt_tab_home).performClick();
        Wait.idleFor(100);
        // In the theme-0 grid, row 1 is Rose Fade (the categoryStrip test asserts Heart Glow, Rose
        // Fade), so this tap must store exactly that name.
        row(grid(main), 1, R.id.ib_effect_favourite).performClick();
        assertEquals(Arrays.asList("Rose Fade"), favourites());
        // The grid is looked up again, and the heart on the same row must now show the filled
        // drawable.
        assertEquals(R.drawable.ic_action_heart_filled, shownResource(row(grid(main), 1, R.id.ib_effect_favourite)));

        // The page is fetched again so that it lists the new favourite.
        View favouritesPage = favouritesPage(main);
        RecyclerView list = favouritesPage.findViewById(R.id.rv_video_list);
        assertEquals(Arrays.asList("Rose Fade"), names(list, R.id.tv_effect_name));
        row(list, 0, R.id.iv_effect_thumb).performClick();
        // A preview started from the favourites list carries the same effect id, 102, as one
        // started from the grid row.
        assertEquals(102, startedPreview(main).getId());
        // Un-hearting from the favourites list must delete the stored row as well.
        row(list, 0, R.id.ib_effect_favourite).performClick();
        assertEquals(Arrays.asList(), favourites());
        // the last one gone: the empty view again, not a blank page
        assertEquals(View.VISIBLE, favouritesPage.findViewById(R.id.rv_no_video_view).getVisibility());
        // The list itself is hidden once the empty view shows.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void heartsAndDownloadBadgesFollowStoredNames() throws Exception {
        // The id 999 differs from Rose Fade's catalogue id of 102, so the filled heart asserted
        // below shows the match is by name, not by id.
        EffectList_Class stored = new EffectList_Class();
        stored.setId(999);
        stored.setName("Rose Fade");
        db.getVideoDao().create(stored);
        // Marks Heart Glow (row 0) as downloaded; only the name is set.
        DownloadClass downloaded = new DownloadClass();
        downloaded.setName("Heart Glow");
        db.getDownloadDao().create(downloaded);

        MainActivity main = openHome(0);
        RecyclerView grid = grid(main);
        // Row 0 (Heart Glow) is not a favourite but is downloaded; row 1 (Rose Fade) is the
        // reverse.
        assertEquals(R.drawable.ic_action_heart, shownResource(row(grid, 0, R.id.ib_effect_favourite)));
        assertEquals(R.drawable.ic_action_heart_filled, shownResource(row(grid, 1, R.id.ib_effect_favourite)));
        assertEquals(R.drawable.downloaded, shownResource(row(grid, 0, R.id.iv_effect_download)));
        assertEquals(R.drawable.undowload, shownResource(row(grid, 1, R.id.iv_effect_download)));
        // Tapping a filled heart removes the stored row, even one inserted with an id the app
        // never used.
        row(grid, 1, R.id.ib_effect_favourite).performClick();
        assertEquals(Arrays.asList(), favourites());
    }

    @Test
    public void searchNarrowsByNameAndOpensThePreview() throws Exception {
        MainActivity main = openHome(0);
        // Robolectric records the started intent instead of launching it, so the search activity
        // is built by hand from that intent.
        main.findViewById(R.id.bt_main_search).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        EffectSearchAtivity search = Robolectric.buildActivity(EffectSearchAtivity.class, next).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_effect_search_list);
        // Polled because the list fills after setup returns; six is every effect in the
        // catalogue's search results.
        assertTrue(Wait.until(() -> names(list, R.id.tv_theme_name).size() == 6, 5000));
        EditText field = search.findViewById(R.id.et_effect_search);
        // Matching ignores case, so "sUN" leaves only Sunset Zoom.
        field.setText("sUN");
        assertTrue(Wait.until(() -> names(list, R.id.tv_theme_name).equals(Arrays.asList("Sunset Zoom")), 3000));
        // An empty query brings back all six.
        field.setText("");
        assertTrue(Wait.until(() -> names(list, R.id.tv_theme_name).size() == 6, 3000));
        // "SE f" is found inside "Rose Fade" across the space (ro-SE F-ade), so the query matches
        // as a substring with its spaces kept.
        field.setText("SE f");
        assertTrue(Wait.until(() -> names(list, R.id.tv_theme_name).equals(Arrays.asList("Rose Fade")), 3000));

        // A heart in a search row stores into the same table as the home grid's heart.
        row(list, 0, R.id.ib_favorite).performClick();
        assertEquals(Arrays.asList("Rose Fade"), favourites());
        row(list, 0, R.id.effect_thumbimage).performClick();
        assertEquals(102, startedPreview(search).getId());
        // Polled for up to five seconds, so a count that changes after the click returns still
        // passes.
        assertTrue(Wait.until(() -> server.getLikes(102) == 1531, 5000));
    }

    /** Each row of the adapter bound in a detached parent, and the text of view {@code id}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> bound(RecyclerView.Adapter adapter, Activity activity, int id) {
        // Each position gets a fresh holder of view type 0, bound under a FrameLayout that is in
        // no window, so no RecyclerView layout or scrolling takes part.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
            adapter.bindViewHolder(holder, i);
            // A null lookup for id ends in NullPointerException, and a view that is not a TextView
            // ends in ClassCastException.
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void likesShowAsTheyAreBelowAThousandElseInThousands() {
        // The activity only serves as the Context the adapters are given.
        Activity activity = Robolectric.buildActivity(EffectSearchAtivity.class).setup().get();
        List<EffectList_Class> effects = new ArrayList<>();
        for (String likes : new String[]{"0", "999", "1000", "1540", "25960"}) {
            EffectList_Class e = new EffectList_Class();
            e.setName("e" + likes);
            e.setLikes(likes);
            // Every row gets a parseable time, so only the likes column is under test.
            e.setCreated_at("2021-3-14 10:20:00");
            effects.add(e);
        }
        // Below 1000 the count is shown unchanged. From 1000 it is divided by a thousand with one
        // decimal and " k": 1000 gives 1.0 k, 1540 gives 1.5 k, and 25960 (25.96) rounds to 26.0
        // k.
        List<String> expected = Arrays.asList("0", "999", "1.0 k", "1.5 k", "26.0 k");
        // Both adapters must format alike: EffectList_Adapter (third argument false) on
        // tv_effect_likes, and SearchListAdapter on txt_likes.
        assertEquals(expected, bound(new EffectList_Adapter(activity, effects, false), activity, R.id.tv_effect_likes));
        assertEquals(expected, bound(new SearchListAdapter(activity, effects), activity, R.id.txt_likes));
    }

    @Test
    public void aRowWithoutAReadableTimeShowsNoneAndTheNextRowItsOwn() {
        Activity activity = Robolectric.buildActivity(EffectSearchAtivity.class).setup().get();
        List<EffectList_Class> effects = new ArrayList<>();
        // The times are null, a year-month-day hour:minute:second text with an unpadded month, and
        // a day, month-name, year text.
        for (String time : new String[]{null, "2021-3-14 10:20:00", "14 March 2021"}) {
            EffectList_Class e = new EffectList_Class();
            e.setName("e");
            e.setCreated_at(time);
            effects.add(e);
        }
        List<String> shown = bound(new SearchListAdapter(activity, effects), activity, R.id.txt_launch_day);
        // A null or unreadable time gives an empty label, and the row after it still shows its
        // own.
        assertEquals("", shown.get(0));
        // The readable time is years old, so only the unit and suffix are checked; the count grows
        // with the clock.
        assertTrue(shown.get(1).endsWith(" years ago"));
        assertEquals("", shown.get(2));
    }

    @Test
    public void timeAgoNamesTheLargestWholeUnit() {
        TimeAgo timeAgo = new TimeAgo(RuntimeEnvironment.getApplication());
        // Each case lies at or just past a unit boundary in the past, so the milliseconds that
        // pass before TimeAgo reads the clock only push it further into the same unit.
        long now = System.currentTimeMillis(), minute = 60_000L, hour = 60 * minute, day = 24 * hour;
        assertEquals("just now", timeAgo.timeAgo(now - 59_000));
        // A time in the future also reads "just now" rather than a negative count.
        assertEquals("just now", timeAgo.timeAgo(now + hour));
        assertEquals("1 minute ago", timeAgo.timeAgo(now - minute));
        assertEquals("1 hour ago", timeAgo.timeAgo(now - hour));
        // Exactly one day back reads "yesterday", not "1 day ago".
        assertEquals("yesterday", timeAgo.timeAgo(now - day));
        assertEquals("2 days ago", timeAgo.timeAgo(now - 2 * day));
        // A month counts as 30 days here: 30 days gives 1, and 300 / 30 gives 10.
        assertEquals("1 month ago", timeAgo.timeAgo(now - 30 * day));
        assertEquals("10 months ago", timeAgo.timeAgo(now - 300 * day));
        // 730 days counts as two whole years.
        assertEquals("2 years ago", timeAgo.timeAgo(now - 2 * 365 * day));
    }
}

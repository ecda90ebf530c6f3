/*
 * Tests the music picker that VideoCreatingActivity opens. openMusicList builds AudioListActivity
 * with a "DURATION" extra in seconds and waits until both the device tab and the server tab have
 * adapters. The tests then tap rows, open cut sheets, drag the range seekbar and check the result
 * intent. Playback is read from private fields by reflection: player() takes "mp" directly from a
 * LocalFragment, or through the "preview" field of any other screen. Time moves only by idling
 * Robolectric's main looper: click() idles 50 ms after each click and row() idles 50 ms before
 * each lookup. Each test gets its own EffectsServer and device media installed from
 * stubs/device/media; the duration test installs a temporary folder instead.
 */
package com.tallator.takatakvideocally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.activity.AudioListActivity;
import com.tallator.takatakvideocally.videocally.activity.MusicSearchActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoCreatingActivity;
import com.tallator.takatakvideocally.videocally.fragment.AudioCutBottomFragment;
import com.tallator.takatakvideocally.videocally.fragment.AudioCutBottomFragment_local;
import com.tallator.takatakvideocally.videocally.fragment.AudioCutBottomFragment_popular;
import com.tallator.takatakvideocally.videocally.fragment.LocalFragment;
import com.tallator.takatakvideocally.videocally.fragment.PopularFragment;

import device.DeviceMedia;
import effects.server.EffectsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Music for a video: VideoCreatingActivity's "change music" opens AudioListActivity with the
 * video's length in seconds ("DURATION"); a track and its start second come back as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicForVideoTest {

    /**
     * JUnit creates this folder for each test and deletes it afterwards; the duration test copies
     * the music into it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    EffectsServer server;

    @Before
    public void setUp() throws Exception {
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        DeviceMedia.install(new File("stubs/device/media"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsListTheDeviceTracksFittingTheVideoAndTheServersMusic() {
        // A 5-second video, so every device track of at least 5 seconds is listed.
        AudioListActivity list = openMusicList(5);
        // 45 s and 20 s fit a 5 s video; the 3 s track does not
        assertEquals(Arrays.asList("morning_walk.mp3", "short_chime.mp3"), shownNames(list, R.id.rv_localaudio_list));
        list.findViewById(R.id.bt_tab_popular).performClick();
        idle(100);
        // The server tab shows three tracks; shownNames sorts the names, so the order they are
        // served in does not matter.
        assertEquals(Arrays.asList("Bright Beeps", "Calm Tone", "Low Hum"), shownNames(list, R.id.rv_popular_audio_list));
    }

    @Test
    public void deviceTrackPlaysPausesResumesAndItsCutGoesBackToTheVideo() throws Exception {
        AudioListActivity list = openMusicList(5);
        RecyclerView rows = list.findViewById(R.id.rv_localaudio_list);
        LocalFragment tab = fragment(list, LocalFragment.class);
        // The index in the static LocalFragment.audioList is used as the adapter position, so the
        // list and the adapter must share one order.
        int walk = indexOf(LocalFragment.audioList, "morning_walk.mp3");
        assertPlayState(tab, rows, walk);

        View use = row(rows, walk).findViewById(R.id.cv_use);
        click(use);
        DialogFragment sheet = fragment(list, AudioCutBottomFragment_local.class);
        assertEquals("00:45", text(sheet, R.id.tv_audio_end));
        // The drag returns the new start second, which is above zero.
        int start = dragRange(sheet);
        // The player must seek to the chosen start, in milliseconds, within 150 ms.
        assertEquals(start * 1000, player(tab).getCurrentPosition(), 150);
        assertEquals(mmss(start), text(sheet, R.id.tv_cut_start));
        // The cut end is the start plus the 5-second video length; for example, a start of 22
        // shows 00:22 to 00:27.
        assertEquals(mmss(start + 5), text(sheet, R.id.tv_cut_end));

        // Close removes the sheet but keeps the list open.
        click(sheet.getDialog().findViewById(R.id.bt_close));
        assertFalse(list.getSupportFragmentManager().getFragments().contains(sheet));
        assertFalse(list.isFinishing());

        click(use);
        sheet = fragment(list, AudioCutBottomFragment_local.class);
        // The reopened sheet is trimmed without a drag, so the returned start is "0".
        click(sheet.getDialog().findViewById(R.id.bt_trim));
        assertReturned(list, "0", "morning_walk.mp3");
    }

    @Test
    public void serverTrackPlaysPausesResumesAndItsCutGoesBackToTheVideo() throws Exception {
        AudioListActivity list = openMusicList(5);
        click(list.findViewById(R.id.bt_tab_popular));
        RecyclerView rows = list.findViewById(R.id.rv_popular_audio_list);
        PopularFragment tab = fragment(list, PopularFragment.class);
        int calm = indexOf(PopularFragment.audioList, "Calm Tone");
        assertPlayState(tab, rows, calm);

        click(row(rows, calm).findViewById(R.id.cv_use));
        DialogFragment sheet = fragment(list, AudioCutBottomFragment_popular.class);
        assertEquals("00:30", text(sheet, R.id.tv_audio_end));
        int start = dragRange(sheet);
        assertEquals(start * 1000, player(tab).getCurrentPosition(), 150);
        assertEquals(mmss(start), text(sheet, R.id.tv_cut_start));
        click(sheet.getDialog().findViewById(R.id.bt_trim));
        // The returned file name is calm_tone.mp3, the file behind the display name "Calm Tone".
        assertReturned(list, String.valueOf(start), "calm_tone.mp3");
    }

    @Test
    public void searchNarrowsATabsListByNameAndItsCutGoesBackThroughTheList() throws Exception {
        AudioListActivity list = openMusicList(5);
        click(list.findViewById(R.id.search_btn));
        // The search is started for a result; building it from the captured intent passes the same
        // extras on.
        Intent asked = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MusicSearchActivity.class.getName(), asked.getComponent().getClassName());
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class, asked).setup().get();
        RecyclerView rows = search.findViewById(R.id.rv_music_search_list);
        EditText text = search.findViewById(R.id.et_music_search);
        // "MP3" finds both device tracks, whose names end in ".mp3", so matching ignores case. An
        // empty query shows no rows, and "walk" finds one.
        assertEquals(2, typed(text, rows, "MP3"));
        assertEquals(0, typed(text, rows, ""));
        assertEquals(1, typed(text, rows, "walk"));
        assertPlayState(search, rows, 0);

        click(row(rows, 0).findViewById(R.id.cv_use));
        DialogFragment sheet = fragment(search, AudioCutBottomFragment.class);
        assertEquals("00:45", text(sheet, R.id.tv_audio_end));
        int start = dragRange(sheet);
        assertEquals(start * 1000, player(search).getCurrentPosition(), 150);
        click(sheet.getDialog().findViewById(R.id.bt_trim));
        assertTrue(search.isFinishing());
        // Robolectric does not pass results back by itself, so the search's result code and intent
        // are fed into the list by hand; the list then finishes with its own result.
        shadowOf(list).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertReturned(list, String.valueOf(start), "morning_walk.mp3");

        // the list's own search button searches the tab shown, here the server's music
        list = openMusicList(5);
        click(list.findViewById(R.id.bt_tab_popular));
        click(list.findViewById(R.id.bt_audio_list_search));
        asked = shadowOf(list).getNextStartedActivityForResult().intent;
        search = Robolectric.buildActivity(MusicSearchActivity.class, asked).setup().get();
        rows = search.findViewById(R.id.rv_music_search_list);
        assertEquals(1, typed(search.findViewById(R.id.et_music_search), rows, "hum"));
        // The first tap plays the row, since Use is visible only while a row plays; the second
        // opens the cut sheet.
        click(row(rows, 0));
        click(row(rows, 0).findViewById(R.id.cv_use));
        click(fragment(search, AudioCutBottomFragment.class).getDialog().findViewById(R.id.bt_trim));
        shadowOf(list).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // No drag was made, so the start is "0".
        assertReturned(list, "0", "low_hum.mp3");
    }

    /** Tracks from the video's length up to, not including, 7 minutes (whole seconds); none: the empty view. */
    @Test
    public void durationFilterKeepsTracksFromTheVideosLengthToUnderSevenMinutes() throws Exception {
        // The device tracks are copied into a temporary Music folder next to two silent tracks of
        // 419.5 and 420.5 seconds; this needs ffmpeg on the PATH.
        File music = temp.newFolder("Music");
        for (File track : new File("stubs/device/media/Music").listFiles()) {
            java.nio.file.Files.copy(track.toPath(), new File(music, track.getName()).toPath());
        }
        silence(new File(music, "long_419.mp3"), "419.5");
        silence(new File(music, "long_420.mp3"), "420.5");
        DeviceMedia.install(temp.getRoot());

        // For a 20-second video, the 20-second short_chime.mp3 stays because a track equal to the
        // video length fits. long_419.mp3 counts as 419 whole seconds and stays, while
        // long_420.mp3 reaches the seven-minute limit and the 3-second track is too short.
        AudioListActivity list = openMusicList(20);
        assertEquals(Arrays.asList("long_419.mp3", "morning_walk.mp3", "short_chime.mp3"),
                shownNames(list, R.id.rv_localaudio_list));

        // For a 420-second video no track fits: 419 is shorter than the video and 420 is not under
        // the limit, so the list hides and the empty view shows.
        list = openMusicList(420);
        assertEquals(View.GONE, list.findViewById(R.id.rv_localaudio_list).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_audio_view).getVisibility());
    }

    @Test
    public void timesShowAsMinutesAndSecondsOrWithHoursFromAnHour() {
        // Each of the three sheet classes is built with null, and all three must format the same
        // way: 75 seconds is 1 minute 15 ("01:15") and 3725 seconds is 1 hour, 2 minutes and 5
        // seconds ("01:02:05").
        String[] shown = {
                new AudioCutBottomFragment(null).makeTimeFormatFromSeconds(75),
                new AudioCutBottomFragment_local(null).makeTimeFormatFromSeconds(75),
                new AudioCutBottomFragment_popular(null).makeTimeFormatFromSeconds(75),
                new AudioCutBottomFragment(null).makeTimeFormatFromSeconds(3725),
                new AudioCutBottomFragment_local(null).makeTimeFormatFromSeconds(3725),
                new AudioCutBottomFragment_popular(null).makeTimeFormatFromSeconds(3725)};
        assertEquals(Arrays.asList("01:15", "01:15", "01:15", "01:02:05", "01:02:05", "01:02:05"), Arrays.asList(shown));
    }

    /** A pause keeps the position and the next tap resumes from it; another track starts from 0, also after a pause. */
    @Test
    public void pauseKeepsThePositionAndAnotherTrackStartsAfresh() throws Exception {
        AudioListActivity list = openMusicList(5);
        RecyclerView rows = list.findViewById(R.id.rv_localaudio_list);
        LocalFragment tab = fragment(list, LocalFragment.class);
        int walk = indexOf(LocalFragment.audioList, "morning_walk.mp3");
        int chime = indexOf(LocalFragment.audioList, "short_chime.mp3");

        // Plays for two seconds and then pauses; the position must stay the same through a further
        // second of idling.
        click(row(rows, walk));
        idle(2000);
        click(row(rows, walk));
        int paused = player(tab).getCurrentPosition();
        idle(1000);
        assertEquals(paused, player(tab).getCurrentPosition());
        // After resuming, one second of idling moves the position to the paused value plus 1000
        // ms, within 150 ms.
        click(row(rows, walk));
        idle(1000);
        assertEquals(paused + 1000, player(tab).getCurrentPosition(), 150);

        click(row(rows, walk));
        // The walk's player is kept so its state can be checked after another track is tapped.
        MediaPlayer walkPlayer = player(tab);
        click(row(rows, chime));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(walkPlayer).getState()); // let go, not only paused
        idle(1000);
        click(row(rows, walk));
        assertTrue(player(tab).isPlaying());
        // Tapping the walk again after the chime must start it from 0 rather than from the old
        // position.
        assertEquals(0, player(tab).getCurrentPosition(), 150);
        click(row(rows, walk).findViewById(R.id.cv_use));
        // After the switch, the cut sheet still shows the walk's own 45-second length.
        assertEquals("00:45", text(fragment(list, AudioCutBottomFragment_local.class), R.id.tv_audio_end));
    }

    /** A cut sheet open when its screen is recreated (rotation, process restore) closes; the screen stays. */
    @Test
    public void aCutSheetOpenWhenItsScreenIsRecreatedCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class).putExtra("DURATION", 5);
        // The controller is kept rather than only the activity, so recreate() can be called on it.
        ActivityController<AudioListActivity> list = Robolectric.buildActivity(AudioListActivity.class, intent).setup();
        openCutSheet(list.get(), R.id.rv_localaudio_list);
        recreateClosing(list, AudioCutBottomFragment_local.class);
        click(list.get().findViewById(R.id.bt_tab_popular));
        openCutSheet(list.get(), R.id.rv_popular_audio_list);
        recreateClosing(list, AudioCutBottomFragment_popular.class);
        // the recreated device tab has listed its tracks again before they are searched
        assertTrue(Wait.until(() -> ((RecyclerView) list.get().findViewById(R.id.rv_localaudio_list)).getAdapter() != null, 5000));

        // The search intent copies the list's extras, including DURATION, and adds
        // fragment=localfragment so that the device tracks are searched.
        ActivityController<MusicSearchActivity> search = Robolectric.buildActivity(MusicSearchActivity.class,
                new Intent(intent).setClass(RuntimeEnvironment.getApplication(), MusicSearchActivity.class).putExtra("fragment", "localfragment")).setup();
        typed(search.get().findViewById(R.id.et_music_search), search.get().findViewById(R.id.rv_music_search_list), "walk");
        openCutSheet(search.get(), R.id.rv_music_search_list);
        recreateClosing(search, AudioCutBottomFragment.class);
    }

    /**
     * The wait's result is not checked; if the adapter never appears, row() fails instead with
     * NullPointerException. The first tap plays row 0, which reveals Use, and the second tap opens
     * the sheet.
     */
    static void openCutSheet(Activity screen, int listId) {
        Wait.until(() -> ((RecyclerView) screen.findViewById(listId)).getAdapter() != null, 5000);
        RecyclerView rows = screen.findViewById(listId);
        click(row(rows, 0));
        click(row(rows, 0).findViewById(R.id.cv_use));
    }

    /**
     * The first call asserts that the sheet is shown before recreation. After recreate(),
     * screen.get() returns the new activity, and none of its fragments may be of the sheet's
     * class.
     */
    static void recreateClosing(ActivityController<? extends FragmentActivity> screen, Class<? extends Fragment> sheet) {
        fragment(screen.get(), sheet);
        screen.recreate();
        idle(100);
        for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
            assertFalse(sheet.isInstance(fragment));
        }
    }

    static AudioListActivity openMusicList(int videoSeconds) {
        // the intent VideoCreatingActivity.openAudioListActivity builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListActivity.class)
                .putExtra("DURATION", videoSeconds);
        AudioListActivity list = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        // The server tab's list can be absent until that tab is built, hence the null check. The
        // wait's result is not checked, and the last 100 ms of idling lets the rows bind.
        Wait.until(() -> {
            RecyclerView popular = list.findViewById(R.id.rv_popular_audio_list);
            return popular != null && popular.getAdapter() != null
                    && ((RecyclerView) list.findViewById(R.id.rv_localaudio_list)).getAdapter() != null;
        }, 5000);
        idle(100);
        return list;
    }

    /** First tap plays and shows Use, a second pauses, a third resumes. */
    static void assertPlayState(Object screen, RecyclerView rows, int index) throws Exception {
        // Each pass taps once more: Use is VISIBLE only while playing and INVISIBLE otherwise, and
        // the pause icon is VISIBLE while playing and GONE otherwise.
        for (boolean playing : new boolean[]{true, false, true}) {
            click(row(rows, index));
            assertEquals(playing, player(screen).isPlaying());
            assertEquals(playing ? View.VISIBLE : View.INVISIBLE, row(rows, index).findViewById(R.id.cv_use).getVisibility());
            assertEquals(playing ? View.VISIBLE : View.GONE, row(rows, index).findViewById(R.id.ic_action_pause).getVisibility());
        }
    }

    /** Drags the range's start thumb to the middle of the bar; returns the start second it selects. */
    static int dragRange(DialogFragment sheet) {
        // The touch goes down at x 0, where the start thumb rests at the minimum, then moves and
        // lifts at half the width, so the start thumb is dragged. All three events share one
        // timestamp.
        CrystalRangeSeekbar range = sheet.getDialog().findViewById(R.id.rangeSeekbar);
        float y = range.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, range.getWidth() / 2f, y, 0));
        range.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, range.getWidth() / 2f, y, 0));
        idle(10);
        // The selected minimum is read as a second; the tests compare it times 1000 with the
        // player's position in milliseconds.
        int start = range.getSelectedMinValue().intValue();
        assertTrue(start > 0);
        return start;
    }

    /**
     * The list must be finishing with RESULT_OK. START_TIME holds the start as a string, and
     * AUDIO_PATH holds a Parceler-wrapped AudioClass whose path must end in "/" plus the file
     * name; on failure the message shows the actual path.
     */
    static void assertReturned(Activity list, String start, String file) {
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        assertEquals(start, result.getStringExtra(VideoCreatingActivity.START_TIME));
        AudioClass track = Parcels.unwrap(result.getParcelableExtra(VideoCreatingActivity.AUDIO_PATH));
        assertTrue(track.getAudioPath(), track.getAudioPath().endsWith("/" + file));
    }

    /**
     * Sets the query, lets 300 ms of filtering run and returns the adapter's count; this throws
     * NullPointerException if the list has no adapter.
     */
    static int typed(EditText text, RecyclerView rows, String typed) {
        text.setText(typed);
        Wait.idleFor(300);
        return rows.getAdapter().getItemCount();
    }

    /**
     * Every item is read through row(), so each one must have a laid-out view holder. The names
     * are sorted, and the result does not depend on the order they were listed in.
     */
    static List<String> shownNames(Activity activity, int listId) {
        RecyclerView rows = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rows, i).findViewById(R.id.tv_audio_name)).getText().toString());
        }
        names.sort(null);
        return names;
    }

    /**
     * Returns the first track whose name matches exactly, or fails the test if no track has that
     * name.
     */
    static int indexOf(List<AudioClass> tracks, String name) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getAudioName().equals(name)) return i;
        }
        throw new AssertionError(name + " not listed");
    }

    static View row(RecyclerView rows, int index) {
        // Idling first lets a pending layout bind the rows. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, which makes .itemView throw.
        idle(50);
        return rows.findViewHolderForAdapterPosition(index).itemView;
    }

    /**
     * Searches only the activity's support FragmentManager, not child fragments, and returns the
     * first fragment of the type; otherwise it fails the test.
     */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    static String text(DialogFragment sheet, int id) {
        return ((TextView) sheet.getDialog().findViewById(id)).getText().toString();
    }

    static String mmss(int seconds) {
        // Minutes are not capped at 60, so this covers times under an hour only: 75 gives "01:15",
        // but 3725 would give "62:05".
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    static MediaPlayer player(Object screen) throws Exception {
        // A LocalFragment holds its player itself; any other screen holds it in a "preview"
        // object.
        Object holder = screen instanceof LocalFragment ? screen : field(screen, "preview");
        return (MediaPlayer) field(holder, "mp");
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, not its superclasses, so the
        // field must be declared on that exact class.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Clicks and lets the main looper run (ButterKnife's listeners take one click per frame). */
    static void click(View view) {
        view.performClick();
        idle(50);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void silence(File file, String seconds) throws Exception {
        // ffmpeg's lavfi anullsrc source makes mono 8 kHz silence of the given length at 8 kbps,
        // in the format given by the file's extension, and logs only errors. The test fails unless
        // ffmpeg exits with 0.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "anullsrc=r=8000:cl=mono",
                "-t", seconds, "-b:a", "8k", file.getAbsolutePath()).redirectErrorStream(true).start();
        assertEquals(0, ffmpeg.waitFor());
    }
}

/*
 * Robolectric tests of VideoCreatingActivity, opened with the effect and photo list that
 * SelectImageActivity passes to it. setUp starts a local EffectsServer, unpacks the "sunset_zoom"
 * zip into the app data directory and copies two sample pictures into the cache as image1.png and
 * image2.png. Each test then goes through the screen's views: it reorders the strip, picks music,
 * changes or crops one slot, runs Next or goes back. Real ffmpeg and ffprobe processes check the
 * rendered file. A subclass captures the ffmpeg command instead of running it, so its exact text
 * can be checked. Reflection reads private state such as the photo order and the progress value.
 */
package com.tallator.takatakvideocally.videocally.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.tallator.takatakvideocally.R;
import com.tallator.takatakvideocally.Wait;
import com.tallator.takatakvideocally.videocally.Custom.AudioClass;
import com.tallator.takatakvideocally.videocally.adapter.ImageSelectionAdapter;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;
import com.tallator.takatakvideocally.videocally.utils.Utils;
import com.tallator.takatakvideocally.videocally.utils.ZipFileManager;
import com.yalantis.ucrop.UCrop;

import effects.server.EffectsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** VideoCreatingActivity, opened as SelectImageActivity opens it: strip, music, Next (a real ffmpeg run), back, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoCreatingTest {

    /**
     * Folder of sample pictures and music, resolved against the working directory.
     */
    static final File MEDIA = new File("stubs/device/media");
    EffectsServer server;
    EffectList_Class effect;
    /**
     * Paths of the cropped copies in the order the activity receives them; open() passes a copy of
     * this list, so later reorders inside the activity never touch it.
     */
    final ArrayList<String> photos = new ArrayList<>();
    String dataDir;

    /** The state the earlier screens leave: a served effect's zip unpacked under its base name, two cropped photos. */
    @Before
    public void setUp() throws Exception {
        // ButterKnife takes one click per frame; a frame pending when the last test ended never comes
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Each test starts its own server on the default port, and tearDown stops it so the next
        // start can bind the same port again.
        server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        effect = VideoPlayActivityTest.effect("Nature", "Sunset Zoom");
        // The static name is set to the same base name the zip is unpacked under on the next
        // lines.
        VideoPlayActivity.fileName = "sunset_zoom";
        dataDir = Utils.getDataDirectoryPath(RuntimeEnvironment.getApplication());
        // dataDir is used as a prefix with a folder name appended, so the effect's files end up in
        // dataDir + "sunset_zoom/".
        ZipFileManager.unZipDirectory("stubs/server/data/effects/sunset_zoom.zip", dataDir + "sunset_zoom/");
        // The index n gives distinct names image1, image2 and so on; Files.copy without options
        // fails if the target file already exists.
        photos.add(croppedCopy("Camera/IMG_0001.jpg", 1));
        photos.add(croppedCopy("Holiday/beach.jpg", 2));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Copies a sample picture byte for byte into the cache directory as image<n>.png and returns
     * its path.
     */
    static String croppedCopy(String picture, int n) throws Exception {
        File out = new File(Utils.getCacheDirectoryPath(RuntimeEnvironment.getApplication()) + "image" + n + ".png");
        Files.copy(new File(MEDIA, picture).toPath(), out.toPath());
        return out.getPath();
    }

    <T extends VideoCreatingActivity> T open(Class<T> type) {
        // The photo list and effect are wrapped with Parceler, as the real caller does.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra(StringUtils.EFFECT, Parcels.wrap(effect));
        intent.putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(new ArrayList<>(photos)));
        // setup() runs create, start and resume. The generic type lets tests open the Capturing
        // subclass the same way.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        // Loading is asynchronous, so this waits up to 10 s until both strip rows are bound and
        // the effect config (jsonObject) has been read.
        assertTrue(Wait.until(() -> strip.getChildCount() == 2 && activity.jsonObject != null, 10000));
        return activity;
    }

    /** The photos in the order the strip shows them and createVideo uses them. */
    static List<String> order(VideoCreatingActivity activity) {
        // imageArray is private, so it is read by reflection.
        return ReflectionHelpers.getField(activity, "imageArray");
    }

    @Test
    public void dragReordersAndNextRendersThePhotosInThatOrderWithTheMusic() throws Exception {
        VideoCreatingActivity activity = open(VideoCreatingActivity.class);
        assertEquals(photos, order(activity));

        // long press on the first photo and drag it past the second
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        View first = strip.getChildAt(0);
        float y = first.getHeight() / 2f;
        // The DOWN at x=10 gives the strip's touch handling a starting point before the long press
        // begins the drag.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        first.findViewById(R.id.iv_selected).performLongClick();
        // Seven MOVE steps at x = 30, 50, …, 150, each followed by 40 ms of idling so the drag can
        // react, carry the first row past the second.
        for (int x = 30; x <= 150; x += 20) {
            strip.dispatchTouchEvent(MotionEvent.obtain(0, x, MotionEvent.ACTION_MOVE, x, y, 0));
            Wait.idleFor(40);
        }
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 200, MotionEvent.ACTION_UP, 150, y, 0));
        // After UP the two photos have swapped places in the activity's list.
        assertEquals(Arrays.asList(photos.get(1), photos.get(0)), order(activity));

        // change music opens the audio list; its result names the track
        View music = activity.findViewById(R.id.fl_music_view);
        assertTrue(music.isShown());
        music.performClick();
        // getNextStartedActivity pops the intent, so it is consumed here and does not show up in
        // later checks.
        Intent audioList = shadowOf(activity).getNextStartedActivity();
        assertEquals(AudioListActivity.class.getName(), audioList.getComponent().getClassName());
        String track = new File(MEDIA, "Music/morning_walk.mp3").getAbsolutePath();
        // receiveResult delivers onActivityResult with a start time of "2" and the chosen track
        // wrapped by Parceler.
        shadowOf(activity).receiveResult(audioList, Activity.RESULT_OK, new Intent().putExtra(VideoCreatingActivity.START_TIME, "2")
                .putExtra(VideoCreatingActivity.AUDIO_PATH, Parcels.wrap(new AudioClass("Morning walk", track))));
        TextView name = activity.findViewById(R.id.tv_change_music);
        assertTrue(name.isShown());
        assertEquals("Morning walk", name.getText().toString());

        // Next: ffmpeg renders under the progress dialog, then the saved video opens
        Wait.idleFor(50);
        activity.findViewById(R.id.cv_next).performClick();
        assertTrue(activity.processDialog.isShowing());
        Intent[] saved = new Intent[1];
        // The one-element array lets the lambda keep the first intent it pops. The short-circuit
        // stops it from popping again once one is found, and it waits up to 60 s for the real
        // render.
        assertTrue(Wait.until(() -> saved[0] != null || (saved[0] = shadowOf(activity).getNextStartedActivity()) != null, 60000));
        assertFalse(activity.processDialog.isShowing());
        assertEquals(SaveVideoActivity.class.getName(), saved[0].getComponent().getClassName());
        String video = saved[0].getStringExtra(StringUtils.SAVED_FILE_PATH);
        // getExternalDirectoryPath ends in a separator, so the parent directory plus a separator
        // must equal it.
        assertEquals(Utils.getExternalDirectoryPath(activity), new File(video).getParent() + File.separator);
        assertTrue(video.endsWith(".mp4") && new File(video).length() > 1024);
        // ffprobe prints one codec_type per stream. This output means exactly one video stream
        // followed by one audio stream.
        assertEquals("video\naudio\n", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video));
        // the beach (now first) fills the first two seconds, the camera picture the last two
        String camera = colour("-i", photos.get(0)), beach = colour("-i", photos.get(1));
        // Frames at 0.5 s and 3 s fall in the first and second photo's two-second spans.
        String early = colour("-ss", "0.5", "-i", video), late = colour("-ss", "3", "-i", video);
        // Each frame must be closer in colour to the photo expected at that time than to the other
        // photo.
        assertTrue(distance(early, beach) < distance(early, camera));
        assertTrue(distance(late, camera) < distance(late, beach));
    }

    /**
     * stderr is discarded. Decoding stdout as ISO-8859-1 turns each raw byte into one char with
     * the same value, 0 to 255, which distance() relies on.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        return new String(process.getInputStream().readAllBytes(), "ISO-8859-1");
    }

    /** The mean RGB of the first frame of an input (a picture, or a video from a -ss time). */
    static String colour(String... input) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg"));
        command.addAll(Arrays.asList(input));
        // scale=1:1 shrinks the frame to a single averaged pixel, and rgb24 rawvideo to stdout
        // writes it as exactly three bytes: R, G, B.
        command.addAll(Arrays.asList("-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-"));
        return run(command.toArray(new String[0]));
    }

    /**
     * Sum of absolute R, G and B differences, from 0 to 765. For example, (200,120,40) and
     * (190,130,40) give 10 + 10 + 0 = 20.
     */
    static int distance(String a, String b) {
        return Math.abs(a.charAt(0) - b.charAt(0)) + Math.abs(a.charAt(1) - b.charAt(1)) + Math.abs(a.charAt(2) - b.charAt(2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // uCrop decodes and crops real pixels
    public void changeAndEditOnAPhotoReplaceThatPhoto() throws Exception {
        VideoCreatingActivity activity = open(VideoCreatingActivity.class);
        RecyclerView strip = activity.findViewById(R.id.rv_image_selection);
        // Tapping the select area of the second row opens the picker for a result, in single-image
        // mode, for that row.
        strip.getChildAt(1).findViewById(R.id.fl_image_select).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectImageActivity.class.getName(), picker.getComponent().getClassName());
        assertTrue(picker.getBooleanExtra(StringUtils.SELECTING_ONE_IMAGE, false));
        assertEquals(1, picker.getIntExtra("tapped_index", -1));
        assertEquals("16:9", picker.getIntExtra("ASPECT_X", 0) + ":" + picker.getIntExtra("ASPECT_Y", 0));
        assertEquals("Sunset Zoom", ((EffectList_Class) Parcels.unwrap(picker.getParcelableExtra(StringUtils.EFFECT))).getName());

        String hills = croppedCopy("Holiday/hills.jpg", 3);
        // SINGLE_IMAGE_PATH replaces only the tapped slot, index 1, and leaves slot 0 alone.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(VideoCreatingActivity.SINGLE_IMAGE_PATH, hills));
        assertEquals(Arrays.asList(photos.get(0), hills), order(activity));

        // a drag moves the rows without rebinding them; Edit on the first row: its photo goes through one
        // real crop screen, and the crop takes its slot
        Wait.idleFor(50);
        ((ImageSelectionAdapter) strip.getAdapter()).onItemMove(0, 1);
        // onItemMove swaps slots 0 and 1 in the list, so row 0 now holds the hills photo. The 50
        // ms idles let the debouncer re-enable clicks around the move.
        Wait.idleFor(50);
        // Clearing the earlier intents leaves only the crop intent for the peek below.
        shadowOf(activity).clearNextStartedActivities();
        strip.getChildAt(0).findViewById(R.id.fl_image_edit).performClick();
        // peek leaves the UCrop intent in place for SelectImageActivityTest.crop to use. Its input
        // is the hills file, the photo now in row 0.
        assertEquals(Uri.fromFile(new File(hills)), shadowOf(activity).peekNextStartedActivity().getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        String cropped = UCrop.getOutput(SelectImageActivityTest.crop(activity)).getPath();
        // Finishing the crop starts no further screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList(cropped, photos.get(0)), order(activity));
        // 16/9 is about 1.778, and the cropped picture must be within 0.02 of it.
        assertEquals(16 / 9f, SelectImageActivityTest.ratio(cropped), 0.02);

        // a config image with no aspect: Change on its slot asks for the default 16:9
        Files.write(new File(dataDir + "sunset_zoom/system_log.json").toPath(),
                "{\"images\":[{\"aspect\":{\"x\":4,\"y\":3}},{\"prefix\":[\"-i\"]}]}".getBytes());
        VideoCreatingActivity noAspect = open(VideoCreatingActivity.class);
        ((RecyclerView) noAspect.findViewById(R.id.rv_image_selection)).getChildAt(1).findViewById(R.id.fl_image_select).performClick();
        picker = shadowOf(noAspect).getNextStartedActivityForResult().intent;
        assertEquals("16:9", picker.getIntExtra("ASPECT_X", 0) + ":" + picker.getIntExtra("ASPECT_Y", 0));
    }

    @Test
    public void backAsksFirstCancelStaysYesLeaves() {
        VideoCreatingActivity activity = open(VideoCreatingActivity.class);
        // The back button and onBackPressed must both open the same confirm dialog.
        activity.findViewById(R.id.ib_icon_back).performClick();
        assertTrue(activity.goBackDialog.isShowing());
        activity.goBackDialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(activity.goBackDialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.goBackDialog.isShowing());
        activity.goBackDialog.findViewById(R.id.bt_yes).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailingFfmpegRunClosesTheDialogAndOpensNothing() {
        VideoCreatingActivity activity = open(VideoCreatingActivity.class);
        // With the second input file gone, the ffmpeg run cannot read all its inputs.
        new File(photos.get(1)).delete();
        activity.findViewById(R.id.cv_next).performClick();
        assertTrue(activity.processDialog.isShowing());
        assertTrue(Wait.until(() -> !activity.processDialog.isShowing(), 30000));
        // The extra idle lets any late callbacks run before checking that no screen was started.
        Wait.idleFor(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isVideoCreated);
    }

    /** Keeps the command createVideo builds instead of running it. */
    public static class Capturing extends VideoCreatingActivity {
        String command;

        @Override
        public void execFFmpegBinary(String[] command) {
            this.command = String.join(" ", command);
        }
    }

    @Test
    public void createVideoBuildsTheCommandInSystemLogOrder() throws Exception {
        Capturing activity = open(Capturing.class);
        // Each key maps to a one-letter token, so its place in the joined command shows where
        // createVideo puts that key. 'm' and 'n' hold placeholders that mkString replaces.
        activity.jsonObject = new JSONObject("{'initial_inputs':[{'prefix':['-y','-i'],'name':'a.png','postfix':['-p']}],"
                + "'images':[{'prefix':['-loop','1','-i'],'postfix':['-q']},{'prefix':['-i'],'postfix':[]}],"
                + "'m':['{system}'],'r':['r'],'n':['{dashcode}','[v]'],'o':['o'],'c':['c'],'h':['h'],"
                + "'g':['g'],'d':['d'],'f':['f'],'l':['l'],'q':['q'],'s':['s']}");
        // initial_inputs names resolve under dataDir + "sunset_zoom/". Each image adds its prefix,
        // then its photo path, then its postfix, in list order; the empty postfix adds nothing.
        String inputs = "-y -i " + dataDir + "sunset_zoom/a.png -p -loop 1 -i " + photos.get(0) + " -q -i " + photos.get(1);
        String tail = " g d f l q s -flags +global_header -preset ultrafast ";
        activity.createVideo();
        // Expected order without music: inputs, the expanded 'm', 'r', "-map [v]" from 'n', 'o',
        // then 'c', then the fixed tail and the output path.
        assertEquals(inputs + " -filter_complex r -map [v] o c" + tail + activity.createdVideoPath, activity.command);
        assertTrue(activity.createdVideoPath.startsWith(Utils.getExternalDirectoryPath(activity)) && activity.createdVideoPath.endsWith(".mp4"));

        // with music: -ss START -i AUDIO after the images, and "h" in place of "c"
        activity.selectedAudioClass = new AudioClass("Low hum", "/music/low_hum.mp3");
        activity.startTime = "7";
        activity.createVideo();
        assertEquals(inputs + " -ss 7 -i /music/low_hum.mp3 -filter_complex r -map [v] o h" + tail + activity.createdVideoPath, activity.command);

        // The eight placeholders map in order to these eight tokens; {system} is what produced
        // "-filter_complex" in the commands above.
        assertEquals("-filter_complex alphamerge setsar zoompan fade concat overlay -map", activity.mkString(
                "{system} {systembeta} {sarlog} {alphaversion} {scancode} {syscon} {logdash} {dashcode}"));
    }

    @Test
    public void progressFollowsTheTimeOfFfmpegLines() throws Exception {
        VideoCreatingActivity activity = open(VideoCreatingActivity.class);
        // The handler is an inner class, so it is created on the activity instance whose progress
        // bar it updates.
        VideoCreatingActivity.FFmpegExecuteHandler handler = activity.new FFmpegExecuteHandler();
        // the effect's video lasts 4 s: time=2 s is half way; header lines and readings over 100 % leave it
        handler.onProgress("frame=   50 fps=0.0 q=28.0 size=  256kB time=00:00:02.00 bitrate=1048.6kbits/s");
        assertEquals(50.0, progress(activity), 0.01);
        handler.onProgress("Stream #0:0: Video: h264, yuv420p, 960x544, 25 fps");
        // 5 s of 4 would be 125 %, so the bar keeps 50.
        handler.onProgress("frame=  125 fps=0.0 q=28.0 size=  512kB time=00:00:05.00 bitrate=838.9kbits/s");
        assertEquals(50.0, progress(activity), 0.01);
        activity.videoDuration = 262;
        // 65.5 s of videoDuration 262 gives 25 %. The later reading of 01:00:00 (3600 s) would be
        // far over 100 %, so it is ignored.
        handler.onProgress("frame= 1637 fps=274 q=29.0 Lsize= 1784kB time=00:01:05.50 bitrate=245.2kbits/s");
        assertEquals(25.0, progress(activity), 0.01);
        handler.onProgress("frame= 3275 fps=274 q=29.0 Lsize= 1784kB time=01:00:00.00 bitrate=245.2kbits/s");
        assertEquals(25.0, progress(activity), 0.01);

        // a 65 s effect counts as 65 s, for the progress and for the music list alike
        File longer = new File(Utils.getCacheDirectoryPath(activity), "long_effect.mp4");
        // lavfi generates a 65 s grey clip at 1 fps and 32×32, so it stays small but has a known
        // length.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=gray:s=32x32:r=1:d=65", longer.getPath());
        // The new URL takes effect only for activities opened after this line.
        effect.setVedio_url(longer.getPath());
        VideoCreatingActivity longEffect = open(VideoCreatingActivity.class);
        // 32.5 s of 65 s is 50 %.
        longEffect.new FFmpegExecuteHandler().onProgress("frame=  812 fps=274 q=29.0 size=  900kB time=00:00:32.50 bitrate=245.2kbits/s");
        assertEquals(50.0, progress(longEffect), 0.01);
        longEffect.findViewById(R.id.fl_music_view).performClick();
        // The same measured length is passed to the audio list as DURATION.
        assertEquals(65, shadowOf(longEffect).getNextStartedActivity().getIntExtra("DURATION", 0));

        // an effect video whose length can't be read: the screen still loads, with the default 23 s
        effect.setVedio_url(new File(Utils.getCacheDirectoryPath(activity), "missing.mp4").getPath());
        assertEquals(23, open(VideoCreatingActivity.class).videoDuration);
    }

    /**
     * The progress bar keeps its value in a private double, read by reflection.
     */
    static double progress(VideoCreatingActivity activity) {
        return ReflectionHelpers.getField(activity.squareProgressBar, "progress");
    }
}

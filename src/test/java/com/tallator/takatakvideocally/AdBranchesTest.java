/*
 * Robolectric tests that drive three screens under each ad setting in SETTINGS and check that the
 * flow still reaches the next screen or data. configure puts the setting into the three
 * interstitial fields of a single entry in the splash activity's static adConfigList, which the
 * screens read. clearAdConfig empties that list after each test. categoryTapLoadsThatCategory also
 * runs a local EffectsServer over stubs/server/data and polls with Wait.until, while the two
 * activity tests click cv_next and check the activity started next.
 */
package com.tallator.takatakvideocally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.tallator.takatakvideocally.videocally.activity.MainActivity;
import com.tallator.takatakvideocally.videocally.activity.SaveVideoActivity;
import com.tallator.takatakvideocally.videocally.activity.VideoCreatingActivity;
import com.tallator.takatakvideocally.videocally.effect_list.EffectList_Class;
import com.tallator.takatakvideocally.videocally.fragment.HomeFragment;
import com.tallator.takatakvideocally.videocally.utils.StringUtils;

import effects.server.EffectsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/** Whatever the ad configuration says, the ad stand-ins never fill and each screen goes on to the next. */
@RunWith(RobolectricTestRunner.class)
public class AdBranchesTest {

    /**
     * Each test loops over these four values and passes the current one as the assertion message,
     * so a failure names its setting.
     */
    static final String[] SETTINGS = {"admob", "fb", "off", "unknown"};
    /**
     * Resolved against the test's working directory; used both as the effect's video and as the
     * saved file.
     */
    static final String VIDEO = new File("stubs/server/data/effects/heart_glow.mp4").getAbsolutePath();

    @After
    public void clearAdConfig() {
        // The list is static and outlives the test, so an entry left here would feed the next
        // test's screens.
        Max_Taka_Tak_Splash_Screen_Activity.adConfigList.clear();
        // ButterKnife's clicks stay disabled until a posted re-enable runs, for every later test too
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void configure(String setting) {
        Snaptube_Model entry = new Snaptube_Model();
        // The chained assignment gives all three interstitial fields the same setting.
        entry.category_adapter_inter = entry.home_activity_inter = entry.create_video_inter = setting;
        Max_Taka_Tak_Splash_Screen_Activity.adConfigList.clear();
        Max_Taka_Tak_Splash_Screen_Activity.adConfigList.add(entry);
    }

    static Intent withEffect(Class<?> screen) {
        EffectList_Class effect = new EffectList_Class();
        effect.setWidth("544");
        effect.setVedio_url(VIDEO);
        // The effect is wrapped with Parceler under the EFFECT key, with width "544" and the local
        // video path.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(StringUtils.EFFECT, Parcels.wrap(effect));
    }

    @Test
    public void categoryTapLoadsThatCategory() throws Exception {
        EffectsServer server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        try {
            // HomeFragment.obj is static, so it is reset here; otherwise the wait below could pass
            // on data from an earlier run.
            HomeFragment.obj = null;
            configure("admob");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView categories = main.findViewById(R.id.cat_recyclerview);
            // Waits up to 10000 ms for the first load and for all three category rows to be laid
            // out.
            assertTrue(Wait.until(() -> HomeFragment.obj != null && categories.getChildCount() == 3, 10000));
            String[] names = {"Love", "Birthday", "Nature"};
            // The taps go to rows 1, 2, 0, 1, that is Birthday, Nature, Love, Birthday; each
            // differs from the one before, so a wait cannot pass on the previous category's data.
            int[] rows = {1, 2, 0, 1};
            for (int i = 0; i < SETTINGS.length; i++) {
                categories.findViewHolderForAdapterPosition(rows[i]).itemView.findViewById(R.id.btn_category).performClick();
                // the rows rebind after the tap, so they load the next setting's ad as the app would have
                if (i + 1 < SETTINGS.length) {
                    configure(SETTINGS[i + 1]);
                }
                String expected = names[rows[i]];
                // Passes once the first loaded effect belongs to the tapped row's category, within
                // 10000 ms.
                assertTrue(SETTINGS[i], Wait.until(() -> expected.equals(HomeFragment.obj.getEffectList().get(0).getCatagory()), 10000));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void savedVideoHomeOpensMainActivity() {
        for (String setting : SETTINGS) {
            configure(setting);
            SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class,
                    withEffect(SaveVideoActivity.class).putExtra(StringUtils.SAVED_FILE_PATH, VIDEO)).setup().get();
            // Runs the work posted on the main thread so the screen finishes setting up before the
            // click.
            shadowOf(Looper.getMainLooper()).idle();
            save.findViewById(R.id.cv_next).performClick();
            assertEquals(setting, MainActivity.class.getName(), shadowOf(save).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void createdVideoNextOpensTheSavedVideo() {
        for (String setting : SETTINGS) {
            configure(setting);
            VideoCreatingActivity creating = Robolectric.buildActivity(VideoCreatingActivity.class,
                    withEffect(VideoCreatingActivity.class).putExtra(StringUtils.IMAGE_ARRAY, Parcels.wrap(new ArrayList<String>()))).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            creating.isVideoCreated = true; // as the render's onSuccess leaves it
            creating.findViewById(R.id.cv_next).performClick();
            // The next screen can start after a delay, so this polls for up to 2000 ms instead of
            // reading only once.
            Intent next = SplashStartTest.waitForStartedActivity(creating, 2000);
            assertEquals(setting, SaveVideoActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}

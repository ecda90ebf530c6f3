/*
 * Checks the application object Robolectric builds from the manifest. It must be the same instance
 * that EffectVideoApplication.getContext returns, and the connectivity checker's singleton must
 * exist. After a StartAdListener is registered, the test expects onStartAdError within ten
 * seconds, no onStartAdLoaded call and arrAdDataStart left empty.
 */
package com.tallator.takatakvideocally;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tallator.takatakvideocally.videocally.EffectVideoApplication;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application keeps its context, sets up the connectivity checker, and reports the unreachable ad service. */
@RunWith(RobolectricTestRunner.class)
public class EffectVideoApplicationTest {

    @Test
    public void applicationStartsAndTheStartAdListenerHearsTheAdServiceFail() {
        EffectVideoApplication app = (EffectVideoApplication) RuntimeEnvironment.getApplication();
        assertSame(app, EffectVideoApplication.getContext());
        assertNotNull(InternetAvailabilityChecker.getInstance());

        // One-element arrays act as counters the anonymous listener can increment, since a
        // captured local must be effectively final.
        int[] loaded = new int[1];
        int[] errors = new int[1];
        app.setStartAdListener(new EffectVideoApplication.StartAdListener() {
            @Override
            public void onStartAdLoaded() {
                loaded[0]++;
            }

            @Override
            public void onStartAdError() {
                errors[0]++;
            }
        });
        // adservice.example is not in the hosts file
        assertTrue(Wait.until(() -> errors[0] > 0, 10000));
        // The error callback alone is not enough: the loaded count must still be zero, so a load
        // followed by an error also fails the test.
        assertEquals(0, loaded[0]);
        assertTrue(EffectVideoApplication.arrAdDataStart.isEmpty());
    }
}

/*
 * Drives the splash activity under Robolectric with storage granted, denied, or granted for read
 * only, and checks which activity it starts and whether it finishes. Each test builds the splash
 * with setup(), which runs its create, start and resume. It then reads the shadow's
 * started-activity queue, polling through waitForStartedActivity so that Wait can step the main
 * looper in real time while the splash's timer runs. getNextStartedActivity removes the entry it
 * returns, so the order of those calls decides what each assertion sees.
 */
package com.tallator.takatakvideocally;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start job: the splash opens MainScreen after its fallback, or asks for storage and closes when denied. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void grantedStorageOpensMainScreenAfterTheFallback() throws Exception {
        // Granting both permissions before the activity is built means no permission dialog is
        // expected, so the first started intent should be MainScreen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        Max_Taka_Tak_Splash_Screen_Activity splash =
                Robolectric.buildActivity(Max_Taka_Tak_Splash_Screen_Activity.class).setup().get();
        // The splash has up to 9000 ms of real time to start something. If nothing starts, the
        // helper returns null and the next line throws NullPointerException rather than failing an
        // assertion.
        Intent next = waitForStartedActivity(splash, 9000);
        assertEquals(MainScreen.class.getName(), next.getComponent().getClassName());
        // the timer thread finishes the splash right after starting MainScreen
        assertTrue(Wait.until(splash::isFinishing, 2000));
    }

    @Test
    public void deniedStorageClosesTheSplashAndReadAloneGoesOn() {
        Max_Taka_Tak_Splash_Screen_Activity splash =
                Robolectric.buildActivity(Max_Taka_Tak_Splash_Screen_Activity.class).setup().get();
        // Without a grant, setup() leaves a permission request recorded on the shadow. Its
        // requestCode and array are passed back unchanged so the activity can match its own
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Delivers the user's answer directly, with results in the requested order: write first,
        // then read.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
        // the only activity started is the system's permission dialog: MainScreen never opens
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Once the dialog intent has been taken, the queue must be empty.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // recent Android versions always deny write: read alone goes on to MainScreen
        Max_Taka_Tak_Splash_Screen_Activity readOnly =
                Robolectric.buildActivity(Max_Taka_Tak_Splash_Screen_Activity.class).setup().get();
        asked = shadowOf(readOnly).getLastRequestedPermission();
        // Discards this splash's permission-dialog intent so the later wait only sees what the
        // result starts.
        shadowOf(readOnly).getNextStartedActivity();
        readOnly.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // Only index 1, read, is granted here; the splash staying open shows that a denied write
        // alone does not close it.
        assertFalse(readOnly.isFinishing());
        assertEquals(MainScreen.class.getName(), waitForStartedActivity(readOnly, 9000).getComponent().getClassName());
    }

    /**
     * Returns the first intent the activity starts within millis of real time, or null. The
     * one-element array lets the lambda keep what it found, and the `next[0] != null` check
     * short-circuits so a later poll cannot remove a second entry.
     */
    static Intent waitForStartedActivity(android.app.Activity activity, long millis) {
        Intent[] next = new Intent[1];
        Wait.until(() -> next[0] != null || (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }
}

/*
 * Runs the app's launch from end to end in one Robolectric test. It starts an EffectsServer on its
 * default port, serving stubs/server/data, installs device media from stubs/device/media and
 * builds the splash activity. If the splash asked for permissions, the test grants both storage
 * permissions and reports them granted. It then waits up to ten seconds for the splash to start
 * another activity, builds that activity from the captured intent, idles and prints the visible
 * texts and list sizes of its view tree. The server is stopped in a finally block, so it stops
 * whether or not a step throws.
 */
package com.tallator.takatakvideocally;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import device.DeviceMedia;
import effects.server.EffectsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start under Robolectric: `mvn -q test -Dtest=AppStart`. Starts the effects server
 * stand-in and the device media stand-in, launches the splash, grants storage as the user would, lets the fallback timer open
 * MainScreen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        EffectsServer server = EffectsServer.start(EffectsServer.DEFAULT_PORT, new File("stubs/server/data"));
        DeviceMedia.install(new File("stubs/device/media"));
        try {
            Activity splash = Robolectric.buildActivity(Max_Taka_Tak_Splash_Screen_Activity.class).setup().get();
            System.out.println("Reached: " + splash.getClass().getSimpleName());
            // This is null when the splash made no permission request, and then the grant block is
            // skipped.
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            if (asked != null) {
                System.out.println("Asked for: " + String.join(", ", asked.requestedPermissions) + " -> user allows");
                // Consuming this queued entry means the next started activity read later is the
                // screen the splash opens, not the permission request.
                shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
                // The grant goes through the application's shadow so that later permission checks
                // see it; the callback below only reports the result and does not change the
                // granted state.
                shadowOf(splash.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
                splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            }
            Intent next = SplashStartTest.waitForStartedActivity(splash, 10000);
            // The target class comes from the intent's component, so whatever screen the splash
            // opens is the one built; asSubclass throws ClassCastException if that class is not an
            // Activity.
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The captured intent is passed on so its extras reach the new activity.
            Activity main = Robolectric.buildActivity(target, next).setup().get();
            System.out.println("Reached: " + main.getClass().getSimpleName());
            Wait.idleFor(5000);
            print(main.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first with an indent that never grows, so the output is flat. An
     * invisible view is skipped along with its whole subtree. A RecyclerView prints its item count
     * and is then recursed like any ViewGroup, so its bound rows print too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + "list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items:");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

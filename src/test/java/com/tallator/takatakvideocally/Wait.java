package com.tallator.takatakvideocally;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Lets the main looper and the app's worker threads (HTTP, downloads, ffmpeg, timers) run in real time. */
public final class Wait {

    private Wait() {
    }

    /** Runs the main looper until {@code condition} holds or {@code millis} pass; returns the condition. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
            step();
        }
        return met;
    }

    /** Runs the main looper for {@code millis} of real time. */
    public static void idleFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

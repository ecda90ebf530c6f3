package com.tallator.takatakvideocally.videocally.utils;

import android.content.Context;

/**
 * Words for how long ago a moment was, such as "just now", "5 minutes ago" or "2 days ago".
 */
public class TimeAgo {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private Context context;

    public TimeAgo(Context context) {
        this.context = context;
    }

    /**
     * millis is a time in ms since the epoch. Times in the future count as "just now".
     */
    public String timeAgo(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < HOUR) {
            return ago(diff / MINUTE, "minute");
        } else if (diff < DAY) {
            return ago(diff / HOUR, "hour");
        } else if (diff < 2 * DAY) {
            return "yesterday";
        } else if (diff < 30 * DAY) {
            return ago(diff / DAY, "day");
        } else if (diff < 365 * DAY) {
            return ago(diff / (30 * DAY), "month");
        }
        return ago(diff / (365 * DAY), "year");
    }

    private String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}

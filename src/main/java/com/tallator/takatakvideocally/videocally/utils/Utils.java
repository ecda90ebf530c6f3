package com.tallator.takatakvideocally.videocally.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Temporary files such as cropped images; BaseActivity empties it.
     */
    public static String getCacheDirectoryPath(Context context) {
        return directoryPath(context.getCacheDir());
    }

    /**
     * Unzipped effects, one folder per effect.
     */
    public static String getDataDirectoryPath(Context context) {
        return directoryPath(new File(context.getFilesDir(), "data"));
    }

    /**
     * Effect zips while they download.
     */
    public static String getDownloadDirectoryPath(Context context) {
        return directoryPath(new File(context.getFilesDir(), "download"));
    }

    /**
     * Created videos, the folder My creations lists.
     */
    public static String getExternalDirectoryPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        return directoryPath(dir != null ? dir : new File(context.getFilesDir(), "creations"));
    }

    /**
     * Creates the directory if needed and returns its path ending with a separator.
     */
    private static String directoryPath(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new .mp4 path in the created videos folder.
     */
    public static String getExternalOutputFileName(Context context) {
        return getExternalDirectoryPath(context) + "video_" + getDateString() + ".mp4";
    }

    /**
     * The current time as a file-name part, e.g. "20240131_142501_123".
     */
    public static String getDateString() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static boolean isVideoFile(String path) {
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".mkv")
                || lower.endsWith(".webm") || lower.endsWith(".mov");
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Asks the media scanner to add the file to the media store.
     */
    public static void broadcastForFileSave(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}

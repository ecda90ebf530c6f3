// Stand-in for the device's media parts that Robolectric lacks: the MediaStore provider (a folder
// of pictures and music takes the place of the phone's storage), media durations for
// MediaMetadataRetriever and MediaPlayer (read with Debian's ffprobe from whatever path or URL the
// app hands them, when it hands them), and a media scanner that calls back. Set up by AppStart and
// the tests, never by the app; its shadows are listed in src/test/resources/robolectric.properties.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public final class DeviceMedia {

    static File folder;

    private DeviceMedia() {
    }

    /**
     * Serves the pictures and music files under {@code mediaFolder} as the device's MediaStore, and
     * lets MediaPlayer prepare any source ffprobe can read.
     */
    public static void install(File mediaFolder) {
        folder = mediaFolder;
        Robolectric.setupContentProvider(Provider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            Long millis = durationMillis(source(dataSource));
            return millis == null ? null : new ShadowMediaPlayer.MediaInfo(millis.intValue(), 0);
        });
    }

    /** The path or URL the app handed over. */
    static String source(DataSource dataSource) {
        return ReflectionHelpers.getField(dataSource, "dataSource");
    }

    /** The length of a local file or an http URL as ffprobe reads it now, or null when it can't. */
    static Long durationMillis(String source) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", source).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = reader.readLine();
                process.waitFor();
                return Math.round(Double.parseDouble(line.trim()) * 1000);
            }
        } catch (Exception e) {
            return null;
        }
    }

    static List<File> files(String... endings) {
        List<File> found = new ArrayList<>();
        collect(folder, Arrays.asList(endings), found);
        found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return found;
    }

    private static void collect(File dir, List<String> endings, List<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, endings, found);
            } else if (endings.stream().anyMatch(name::endsWith)) {
                found.add(child);
            }
        }
    }

    /** The MediaStore over the folder: images and audio, with the columns the callers ask for. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean audio = uri.getPathSegments().contains("audio");
            List<File> media = audio ? files(".mp3", ".m4a") : files(".jpg", ".jpeg", ".png");
            String[] columns = projection != null ? projection : new String[]{
                    MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DURATION,
                    MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ALBUM_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < media.size(); i++) {
                File file = media.get(i);
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = value(columns[c], file, i + 1, audio);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        private static Object value(String column, File file, int id, boolean audio) {
            switch (column) {
                case MediaStore.MediaColumns._ID:
                case MediaStore.Audio.AudioColumns.ALBUM_ID:
                    return id;
                case MediaStore.MediaColumns.DATA:
                    return file.getAbsolutePath();
                case MediaStore.MediaColumns.DISPLAY_NAME:
                    return file.getName();
                case MediaStore.MediaColumns.TITLE:
                    return file.getName().replaceFirst("\\.[^.]*$", "");
                case MediaStore.MediaColumns.DATE_ADDED:
                    return file.lastModified() / 1000;
                case MediaStore.MediaColumns.DURATION:
                    return audio ? durationMillis(file.getAbsolutePath()) : null;
                case MediaStore.Audio.AudioColumns.ALBUM:
                case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME:
                    return file.getParentFile().getName();
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A MediaMetadataRetriever that knows the length of the source the app sets, read by ffprobe at that moment. */
    @Implements(MediaMetadataRetriever.class)
    public static class ProbingRetriever extends ShadowMediaMetadataRetriever {
        @Override
        public void setDataSource(DataSource dataSource) {
            Long millis = durationMillis(source(dataSource));
            if (millis != null) {
                addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
            }
            super.setDataSource(dataSource);
        }
    }

    /** A media scanner that reports each scanned file back on the main thread. */
    @Implements(MediaScannerConnection.class)
    public static class CallingBackScanner {
        @Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            Handler main = new Handler(Looper.getMainLooper());
            for (String path : paths) {
                if (callback != null) {
                    main.post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
                }
            }
        }
    }
}

package com.tallator.takatakvideocally.videocally.utils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import com.tallator.takatakvideocally.videocally.modalclass.AlbumFile;
import com.tallator.takatakvideocally.videocally.modalclass.AlbumFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageFetcher {

    /**
     * Returns the device's images grouped by album (media bucket), newest first. Albums come in
     * the order of their newest image; an empty list if the query gives nothing.
     */
    public ArrayList<AlbumFolder> getAllImage(Activity activity) {
        LinkedHashMap<String, AlbumFolder> folders = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucket = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                if (path == null) {
                    continue;
                }
                // Images without a bucket name are grouped by their folder's name.
                if (bucket == null) {
                    bucket = new File(path).getParentFile().getName();
                }
                AlbumFolder folder = folders.get(bucket);
                if (folder == null) {
                    folder = new AlbumFolder(bucket);
                    folders.put(bucket, folder);
                }
                folder.getAlbumFiles().add(new AlbumFile(path));
            }
            cursor.close();
        }
        return new ArrayList<>(folders.values());
    }
}

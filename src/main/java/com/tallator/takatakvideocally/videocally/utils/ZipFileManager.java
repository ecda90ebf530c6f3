/*
 * Unpacks a zip archive into a folder, keeping each entry's relative path. Entries are read in
 * sequence from one ZipInputStream: directory entries become folders, and file entries are
 * streamed out in 8 KB chunks. On an IOException or RuntimeException, delete removes outDir and
 * everything under it before the error is rethrown.
 */
package com.tallator.takatakvideocally.videocally.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileManager {

    /**
     * Extracts every entry of the zip at zipPath under outDir, keeping the folders of the zip. If
     * the zip breaks off partway, outDir is removed again, so no partial folder looks unpacked.
     */
    public static void unZipDirectory(String zipPath, String outDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The parent folder is created here because a file entry can come before its
                // folder entry, or without one.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((count = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } catch (IOException | RuntimeException e) {
            delete(new File(outDir));
            throw e;
        } finally {
            zin.close();
        }
    }

    /**
     * Children are deleted before their folder because File.delete fails on a folder that still
     * has contents.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

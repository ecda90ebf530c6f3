/*
 * Reads a whole file into a String. Bytes are copied in 8 KB chunks into memory and decoded as
 * UTF-8 once at the end, so a multibyte character split across chunks stays intact. The stream is
 * closed even when reading fails.
 */
package com.tallator.takatakvideocally.videocally.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonFileManager {

    /**
     * Returns the whole text of the file at path, read as UTF-8.
     */
    public static String readJsonFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

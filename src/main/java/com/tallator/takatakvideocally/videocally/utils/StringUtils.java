package com.tallator.takatakvideocally.videocally.utils;

/**
 * Intent extra keys shared by the effect screens.
 */
public class StringUtils {

    public static final String EFFECT = "effect";
    public static final String SELECTING_ONE_IMAGE = "selecting_one_image";
    public static final String SAVED_FILE_PATH = "saved_file_path";
    public static final String IMAGE_ARRAY = "image_array";
}

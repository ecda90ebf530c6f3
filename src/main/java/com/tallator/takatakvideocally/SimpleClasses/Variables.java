/*
 * Holds the preferences name and a static SharedPreferences handle, which stays null until
 * assigned.
 */
package com.tallator.takatakvideocally.SimpleClasses;

import android.content.SharedPreferences;

public class Variables {

    public static final String pref_name = "pref_name";
    public static SharedPreferences sharedPreferences;
}

/*
 * Holds one static helper that logs the Base64 SHA digest of each certificate the installed
 * package is signed with, for reading from logcat.
 */
package com.tallator.takatakvideocally.SimpleClasses;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class Functions {

    /**
     * Logs the Base64 SHA hash of each signing key of this app. Any failure is only logged.
     */
    public static void printHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1, and a fresh digest per signature keeps each hash separate
                // from the previous key's bytes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.i("printHashKey", "Hash Key: " + hashKey);
            }
        } catch (Exception e) {
            // A missing package or algorithm only produces this error line, and nothing is
            // returned to the caller.
            Log.e("printHashKey", e.toString());
        }
    }
}

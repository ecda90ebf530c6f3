package com.tallator.takatakvideocally.videocally;

public class WrapperProguard {

    /**
     * Ignores its argument (the hidden literal is not decoded) and returns the effects server's
     * base URL from the system property "effects.server", default "http://127.0.0.1/". Callers
     * append paths such as "catagories", so the result always ends with "/".
     */
    public static String decrypt(String str) {
        String url = System.getProperty("effects.server", "http://127.0.0.1/");
        return url.endsWith("/") ? url : url + "/";
    }
}

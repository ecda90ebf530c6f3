// Stand-in for the Treebo InternetAvailabilityChecker: the app-wide instance set up once by
// init(context) and fetched with getInstance() (the app registers no connectivity listeners).
package com.treebo.internetavailabilitychecker;

import android.content.Context;

public class InternetAvailabilityChecker {

    private static InternetAvailabilityChecker instance;

    private InternetAvailabilityChecker() {
    }

    public static synchronized InternetAvailabilityChecker init(Context context) {
        if (instance == null) {
            instance = new InternetAvailabilityChecker();
        }
        return instance;
    }

    public static synchronized InternetAvailabilityChecker getInstance() {
        if (instance == null) {
            throw new IllegalStateException("call InternetAvailabilityChecker.init(context) first");
        }
        return instance;
    }
}

// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad network is reachable
// here, so every load ends in a no-fill error delivered to the listener on the main thread and
// the ad never counts as loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // The listener is read when the result arrives, so one set right after loadAd() hears it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    /** A destroyed ad tells its listener nothing more. */
    public void destroy() {
        listener = null;
    }
}

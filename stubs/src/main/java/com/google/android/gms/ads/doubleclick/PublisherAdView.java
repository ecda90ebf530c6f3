// Stand-in for the Google Mobile Ads SDK's PublisherAdView: the app only declares fields of this
// type; with no ads here it is a plain FrameLayout.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PublisherAdView extends FrameLayout {

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

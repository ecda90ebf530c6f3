// Stand-in for ExoPlayer 2.9's AdaptiveTrackSelection: only its Factory is used; the stand-in
// player renders no tracks, so the bandwidth meter is not consulted.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {

    public static final class Factory implements TrackSelection.Factory {

        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}

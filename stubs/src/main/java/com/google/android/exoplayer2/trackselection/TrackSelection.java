// Stand-in for ExoPlayer 2.9's TrackSelection: only its Factory type is used by the app.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}

// Stand-in for ExoPlayer 2.9's DefaultTrackSelector: the stand-in player renders no tracks, so
// there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}

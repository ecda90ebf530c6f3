// Stand-in for ExoPlayer 2.9's TrackSelectionArray: the app only names it in a listener
// signature.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}

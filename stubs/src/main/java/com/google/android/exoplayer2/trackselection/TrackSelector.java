// Stand-in for ExoPlayer 2.9's TrackSelector: the base type a player is created with.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}

// Stand-in for ExoPlayer 2.9's TrackGroupArray: the app only names it in a listener signature.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}

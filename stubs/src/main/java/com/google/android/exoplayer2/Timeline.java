// Stand-in for ExoPlayer 2.9's Timeline: the app only names it in a listener signature.
package com.google.android.exoplayer2;

public abstract class Timeline {
}

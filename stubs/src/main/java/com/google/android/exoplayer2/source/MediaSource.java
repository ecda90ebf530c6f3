// Stand-in for ExoPlayer 2.9's MediaSource: what a player is prepared with. checkAvailable() is
// this stand-in's own hook: the player calls it off the main thread before reporting READY.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    void checkAvailable() throws IOException;
}

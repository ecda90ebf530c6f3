// Stand-in for ExoPlayer 2.9's LoopingMediaSource: repeats a child source; it is there when its
// child is.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }

    @Override
    public void checkAvailable() throws IOException {
        childSource.checkAvailable();
    }
}

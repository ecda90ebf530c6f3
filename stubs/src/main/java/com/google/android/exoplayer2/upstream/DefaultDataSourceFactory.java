// Stand-in for ExoPlayer 2.9's DefaultDataSourceFactory: marks a media source as read from a
// local file or an http(s) URL (the stand-in player only checks that the source is there).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}

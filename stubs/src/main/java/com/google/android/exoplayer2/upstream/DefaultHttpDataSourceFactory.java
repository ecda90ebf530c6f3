// Stand-in for ExoPlayer 2.9's DefaultHttpDataSourceFactory: marks a media source as read over
// http(s) (the stand-in player only checks that the source is there).
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    public DefaultHttpDataSourceFactory(String userAgent) {
    }
}

// Stand-in for ExoPlayer 2.9's ExtractorMediaSource: a media file at a URI, either a local path
// or an http(s) URL. Being there means the file exists or the URL answers without an error.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ExtractorMediaSource implements MediaSource {

    public interface EventListener {
    }

    private final Uri uri;

    /**
     * The data source and extractors factories, the event handler and the listener are all
     * ignored; checkAvailable opens the URI itself rather than reading through them as ExoPlayer
     * does.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                ExtractorsFactory extractorsFactory, Handler eventHandler,
                                EventListener eventListener) {
        this.uri = uri;
    }

    @Override
    public void checkAvailable() throws IOException {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " for " + uri);
                }
            } finally {
                connection.disconnect();
            }
        } else {
            File file = new File(scheme == null ? uri.toString() : uri.getPath());
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
        }
    }
}

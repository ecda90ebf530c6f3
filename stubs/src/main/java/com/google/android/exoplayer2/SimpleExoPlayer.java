// Stand-in for ExoPlayer 2.9's SimpleExoPlayer: renders nothing. prepare() checks off the main
// thread that the source is there, then reports BUFFERING and READY (or onPlayerError) to the
// listeners on the main thread; play-when-ready, repeat mode, position, stop and release are
// kept as state.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private long positionMs;
    // Bumped by prepare, stop and release so results of an earlier prepare are dropped.
    private int generation;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            positionMs = 0;
        }
        final int prepared = ++generation;
        // Posted, so listeners added right after prepare() hear it.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (prepared == generation) {
                    changeState(STATE_BUFFERING);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                try {
                    mediaSource.checkAvailable();
                } catch (IOException e) {
                    failure = e;
                }
                final IOException error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (prepared != generation) {
                            return;
                        }
                        if (error == null) {
                            changeState(STATE_READY);
                        } else {
                            changeState(STATE_IDLE);
                            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(exception);
                            }
                        }
                    }
                });
            }
        }, "SimpleExoPlayer-prepare").start();
    }

    private void changeState(int state) {
        if (playbackState == state) {
            return;
        }
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    /**
     * The mode is only stored; ExoPlayer would also call onRepeatModeChanged on each listener, and
     * since this player never plays, the mode changes nothing.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * Only the position is stored: windowIndex is ignored and, unlike ExoPlayer, no
     * onSeekProcessed or position discontinuity is reported.
     */
    public void seekTo(int windowIndex, long positionMs) {
        this.positionMs = positionMs;
    }

    public void stop() {
        generation++;
        changeState(STATE_IDLE);
    }

    public void release() {
        generation++;
        listeners.clear();
        playbackState = STATE_IDLE;
    }
}

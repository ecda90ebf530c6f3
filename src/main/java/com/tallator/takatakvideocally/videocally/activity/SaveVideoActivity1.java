package com.tallator.takatakvideocally.videocally.activity;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Shared bandwidth meter for SaveVideoActivity's player. Reports no estimate and keeps no
 * listeners, like the inner meters of the other player screens.
 */
public final class SaveVideoActivity1 implements BandwidthMeter {

    public static final SaveVideoActivity1 INSTANCE = new SaveVideoActivity1();

    private SaveVideoActivity1() {
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
    }

    @Override
    public long getBitrateEstimate() {
        return 0;
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        return null;
    }
}

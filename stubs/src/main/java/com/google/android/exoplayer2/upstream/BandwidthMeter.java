// Stand-in for ExoPlayer 2.9's BandwidthMeter: the interface the app implements with its own
// meters (bitrate estimate, transfer listener, event listeners).
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

import androidx.annotation.Nullable;

public interface BandwidthMeter {

    interface EventListener {
    }

    long getBitrateEstimate();

    @Nullable
    TransferListener getTransferListener();

    void addEventListener(Handler eventHandler, EventListener eventListener);

    void removeEventListener(EventListener eventListener);
}

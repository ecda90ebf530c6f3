// Stand-in for ExoPlayer 2.9's TransferListener: the app only names it as a return type.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}

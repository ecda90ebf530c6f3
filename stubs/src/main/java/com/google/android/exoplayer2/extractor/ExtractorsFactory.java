// Stand-in for ExoPlayer 2.9's ExtractorsFactory: the type of the container-format extractors a
// media source is built with.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}

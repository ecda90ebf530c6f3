// Stand-in for ExoPlayer 2.9's DefaultExtractorsFactory: the default container-format
// extractors.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}

// Stand-in for libffmpeg's LoadBinaryResponseHandler: callbacks of FFmpeg.loadBinary, all empty
// unless overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {

    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onFinish() {
    }
}

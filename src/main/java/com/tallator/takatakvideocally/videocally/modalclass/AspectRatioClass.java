package com.tallator.takatakvideocally.videocally.modalclass;

/**
 * Aspect ratio of one effect image, read by Gson from {"x":..,"y":..}.
 */
public class AspectRatioClass {

    int x;
    int y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}

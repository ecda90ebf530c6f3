// Stand-in for SquareProgressBar's PercentStyle: how the percentage text is drawn (alignment,
// size, whether a % sign follows, colour).
package ch.halcyon.squareprogressbar.utils;

import android.graphics.Color;
import android.graphics.Paint;

public class PercentStyle {

    private final Paint.Align align;
    private final float textSize;
    private final boolean percentSign;
    private int textColor = Color.BLACK;

    public PercentStyle(Paint.Align align, float textSize, boolean percentSign) {
        this.align = align;
        this.textSize = textSize;
        this.percentSign = percentSign;
    }

    public Paint.Align getAlign() {
        return align;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isPercentSign() {
        return percentSign;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}

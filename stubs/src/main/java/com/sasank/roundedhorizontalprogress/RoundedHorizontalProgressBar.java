// Stand-in for RoundedHorizontalProgressBar: a horizontal ProgressBar whose animateProgress
// animates the bar from one value to another.
package com.sasank.roundedhorizontalprogress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {

    public RoundedHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void animateProgress(int duration, int fromProgress, int toProgress) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", fromProgress, toProgress);
        animator.setDuration(duration);
        animator.start();
    }
}

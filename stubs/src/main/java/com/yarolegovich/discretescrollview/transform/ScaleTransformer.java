// Stand-in for DiscreteScrollView's ScaleTransformer: the centred item at full size, its
// neighbours shrinking to 80% one item away.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1 - Math.min(Math.abs(position), 1);
        float scale = MIN_SCALE + (1 - MIN_SCALE) * closeness;
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}

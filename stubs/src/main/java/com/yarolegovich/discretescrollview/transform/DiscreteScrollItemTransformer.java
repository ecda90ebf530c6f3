// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer: changes an item's look by its
// distance from the centre, in item widths (0 centred, -1 one item left, 1 one item right).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}

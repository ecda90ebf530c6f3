// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarFinalValueListener: told the selected range
// when a thumb is released.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {

    void finalValue(Number minValue, Number maxValue);
}

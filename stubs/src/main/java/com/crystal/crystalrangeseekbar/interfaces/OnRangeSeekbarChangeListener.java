// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener: told the selected range while
// a thumb is dragged.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}

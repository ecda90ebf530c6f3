// Stand-in for CrystalRangeSeekbar: a bar from a min to a max value with two thumbs selecting a
// range. Dragging a thumb moves it (with a fix gap the other thumb follows, keeping the range
// that wide) and tells the change listener; releasing it tells the final-value listener. apply()
// puts the thumbs at their start values (the min and max values unless set; with a fix gap the
// max thumb starts that far from the min thumb). Values are whole numbers.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private float minValue = 0;
    private float maxValue = 100;
    private float fixGap = 0;
    private Float minStartValue;
    private Float maxStartValue;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private boolean draggingMin;
    private boolean dragging;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * Of the attribute set, only what View itself reads takes effect here. The library reads its
     * own XML attributes, such as the min and max values and the bar and thumb colours, but this
     * stub reads none of them, so set such values in code and call apply().
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(0x2A, 0x5A, 0xF5));
        rangePaint.setStrokeWidth(4 * density);
        thumbPaint.setColor(Color.rgb(0x2A, 0x5A, 0xF5));
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        maxValue = Math.max(minValue, maxValue);
        selectedMin = minStartValue == null ? minValue : Math.max(minValue, Math.min(minStartValue, maxValue));
        selectedMax = fixGap > 0 ? Math.min(selectedMin + fixGap, maxValue)
                : maxStartValue == null ? maxValue : Math.max(selectedMin, Math.min(maxStartValue, maxValue));
        invalidate();
    }

    /**
     * Here the listener is only stored. The library also calls it at once with the current range,
     * but this stub does not, so the first valueChanged comes only when a thumb is touched.
     */
    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    private float barStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        float range = maxValue - minValue;
        return barStart() + (range > 0 ? (value - minValue) / range : 0) * barWidth();
    }

    private float valueAt(float x) {
        float fraction = Math.max(0, Math.min(1, (x - barStart()) / barWidth()));
        return Math.round(minValue + fraction * (maxValue - minValue));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMin = Math.abs(event.getX() - xOf(selectedMin)) <= Math.abs(event.getX() - xOf(selectedMax));
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    moveThumb(event.getX());
                    if (finalValueListener != null) {
                        finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        float gap = Math.min(fixGap, maxValue - minValue);
        if (draggingMin) {
            selectedMin = Math.min(value, gap > 0 ? maxValue - gap : selectedMax);
            if (gap > 0) {
                selectedMax = selectedMin + gap;
            }
        } else {
            selectedMax = Math.max(value, gap > 0 ? minValue + gap : selectedMin);
            if (gap > 0) {
                selectedMin = selectedMax - gap;
            }
        }
        invalidate();
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawLine(barStart(), y, barStart() + barWidth(), y, barPaint);
        canvas.drawLine(xOf(selectedMin), y, xOf(selectedMax), y, rangePaint);
        canvas.drawCircle(xOf(selectedMin), y, thumbRadius, thumbPaint);
        canvas.drawCircle(xOf(selectedMax), y, thumbRadius, thumbPaint);
    }
}

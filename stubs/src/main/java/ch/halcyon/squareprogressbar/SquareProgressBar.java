// Stand-in for SquareProgressBar: an image with a progress line running clockwise round its
// square outline from the top centre, and optionally the percentage drawn in the middle.
package ch.halcyon.squareprogressbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ch.halcyon.squareprogressbar.utils.PercentStyle;

public class SquareProgressBar extends FrameLayout {

    private final ImageView imageView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, 150f, true);
    private boolean showProgress;
    private double progress;

    public SquareProgressBar(Context context) {
        this(context, null);
    }

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GREEN);
        setWidth(10);
        setWillNotDraw(false);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setColor(String colorString) {
        linePaint.setColor(Color.parseColor(colorString));
        invalidate();
    }

    public void setPercentStyle(PercentStyle percentStyle) {
        this.percentStyle = percentStyle;
        invalidate();
    }

    // Line width in dp.
    public void setWidth(int widthDp) {
        linePaint.setStrokeWidth(widthDp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        invalidate();
    }

    public void setRoundedCorners(boolean roundedCorners) {
        linePaint.setStrokeJoin(roundedCorners ? Paint.Join.ROUND : Paint.Join.MITER);
        linePaint.setStrokeCap(roundedCorners ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float inset = linePaint.getStrokeWidth() / 2;
        float right = getWidth() - inset;
        float bottom = getHeight() - inset;
        Path outline = new Path();
        outline.moveTo(getWidth() / 2f, inset);
        outline.lineTo(right, inset);
        outline.lineTo(right, bottom);
        outline.lineTo(inset, bottom);
        outline.lineTo(inset, inset);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        Path done = new Path();
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        canvas.drawPath(done, linePaint);

        if (showProgress) {
            textPaint.setTextAlign(percentStyle.getAlign());
            textPaint.setTextSize(percentStyle.getTextSize());
            textPaint.setColor(percentStyle.getTextColor());
            String text = (int) progress + (percentStyle.isPercentSign() ? "%" : "");
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}

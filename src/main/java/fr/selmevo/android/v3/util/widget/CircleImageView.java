/*
 * Draws the image clipped to the largest circle that fits the padded content area, then strokes a
 * border ring in the band between that clip and the circle's edge. The border setters invalidate
 * only when the value actually changes. onDraw recomputes the geometry from the current size on
 * every draw, so no size callback is needed.
 */
package fr.selmevo.android.v3.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView showing its image cropped to a circle, with an optional border ring (the API of the
 * open-source CircleImageView: setBorderColor, setBorderWidth).
 */
public class CircleImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    /**
     * Set to stroke style in the constructor; its stroke width follows borderWidth through
     * setBorderWidth.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth = 0;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        // CENTER_CROP scales the image to fill the content area, so it covers the whole circle
        // instead of leaving gaps beside it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public int getBorderColor() {
        return borderPaint.getColor();
    }

    public void setBorderColor(@ColorInt int borderColor) {
        if (borderColor == borderPaint.getColor()) {
            return;
        }
        borderPaint.setColor(borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * Width of the ring in pixels; 0 draws no border.
     */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The smaller side sets the circle: a 120×80 content area gives radius 40.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        // A view with no room left after padding draws nothing, not even the image.
        if (radius <= 0f) {
            return;
        }
        float centerX = getPaddingLeft() + contentWidth / 2f;
        float centerY = getPaddingTop() + contentHeight / 2f;

        // The image is drawn inside the ring, so the border never covers it.
        clipPath.reset();
        // With radius 50 and borderWidth 4, the image is clipped to radius 46.
        clipPath.addCircle(centerX, centerY, radius - borderWidth, Path.Direction.CW);
        // Saved so the clip can be undone before the border is drawn; otherwise the ring, which
        // lies outside the clip, would be cut away.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderWidth > 0) {
            // A stroke is centred on its path, so radius 50 and width 4 give a circle at 48 whose
            // ring spans 46 to 50, meeting the image edge exactly.
            canvas.drawCircle(centerX, centerY, radius - borderWidth / 2f, borderPaint);
        }
    }
}

package fr.selmevo.android.ui.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TopCropImageView extends AppCompatImageView {

    public TopCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The MATRIX scale type is required; otherwise the view ignores the matrix set in
        // applyCropScale.
        setScaleType(ScaleType.MATRIX);
    }

    private void applyCropScale() {
        // crop to top: scale the drawable so it fills the view, anchored at the top left

        final Matrix matrix = getImageMatrix();
        final float scale;

        if (getDrawable() != null) {
            final int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            final int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            final int drawableWidth = getDrawable().getIntrinsicWidth();
            final int drawableHeight = getDrawable().getIntrinsicHeight();

            // The ratios are compared by cross-multiplying in ints, which avoids a division. For a
            // 100x200 view and a 400x400 drawable, 200*400 > 400*100, so the scale is 200/400 =
            // 0.5, which fills the height and crops the width.
            boolean heightFit = viewHeight * drawableWidth > drawableHeight * viewWidth;

            // drawable is relatively wider than the view: zoom in order to fill the height
            if (heightFit) {
                scale = (float) viewHeight / (float) drawableHeight;
            } else { // else we zoom in order to fill width
                scale = (float) viewWidth / (float) drawableWidth;
            }

            // The matrix has no translation, so the image stays anchored at the top left and any
            // overflow is cut at the right or bottom.
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyCropScale();
    }

    /**
     * The scale is applied before the frame changes, and again after layout, so it matches the
     * final size.
     */
    @Override
    protected boolean setFrame(int frameLeft, int frameTop, int frameRight, int frameBottom) {
        applyCropScale();
        return super.setFrame(frameLeft, frameTop, frameRight, frameBottom);
    }

}

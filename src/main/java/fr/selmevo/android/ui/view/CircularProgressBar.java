/*
 * Adds an animated change of progress and a way to tint the progress layer of a ProgressBar. A
 * single ObjectAnimator on the progress property is built on first use and then reused, and each
 * call cancels the one before it.
 */
package fr.selmevo.android.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {
    private ValueAnimator animator;
    /**
     * Milliseconds. This is read only when the animator is first built, so later changes do not
     * reach an existing animator.
     */
    private long animationDuration = 500;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public synchronized void setProgressAnimated(int progress, boolean animated) {
        // Cancelling first stops a running animation from overwriting an instant setProgress, and
        // an animated call starts from the progress reached so far.
        if (animator != null) {
            animator.cancel();
        }

        if (animated) {
            if (animator == null) {
                animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress)
                        .setDuration(animationDuration);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
            } else {
                animator.setIntValues(getProgress(), progress);

            }
            animator.start();

        } else {
            setProgress(progress);
        }
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    /**
     * Needs the progress drawable to be a LayerDrawable with an android.R.id.progress layer,
     * otherwise the cast or the lookup fails.
     */
    public void setProgressColor(int progressColor) {
        ((LayerDrawable)getProgressDrawable())
                .findDrawableByLayerId(android.R.id.progress)
                .setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
    }
}

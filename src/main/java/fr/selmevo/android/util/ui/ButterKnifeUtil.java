/*
 * Ready-made ButterKnife actions for visibility and enabled state, plus one setter for an image
 * level, so a whole bound list of views changes in one apply call. Each of them ignores the index
 * that ButterKnife passes.
 */
package fr.selmevo.android.util.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

/**
 * ButterKnife actions and setters applied to lists of views with {@code ButterKnife.apply}.
 */
public final class ButterKnifeUtil {

    /**
     * Private: only the static constants are meant to be used.
     */
    private ButterKnifeUtil() {
    }

    /** Makes the view visible. */
    public static final ButterKnife.Action<View> SHOW = (view, index) -> view.setVisibility(View.VISIBLE);

    /** Removes the view from the layout (GONE). */
    public static final ButterKnife.Action<View> HIDE = (view, index) -> view.setVisibility(View.GONE);

    /** Enables the view. */
    public static final ButterKnife.Action<View> ENABLED = (view, index) -> view.setEnabled(true);

    /** Disables the view. */
    public static final ButterKnife.Action<View> DISABLED = (view, index) -> view.setEnabled(false);

    /** Sets the level of the image drawable, e.g. to switch a level-list. */
    public static final ButterKnife.Setter<ImageView, Integer> IMAGE_LEVEL = (view, level, index) -> view.setImageLevel(level);
}

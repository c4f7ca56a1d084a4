/*
 * Radio button whose toggle flips between checked and unchecked, and whose button is tinted white
 * in the enabled state.
 */
package fr.selmevo.android.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * Generic component for toggleable RadioButton.
 */
public class ToggleableRadioButton extends AppCompatRadioButton {

    public ToggleableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint();
    }

    private void applyTint() {
        // The list has a single entry, for the enabled state, paired with white in the colors
        // array.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled} // enabled
        };
        int[] colors = new int[]{
                Color.WHITE // enabled
        };
        setSupportButtonTintList(new ColorStateList(states, colors));
    }

    @Override
    public void toggle() {
        // The parent radio button only checks itself on toggle; flipping here lets a tap on a
        // checked button clear it.
        setChecked(!isChecked());
    }
}

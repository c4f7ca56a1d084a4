/*
 * Seek bar that keeps its own reference to the drawable passed through setThumb, and returns that
 * reference from getThumb instead of asking the parent class.
 */
package fr.selmevo.android.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Generic component to customize Seek Bar.
 */
public class SelmevoSeekBar extends AppCompatSeekBar {

    private Drawable thumb;

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        this.thumb = thumb;
    }

    public SelmevoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getThumb(){
        return thumb;
    }
}

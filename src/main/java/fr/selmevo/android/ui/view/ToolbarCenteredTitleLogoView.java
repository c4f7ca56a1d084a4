/*
 * Provides a Toolbar whose logo and title calls go to its own bound logo ImageView and title
 * TextView instead of the toolbar's built-in ones. Methods show or hide each of the two. Binding
 * happens in onFinishInflate, so these overrides only work once the XML children exist; before
 * that the fields are null.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ToolbarCenteredTitleLogoView extends Toolbar {

    @Bind(R.id.toolbar_logo)
    ImageView mLogoView;

    @Bind(R.id.toolbar_title)
    TextView mTitleView;

    public ToolbarCenteredTitleLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    @Override
    public void setLogo(Drawable drawable) {
        // super is not called, so the toolbar's own logo slot is never filled.
        mLogoView.setImageDrawable(drawable);
    }

    @Override
    public void setLogo(int resId) {
        mLogoView.setImageResource(resId);
    }

    @Override
    public void setTitleTextColor(int color) {
        mTitleView.setTextColor(color);
    }

    @Override
    public void setTitle(CharSequence title) {
        // super is not called, so the toolbar's own title view never receives the text.
        mTitleView.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void showLogo() {
        mLogoView.setVisibility(View.VISIBLE);
    }

    public void hideLogo() {
        // GONE rather than INVISIBLE, so the hidden logo takes no space in the layout.
        mLogoView.setVisibility(View.GONE);
    }

    public void showTitle() {
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        mTitleView.setVisibility(View.GONE);
    }
}

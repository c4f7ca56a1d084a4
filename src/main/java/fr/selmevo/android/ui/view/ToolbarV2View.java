/*
 * Builds a toolbar row by inflating its layout into itself, binding its child views and applying
 * its XML attributes: the extension is shown or removed, a back drawable replaces the default
 * icon, and a title takes precedence over a logo. Callers then use setupToolbar to wire or hide
 * the back icon, and showTitleResource to switch to a string title. Back taps are logged through
 * CrashlyticsUtil before the caller's listener runs.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ToolbarV2View extends LinearLayout {

    @Bind(R.id.toolbar_view_extension)
    View viewToolbarExtension;

    @Bind(R.id.toolbar_image_back)
    ImageView imageBack;
    @Bind(R.id.toolbar_image_logo)
    ImageView imageLogo;
    @Bind(R.id.toolbar_label_title)
    TextView labelTitle;

    public ToolbarV2View(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation must come before binding, because ButterKnife.bind finds the children by id
        // inside this view, and applyAttributes then reads the bound fields.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar_v2, this);
        ButterKnife.bind(this);

        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {

        // The indices 0 to 3 read below are positions within the ToolbarV2View styleable array.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ToolbarV2View);

        // init visibility of toolbar extension
        boolean showExtension = array.getBoolean(1, false);
        viewToolbarExtension.setVisibility(showExtension ? View.VISIBLE : View.GONE);

        // add back icon if any
        Drawable backDrawable = array.getDrawable(0);
        if (backDrawable != null) {
            imageBack.setImageDrawable(backDrawable);
        }

        // show the title if any, else the logo if any
        Drawable logoDrawable = array.getDrawable(2);
        String titleText = array.getString(3);
        // When both a title and a logo are set, the title wins and the logo is hidden; with
        // neither, both views keep their layout defaults.
        if (titleText != null) {
            setTitle(titleText);
            imageLogo.setVisibility(INVISIBLE);
        } else if (logoDrawable != null) {
            imageLogo.setImageDrawable(logoDrawable);
            labelTitle.setVisibility(INVISIBLE);
        }

        // The TypedArray is recycled once all four values are read and must not be touched
        // afterwards.
        array.recycle();
    }

    private void onBackClicked(View.OnClickListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        listener.onClick(view);
    }

    private void setTitle(String title) {
        final float TITLE_LARGE_SIZE = 20f;
        final float TITLE_SMALL_SIZE = 16f;
        final int MAX_LENGTH = 24;

        // Titles longer than 24 characters drop to 16dp, others stay at 20dp: a 30-character title
        // gives 30 > 24, so 16; a title of exactly 24 keeps 20.
        boolean adaptDisplay = title.length() > MAX_LENGTH;

        float size = adaptDisplay ? TITLE_SMALL_SIZE : TITLE_LARGE_SIZE;
        labelTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        labelTitle.setText(title);
    }

    public void showTitleResource(@StringRes int title, View.OnClickListener backListener) {
        setupToolbar(backListener);
        setTitle(getResources().getString(title));
        labelTitle.setVisibility(VISIBLE);
        imageLogo.setVisibility(INVISIBLE);
    }

    public void setupToolbar(View.OnClickListener backListener) {

        // A null listener hides the back icon with INVISIBLE, which keeps its space so the title
        // does not shift sideways.
        if (backListener == null) {
            imageBack.setVisibility(INVISIBLE);
        } else {
            imageBack.setOnClickListener(view -> onBackClicked(backListener, view));
            imageBack.setVisibility(VISIBLE);
        }
    }
}

/*
 * Draws a four-step progress indicator. The constructor inflates its own layout into itself and
 * binds the image, label and separator children. updateSteps then styles every step against the
 * current step number. Earlier steps are drawn as completed, the current one as active and later
 * ones as inactive. Each separator is coloured once the step after it is reached. The context
 * given to the constructor is kept and reused to load colours and drawables.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class StepperProgressView extends LinearLayout {

    /**
     * Set in the constructor before inflateLayout runs, since inflation and updateSteps both read
     * it.
     */
    private Context context;

    @Bind(R.id.stepper_first_image)
    ImageView mFirstImage;

    @Bind(R.id.stepper_first_label)
    TextView mFirstLabel;

    @Bind(R.id.stepper_left_separator)
    View mLeftSeparator;

    @Bind(R.id.stepper_second_image)
    ImageView mSecondImage;

    @Bind(R.id.stepper_second_label)
    TextView mSecondLabel;

    @Bind(R.id.stepper_middle_separator)
    View mMiddleSeparator;

    @Bind(R.id.stepper_third_image)
    ImageView mThirdImage;

    @Bind(R.id.stepper_third_label)
    TextView mThirdLabel;

    @Bind(R.id.stepper_right_separator)
    View mRightSeparator;

    @Bind(R.id.stepper_forth_image)
    ImageView mForthImage;

    @Bind(R.id.stepper_forth_label)
    TextView mForthLabel;

    /**
     * Inflation happens here rather than in onFinishInflate because this view supplies its own
     * children instead of receiving them from an outer layout.
     */
    public StepperProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        inflateLayout();
    }

    /**
     * Inflating with this as root attaches the layout's children directly to this LinearLayout,
     * which lets ButterKnife find them by id on the next line.
     */
    private void inflateLayout() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_stepper_progress, this);
        ButterKnife.bind(this);
    }

    /**
     * currentStep is 1-based. With currentStep 3, steps 1 and 2 get the completed icon and
     * activeColor labels, step 3 the active icon with a white label, and step 4 the inactive icon
     * with the half-transparent border colour. The left and middle separators take activeColor and
     * the right one the border colour. Values of 0 or less leave every step inactive; values above
     * 4 mark all four as completed.
     */
    public void updateSteps(int currentStep, int activeColor) {
        final int borderColor = ContextCompat.getColor(context, R.color.white_transparent_50);

        // All three drawables are loaded on every call, whichever are actually used.
        final Drawable activeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_active_step);
        final Drawable normalDrawable = ContextCompat.getDrawable(context, R.drawable.ic_inactive_step);
        final Drawable validatedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_past_step);

        final Drawable firstDrawable = currentStep == 1 ? activeDrawable : currentStep > 1 ? validatedDrawable : normalDrawable;
        final Drawable secondDrawable = currentStep == 2 ? activeDrawable : currentStep > 2 ? validatedDrawable : normalDrawable;
        final Drawable thirdDrawable = currentStep == 3 ? activeDrawable : currentStep > 3 ? validatedDrawable : normalDrawable;
        final Drawable forthDrawable = currentStep == 4 ? activeDrawable : currentStep > 4 ? validatedDrawable : normalDrawable;

        mFirstImage.setImageDrawable(firstDrawable);
        mSecondImage.setImageDrawable(secondDrawable);
        mThirdImage.setImageDrawable(thirdDrawable);
        mForthImage.setImageDrawable(forthDrawable);

        final int firstTextColor = currentStep == 1 ? Color.WHITE : currentStep > 1 ? activeColor : borderColor;
        final int secondTextColor = currentStep == 2 ? Color.WHITE : currentStep > 2 ? activeColor : borderColor;
        final int thirdTextColor = currentStep == 3 ? Color.WHITE : currentStep > 3 ? activeColor : borderColor;
        final int forthTextColor = currentStep == 4 ? Color.WHITE : currentStep > 4 ? activeColor : borderColor;

        mFirstLabel.setTextColor(firstTextColor);
        mSecondLabel.setTextColor(secondTextColor);
        mThirdLabel.setTextColor(thirdTextColor);
        mForthLabel.setTextColor(forthTextColor);

        // A separator takes the active colour once the step after it is reached, e.g. the left one
        // from step 2 on.
        final int firstSeparatorColor = currentStep >= 2 ? activeColor : borderColor;
        final int secondSeparatorColor = currentStep >= 3 ? activeColor : borderColor;
        final int thirdSeparatorColor = currentStep >= 4 ? activeColor : borderColor;

        mLeftSeparator.setBackgroundColor(firstSeparatorColor);
        mMiddleSeparator.setBackgroundColor(secondSeparatorColor);
        mRightSeparator.setBackgroundColor(thirdSeparatorColor);

        // Tints are only ever added here: each step at or below currentStep gets activeColor, but
        // a later call with a smaller currentStep does not clear a filter already on an image.
        if (currentStep >= 1) {
            mFirstImage.setColorFilter(activeColor);
        }
        if (currentStep >= 2) {
            mSecondImage.setColorFilter(activeColor);
        }
        if (currentStep >= 3) {
            mThirdImage.setColorFilter(activeColor);
        }
        if (currentStep >= 4) {
            mForthImage.setColorFilter(activeColor);
        }
    }

    private void setContext(Context context) {
        this.context = context;
    }
}

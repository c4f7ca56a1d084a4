/*
 * Attaches the eleven child views of a StepperProgressView: four step images, four labels and the
 * three separators between them. bind looks each required view up by id in the source. Images and
 * labels pass through castView to reach their field types, while separators are stored as plain
 * View. A missing view fails with an error naming the field it was meant for. unbind sets all
 * eleven fields back to null.
 */
package fr.selmevo.android.ui.view;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class StepperProgressView$$ViewBinder<T extends StepperProgressView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.mFirstImage = finder.castView((View) finder.findRequiredView(source, R.id.stepper_first_image, "field 'mFirstImage'"), R.id.stepper_first_image, "field 'mFirstImage'");
        target.mFirstLabel = finder.castView((View) finder.findRequiredView(source, R.id.stepper_first_label, "field 'mFirstLabel'"), R.id.stepper_first_label, "field 'mFirstLabel'");
        // The separator field is a plain View, so the lookup result is stored without a further
        // type check.
        target.mLeftSeparator = (View) finder.findRequiredView(source, R.id.stepper_left_separator, "field 'mLeftSeparator'");
        target.mSecondImage = finder.castView((View) finder.findRequiredView(source, R.id.stepper_second_image, "field 'mSecondImage'"), R.id.stepper_second_image, "field 'mSecondImage'");
        target.mSecondLabel = finder.castView((View) finder.findRequiredView(source, R.id.stepper_second_label, "field 'mSecondLabel'"), R.id.stepper_second_label, "field 'mSecondLabel'");
        target.mMiddleSeparator = (View) finder.findRequiredView(source, R.id.stepper_middle_separator, "field 'mMiddleSeparator'");
        target.mThirdImage = finder.castView((View) finder.findRequiredView(source, R.id.stepper_third_image, "field 'mThirdImage'"), R.id.stepper_third_image, "field 'mThirdImage'");
        target.mThirdLabel = finder.castView((View) finder.findRequiredView(source, R.id.stepper_third_label, "field 'mThirdLabel'"), R.id.stepper_third_label, "field 'mThirdLabel'");
        target.mRightSeparator = (View) finder.findRequiredView(source, R.id.stepper_right_separator, "field 'mRightSeparator'");
        target.mForthImage = finder.castView((View) finder.findRequiredView(source, R.id.stepper_forth_image, "field 'mForthImage'"), R.id.stepper_forth_image, "field 'mForthImage'");
        target.mForthLabel = finder.castView((View) finder.findRequiredView(source, R.id.stepper_forth_label, "field 'mForthLabel'"), R.id.stepper_forth_label, "field 'mForthLabel'");
    }

    @Override
    public void unbind(final T target) {
        // Once these are null, updateSteps would fail on the missing views, so it must not run
        // after unbinding.
        target.mFirstImage = null;
        target.mFirstLabel = null;
        target.mLeftSeparator = null;
        target.mSecondImage = null;
        target.mSecondLabel = null;
        target.mMiddleSeparator = null;
        target.mThirdImage = null;
        target.mThirdLabel = null;
        target.mRightSeparator = null;
        target.mForthImage = null;
        target.mForthLabel = null;
    }
}

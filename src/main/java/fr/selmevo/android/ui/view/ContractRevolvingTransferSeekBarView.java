/*
 * Shows a slider between a caller-set minimum and maximum, with min, max and current labels
 * suffixed by a unit, and reports the picked value to a listener when a drag ends. The SeekBar
 * itself runs from 0 to max minus min, and minValue is added back to its progress to get the
 * value. setRange must therefore be called after inflation and before the value is read. The
 * current label refreshes on every progress change, while the listener fires only on touch
 * release.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;
import fr.selmevo.android.v3.util.widget.Spanny;

public class ContractRevolvingTransferSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.contract_revolving_transfer_seekbar_min)
    TextView mMinView;

    @Bind(R.id.contract_revolving_transfer_seekbar_max)
    TextView mMaxView;

    @Bind(R.id.contract_revolving_transfer_seekbar_current)
    TextView mCurrentView;

    @Bind(R.id.contract_revolving_transfer_seekbar)
    SelmevoSeekBar mSeekBarView;

    /**
     * Offset added to the raw SeekBar progress to give the displayed and reported value.
     */
    private int minValue;

    private String unit;

    private ValueListener valueListener;

    public ContractRevolvingTransferSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Registering itself as the listener keeps mCurrentView in step with the bar; the thumb
        // drawable set next is the one setSeekBarColor later tints.
        mSeekBarView.setOnSeekBarChangeListener(this);
        mSeekBarView.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.contract_revolving_transfer_thumb));
    }

    public void setRange(int minValue, int maxValue, String unit, boolean showSuperscript) {
        this.minValue = minValue;
        this.unit = unit;

        mMinView.setText(minValue + unit);
        if (showSuperscript) {
            // Appends a half-size superscript asterisk to the max label; for example, max 3000
            // with unit "€" shows "3000€" followed by a small raised "*".
            mMaxView.setText(new Spanny(maxValue + unit).append("*", new SuperscriptSpan(), new RelativeSizeSpan(0.5f)));
        } else {
            mMaxView.setText(maxValue + unit);
        }

        // Example: min 500 and max 3000 give a bar of 0..2500, so progress 0 maps back to 500 and
        // progress 2500 to 3000 through getValue.
        mSeekBarView.setMax(maxValue - minValue);
        mSeekBarView.setProgress(0);
    }

    public void setSeekBarColor(int color) {
        // SRC_IN replaces each pixel's color with the given one while keeping its alpha, so the
        // bar and thumb keep their shapes.
        mSeekBarView.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mSeekBarView.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setAmountColor(int color) {
        mCurrentView.setTextColor(color);
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for both user drags and programmatic changes, since fromUser is not checked.
        updateCurrentView();
    }

    private void updateCurrentView() {
        mCurrentView.setText(getValue() + unit);
    }

    public int getValue() {
        // Example: after setRange(500, 3000, …), a progress of 1200 gives 1700.
        return minValue + mSeekBarView.getProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Refreshes the label once more before notifying, so the label and the reported value
        // agree when the drag ends.
        updateCurrentView();
        if (valueListener != null) {
            // Passes getValue(), not the raw progress, so the listener gets the value in the
            // caller's range, matching the label.
            valueListener.onValueSelected(getValue());
        }
    }

    public interface ValueListener {
        void onValueSelected(double value);
    }
}

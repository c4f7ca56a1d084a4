/*
 * Lets the user pick a whole amount between a minimum and a maximum, either by dragging a seek bar
 * or by typing. The seek bar runs from 0 to max minus min, and progressOffset holds the minimum,
 * so the amount is offset plus progress. Every progress change refreshes the amount label and
 * field. The ValueListener hears only about a finished drag or a confirmed typed amount. Touching
 * the label swaps it for the edit field, and the editor action swaps them back.
 */
package fr.selmevo.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.v3.util.widget.Spanny;

import timber.log.Timber;

public class ContractRevolvingAvailableSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private int progressOffset;
    /**
     * Upper amount that typed values are compared against. The seek bar's own max is this minus
     * progressOffset.
     */
    private int maxValue;
    @Bind(R.id.contract_revolving_transfer_seekbar_min) TextView mMinView;
    @Bind(R.id.contract_revolving_transfer_seekbar_max) TextView mMaxView;
    @Bind(R.id.contract_revolving_transfer_seekbar_current) EditText mEditView;
    @Bind(R.id.contract_revolving_transfer_seekbar_textview) TextView mTextView;
    @Bind(R.id.contract_revolving_transfer_seekbar) SelmevoSeekBar mSeekBarView;

    public ContractRevolvingAvailableSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: min 500 and max 3000 give a seek bar max of 2500 and a start progress of 500, which
     * is an amount of 1000. Min 100 and max 800 start at progress 350, an amount of 450. With
     * debiterMax the max label gets a half-size superscript asterisk.
     */
    public void setRange(int minValue, int maxValue, String currency, boolean debiterMax) {
        this.progressOffset = minValue;
        this.maxValue = maxValue;

        mMinView.setText(minValue + currency);
        if (debiterMax) {
            mMaxView.setText(new Spanny(maxValue + currency).append("*", new SuperscriptSpan(), new RelativeSizeSpan(0.5f)));
        } else {
            mMaxView.setText(maxValue + currency);
        }
        mSeekBarView.setMax(maxValue - minValue);

        // When this changes the progress it fires onProgressChanged, so the labels show the
        // starting amount, but the ValueListener is not called.
        if (maxValue > 1000) {
            mSeekBarView.setProgress(1000 - minValue);
        } else {
            mSeekBarView.setProgress((maxValue - minValue) / 2);
        }
    }

    private void updateAmountText() {
        mTextView.setText(ContractHelper.formatEuro(getValue(), true));
        updateEditText();
    }

    public int getValue() {
        return progressOffset + mSeekBarView.getProgress();
    }

    private void updateEditText() {
        mEditView.setText(String.valueOf(mSeekBarView.getProgress() + progressOffset));
        // Moving the cursor to the end of the digits makes typing append.
        mEditView.setSelection(mEditView.getText().toString().length());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        mSeekBarView.setOnSeekBarChangeListener(this);
        mSeekBarView.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.contract_revolving_transfer_thumb));
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                try {
                    // Typed values are clamped. Below the minimum the progress goes to 0, and
                    // above the maximum it goes to the top of the bar. In range the value is
                    // truncated to int before the offset is removed, so 1234.7 with a minimum of
                    // 500 gives progress 734.
                    double value = Double.parseDouble(textView.getText().toString());

                    if (value < progressOffset) {
                        mSeekBarView.setProgress(0);
                        mTextView.setText(ContractHelper.formatEuro(progressOffset, true));
                    } else if (value > maxValue) {
                        mSeekBarView.setProgress(maxValue);
                        mTextView.setText(ContractHelper.formatEuro(maxValue, true));
                    } else {
                        mSeekBarView.setProgress((int) value - progressOffset);
                        mTextView.setText(ContractHelper.formatEuro(value, true));
                    }
                    if (valueListener != null) {
                        valueListener.onValueChanged(getValue());
                    }
                } catch (NumberFormatException e) {
                    Timber.e(e);
                    mTextView.setText(ContractHelper.formatEuro((double) mSeekBarView.getProgress() + progressOffset, true));
                }

                // Both outcomes end editing: the label is shown, the field hidden and the keyboard
                // closed. Returning false leaves the action unconsumed.
                mTextView.setVisibility(VISIBLE);
                mEditView.setVisibility(INVISIBLE);

                UIUtils.hideKeyboard((Activity) getContext());
                return false;
            }
        });
        mTextView.setOnTouchListener(this::onAmountTouch);
    }

    private boolean onAmountTouch(View v, MotionEvent event) {
        mTextView.setVisibility(GONE);
        mEditView.setVisibility(VISIBLE);
        // The field is refilled from the seek bar before it appears, so it starts from the current
        // amount and not from older typed text.
        updateEditText();
        mEditView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mEditView, InputMethodManager.SHOW_IMPLICIT);
        return false;
    }

    public void setAmountColor(int color) {
        mEditView.setTextColor(color);
        mTextView.setTextColor(color);
    }

    public void setSeekBarColor(int color) {
        mSeekBarView.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mSeekBarView.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Runs for drags and for programmatic setProgress alike, which keeps the labels in step with
     * the bar. Notifying the listener waits for the end of a drag.
     */
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        updateAmountText();
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Here the listener gets the actual amount, offset plus progress, as in the editor path.
     */
    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        updateAmountText();
        if (valueListener != null) {
            valueListener.onValueChanged(getValue());
        }
    }

    private ValueListener valueListener;

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public interface ValueListener {
        void onValueChanged(double value);
    }
}

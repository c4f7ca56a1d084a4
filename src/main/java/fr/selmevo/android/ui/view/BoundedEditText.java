/*
 * Shows an amount kept between optional bounds, as a formatted label that gives way to an edit
 * field when touched. onFinishInflate binds the child views and wires both handlers, so the other
 * methods need inflation to have finished. The editor action parses and clamps the typed text,
 * shows the label again, hides the keyboard and then tells the ValueListener. setValue and
 * getValue clamp the same way but notify no one.
 */
package fr.selmevo.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.v3.util.widget.Spanny;

import timber.log.Timber;

public class BoundedEditText extends LinearLayout {

    @Bind(R.id.left_bound) protected TextView mLeftBound;
    @Bind(R.id.right_bound) protected TextView mRightBound;
    @Bind(R.id.amount_textview) protected TextView mAmountView;
    @Bind(R.id.current_amount) protected EditText mAmountEditView;

    /**
     * Null until a setter receives a bound of zero or more, and a null bound is not enforced.
     */
    private Integer minBound;
    private Integer maxBound;

    /**
     * Last accepted amount after clamping. Text that fails to parse leaves it unchanged.
     */
    private double value;

    public BoundedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Both bounds are truncated to int, so 99.9 becomes 99, and both labels become visible. A
     * maximum that is not greater than the minimum leaves everything as it was.
     */
    public void setBounds(double minBound, double maxBound) {
        if (maxBound > minBound) {
            setMinBound((int) minBound, true);
            setMaxBound((int) maxBound, true);
        }
    }

    /**
     * Reads the edit field again, so calling this also ends editing: the label is shown and the
     * keyboard hidden before the clamped value is returned.
     */
    public double getValue() {
        setValueWithoutListener(mAmountEditView.getText().toString());
        UIUtils.hideKeyboard((Activity) getContext());
        return value;
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        mAmountEditView.setOnEditorActionListener(this::onAmountEditorAction);
        mAmountView.setOnTouchListener(this::onAmountTouch);
    }

    /**
     * A negative bound keeps the old maximum and its label text, but visible still shows the
     * label.
     */
    public void setMaxBound(int bound, boolean visible) {
        if (bound >= 0) {
            maxBound = bound;
            mRightBound.setText(new Spanny(getResources().getString(R.string.new_projects_simulation_max_amount, ContractHelper.formatEuro(bound, false))));
        }
        if (visible) {
            mRightBound.setVisibility(VISIBLE);
        }
    }

    public void setMinBound(int bound, boolean visible) {
        if (bound >= 0) {
            minBound = bound;
            mLeftBound.setText(new Spanny(getResources().getString(R.string.new_projects_simulation_min_amount, ContractHelper.formatEuro(bound, false))));

        }
        if (visible) {
            mLeftBound.setVisibility(VISIBLE);
        }
    }

    /**
     * Clamps into whichever bounds are set, so 50 with a minimum of 100 becomes 100. The label
     * gets formatEuro of the full double, while the field gets its int truncation, so 1234.56 puts
     * 1234 in the field.
     */
    public void setValue(double value) {
        if (minBound != null && value < minBound) {
            value = minBound;
        }
        if (maxBound != null && value > maxBound) {
            value = maxBound;
        }
        this.value = value;
        mAmountView.setText(new Spanny(ContractHelper.formatEuro(value, true)));
        mAmountEditView.setText(String.valueOf((int) value));
    }

    /**
     * The listener receives the value after clamping. Returning false leaves the action
     * unconsumed, so default handling for it still runs.
     */
    private boolean onAmountEditorAction(TextView view, int actionId, KeyEvent event) {
        setValueWithoutListener(view.getText().toString());

        if (valueListener != null) {
            valueListener.onValueChanged(value);
        }

        UIUtils.hideKeyboard((Activity) getContext());
        return false;
    }

    private boolean onAmountTouch(View v, MotionEvent event) {
        mAmountView.setVisibility(GONE);
        mAmountEditView.setVisibility(VISIBLE);
        mAmountEditView.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mAmountEditView, InputMethodManager.SHOW_IMPLICIT);
        return false;
    }

    /**
     * Text that does not parse is only logged. The previous value stays, and the label is shown
     * again either way.
     */
    private void setValueWithoutListener(String valueString) {
        try {
            value = Double.parseDouble(valueString);

            // Like setValue, this skips any bound that is still null.
            if (minBound != null && value < minBound) {
                value = minBound;
            } else if (maxBound != null && value > maxBound) {
                value = maxBound;
            }

            setValue(value);
            mAmountView.setText(ContractHelper.formatEuro(value, true));
        } catch (NumberFormatException e) {
            Timber.e(e);
        }

        mAmountView.setVisibility(VISIBLE);
        mAmountEditView.setVisibility(INVISIBLE);
    }

    private ValueListener valueListener;

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    public interface ValueListener {
        void onValueChanged(double value);
    }
}

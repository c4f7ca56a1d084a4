/*
 * Lets the user step through a list of project simulations with a seek bar. Either setter copies
 * the list, sets the bar's maximum to the last index, and labels the two ends with their terms in
 * months and amounts in euros. Moving the thumb updates the month label from the simulation at the
 * current progress. Releasing the thumb reports that simulation's due number to the registered
 * listener. The bar stays disabled until a non-empty list is supplied, and getValue returns null
 * until then.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.AbsProjectSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulation;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;

import java.util.ArrayList;
import java.util.List;

public class NewProjectsSimulationSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    /**
     * Receives the due number of the selected simulation when the user lets go of the thumb.
     */
    public interface OnPositionChangedListener {
        void onPositionChanged(int value);
    }

    @Bind(R.id.new_projects_simulation_seekbar_textview)
    protected TextView mValueView;
    @Bind(R.id.new_projects_simulation_seekbar_min)
    protected TextView mMinValueView;
    @Bind(R.id.new_projects_simulation_seekbar_max)
    protected TextView mMaxValueView;

    @Bind(R.id.new_projects_simulation_seekbar)
    protected SelmevoSeekBar mSeekBarView;

    @Bind(R.id.new_projects_simulation_seekbar_sub_min)
    protected TextView mSubMinValueView;

    @Bind(R.id.new_projects_simulation_seekbar_sub_max)
    protected TextView mSubMaxValueView;

    /**
     * Held in bar order: progress i selects item i, so the list size minus one is the bar maximum;
     * null until a setter receives a non-empty list.
     */
    private List<AbsProjectSimulation> simulations;
    /**
     * Called without a null check in onStopTrackingTouch, so it must be registered before the user
     * can release the thumb.
     */
    private OnPositionChangedListener positionChangedListener;

    public NewProjectsSimulationSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // Tints the progress track with the default colour from ContractHelper; SRC_IN keeps the
        // drawable's shape but replaces its colour.
        final Drawable progressDrawable = mSeekBarView.getProgressDrawable();
        final ColorStateList colors = ContractHelper.getColorStateList(getContext(), null);
        progressDrawable.setColorFilter(colors.getDefaultColor(), PorterDuff.Mode.SRC_IN);

        // Enabled once simulations are set.
        mSeekBarView.setEnabled(false);
        mSeekBarView.setOnSeekBarChangeListener(this);
    }

    /**
     * maxValue is the last list index; with first set, the thumb starts in the middle, e.g. 5
     * simulations give maxValue 4 and progress 2 by integer division. When maxValue is 0, meaning
     * a single simulation, the bar and its four end labels are hidden because there is no range to
     * pick from.
     */
    private void updateRange(double minTerm, double maxTerm, double minAmount, double maxAmount, int maxValue, boolean first) {
        // The thumb drawable is reset on every call, not only the first.
        mSeekBarView.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.contract_revolving_transfer_thumb));
        mSeekBarView.setMax(maxValue);
        if (first) {
            mSeekBarView.setProgress(maxValue / 2);
        }

        if (maxValue > 0) {
            // The int cast truncates the terms to whole months before formatting.
            mMinValueView.setText(getResources().getString(R.string.common_month_template, (int) minTerm));
            mMaxValueView.setText(getResources().getString(R.string.common_month_template, (int) maxTerm));

            mSubMinValueView.setText(ContractHelper.formatEuro(minAmount, false));
            mSubMaxValueView.setText(ContractHelper.formatEuro(maxAmount, false));

            mSeekBarView.setVisibility(View.VISIBLE);
            mMinValueView.setVisibility(View.VISIBLE);
            mMaxValueView.setVisibility(View.VISIBLE);
            mSubMinValueView.setVisibility(View.VISIBLE);
            mSubMaxValueView.setVisibility(View.VISIBLE);
        }
        else {
            mSeekBarView.setVisibility(View.GONE);
            mMinValueView.setVisibility(View.GONE);
            mMaxValueView.setVisibility(View.GONE);
            mSubMinValueView.setVisibility(View.GONE);
            mSubMaxValueView.setVisibility(View.GONE);
        }
    }

    /**
     * Each item with a nonzero loan term is rewritten in place: its due number becomes the loan
     * term and its report becomes the term minus the old due number. For example, loan term 48
     * with due number 45 gives report 3 and due number 48. The caller's objects therefore see the
     * change. A null or empty input returns early and leaves any earlier list and state untouched.
     */
    public void setLoanSimulations(List<ProjectLoanSimulation> simulations, boolean defaultItem) {
        if (simulations == null || simulations.isEmpty()) {
            return;
        }
        this.simulations = new ArrayList<>(simulations.size());
        for (ProjectLoanSimulation item : simulations) {
            if (item.getLoanTerm() != 0) {
                // Use the loan term as due number and keep the difference as report.
                int duration = item.getLoanTerm();
                item.setReport(duration - item.getDueNumber());
                item.setDueNumber(duration);
            }
            this.simulations.add(item);
        }

        // Read after the rewrite loop, so the end labels show the adjusted due numbers; the first
        // and last items are treated as minimum and maximum whatever their values.
        final ProjectLoanSimulation minValue = simulations.get(0);
        final ProjectLoanSimulation maxValue = simulations.get(simulations.size() - 1);

        updateRange(
                minValue.getDueNumber(),
                maxValue.getDueNumber(),
                simulations.get(0).getMonthlyPaymentAmountWithoutInsurancesAndServices(),
                simulations.get(simulations.size() - 1).getMonthlyPaymentAmountWithoutInsurancesAndServices(),
                simulations.size() - 1,
                defaultItem);
        // Enabling comes only after the range and labels are set, so the user never drags over an
        // unset range.
        mSeekBarView.setEnabled(true);
    }

    /**
     * Follows the same flow as the loan setter but keeps the due numbers as given; the end amounts
     * are the first-due-date amounts without insurance.
     */
    public void setRevolvingSimulations(final List<ProjectRevolvingSimulation> simulations, boolean defaultItem) {
        if (simulations == null || simulations.isEmpty()) {
            return;
        }
        // Copied so that later changes to the caller's list do not shift the indices used by
        // getValue.
        this.simulations = new ArrayList<>(simulations);

        final ProjectRevolvingSimulation minValue = simulations.get(0);
        final ProjectRevolvingSimulation maxValue = simulations.get(simulations.size() - 1);

        updateRange(
                minValue.getDueNumber(),
                maxValue.getDueNumber(),
                simulations.get(0).getFirstDueDateWithoutInsuranceAmount(),
                simulations.get(simulations.size() - 1).getFirstDueDateWithoutInsuranceAmount(),
                simulations.size() - 1,
                defaultItem);
        mSeekBarView.setEnabled(true);
    }

    /**
     * Runs for user and programmatic changes alike, including the progress set by updateRange, so
     * the month label follows the starting position; the null check covers calls before any list
     * is set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (getValue() != null) {
            setValueText(getValue().getDueNumber());
        }

    }

    private void setValueText(int term) {
        mValueView.setText(getResources().getString(R.string.common_month_template, term));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * The bar stays disabled until a list is set, so getValue is non-null by the time a touch
     * ends; the listener must still have been registered.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        positionChangedListener.onPositionChanged(getValue().getDueNumber());
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.positionChangedListener = listener;
    }

    /**
     * Maps the current progress straight to a list index; the seek bar keeps progress within 0 to
     * max, and max is size minus one, so the index stays in range.
     */
    public AbsProjectSimulation getValue() {
        return simulations == null ? null : simulations.get(mSeekBarView.getProgress());
    }
}

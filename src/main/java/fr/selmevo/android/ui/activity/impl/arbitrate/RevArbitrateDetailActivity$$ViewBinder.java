/*
 * Connects the detail screen's layout views to the activity's non-private fields and wires its two
 * buttons to the activity's confirm and cancel handlers. bind looks up each id on the source,
 * casts the view to the field's declared type and assigns it. unbind clears every field that bind
 * set, so the activity no longer holds the views. The generic bound lets the same binder serve
 * subclasses of the activity.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class RevArbitrateDetailActivity$$ViewBinder<T extends RevArbitrateDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Lookups run in field declaration order, and the first failure stops binding, which
        // leaves every later field unset.
        view = finder.findRequiredView(source, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
        // castView converts the found view to the type the assignment expects, so a layout element
        // of another class fails at this point.
        target.mToolbar = finder.castView(view, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'toolbarLogo'");
        target.toolbarLogo = finder.castView(view, R.id.toolbar_logo, "field 'toolbarLogo'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
        target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
        view = finder.findRequiredView(source, R.id.label_title, "field 'labelTitle'");
        target.labelTitle = finder.castView(view, R.id.label_title, "field 'labelTitle'");
        view = finder.findRequiredView(source, R.id.label_number, "field 'labelNumber'");
        target.labelNumber = finder.castView(view, R.id.label_number, "field 'labelNumber'");
        view = finder.findRequiredView(source, R.id.label_main_bold, "field 'labelMainBold'");
        target.labelMainBold = finder.castView(view, R.id.label_main_bold, "field 'labelMainBold'");
        view = finder.findRequiredView(source, R.id.label_main, "field 'labelMain'");
        target.labelMain = finder.castView(view, R.id.label_main, "field 'labelMain'");
        view = finder.findRequiredView(source, R.id.action_delayed_number, "field 'actionDelayedNumber'");
        target.actionDelayedNumber = finder.castView(view, R.id.action_delayed_number, "field 'actionDelayedNumber'");
        view = finder.findRequiredView(source, R.id.action_delayed_label, "field 'actionDelayedLabel'");
        target.actionDelayedLabel = finder.castView(view, R.id.action_delayed_label, "field 'actionDelayedLabel'");
        view = finder.findRequiredView(source, R.id.action_delayed, "field 'actionDelayed'");
        // actionDelayed is the container row, and the activity only changes its visibility. Its
        // number and label children are bound separately above.
        target.actionDelayed = finder.castView(view, R.id.action_delayed, "field 'actionDelayed'");
        view = finder.findRequiredView(source, R.id.label_first_date_val, "field 'labelFirstDateVal'");
        target.labelFirstDateVal = finder.castView(view, R.id.label_first_date_val, "field 'labelFirstDateVal'");
        view = finder.findRequiredView(source, R.id.label_due_number_key, "field 'labelDueNumberKey'");
        target.labelDueNumberKey = finder.castView(view, R.id.label_due_number_key, "field 'labelDueNumberKey'");
        view = finder.findRequiredView(source, R.id.label_due_number_val, "field 'labelDueNumberVal'");
        target.labelDueNumberVal = finder.castView(view, R.id.label_due_number_val, "field 'labelDueNumberVal'");
        view = finder.findRequiredView(source, R.id.label_last_due_number_key, "field 'labelLastDueNumberKey'");
        target.labelLastDueNumberKey = finder.castView(view, R.id.label_last_due_number_key, "field 'labelLastDueNumberKey'");
        view = finder.findRequiredView(source, R.id.label_last_due_number_val, "field 'labelLastDueNumberVal'");
        target.labelLastDueNumberVal = finder.castView(view, R.id.label_last_due_number_val, "field 'labelLastDueNumberVal'");
        view = finder.findRequiredView(source, R.id.label_taeg_key, "field 'labelTaegKey'");
        target.labelTaegKey = finder.castView(view, R.id.label_taeg_key, "field 'labelTaegKey'");
        view = finder.findRequiredView(source, R.id.label_taeg_val, "field 'labelTaegVal'");
        target.labelTaegVal = finder.castView(view, R.id.label_taeg_val, "field 'labelTaegVal'");
        view = finder.findRequiredView(source, R.id.label_debtor_rate_key, "field 'labelDebtorRateKey'");
        target.labelDebtorRateKey = finder.castView(view, R.id.label_debtor_rate_key, "field 'labelDebtorRateKey'");
        view = finder.findRequiredView(source, R.id.label_debtor_rate_val, "field 'labelDebtorRateVal'");
        target.labelDebtorRateVal = finder.castView(view, R.id.label_debtor_rate_val, "field 'labelDebtorRateVal'");
        view = finder.findRequiredView(source, R.id.label_insurance_key, "field 'labelInsuranceKey'");
        target.labelInsuranceKey = finder.castView(view, R.id.label_insurance_key, "field 'labelInsuranceKey'");
        view = finder.findRequiredView(source, R.id.label_insurance_val, "field 'labelInsuranceVal'");
        target.labelInsuranceVal = finder.castView(view, R.id.label_insurance_val, "field 'labelInsuranceVal'");
        view = finder.findRequiredView(source, R.id.vw_separator_5, "field 'vwSeparator5'");
        // The separator is declared as a plain View, so it is assigned without castView.
        target.vwSeparator5 = view;
        view = finder.findRequiredView(source, R.id.label_total_val, "field 'labelTotalVal'");
        target.labelTotalVal = finder.castView(view, R.id.label_total_val, "field 'labelTotalVal'");
        // vwSimulate and vwBtnBar are containers: the activity sets the first one's visibility and
        // the second one's background colour.
        view = finder.findRequiredView(source, R.id.vw_simulate, "field 'vwSimulate'");
        target.vwSimulate = finder.castView(view, R.id.vw_simulate, "field 'vwSimulate'");
        view = finder.findRequiredView(source, R.id.vw_btn_bar, "field 'vwBtnBar'");
        target.vwBtnBar = finder.castView(view, R.id.vw_btn_bar, "field 'vwBtnBar'");
        // For each button, the same found view gets both the field assignment and the click
        // listener, so the listener sits on exactly the view stored in actionOk.
        view = finder.findRequiredView(source, R.id.action_ok, "field 'actionOk' and method 'handleOkAction'");
        target.actionOk = finder.castView(view, R.id.action_ok, "field 'actionOk'");
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap calls handleOkAction only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                // Calls through the captured target, so the handler runs on the activity instance
                // that was bound, even when the click comes later.
                target.handleOkAction();
            }
        });
        view = finder.findRequiredView(source, R.id.action_nok, "field 'actionNok' and method 'handleNokAction'");
        target.actionNok = finder.castView(view, R.id.action_nok, "field 'actionNok'");
        // Cancel is wired the same way. handleNokAction only logs the click and finishes the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View v
            ) {
                target.handleNokAction();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Sets each field bound above back to null, in the same order. The click listeners stay
        // attached to the views themselves, so this only drops the activity's own references.
        target.mToolbar = null;
        target.toolbarLogo = null;
        target.toolbarTitle = null;
        target.labelTitle = null;
        target.labelNumber = null;
        target.labelMainBold = null;
        target.labelMain = null;
        target.actionDelayedNumber = null;
        target.actionDelayedLabel = null;
        target.actionDelayed = null;
        target.labelFirstDateVal = null;
        target.labelDueNumberKey = null;
        target.labelDueNumberVal = null;
        target.labelLastDueNumberKey = null;
        target.labelLastDueNumberVal = null;
        target.labelTaegKey = null;
        target.labelTaegVal = null;
        target.labelDebtorRateKey = null;
        target.labelDebtorRateVal = null;
        target.labelInsuranceKey = null;
        target.labelInsuranceVal = null;
        target.vwSeparator5 = null;
        target.labelTotalVal = null;
        target.vwSimulate = null;
        target.vwBtnBar = null;
        target.actionOk = null;
        target.actionNok = null;
    }
}

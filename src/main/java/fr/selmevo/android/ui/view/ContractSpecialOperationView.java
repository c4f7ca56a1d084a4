/*
 * Renders one special operation as a list row. The row shows a striped background by position, the
 * operation label, its initial amount, an end date inside a localized monthly label, a
 * dues-count-times-monthly-amount line and the fees. Views are bound in onFinishInflate, so
 * bindOperation must come after inflation. A reused row gets its background reset on every call
 * and all five texts rewritten for a non-null operation.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractSpecialOperation;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;

public class ContractSpecialOperationView extends RelativeLayout {

    @Bind(R.id.contract_special_transaction_label)
    TextView mLabelView;

    @Bind(R.id.contract_special_transaction_amount)
    TextView mAmountView;

    @Bind(R.id.contract_special_transaction_monthly_label)
    TextView mMonthlyLabel;

    @Bind(R.id.contract_special_transaction_monthly_amount)
    TextView mMonthlyAmount;

    @Bind(R.id.contract_special_transaction_fees_amount)
    TextView mFeesAmount;

    public ContractSpecialOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindOperation(ContractSpecialOperation operation, int position) {
        // Even positions (0, 2, 4…) take the even color and odd ones the odd color, so adjacent
        // rows alternate.
        setBackgroundResource((position % 2 == 0) ? R.color.contract_operation_even_background : R.color.contract_operation_odd_background);

        // With a null operation only the background changes, and texts from a previous binding
        // remain.
        if (operation != null) {
            mLabelView.setText(operation.getLabel());
            mAmountView.setText(ContractHelper.formatAmountWithCents(operation.getSpecialOperationInitialAmount(), true));
            String monthlyDate = DateHelper.formatDisplayDate(operation.getEndDate());
            // An empty formatted date falls back to a placeholder string, so the monthly label
            // never has a blank slot.
            if (monthlyDate.isEmpty()) {
                monthlyDate = getResources().getString(R.string.common_empty_date_format);
            }
            mMonthlyLabel.setText(String.format(getResources().getString(R.string.special_transaction_monthly_label), monthlyDate));
            // Built as dues count, " x ", then monthly amount; for example, 12 dues of 50 yield
            // formatAmount(12) + " x " + formatAmount(50), shaped like "12 x 50".
            String monthlyAmount = ContractHelper.formatAmount(operation.getSpecialOperationInitialDuesNumber(), false) + " x " + ContractHelper.formatAmount(operation.getSpecialOperationMonthlyAmount(), false);
            mMonthlyAmount.setText(monthlyAmount);
            mFeesAmount.setText(ContractHelper.formatAmount(operation.getFees(), false));
        }
    }
}

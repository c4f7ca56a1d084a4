/*
 * Renders one installment of a loan amortization plan as a list row: due date, an ordinal title,
 * the monthly payment, an optional interest line, and a status icon with a matching amount color.
 * bindDetail sets all of this from the detail and the row position. Views are bound in
 * onFinishInflate, so it must run after inflation. Visibility, colors and icons are set in every
 * branch, so a reused row keeps no state from an earlier detail. A null detail is the one case
 * where only the background changes.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.LoanAmortizationPlanDetail;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;

import java.util.Date;

public class LoanOperationView extends ConstraintLayout {

    @Bind(R.id.label_transaction_date)
    TextView labelTransactionDate;

    @Bind(R.id.label_transaction_title)
    TextView labelTransactionTitle;

    @Bind(R.id.label_transaction_amount)
    TextView labelTransactionAmount;

    @Bind(R.id.label_taeg_title)
    TextView labelTaegTitle;

    @Bind(R.id.label_taeg_amount)
    TextView labelTaegAmount;

    @Bind(R.id.image_transaction_state)
    ImageView imageTransactionState;


    public LoanOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void bindDetail(LoanAmortizationPlanDetail detail, int position) {

        // Set background color depending position
        if ((position % 2) == 0) {
            // Rows alternate between the two colors by the parity of position.
            setBackgroundResource(R.color.contract_operation_odd_background);
        } else {
            setBackgroundResource(R.color.contract_operation_even_background);
        }


        if (detail != null) {

            // Due date
            labelTransactionDate.setText(DateHelper.formatDisplayDate(detail.getDueDate()));

            // Title according to payment place
            if (position == 0) {
                // Position 0 gets the base label, and position 1 gets "1" plus the singular next
                // label. Position 3, for example, gets "3" plus the plural label.
                labelTransactionTitle.setText(getResources().getText(R.string.contract_nxcb_label_list_transaction_base));
            } else if (position == 1) {
                labelTransactionTitle.setText(String.valueOf(position) + getResources().getText(R.string.contract_nxcb_label_list_transaction_next));
            } else {
                labelTransactionTitle.setText(String.valueOf(position) + getResources().getText(R.string.contract_nxcb_label_list_transaction_next_plural));
            }

            // Amount
            labelTransactionAmount.setText(ContractHelper.formatAmountWithCents(detail.getMonthlyPaymentAmount(), true));

            // TAEG
            if (detail.getInterestAmount() > 0) {
                // Shown only for a positive interest amount; the title text is reassigned on each
                // bind.
                labelTaegTitle.setText(getResources().getText(R.string.contract_nxcb_label_list_taeg_title));
                labelTaegAmount.setText(ContractHelper.formatAmountWithCents(detail.getInterestAmount(), true));

                labelTaegTitle.setVisibility(View.VISIBLE);
                labelTaegAmount.setVisibility(View.VISIBLE);
            } else {
                // Zero or negative interest hides both views; INVISIBLE rather than GONE keeps
                // their space, so row layout does not shift.
                labelTaegTitle.setVisibility(View.INVISIBLE);
                labelTaegAmount.setVisibility(View.INVISIBLE);
            }

            // State unpaid, future or paid
            if (detail.isUnpaid()) {
                // Unpaid is checked first, so an unpaid installment gets the unpaid color and icon
                // even if its due date is still in the future.
                labelTransactionAmount.setTextColor(getResources().getColor(R.color.contract_detail_text_unpaid));
                imageTransactionState.setImageResource(R.drawable.ic_nxcb_unpaid);
            } else if (detail.getDueDate().after(new Date())) {
                // A due date strictly after now counts as future, and one at or before now counts
                // as paid. getDueDate must be non-null here because after is called on it.
                labelTransactionAmount.setTextColor(getResources().getColor(R.color.contract_detail_text_future));
                imageTransactionState.setImageResource(R.drawable.ic_nxcb_future);
            } else {
                labelTransactionAmount.setTextColor(getResources().getColor(R.color.contract_detail_text_paid));
                imageTransactionState.setImageResource(R.drawable.ic_nxcb_paid);
            }

        }
    }
}

/*
 * Fills one row of a contract's operation list. bindOperation tints the arbitrate button and the
 * check icon with a color state list chosen from ispId, and picks an even or odd background from
 * the row position. It then writes the date, label and amount, and decides which of the button and
 * the arbitrated marker is shown. The child views are bound in onFinishInflate, so bindOperation
 * needs inflation to have finished.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.util.StringUtil;
import fr.selmevo.android.util.UIUtils;

public class ContractOperationView extends ConstraintLayout {
    @Bind(R.id.contract_transaction_date) TextView mDateView;
    @Bind(R.id.contract_transaction_label) TextView mLabelView;
    @Bind(R.id.contract_transaction_amount) TextView mAmountView;
    @Bind(R.id.btn_arbitrate) Button btnArbitrate;
    @Bind(R.id.tv_arbitrated) TextView tvArbitrated;

    public ContractOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    public void bindOperation(final ContractOperation operation, int position, boolean displayButton, String ispId) {
        ColorStateList colorStateList = ContractHelper.getColorStateList(getContext(), ispId);
        UIUtils.setBackgroundTint(btnArbitrate, colorStateList);
        // The tinted icon goes in the second slot, so it sits above the marker's text.
        Drawable icon = UIUtils.getTintedDrawable(getContext(), R.drawable.ic_check_black_8, colorStateList);
        tvArbitrated.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        // Positions 0, 2 and 4 get the even color, and 1, 3 and 5 get the odd one. The marker gets
        // the same color so its background matches the row.
        if (position % 2 == 0) {
            this.setBackgroundResource(R.color.contract_operation_even_background);
            tvArbitrated.setBackgroundResource(R.color.contract_operation_even_background);
        } else {
            this.setBackgroundResource(R.color.contract_operation_odd_background);
            tvArbitrated.setBackgroundResource(R.color.contract_operation_odd_background);
        }

        if (operation != null) {
            mDateView.setText(DateHelper.formatDisplayDate(operation.getDate()));
            mLabelView.setText(StringUtil.capitalize(operation.getLabel()));
            mAmountView.setText(ContractHelper.formatAmountWithCents(operation.getAmount(), true));

            // Arbitrable takes priority over arbitrated when both hold. INVISIBLE keeps the
            // controls' space in the layout. Both controls become GONE and free that space only
            // when neither flag holds and displayButton is false.
            if (operation.isArbitrable()) {
                btnArbitrate.setVisibility(VISIBLE);
                tvArbitrated.setVisibility(INVISIBLE);
            } else if (operation.isArbitrated()) {
                btnArbitrate.setVisibility(INVISIBLE);
                tvArbitrated.setVisibility(VISIBLE);
            } else if (displayButton) {
                btnArbitrate.setVisibility(INVISIBLE);
                tvArbitrated.setVisibility(INVISIBLE);
            } else {
                btnArbitrate.setVisibility(GONE);
                tvArbitrated.setVisibility(GONE);
            }
        } else {
            btnArbitrate.setVisibility(INVISIBLE);
            tvArbitrated.setVisibility(INVISIBLE);
        }
    }
}

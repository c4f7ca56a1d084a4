/*
 * Shows a loan's amortization plan details as rows, one LoanOperationView per entry, bound with
 * the entry and its position. The list comes in through the constructor and is held in a final
 * field, so the adapter keeps that list reference for its whole life.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.LoanAmortizationPlanDetail;
import fr.selmevo.android.ui.view.LoanOperationView;
import fr.selmevo.android.util.BindableAdapter;

import java.util.List;

public class LoanTransactionsAdapter extends BindableAdapter<LoanAmortizationPlanDetail> {

    /**
     * The caller's list, held as given; a null list yields no rows.
     */
    private final List<LoanAmortizationPlanDetail> operations;

    public LoanTransactionsAdapter(Context context, List<LoanAmortizationPlanDetail> operations, int operationsCountPerLoan) {
        super(context);
        this.operations = operations;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_loan_operation, container, false);
    }

    @Override
    public void bindView(LoanAmortizationPlanDetail detail, int position, View view) {
        ((LoanOperationView) view).bindDetail(detail, position);
    }

    @Override
    public int getCount() {
        // Returns zero for a null list, so no rows are bound.
        return operations == null ? 0 : operations.size();
    }

    @Override
    public LoanAmortizationPlanDetail getItem(int position) {
        // Returns null for a null list, matching the zero count.
        return operations == null ? null : operations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
}

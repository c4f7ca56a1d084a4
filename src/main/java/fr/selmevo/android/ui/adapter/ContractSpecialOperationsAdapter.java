/*
 * Lists a contract's special operations as rows, showing at most ten until setShowAll(true) lifts
 * the cap. setOperations stores the Realm list, setShowAll refreshes the view, and
 * hasMoreOperations reports whether more than ten entries exist, so the caller knows whether
 * lifting the cap changes anything.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractSpecialOperation;
import fr.selmevo.android.ui.view.ContractSpecialOperationView;
import fr.selmevo.android.util.BindableAdapter;

import io.realm.RealmList;

public class ContractSpecialOperationsAdapter extends BindableAdapter<ContractSpecialOperation> {

    /**
     * Row cap while showAll is false.
     */
    private static final int MAX_INITIAL_DISPLAYED_ITEMS_COUNT = 10;
    private RealmList<ContractSpecialOperation> operations;
    private boolean showAll = false;

    public ContractSpecialOperationsAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_contract_sepcial_operation, container, false);
    }

    @Override
    public void bindView(ContractSpecialOperation contractOperation, int position, View view) {
        ((ContractSpecialOperationView) view).bindOperation(contractOperation, position);
    }

    @Override
    public int getCount() {
        if (operations == null) {
            return 0;
        } else if (showAll) {
            return operations.size();
        } else {
            // For example, a list of 14 gives 10 rows, then 14 once showAll is true.
            return Math.min(MAX_INITIAL_DISPLAYED_ITEMS_COUNT, operations.size());
        }
    }

    @Override
    public ContractSpecialOperation getItem(int position) {
        // Returns null for a null list instead of throwing.
        return operations != null ? operations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOperations(RealmList<ContractSpecialOperation> operations) {
        // Keeps the list without refreshing; rows change once notifyDataSetChanged runs, as it
        // does in setShowAll.
        this.operations = operations;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public boolean hasMoreOperations() {
        // True only for 11 or more entries, the case where showing all adds rows.
        return operations != null && operations.size() > MAX_INITIAL_DISPLAYED_ITEMS_COUNT;
    }
}

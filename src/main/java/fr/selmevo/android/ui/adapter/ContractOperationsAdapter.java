/*
 * Shows a contract's operations as rows, capped at ten until the caller asks for all of them, and
 * lets a row open the arbitration screen for its purchase. setOperations supplies the list, the
 * arbitration flag and the contract id that every later bind and click reads. setShowAll lifts the
 * cap and refreshes, and hasMoreOperations tells the caller whether lifting it would reveal more
 * rows.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.view.ContractOperationView;
import fr.selmevo.android.util.BindableAdapter;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.List;

public class ContractOperationsAdapter extends BindableAdapter<ContractOperation> {

    /**
     * Row cap while showAll is false.
     */
    private static final int MAX_INITIAL_DISPLAYED_ITEMS_COUNT = 10;
    private List<ContractOperation> operations;
    private boolean showAll = false;
    private boolean arbitrateEnabled = false;
    private String clientId;
    private String contractId;

    public ContractOperationsAdapter(Context context, String clientId) {
        super(context);
        this.clientId = clientId;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_contract_operation, container, false);
    }

    @Override
    public void bindView(ContractOperation contractOperation, int position, View view) {
        ((ContractOperationView) view).bindOperation(contractOperation, position, arbitrateEnabled, contractId);

        // The listener is set on every bind because rows are reused; the lambda captures this
        // bind's operation, so a click opens the operation the row currently shows.
        view.findViewById(R.id.btn_arbitrate).setOnClickListener(findViewById -> openArbitration(contractOperation, findViewById));
    }

    @Override
    public int getCount() {
        if (operations == null) {
            return 0;
        } else if (showAll) {
            return operations.size();
        } else {
            // For example, 25 operations give 10 rows until setShowAll(true), then 25; 6
            // operations give 6 either way.
            return Math.min(MAX_INITIAL_DISPLAYED_ITEMS_COUNT, operations.size());
        }
    }

    @Override
    public ContractOperation getItem(int position) {
        return operations != null ? operations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores the values without refreshing the list; the new data appears once
     * notifyDataSetChanged runs, as it does in setShowAll.
     */
    public void setOperations(List<ContractOperation> operations, boolean arbitrateEnabled, String contractId) {
        this.operations = operations;
        this.arbitrateEnabled = arbitrateEnabled;
        this.contractId = contractId;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    public boolean hasMoreOperations() {
        // True only when the list is longer than the cap, that is 11 or more entries.
        return operations != null && operations.size() > MAX_INITIAL_DISPLAYED_ITEMS_COUNT;
    }

    private void openArbitration(ContractOperation clickedOperation, View view) {
        // Logs the click by the button's view id before leaving the screen.
        CrashlyticsUtil.logClick(getContext().getResources(), view.getId());
        // Passes the client id from construction, the row's purchase id and the contract id from
        // the last setOperations.
        Intent intent = RevArbitrateListActivity.createIntent(getContext(), clientId, clickedOperation.getPurchaseId(), contractId);
        getContext().startActivity(intent);
    }
}

/*
 * Builds the revolving transfer pager. Page 0 always shows the standard transfer, and a second
 * special-offer page is added only when the context allows both tabs and lists at least one offer.
 * The special page uses the context's standard simulation example and only the first special
 * offer.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferContext;
import fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingTransferSpecialFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingTransferStandardFragment;

public class ContractRevolvingTransferPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ContractRevolvingTransferContext transferContext;
    private String contractId;

    public ContractRevolvingTransferPagerAdapter(Context context, FragmentManager fragmentManager, ContractRevolvingTransferContext contractTransferContext, String contractId) {
        super(fragmentManager);
        this.context = context;
        this.transferContext = contractTransferContext;
        this.contractId = contractId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return ContractRevolvingTransferStandardFragment.newInstance(contractId, transferContext);
        } else {
            // getCount yields a second page only when the offer list is non-null and non-empty, so
            // get(0) here always has an element.
            return ContractRevolvingTransferSpecialFragment.newInstance(contractId, transferContext.getStandardSimulationExample(), transferContext.getSpecialOfferList().get(0));
        }
    }

    @Override
    public int getCount() {
        // Both display flags must be true. If only the special tab is allowed, the pager still
        // shows just the standard page; for example, both flags true with an empty offer list
        // still gives 1.
        if (transferContext.isStandardTabDisplayed() && transferContext.isSpecialOfferTabDisplayed() &&
                transferContext.getSpecialOfferList() != null && !transferContext.getSpecialOfferList().isEmpty()) {
            return 2;
        }
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 1 gets the exceptional title.
        return position == 0 ? context.getString(R.string.contract_revolving_page_standard_title)
                : context.getString(R.string.contract_revolving_page_exceptional_title);
    }
}

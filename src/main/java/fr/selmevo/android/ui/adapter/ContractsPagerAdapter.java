/*
 * Turns one customer's products into pager pages. The constructor reads the customer from the
 * default Realm, detaches a copy, and flattens its revolving dossiers, loan dossiers, revolving
 * contracts and loan contracts, in that order, into one item list. A parallel id list holds each
 * entry's dossier or contract id at the same index. getPageTitle and getItem then check each
 * item's runtime type to pick a tab label and a fragment.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.LoanDossier;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.RevolvingDossier;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.fragment.impl.contract.ContractLoanFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractLoanNxcbFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingFragment;
import fr.selmevo.android.ui.fragment.impl.contract.DossierLoanFragment;
import fr.selmevo.android.ui.fragment.impl.contract.DossierRevolvingFragmentV2;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ContractsPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    /**
     * Same length and order as items: index i holds the dossier or contract id of items.get(i).
     */
    private final List<String> itemIds;

    /**
     * Typed as Object because it mixes four model classes; the readers below tell them apart with
     * instanceof.
     */
    private final List<Object> items;

    public ContractsPagerAdapter(FragmentManager fragmentManager, Context context, String customerId) {
        super(fragmentManager);
        this.context = context;
        this.items = new ArrayList<>();
        this.itemIds = new ArrayList<>();

        // If the customer is not found or is no longer valid, both lists stay empty and the pager
        // has no pages.
        RealmObject realmResult = RealmHelper.findCustomerById(Realm.getDefaultInstance(), customerId);

        if (realmResult != null && realmResult.isValid()) {
            // copyFromRealm yields an unmanaged copy, so the items read later are plain objects
            // not tied to a Realm instance.
            Customer customer = (Customer) Realm.getDefaultInstance().copyFromRealm(realmResult);

            // This order decides page positions. For a customer with one revolving dossier, no
            // loan dossiers, two revolving contracts and one loan contract, page 0 is the dossier,
            // pages 1 and 2 are the revolving contracts, and page 3 is the loan contract.
            for (RevolvingDossier dossier : customer.getRevolvingDossiers()) {
                items.add(dossier);
                itemIds.add(dossier.getDossierId());
            }

            for (LoanDossier dossier : customer.getLoanDossiers()) {
                items.add(dossier);
                itemIds.add(dossier.getDossierId());
            }

            for (RevolvingContract contract : customer.getRevolvingContracts()) {
                items.add(contract);
                itemIds.add(contract.getContractId());
            }

            for (LoanContract contract : customer.getLoanContracts()) {
                items.add(contract);
                itemIds.add(contract.getContractId());
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Prefers the product label; when it is null or empty, the tab falls back to a generic
        // revolving or loan string.
        Object contract = items.get(position);

        if (contract instanceof RevolvingDossier) {
            RevolvingDossier revolvingDossier = (RevolvingDossier) contract;

            return !TextUtils.isEmpty(revolvingDossier.getProduct().getLabel()) ? revolvingDossier.getProduct()
                    .getLabel() : context.getString(R.string.common_contract_revolving);
        } else if (contract instanceof LoanDossier) {
            LoanDossier loanDossier = (LoanDossier) contract;

            return !TextUtils.isEmpty(loanDossier.getProduct().getLabel()) ? loanDossier.getProduct().getLabel()
                    : context.getString(R.string.common_contract_loan);
        } else if (contract instanceof RevolvingContract) {
            RevolvingContract revolvingContract = (RevolvingContract) contract;

            return !TextUtils.isEmpty(revolvingContract.getProduct().getLabel()) ?
                    revolvingContract.getProduct().getLabel() : context.getString(R.string.common_contract_revolving);
        } else if (contract instanceof LoanContract) {
            LoanContract loanContract = (LoanContract) contract;

            // A loan contract with no product, or with an empty label, gets the generic loan
            // title.
            return loanContract.getProduct() != null && !TextUtils.isEmpty(loanContract.getProduct().getLabel()) ?
                    loanContract.getProduct().getLabel() : context.getString(R.string.common_contract_loan);
        } else {
            // Reached only by an item of none of the four types, which the constructor never adds.
            return context.getString(R.string.common_contract_default);
        }
    }

    @Override
    public Fragment getItem(int position) {

        Object contract = items.get(position);
        String contractId = itemIds.get(position);
        if (contract instanceof RevolvingDossier) {
            RevolvingDossier dossier = (RevolvingDossier) contract;
            // Revolving dossiers are the one case built from item fields (benefits URL and product
            // type) rather than from position and id.
            return DossierRevolvingFragmentV2.newInstance(dossier.getBankingCardBenefitsUrl(), dossier.getProduct().getType());
        } else if (contract instanceof LoanDossier) {
            return DossierLoanFragment.newInstance(position, contractId);
        } else if (contract instanceof RevolvingContract) {
            return ContractRevolvingFragment.newInstance(position, contractId);
        } else if (contract instanceof LoanContract) {
            LoanContract loanContract = (LoanContract) contract;

            // A loan contract whose product type equals "NXCB" gets its own fragment; a null
            // product or any other type gets the standard loan fragment.
            return loanContract.getProduct() != null && "NXCB".equals(loanContract.getProduct().getType()) ?
                    ContractLoanNxcbFragment.newInstance(position, contractId) :
                    ContractLoanFragment.newInstance(position, contractId);
        }

        // Like the default title, reached only for a type the constructor never adds.
        throw new IllegalArgumentException("Unresolved contract type in position " + position);
    }

    @Override
    public int getCount() {
        // Zero when the customer was missing, since items then stays empty.
        return items == null ? 0 : items.size();
    }
}

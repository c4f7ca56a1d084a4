/*
 * Builds the quick-action menu for one revolving credit contract and sends each chosen action to
 * its own screen. initViews loads the contract from the local Realm store by the contract id held
 * by the base class and caches its product type. getMenuItems then reads the contract's authorized
 * transactions to decide which actions appear. Each action handler starts the matching screen with
 * the same contract id and records an analytics event whose category is formatted with the cached
 * product type.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.constants.ContractMenu;
import fr.selmevo.android.data.model.realm.AuthorizedTransactions;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.activity.AbsContractMenuActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionActivity;
import fr.selmevo.android.ui.activity.impl.distribution.ContractRevolvingDistributionActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractRevolvingPauseActivity;
import fr.selmevo.android.ui.activity.impl.v2.RevCardActivationActivity;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferActivity;

import java.util.ArrayList;
import java.util.List;

public class ContractRevolvingMenuActivity extends AbsContractMenuActivity {

    /**
     * Product type of the loaded contract, used only to fill the analytics category pattern; it is
     * an empty string when the contract or its product is missing.
     */
    private String productType;

    /**
     * Set in initViews; it is null until then, or when no contract matches the id, and in either
     * case the menu comes out empty.
     */
    private RevolvingContract contract;

    /**
     * Builds the launch intent, carrying the contract id under the "contract_id" extra key.
     */
    public static Intent createIntent(final Context context, final String pContractId) {
        final Intent result = new Intent(context, ContractRevolvingMenuActivity.class);
        final String contractId = pContractId;
        result.putExtra("contract_id", contractId);
        return result;
    }

    @Override
    protected List<ContractMenu> getMenuItems() {
        // Entries are added in a fixed order (transfer, pause, increase credit, refund, card
        // activation), each only when its authorization flag is true. For example, a contract that
        // allows only fund transfer and expenses distribution yields [TRANSFER, REFUND]. A null
        // contract or null authorizations give an empty list, never null.
        final List<ContractMenu> contractMenus = new ArrayList<>();

        if (contract != null) {
            final AuthorizedTransactions authorizedTransactions = contract.getAuthorizedTransactions();

            if (authorizedTransactions != null) {
                if (authorizedTransactions.getFundTransferAuthorized()) {
                    contractMenus.add(ContractMenu.TRANSFER);
                }

                if (authorizedTransactions.getMonthlyPaymentPauseAuthorized()) {
                    contractMenus.add(ContractMenu.PAUSE);
                }

                if (authorizedTransactions.getCapitalGainAuthorized()) {
                    contractMenus.add(ContractMenu.INCREASE_CREDIT);
                }

                if (authorizedTransactions.getExpensesDistributionAuthorized()) {
                    contractMenus.add(ContractMenu.REFUND);
                }
                if (authorizedTransactions.isCreditCardActivationAuthorized()) {
                    contractMenus.add(ContractMenu.CARD_ACTIVATION);
                }

            }
        }

        return contractMenus;
    }

    @Override
    protected void initViews() {
        // Looks up the contract in the Realm instance held by the base class; the result may be
        // null.
        contract = RealmHelper.findRevolvingContractById(realm, contractId);
        // Reset to empty first, so the analytics pattern never receives null when the product is
        // absent.
        productType = ("");
        if (contract != null && contract.getProduct() != null) {
            productType = (contract.getProduct().getType());
        }
    }

    @Override
    protected void onCardActivation() {
        startActivity(RevCardActivationActivity.createIntent(this, contractId));
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_contract_pattern, productType) , getString(R.string.google_analytics_action_rapid_action), getString(R.string.google_analytics_label_menu_fund_activate_card));
    }

    @Override
    protected void onIncreaseCredit() {
        // Besides the analytics event, this action is the only one that also sends an untracked
        // page to the second analytics helper.
        startActivity(ContractRevolvingAvailableActivity.createIntent(this, contractId));
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_contract_pattern, productType), getString(R.string.google_analytics_action_rapid_action), getString(R.string.google_analytics_label_menu_available));
        EulerianHelper.sendNoTrackPage(getString(R.string.eulerian_analytics_value_event_available));
    }

    @Override
    protected void onPauseContract() {
        startActivity(ContractRevolvingPauseActivity.createIntent(this, contractId));
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_contract_pattern, productType), getString(R.string.google_analytics_action_rapid_action), getString(R.string.google_analytics_label_menu_pause));
    }

    @Override
    protected void onRefund() {
        // Accounts for which ContractHelper.isRoubaixAccount is true open a different distribution
        // screen, and all others open the revolving one. Both screens get the same contract id and
        // log the same event.
        if(ContractHelper.isRoubaixAccount(contract)){
            startActivity(ContractFinarefDistributionActivity.createIntent(this, contractId));
        } else {
            startActivity(ContractRevolvingDistributionActivity.createIntent(this, contractId));
        }
        AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_contract_pattern, productType), getString(R.string.google_analytics_action_rapid_action), getString(R.string.google_analytics_label_menu_arbitration));
    }

    @Override
    protected void onTransfer() {
        // Unlike the other actions, this intent comes from FundTransferActivity.start rather than
        // a createIntent method.
        startActivity(FundTransferActivity.start(this, contractId));
        AnalyticsHelper.trackEvent(this,getString(R.string.google_analytics_category_contract_pattern, productType), getString(R.string.google_analytics_action_rapid_action), getString(R.string.google_analytics_label_menu_fund_transfer));
    }
}

/*
 * Shows the outcome of an accepted transfer: the amount sent, the new monthly figure and whether
 * an e-mail follows. The amount, contract id and server answer arrive as extras. The contract is
 * looked up in Realm; it picks the screen colour and the monthly figure, and it is sent with the
 * analytics confirmation. OK returns to the home screen and closes this one.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

/**
 * Last step of a fund transfer: confirms the amount sent and shows the new monthly payment, then
 * returns to the contracts. Started by the transfer confirmation screens once the server has
 * accepted the transfer.
 */
public class ContractRevolvingTransferSuccessActivity extends AbsConnectedActivity {

    private static final String EXTRA_AMOUNT = "amount";
    private static final String EXTRA_CONTRACT_ID = "contract_id";
    private static final String EXTRA_TRANSFER = "transfer";

    public static Intent createIntent(Context context, double amount, String contractId, ContractRevolvingTransfer transfer) {
        return new Intent(context, ContractRevolvingTransferSuccessActivity.class)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_CONTRACT_ID, contractId)
                .putExtra(EXTRA_TRANSFER, transfer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_revolving_transfer_success);

        // Defaults to 0 when the extra is absent, so the main label then shows a zero amount.
        final double amount = getIntent().getDoubleExtra(EXTRA_AMOUNT, 0);
        // realm is the base activity's instance. contract is null when no stored contract has this
        // id; the EVRY test and the analytics call both check for that.
        final RevolvingContract contract = RealmHelper.findRevolvingContractById(realm, getIntent().getStringExtra(EXTRA_CONTRACT_ID));
        // Null when the caller passed no transfer; the monthly label, the e-mail notice and the
        // analytics call are then all skipped.
        final ContractRevolvingTransfer transfer = (ContractRevolvingTransfer) getIntent().getSerializableExtra(EXTRA_TRANSFER);

        setSupportActionBar((ToolbarCenteredTitleLogoView) findViewById(R.id.contract_revolving_transfer_success_toolbar));

        // The product colour tints both the bottom bar and the OK text, so the actions match the
        // contract's card.
        final int color = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(contract)).getDefaultColor();
        findViewById(R.id.layout_actions_bottom).setBackgroundColor(color);
        final Button actionOk = findViewById(R.id.action_ok);
        actionOk.setTextColor(color);
        actionOk.setOnClickListener(this::onOkClick);

        ((TextView) findViewById(R.id.label_main)).setText(getString(R.string.contract_revolving_transfer_success_label_main,
                ContractHelper.formatEuroAmount(amount).toString()));

        if (transfer != null) {
            // As on the confirmation screen, only EVRY accounts get a new global monthly payment;
            // the others pay the first due with insurance.
            final boolean evry = contract != null && contract.getTechnicalManagementAccountTypeEnum() != null
                    && "EVRY".equals(contract.getTechnicalManagementAccountTypeEnum().toString());
            // E.g. an EVRY contract with newGlobalMonthlyPaymentAmount 85.0 and
            // firstDueDateWithInsuranceAmount 92.5 shows 85.0. Any other account type, an unknown
            // one or a missing contract shows 92.5.
            final double monthly = evry ? transfer.newGlobalMonthlyPaymentAmount : transfer.firstDueDateWithInsuranceAmount;
            ((TextView) findViewById(R.id.label_sub)).setText(getString(R.string.contract_revolving_transfer_success_label_monthly,
                    ContractHelper.formatEuroAmount(monthly).toString()));
            // The description line is shown only when the server says an e-mail is being sent.
            findViewById(R.id.label_description).setVisibility(transfer.sendingMail ? View.VISIBLE : View.GONE);

            if (contract != null) {
                EulerianHelper.sendRevolvingConfirmation(getResources(), contract, transfer);
            }
        }
    }

    /**
     * Back to the contracts: the home screen below is brought to the front, which closes the
     * transfer screens still stacked above it.
     */
    private void onOkClick(View view) {
        CrashlyticsUtil.logClick(view);
        // finish is still needed: if no home screen is below, CLEAR_TOP starts a new one on top
        // and this screen would otherwise stay behind it.
        startActivity(HomeActivity.createIntent(this)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}

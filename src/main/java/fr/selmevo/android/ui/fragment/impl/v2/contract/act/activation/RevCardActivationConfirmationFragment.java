/*
 * Shows the end state of card activation. It loads from Realm the revolving contract named by the
 * contractId argument, takes the product type and card label from it, and uses them for the
 * description text and the contract colour. The only action closes the hosting activity. The
 * lookup in onViewCreated must run first, because updateTexts and applyCardColor read the fields
 * it fills.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class RevCardActivationConfirmationFragment extends AbsConnectedFragment {
    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.card_activation_action_container)
    View mButtonContainer;
    @Bind(R.id.card_activation_action_main)
    Button mActivateButton;

    @Bind(R.id.card_activation_main_description)
    TextView cardActivationMainDescription;

    String contractId;

    private String productType;
    private RevolvingContract contract;
    /**
     * Stays empty when the contract has no banking card data.
     */
    private String cardLabel = "";

    public static Bundle newInstance(String contractId) {
        Bundle result = new Bundle();
        result.putString("e_var_1", contractId);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_v2_act_activation_card_confirmation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.contract = RealmHelper.findRevolvingContractById(this.realm, this.contractId);
        if (contract != null) {
            this.productType = contract.getProduct().getType();
            if (contract.getBankingCardData() != null) {
                this.cardLabel = contract.getBankingCardData().getLabel();
            }
        }
        this.updateTexts();
        applyCardColor();
    }

    private void applyCardColor() {
        if (contract != null) {
            // The contract's default colour fills the button container and is also used for the
            // button text.
            int color = ContractHelper.getContractColorStateList(getContext(), contract).getDefaultColor();
            mButtonContainer.setBackgroundColor(color);
            mActivateButton.setTextColor(color);
        }
    }

    private void updateTexts() {
        // Without a contract the product type stays null and the description keeps its layout
        // text, while the toolbar title is set in either case.
        if (productType != null) {
            this.cardActivationMainDescription.setText(
                    getString(R.string.rev_card_activation_screen_summary_main,
                            getString(ContractHelper.getCardNameRes(this.productType, this.cardLabel))));
        }
        this.toolbarTitle.setText(R.string.common_confirmation);
    }

    @OnClick(R.id.card_activation_action_main)
    public void handleGoBack() {
        CrashlyticsUtil.logClick(getResources(), R.id.card_activation_action_main);
        // Finishes the hosting activity, so the flow ends here rather than going back to the
        // previous screen.
        requireActivity().finish();
    }

}

/*
 * Runs the card activation step for a revolving contract. It loads from Realm the contract named
 * by contractId and takes from it the product type and the card's id, transmitter and label, which
 * fill the title, description, card image, card number and notice. The main button sends the
 * activation request with customerId, contractId and the card id on an IO thread and shows a
 * loading indicator meanwhile. On success it marks the cached contract as activated, stores it,
 * and navigates to RevCardActivationConfirmationFragment with the same contractId. The notice text
 * starts a phone call, and the toolbar closes the activity.
 */
package fr.selmevo.android.ui.fragment.impl.v2.contract.act.activation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.request.ActivateCardInputs;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.ToolbarV2View;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RevCardActivationFragment extends AbsConnectedFragment {
    @Bind(R.id.view_toolbar)
    ToolbarV2View viewToolbar;
    @Bind(R.id.card_activation_title)
    TextView cardActivationTitle;
    @Bind(R.id.card_activation_main_description)
    TextView cardActivationMainDescription;
    @Bind(R.id.card_activation_cb_numbers_label)
    TextView cardActivationCbNumbersLabel;
    @Bind(R.id.card_activation_cb_imageview)
    ImageView cardActivationCbImageview;
    @Bind(R.id.card_activation_notice)
    TextView cardActivationNotice;

    @Bind(R.id.card_activation_action_container)
    View mButtonContainer;
    @Bind(R.id.card_activation_action_main)
    Button mActivateButton;

    /**
     * Set by the extra injector from the argument bundle; customerId is used only in the
     * activation request.
     */
    String customerId;
    String contractId;

    private String productType;
    private RevolvingContract contract;
    /**
     * The three card fields start empty and keep that value when the contract or its card data is
     * missing. In that case the activation request carries an empty card id.
     */
    private String cardId = "";
    private String transmitter = "";
    private String cardLabel = "";

    public static Bundle newInstance(String customerId, String contractId) {
        Bundle result = new Bundle();
        result.putString("e_var_1", customerId);
        result.putString("e_var_2", contractId);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_v2_act_activation_card, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lookup has to come before populateViews and applyCardColor, because both read the
        // fields set here.
        this.contract = RealmHelper.findRevolvingContractById(this.realm, this.contractId);
        if (contract != null) {
            this.productType = contract.getProduct().getType();
            if (contract.getBankingCardData() != null) {
                this.cardId = contract.getBankingCardData().getCardId();
                this.transmitter = contract.getBankingCardData().getTransmitter();
                this.cardLabel = contract.getBankingCardData().getLabel();
            }
        }

        populateViews();
        applyCardColor();
    }

    private void applyCardColor() {
        if (contract != null) {
            int color = ContractHelper.getContractColorStateList(getContext(), contract).getDefaultColor();
            mButtonContainer.setBackgroundColor(color);
            mActivateButton.setTextColor(color);
        }
    }

    private void populateViews() {
        this.viewToolbar.setupToolbar(this::closeScreen);
        // Only the first string is bold, so the description reads as a bold lead-in followed by
        // plain text. The notice below is the reverse: only its second part is bold.
        Spanny spanny = new Spanny(getString(R.string.rev_card_activation_screen_main_1), new StyleSpan(Typeface.BOLD))
                .append(getString(R.string.rev_card_activation_screen_main_2));
        this.cardActivationMainDescription.setText(spanny);

        spanny = new Spanny(getString(R.string.rev_card_activation_screen_notice_1))
                .append(getString(R.string.rev_card_activation_screen_notice_2), new StyleSpan(Typeface.BOLD));
        this.cardActivationNotice.setText(spanny);

        if (productType != null) {
            cardActivationTitle.setText(getString(R.string.rev_card_activation_screen_card_name_title,
                    getString(ContractHelper.getCardNameRes(this.productType, this.cardLabel))));
            // The title and the icon both depend on productType, so without a contract they keep
            // whatever the layout defines.
            this.cardActivationCbImageview.setImageResource(ContractHelper.getCardIconRes(this.productType, this.transmitter, this.cardLabel));
        }
        // cardId is "" when there is no card data, so this branch still runs then.
        // getTextColorRes may then get a null productType.
        if (cardId != null) {
            this.cardActivationCbNumbersLabel.setTextColor(getResources().getColor(ContractHelper.getTextColorRes(this.productType)));
            this.cardActivationCbNumbersLabel.setText(ContractHelper.formatCardNumber(cardId));
        }
    }

    private void closeScreen(View v) {
        requireActivity().finish();
    }

    @OnClick(R.id.card_activation_action_main)
    public void handleMainAction(View view) {
        CrashlyticsUtil.logClick(view);
        // subscribeOn runs the request on the IO scheduler, and observeOn delivers every callback
        // on the main thread, where the view and dialog calls inside must run. doOnSubscribe sits
        // below subscribeOn, so the loader is shown on the tapping thread before the switch to IO.
        LegacyProvider.getApi()
                .activateCreditCard(customerId, contractId, new ActivateCardInputs(this.cardId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoading)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loader is dismissed first. A LegacyError parsed from the throwable
                        // supplies the message; otherwise a generic error string is shown.
                        dismissLoadingDialog();
                        LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        if (legacyError != null) {
                            showSnackBarText(legacyError.getMessage());
                        } else {
                            showSnackBarText(getString(R.string.common_error));
                        }
                    }

                    @Override
                    public void onNext(Void result) {
                        // Navigation happens only here, so it depends on the call emitting an
                        // item. A completion without an item only dismisses the loader through
                        // onCompleted.
                        dismissLoadingDialog();
                        // keep the cached contract in line with the activated card
                        if (contract != null) {
                            // Marks the card as activated and clears the activation authorization
                            // before storing. Later reads of the stored contract then show the
                            // card as activated and activation as not authorized.
                            contract.setBankingCardStatus("CARD_ACTIVATED");
                            contract.getAuthorizedTransactions().setCreditCardActivationAuthorized(false);
                            RealmHelper.storeRevolvingContract(contract);
                        }
                        // The bundle from newInstance becomes the destination's arguments, and
                        // that fragment's extra injector reads contractId back from it.
                        NavHostFragment.findNavController(RevCardActivationFragment.this)
                                .navigate(
                                        R.id.gotoConfirmation,
                                        RevCardActivationConfirmationFragment.newInstance(contractId)
                                );
                    }
                });
    }

    @OnClick(R.id.card_activation_notice)
    public void handlePhoneCall(View view) {
        CrashlyticsUtil.logClick(view);
        // Dials a fixed number after logging the tap on the notice view.
        dialPhone("0100000000");
    }
}

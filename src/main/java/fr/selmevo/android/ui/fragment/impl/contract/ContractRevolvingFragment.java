/*
 * Shows one revolving credit contract and reacts to taps on it. When the view is created it fills
 * the screen from the contract cached in Realm. On every resume it fetches the contract from the
 * remote API, stores it, adjusts the header offset, repopulates and sends analytics.
 * populateContract sets every section from the contract's fields: available amount, statements,
 * next payment, expenses, recent and special operations, one popup, fidelity, insurance, bank
 * details, credit terms and the card section. The contract field is shared state: it is written by
 * the cached load and by each successful fetch, and read by the click handlers.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.OnClick;

import com.linearlistview.LinearListView;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.BankingDomiciliation;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.data.model.realm.ContractOperationRange;
import fr.selmevo.android.data.model.realm.ContractSpecialOperations;
import fr.selmevo.android.data.model.realm.ExpensesDistributionContext;
import fr.selmevo.android.data.model.realm.FidelityContext;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.InternalStorageHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.ContractRevolvingMenuActivity;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity;
import fr.selmevo.android.ui.activity.impl.soclear.SoclearCardAdvantagesActivity;
import fr.selmevo.android.ui.activity.impl.v2.RevCardActivationActivity;
import fr.selmevo.android.ui.adapter.ContractOperationsAdapter;
import fr.selmevo.android.ui.adapter.ContractSpecialOperationsAdapter;
import fr.selmevo.android.ui.view.CircularProgressBar;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferActivity;
import fr.selmevo.android.v3.util.business.CardOrderUtil;
import fr.selmevo.android.v3.util.business.PurchaseArbitrationUtil;
import fr.selmevo.android.v3.util.provider.ClipboardProvider;
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider;
import fr.selmevo.android.v3.util.widget.Spanny;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Statement buttons, expand arrow, popup and adapters are all driven from populateContract, so
 * each change to what a section shows goes through that method.
 */
public class ContractRevolvingFragment extends AbsContractFragment {

    /**
     * Null until the Realm lookup or a fetch succeeds. downloadStatement and
     * onClickShowMoreCardAdvantages read it without a null check, so those actions rely on a
     * populated screen.
     */
    private RevolvingContract contract;

    /**
     * The binder assigns these fields before onViewCreated runs and nulls them on unbind, so they
     * are usable only while the view exists.
     */
    @Bind(R.id.contract_transactions_more) protected Button mTransactionsMoreView;
    @Bind(R.id.contract_special_transactions_more) protected Button mSpecialTransactionsMoreView;
    @Bind(R.id.contract_revolving_header) ContractHeaderView mHeaderView;
    @Bind(R.id.contract_revolving_progressBar)
    CircularProgressBar mCircularProgressBar;
    @Bind(R.id.contract_revolving_amount) TextView mAmountTextView;
    @Bind(R.id.contract_header_revolving_next_monthly_payment_title) TextView mNextMonthlyPaymentTitleTextView;
    @Bind(R.id.contract_header_revolving_next_monthly_payment) TextView mNextMonthlyPaymentTextView;
    @Bind(R.id.contract_revolving_next_payment_additional_info_view) View mNextPaymentAdditionalInfoView;
    @Bind(R.id.contract_header_revolving_last_month_amount) TextView mLastMonthAmountTextView;
    @Bind(R.id.contract_header_revolving_last_month_description) TextView mLastMonthDescriptionTextView;
    @Bind(R.id.contract_header_revolving_current_amount) TextView mCurrentAmountTextView;
    @Bind(R.id.contract_header_revolving_current_description) TextView mCurrentDescriptionTextView;
    @Bind(R.id.contract_header_revolving_date_until) TextView mDateUntilTextView;
    @Bind(R.id.contract_header_revolving_date_from) TextView mDateFromTextView;
    @Bind(R.id.contract_transactions_title)
    View mTransactionTitle;
    @Bind(R.id.contract_transactions) LinearListView mTransactionsListView;
    @Bind(R.id.divider_operations) View mOperationsDivider;
    @Bind(R.id.contract_special_transactions_title)
    View mSpecialTransactionTitle;
    @Bind(R.id.contract_special_transactions) LinearListView mSpecialTransactionsListView;
    @Bind(R.id.contract_revolving_special_operations_container) View mSpecialOperationsContainer;
    @Bind(R.id.contract_revolving_without_special_ops) TextView mWithoutSpecialOperationsAmount;
    @Bind(R.id.contract_revolving_due_amount) TextView mSpecialOperationsDueAmount;
    @Bind(R.id.contract_revolving_with_special_ops) TextView mSpecialOperationsAmount;
    @Bind(R.id.contract_revolving_bank_account_container) View mBankInfosContainer;
    @Bind(R.id.contract_revolving_domicialiation) TextView mBankDomiciliationLabel;
    @Bind(R.id.contract_revolving_associated_bank_account) TextView mBankAccountNumber;

    @Bind(R.id.action_statement_expand) View actionStatementExpand;
    @Bind(R.id.label_statement_expand) TextView labelStatementExpand;
    @Bind(R.id.action_statement_download) Button actionStatementDownload;
    @Bind(R.id.action_statement_redirect) Button actionStatementRedirect;
    @Bind(R.id.contract_header_revolving_expenses_distribution_context)
    View mExpensesDistributionContextView;

    @Bind(R.id.contract_transfer_money) Button mTransferMoneyButton;

    @Bind(R.id.contract_credit_teg_title) TextView mTegTitleTextView;

    @Bind(R.id.view_soclear_header) View viewSoclearHeader;

    @Bind(R.id.view_soclear_section) View viewSoclearSection;
    @Bind(R.id.label_soclear) TextView labelSoclear;
    @Bind(R.id.action_soclear) TextView actionSoclear;
    @Bind(R.id.view_fidelity) View viewFidelity;
    @Bind(R.id.divider_fidelity) View dividerFidelity;
    @Bind(R.id.label_subtitle_fidelity) TextView labelSubtitleFidelity;
    @Bind(R.id.label_footer_fidelity) TextView labelFooterFidelity;
    @Bind(R.id.image_purchase_1) ImageView imagePurchase1;
    @Bind(R.id.image_purchase_2) ImageView imagePurchase2;
    @Bind(R.id.image_purchase_3) ImageView imagePurchase3;
    @Bind(R.id.image_purchase_4) ImageView imagePurchase4;
    @Bind(R.id.image_purchase_5) ImageView imagePurchase5;
    @Bind(R.id.image_purchase_6) ImageView imagePurchase6;
    @Bind(R.id.view_footer) View viewFooter;

    @Bind(R.id.layout_modale) View modale;
    @Bind(R.id.iv_modale) ImageView ivModale;
    @Bind(R.id.tv_modale_title) TextView tvModaleTitle;
    @Bind(R.id.tv_modale_content) TextView tvModaleContent;
    @Bind(R.id.tv_modale_redirect) TextView tvModaleRedirect;

    /**
     * Both adapters are created in onViewCreated. populateContract calls them, so it must not run
     * before the view has been created.
     */
    private ContractOperationsAdapter operationsAdapter;
    private ContractSpecialOperationsAdapter specialOperationsAdapter;

    /**
     * The customerId argument is stored under the contract_id key and is used everywhere in this
     * class as the contract id. The position goes under extra_position.
     */
    public static Fragment newInstance(int position, String customerId) {
        Bundle arguments = new Bundle();
        arguments.putInt("extra_position", position);
        arguments.putString("contract_id", customerId);
        return new ContractRevolvingFragment().withArguments(arguments);
    }

    /**
     * The connected flag is set to true before the PDF is opened and set back to false when no
     * installed app can handle the file. In that case an error dialog is shown.
     */
    private void showStatementPdf(File file) {
        try {
            listener.onConnectedChanged(true);
            InternalStorageHelper.openPdf(requireContext(), file);
        } catch (ActivityNotFoundException exception) {
            listener.onConnectedChanged(false);
            showMessageDialog(getString(R.string.common_error_no_application_pdf), false);
        }
    }

    /**
     * Returns an empty string when the contract is null, has no payment date, or the amount is
     * zero or below; populateContract then hides the next-payment rows. Otherwise the text is the
     * euro amount, a star when insured, the next-date label and the formatted date. toString
     * returns a plain String, so the light typeface spans are not kept.
     */
    private String buildNextPaymentText(RevolvingContract contract) {
        if (contract != null &&
                contract.getMonthlyPaymentDate() != null &&
                contract.getNextMonthlyPaymentAmount() > 0) {
            Spanny nextPayment = new Spanny(ContractHelper.formatEuroAmount(contract.getNextMonthlyPaymentAmount()));
            if (contract.isInsuranceAvailable()) {
                nextPayment.append("*", new TypefaceSpan("sans-serif-light"));
            }
            nextPayment.append(getString(R.string.contract_revolving_next_date), new TypefaceSpan("sans-serif-light"))
                    .append(DateHelper.formatDisplayDate(contract.getMonthlyPaymentDate()));
            return nextPayment.toString();
        }
        return "";
    }

    /**
     * The request runs on an io thread and delivers on the main thread, so the callbacks can touch
     * views. The returned subscription is added to subscriptions by onResume.
     */
    private Subscription loadContract() {
        return LegacyProvider.getApi()
                .readRevolvingContract(PrefHelper.getCurrentSessionToken(), mContractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RevolvingContract>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure that cannot be parsed as a legacy error is logged as a
                        // warning; a parsed one only logs its message at debug level.
                        LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        if (legacyError == null) {
                            Timber.w(e);
                        } else {
                            Timber.d("Error when retrieving contract: %s", legacyError.getMessage());
                        }
                        // Falls back to the last known contract. If nothing was cached or fetched,
                        // it is null and populateContract does nothing.
                        populateContract(contract);
                    }

                    @Override
                    public void onNext(RevolvingContract revolvingContract) {
                        // Order matters: the field is updated before storing and populating, so
                        // the click handlers see the same contract the screen shows.
                        contract = revolvingContract;
                        // Storing before populating means the next onViewCreated finds this copy
                        // in Realm.
                        RealmHelper.storeRevolvingContract(contract);
                        adjustHeaderOffset(contract);
                        populateContract(contract);
                        trackContractAnalytics(contract);
                    }
                });
    }

    /**
     * The storage id is checked before any request, so an empty id shows a snackbar and never
     * reaches the network. On success the response body is saved under fileName and opened;
     * clickOnStatementDownload passes the name of the cached file it did not find.
     */
    private void downloadStatement(String fileName) {
        if (TextUtils.isEmpty(contract.getLastStatementStorageId())) {
            showSnackBarText(getString(R.string.common_error_no_matching_storage_id));
        } else {
            ColorStateList colorStateList = ContractHelper.getContractColorStateList(requireContext(), contract);
            // The loading dialog takes the contract's color. Both the error path and the success
            // path dismiss it.
            showLoadingDialog(colorStateList.getDefaultColor());
            // The storage id is URL-encoded before it is sent as a request parameter.
            subscriptions.add(LegacyProvider.getApi()
                    .readStatement(PrefHelper.getCurrentSessionToken(), contract.getContractId(), InternalStorageHelper.encodeUrl(contract.getLastStatementStorageId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseBody>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network failures get a connection message. Legacy errors show their
                            // own message, except for the one code that maps to the no-storage-id
                            // text. Any other error falls back to the default message.
                            if (NetworkUtils.isNetworkException(e)) {
                                showSnackBarText(getString(R.string.common_error_connection_failed));
                            } else {
                                LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                                if (legacyError != null) {
                                    String message = "100057".equals(legacyError.getCode()) ? getString(R.string.common_error_no_matching_storage_id) : legacyError.getMessage();
                                    showSnackBarText(message);
                                } else {
                                    showSnackBarText(getString(R.string.common_error_default_message));
                                }
                            }
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            dismissLoadingDialog();
                            // If the saved file does not exist afterwards, a default error dialog
                            // replaces the PDF viewer.
                            File file = InternalStorageHelper.saveResponseBody(requireContext(), fileName, responseBody);
                            if (file.exists()) {
                                showStatementPdf(file);
                            } else {
                                showMessageDialog(getString(R.string.common_error_default_message), false);
                            }
                        }
                    }));
        }
    }

    /**
     * Does nothing for a null contract. Otherwise it sets each section in a fixed order, and most
     * sections set both their shown and hidden states. Colors come from the product type, which
     * also selects texts for the CRAGILE and MANDARINE products. The method ends with a layout
     * request and the card section update.
     */
    private void populateContract(RevolvingContract contract) {
        if (contract != null) {
            showCommercialInformation(contract.getCommercialInformation());
            String productType = ContractHelper.getRevolvingProductType(contract);
            ColorStateList colorStateList = ContractHelper.getColorStateList(getContext(), productType);
            UIUtils.setBackgroundTint(mTransferMoneyButton, colorStateList);
            mCircularProgressBar.setProgressColor(colorStateList.getDefaultColor());
            mBackgroundView.setImageResource(ContractHelper.getContractBackgroundRes(productType));
            // The add header is made invisible rather than gone, so it keeps its space when the
            // contract has no authorization.
            mHeaderAddView.setVisibility(ContractHelper.hasAnyAuthorization(contract.getAuthorizedTransactions()) ? View.VISIBLE : View.INVISIBLE);

            // For a zero balance the transfer button is always hidden and the progress bar is not
            // updated.
            double availableCapitalAmount = contract.getAvailableCapitalAmount();
            // An amount below a tenth of a cent is shown as zero
            if (Math.abs(availableCapitalAmount) < 0.001) {
                mAmountTextView.setText(new Spanny("0", new StyleSpan(Typeface.BOLD)).append("€"));
                mTransferMoneyButton.setVisibility(View.GONE);
            } else {
                mAmountTextView.setText(ContractHelper.formatEuroAmount(availableCapitalAmount));
                // Percent of the credit line still available, rounded up. For example, 1500
                // available on 3000 gives 50, and 1000 on 3000 gives 33.33, shown as 34.
                int availableCapital = (int) Math.ceil(contract.getAvailableCapitalAmount() / contract.getCreditAmount() * 100);
                mCircularProgressBar.setProgressAnimated(availableCapital, false);
                if (contract.getAuthorizedTransactions() != null && contract.getAuthorizedTransactions().getFundTransferAuthorized()) {
                    mTransferMoneyButton.setVisibility(View.VISIBLE);
                } else {
                    mTransferMoneyButton.setVisibility(View.GONE);
                }
            }
            UIUtils.setBackgroundTint(actionStatementExpand, colorStateList);
            actionStatementExpand.setVisibility(View.VISIBLE);

            // With a last statement, both buttons get a one-pixel stroke and the text in the
            // contract color, and the download label includes the statement date. Without one,
            // both buttons are hidden.
            if (PurchaseArbitrationUtil.hasLastStatement(contract)) {
                ((GradientDrawable) actionStatementDownload.getBackground()).setStroke(1, colorStateList.getDefaultColor());
                actionStatementDownload.setTextColor(colorStateList);
                actionStatementDownload.setText(getString(R.string.contract_revolving_action_statement_download, DateHelper.formatDisplayDate(contract.getLastStatementDate())));
                ((GradientDrawable) actionStatementRedirect.getBackground()).setStroke(1, colorStateList.getDefaultColor());
                actionStatementRedirect.setTextColor(colorStateList);
                labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_black_24, 0);
            } else {
                actionStatementDownload.setVisibility(View.GONE);
                actionStatementRedirect.setVisibility(View.GONE);
            }
            // Settles the expanded state in the same three cases as clickOnStatementExpand.
            // Visible buttons mean expanded with a collapse icon. No statement means hidden with
            // no icon. A statement with hidden buttons means collapsed with an expand icon.
            if (actionStatementDownload.getVisibility() == View.VISIBLE) {
                actionStatementDownload.setVisibility(View.VISIBLE);
                actionStatementRedirect.setVisibility(View.VISIBLE);
                labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_black_24, 0);
            } else if (!PurchaseArbitrationUtil.hasLastStatement(contract)) {
                actionStatementRedirect.setVisibility(View.GONE);
                actionStatementDownload.setVisibility(View.GONE);
                labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                actionStatementDownload.setVisibility(View.GONE);
                actionStatementRedirect.setVisibility(View.GONE);
                labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_black_24, 0);
            }

            String nextPayment = buildNextPaymentText(contract);
            // The next payment is shown only between the cut-off date and the due date, and only
            // when buildNextPaymentText returned text. The asterisk note appears only for insured
            // contracts.
            if (contract.getBetweenCutOffDateAndDueDate() && !TextUtils.isEmpty(nextPayment)) {
                mNextMonthlyPaymentTextView.setVisibility(View.VISIBLE);
                mNextMonthlyPaymentTitleTextView.setVisibility(View.VISIBLE);
                if (contract.isInsuranceAvailable()) {
                    mNextPaymentAdditionalInfoView.setVisibility(View.VISIBLE);
                }
                mNextMonthlyPaymentTextView.setText(nextPayment);
            } else {
                mNextPaymentAdditionalInfoView.setVisibility(View.GONE);
                mNextMonthlyPaymentTextView.setVisibility(View.GONE);
                mNextMonthlyPaymentTitleTextView.setVisibility(View.GONE);
            }

            ExpensesDistributionContext expensesDistributionContext = contract.getExpensesDistributionContext();
            // The block is shown when either amount is not negative. Totals of -5 and 10 show it;
            // -5 and -1 hide it. A null context hides it.
            if (expensesDistributionContext != null &&
                    (!(expensesDistributionContext.getExpensesTotalAmount() < 0) ||
                            !(expensesDistributionContext.getCurrentExpensesAmount() < 0))) {
                mExpensesDistributionContextView.setVisibility(View.VISIBLE);
                // CRAGILE products get their own wording for both the last-month and the
                // current-operations descriptions.
                mLastMonthDescriptionTextView.setText(ContractHelper.isCragileProduct(productType) ?
                        R.string.contract_revolving_agile_credit_last_month_operations :
                        R.string.contract_revolving_credit_last_month_operations);
                mLastMonthAmountTextView.setText(ContractHelper.formatEuroAmount(expensesDistributionContext.getExpensesTotalAmount()));
                mDateUntilTextView.setText(DateHelper.formatDisplayDate(expensesDistributionContext.getPaymentRestartedDate()));
                mCurrentDescriptionTextView.setText(ContractHelper.isCragileProduct(productType) ?
                        R.string.contract_revolving_agile_credit_current_operations :
                        R.string.contract_revolving_credit_current_operations);
                mCurrentAmountTextView.setText(ContractHelper.formatEuroAmount(expensesDistributionContext.getCurrentExpensesAmount()));
                mDateFromTextView.setText(DateHelper.formatDisplayDate(expensesDistributionContext.getNextAccountSettlementDate()));
            } else {
                mExpensesDistributionContextView.setVisibility(View.GONE);
            }
            // popupOperation ends up as the first arbitrable operation in list order. The flag
            // becomes true if any operation is arbitrable or already arbitrated, and the adapter
            // receives it with the product type.
            ContractOperation popupOperation = null;
            ContractOperationRange last30daysOperations = contract.getLast30daysOperations();

            if (last30daysOperations != null) {
                List<ContractOperation> contractOperations = last30daysOperations.getOperations();
                boolean atLeastOneArbitratedOrArbitrable = false;
                for (ContractOperation operation : contractOperations) {
                    if (operation != null) {
                        if (operation.isArbitrable() || operation.isArbitrated()) {
                            atLeastOneArbitratedOrArbitrable = true;
                        }
                        if (popupOperation == null && operation.isArbitrable()) {
                            popupOperation = operation;
                        }
                    }
                }
                operationsAdapter.setOperations(contractOperations, atLeastOneArbitratedOrArbitrable, productType);
                operationsAdapter.notifyDataSetChanged();
                mTransactionsMoreView.setVisibility(operationsAdapter.hasMoreOperations() ? View.VISIBLE : View.GONE);
                // An empty list hides the title and the list, while the more button follows the
                // adapter's own count.
                mTransactionTitle.setVisibility(contractOperations.isEmpty() ? View.GONE : View.VISIBLE);
                mTransactionsListView.setVisibility(contractOperations.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                mTransactionsListView.setVisibility(View.GONE);
                mTransactionsMoreView.setVisibility(View.GONE);
                mTransactionTitle.setVisibility(View.GONE);
            }

            // At most one popup is set up. The purchase-arbitration prompt wins whenever an
            // arbitrable purchase has not been marked as displayed. The card-order prompt is used
            // only when card ordering is authorized and CardOrderUtil allows it. Otherwise the
            // popup is hidden.
            if (popupOperation != null && PurchaseArbitrationUtil.isPurchaseNotDisplayed(popupOperation.getPurchaseId())) {
                String purchaseId = popupOperation.getPurchaseId();
                tvModaleTitle.setText(getString(R.string.rev_arbitrate_modale_title_purchase, popupOperation.getLabel()));
                SpannableStringBuilder sb = new SpannableStringBuilder(getString(R.string.rev_arbitrate_modale_content));
                // Bold a fixed character range of the modal text
                sb.setSpan(new StyleSpan(Typeface.BOLD), 37, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvModaleContent.setText(sb);
                ivModale.setVisibility(View.VISIBLE);
                // The button tint and arbitration image are applied only for a non-empty product
                // type other than CRAGILE. Otherwise the layout's defaults stay.
                if (!TextUtils.isEmpty((productType)) && !"CRAGILE".equals(productType)) {
                    UIUtils.setBackgroundTint(modale.findViewById(R.id.btn_modale_now), colorStateList);
                    ivModale.setImageResource(R.drawable.ic_modale_arbitrate_base);
                }
                // The lambdas capture purchaseId and productType, so a later tap acts on this
                // operation even if the contract is repopulated meanwhile.
                modale.findViewById(R.id.btn_modale_now).setOnClickListener(v -> arbitratePurchase(purchaseId, productType, v));
                modale.findViewById(R.id.btn_modale_later).setOnClickListener(v -> dismissArbitrateModale(purchaseId, v));
                tvModaleRedirect.setVisibility(View.GONE);
                modale.setVisibility(View.VISIBLE);
            } else if (contract.getAuthorizedTransactions() != null && contract.getAuthorizedTransactions().isCreditCardOrderAuthorized() && CardOrderUtil.shouldDisplayPopup(mContractId)) {
                modale.setVisibility(View.VISIBLE);
                ivModale.setVisibility(View.GONE);
                if (!TextUtils.isEmpty((productType)) && !"CRAGILE".equals(productType)) {
                    UIUtils.setBackgroundTint(modale.findViewById(R.id.btn_modale_now), colorStateList);
                }
                tvModaleTitle.setText(R.string.rev_order_card_modale_label_title);
                // The content is HTML with the rebrand date from remote config inserted, so tags
                // in the string resource are rendered.
                tvModaleContent.setText(Html.fromHtml(getString(R.string.rev_order_card_modale_label_content, RemoteConfigProvider.getRebrandDate())));
                tvModaleRedirect.setVisibility(View.VISIBLE);
                // The redirect text includes the contract id, and tapping it copies that id to the
                // clipboard.
                tvModaleRedirect.setText(getString(R.string.rev_order_card_modale_label_redirect, mContractId));
                ((Button) modale.findViewById(R.id.btn_modale_now)).setText(R.string.rev_order_card_modale_btn_now);
                modale.findViewById(R.id.btn_modale_now).setOnClickListener(this::orderCardNow);
                modale.findViewById(R.id.btn_modale_later).setOnClickListener(this::dismissCardOrderModale);
                tvModaleRedirect.setOnClickListener(this::copyContractIdToClipboard);
            } else {
                modale.setVisibility(View.GONE);
            }
            // Vouchers: more than one gives the plural footer with the count, exactly one gives
            // the singular footer with "1", and zero or fewer hides the footer. Purchases: with 3,
            // images one to three get the win icon and the subtitle uses the plural with "3". With
            // 6 or more, the sixth image gets the last-win icon.
            if (contract.getFidelityContext() == null) {
                viewFidelity.setVisibility(View.GONE);
                dividerFidelity.setVisibility(View.GONE);
            } else {
                FidelityContext fidelityContext = contract.getFidelityContext();
                if (fidelityContext.getVouchersNumber() > 1) {
                    labelFooterFidelity.setText(getString(R.string.fidelity_contract_footer_label_main_plural, String.valueOf(fidelityContext.getVouchersNumber())));
                    viewFooter.setVisibility(View.VISIBLE);
                } else if (fidelityContext.getVouchersNumber() > 0) {
                    labelFooterFidelity.setText(getString(R.string.fidelity_contract_footer_label_main, "1"));
                    viewFooter.setVisibility(View.VISIBLE);
                } else {
                    viewFooter.setVisibility(View.GONE);
                }
                if (fidelityContext.getNumberPurchases() > 0) {
                    imagePurchase1.setImageResource(R.drawable.ic_fidelity_win);
                }
                if (fidelityContext.getNumberPurchases() > 1) {
                    imagePurchase2.setImageResource(R.drawable.ic_fidelity_win);
                    labelSubtitleFidelity.setText(getString(R.string.fidelity_contract_header_label_subtitle_plural, String.valueOf(fidelityContext.getNumberPurchases())));
                } else {
                    labelSubtitleFidelity.setText(getString(R.string.fidelity_contract_header_label_subtitle, String.valueOf(fidelityContext.getNumberPurchases())));
                }
                if (fidelityContext.getNumberPurchases() > 2) {
                    imagePurchase3.setImageResource(R.drawable.ic_fidelity_win);
                }
                if (fidelityContext.getNumberPurchases() > 3) {
                    imagePurchase4.setImageResource(R.drawable.ic_fidelity_win);
                }
                if (fidelityContext.getNumberPurchases() > 4) {
                    imagePurchase5.setImageResource(R.drawable.ic_fidelity_win);
                }
                if (fidelityContext.getNumberPurchases() > 5) {
                    imagePurchase6.setImageResource(R.drawable.ic_fidelity_win_last);
                }
                viewFidelity.setVisibility(View.VISIBLE);
                dividerFidelity.setVisibility(View.VISIBLE);
            }
            // An insured contract shows the insured description. An uninsured contract that can be
            // insured shows the offer and a show-more link instead.
            if (contract.isInsuranceAvailable()) {
                mContractWithInsuranceDescription.setText(R.string.contract_revolving_insured_description);
                mContractWithInsuranceView.setVisibility(View.VISIBLE);
            } else if (contract.getInsurance() != null && contract.getInsurance().getAvailable()) {
                mContractWithoutInsuranceTextView
                        .setText(getString(R.string.revolving_contract_no_insurance_description));
                mContractWithoutInsuranceButton.setText(new Spanny(getString(R.string.common_show_more_variant), new UnderlineSpan()));
                // For MANDARINE the link gets zero width and is hidden, so only the description
                // remains.
                if ("MANDARINE".equals(productType)) {
                    mContractWithoutInsuranceButton.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0f));
                    mContractWithoutInsuranceButton.setVisibility(View.GONE);
                }
                mContractWithoutInsuranceView.setVisibility(View.VISIBLE);
            }

            ContractSpecialOperations contractSpecialOperations = contract.getSpecialOperations();
            // The divider, title and more button are shown only when the list has entries. The
            // summary amounts below need only the object to exist.
            if (contractSpecialOperations != null &&
                    contractSpecialOperations.getSpecialOperations() != null &&
                    !contractSpecialOperations.getSpecialOperations().isEmpty()) {
                mOperationsDivider.setVisibility(View.VISIBLE);
                specialOperationsAdapter.setOperations(contractSpecialOperations.getSpecialOperations());
                specialOperationsAdapter.notifyDataSetChanged();
                mSpecialTransactionsMoreView.setVisibility(specialOperationsAdapter.hasMoreOperations() ? View.VISIBLE : View.GONE);
                mSpecialTransactionTitle.setVisibility(contractSpecialOperations.getSpecialOperations().isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                mOperationsDivider.setVisibility(View.GONE);
                mSpecialTransactionsMoreView.setVisibility(View.GONE);
                mSpecialTransactionTitle.setVisibility(View.GONE);
            }

            // The three totals use the cents format with false as the second argument. The
            // container is never hidden here, so it keeps any earlier visibility when the object
            // is null.
            if (contractSpecialOperations != null) {
                mSpecialOperationsDueAmount.setText(
                        ContractHelper.formatAmountWithCents(contractSpecialOperations.getBalanceAmount(), false));
                mWithoutSpecialOperationsAmount.setText(ContractHelper.formatAmountWithCents(
                        contractSpecialOperations.getExcludingSpecialOperationTotalAmount(), false));
                mSpecialOperationsAmount.setText(ContractHelper.formatAmountWithCents(
                        contractSpecialOperations.getSpecialOperationTotalAmount(), false));
                mSpecialOperationsContainer.setVisibility(View.VISIBLE);
            }

            BankingDomiciliation bankingDomiciliation = contract.getBankingDomiciliation();
            // Bank details are shown only when a domiciliation label is present; the account id is
            // then shown as it is.
            if (bankingDomiciliation != null && !TextUtils.isEmpty(bankingDomiciliation.getDomiciliationLabel())) {
                mBankDomiciliationLabel.setText(bankingDomiciliation.getDomiciliationLabel());
                mBankAccountNumber.setText(bankingDomiciliation.getAccountId());
                mBankInfosContainer.setVisibility(View.VISIBLE);
            }

            mContractNumberTextView.setText(ContractHelper.formatContractNumber(contract.getContractId()));
            mCreditInfosAmountValueTextView.setText(new Spanny(ContractHelper.formatEuroAmount(contract.getCreditAmount()), new StyleSpan(Typeface.BOLD)));
            mCreditInfosPeriodValueTextView.setText(new Spanny(String.valueOf(contract.getDueNumber()), new StyleSpan(Typeface.BOLD)).append(getString(R.string.common_month)));
            // A contract without a product shows the revisable rate title.
            mTegTitleTextView.setText(contract.getProduct() != null && ContractHelper.isSpecialCode(contract.getProduct().getImpactOfferCode()) ? R.string
                    .contract_taeg_fixed : R.string.contract_taeg_revisable);
            mCreditTEGValueTextView.setText(ContractHelper.formatPercent(contract.getAnnualGlobalEffectiveRate()));
            // Asks the scroll view to measure again after the visibility changes above.
            mScrollView.requestLayout();
            // Runs last, after all other sections are set.
            updateSoclearSection(contract);
        }
    }

    @NonNull
    @Override
    protected Intent createAddIntent() {
        // Intent for the add header, which opens the contract menu for the current contract id.
        return ContractRevolvingMenuActivity.createIntent(getContext(), mContractId);
    }

    /**
     * Shown only when the contract is valid and has a card status, a benefits URL and a product.
     * The label reads the product type from the field, which is the same object every caller here
     * passes in. The activation header also needs the card-activation authorization.
     */
    private void updateSoclearSection(RevolvingContract contract) {
        if (contract != null &&
                contract.isValid() &&
                contract.getBankingCardStatus() != null &&
                contract.getBankingCardBenefitsUrl() != null &&
                contract.getProduct() != null) {
            labelSoclear.setText(getString(R.string.soclear_label_discover_formatted, getString(ContractHelper.getEmptyStringRes(this.contract.getProduct().getType()))));
            viewSoclearSection.setVisibility(View.VISIBLE);
            // getAuthorizedTransactions is null-checked here, as in populateContract and
            // adjustHeaderOffset.
            if (contract.getAuthorizedTransactions() != null && contract.getAuthorizedTransactions().isCreditCardActivationAuthorized()) {
                viewSoclearHeader.setVisibility(View.VISIBLE);
            } else {
                viewSoclearHeader.setVisibility(View.GONE);
            }
        } else {
            viewSoclearHeader.setVisibility(View.GONE);
            viewSoclearSection.setVisibility(View.GONE);
        }
    }

    /**
     * Sends nothing for a null contract. The product type and the screen name are added only when
     * a product exists. Every value is turned into a string. Due count and available capital are
     * each sent under two keys.
     */
    private void trackContractAnalytics(RevolvingContract contract) {
        if (contract != null) {
            EasyHashMap<String, String> params = new EasyHashMap<>();
            if (contract.getProduct() != null) {
                params.put("rtgtypeproduit", contract.getProduct().getType());
                AnalyticsHelper.trackScreen(getActivity(), getString(R.string.google_analytics_screen_dashboard_product_pattern, contract.getProduct().getType()));
            }
            params.putChained("rtgiddevis", contract.getContractId())
                    .putChained("rtgtypecontrat", contract.getApplicationCode())
                    .putChained("rtgassurance", EulerianHelper.booleanToFlag(contract.getInsurance() != null && contract.getInsurance().getAvailable()))
                    .putChained("rtgamount", String.valueOf(contract.getCreditAmount()))
                    .putChained("rtgpayments", String.valueOf(contract.getMonthlyPaymentAmount()))
                    .putChained("rtgduration", String.valueOf(contract.getDueNumber()))
                    .putChained("rtgtaeg", String.valueOf(contract.getAnnualGlobalEffectiveRate()))
                    .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_contrat))
                    .putChained("rtgmensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
                    .putChained("rtgnbmensualites", String.valueOf(contract.getDueNumber()))
                    .putChained("rtgrevmondisponible", String.valueOf(contract.getAvailableCapitalAmount()))
                    .putChained("rtgcapital", String.valueOf(contract.getAvailableCapitalAmount()));
            EulerianHelper.sendCategorizedPage(getString(R.string.eulerian_analytics_value_rtgpagename_contrat), getString(R.string.eulerian_analytics_value_rtgpagename_contrat), true, params);
        }
    }

    /**
     * With fund transfer authorized, the header scroll offset grows by the transfer button's
     * current height; otherwise it is 0.
     */
    private void adjustHeaderOffset(RevolvingContract contract) {
        if (contract != null &&
                contract.getAuthorizedTransactions() != null &&
                contract.getAuthorizedTransactions().getFundTransferAuthorized()) {
            sizeHeaderToScroll(mHeaderView, mTransferMoneyButton.getHeight());
        } else {
            sizeHeaderToScroll(mHeaderView, 0);
        }
    }

    /**
     * Hides the popup and records the purchase id through PurchaseArbitrationUtil, the same util
     * whose display check opens the popup, before starting the arbitration list.
     */
    private void arbitratePurchase(String purchaseId, String productType, View view) {
        CrashlyticsUtil.logClick(view);
        modale.setVisibility(View.GONE);
        PurchaseArbitrationUtil.saveDisplayedPurchase(purchaseId);
        startActivity(RevArbitrateListActivity.createIntent(requireContext(), mContractId, purchaseId, productType));
    }

    /**
     * Same record as arbitratePurchase, without leaving the screen.
     */
    private void dismissArbitrateModale(String purchaseId, View view) {
        CrashlyticsUtil.logClick(view);
        modale.setVisibility(View.GONE);
        PurchaseArbitrationUtil.saveDisplayedPurchase(purchaseId);
    }

    /**
     * Records the contract id with CardOrderUtil, whose shouldDisplayPopup gates the card-order
     * popup, then opens a fixed web address through openUri.
     */
    private void orderCardNow(View view) {
        modale.setVisibility(View.GONE);
        CrashlyticsUtil.logClick(view);
        CardOrderUtil.saveDisplayedContractId(mContractId);
        openUri(Uri.parse("https://customer-area.example/card-order/"));
    }

    private void dismissCardOrderModale(View view) {
        modale.setVisibility(View.GONE);
        CrashlyticsUtil.logClick(view);
        CardOrderUtil.saveDisplayedContractId(mContractId);
    }

    /**
     * Copies the contract id and confirms with a short toast.
     */
    private void copyContractIdToClipboard(View view) {
        CrashlyticsUtil.logClick(view);
        ClipboardProvider.copyToClipboard(getContext(), mContractId);
        Toast.makeText(getContext(), R.string.rev_order_card_modale_toast_redirect, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The contract is reloaded on every resume, and each call adds a new subscription to
     * subscriptions. The connected flag is cleared first.
     */
    @Override
    public void onResume() {
        super.onResume();
        listener.onConnectedChanged(false);
        subscriptions.add(loadContract());
    }

    /**
     * A statement file already saved under the name built for this contract is opened without a
     * request; otherwise it is downloaded under that name. The analytics page is sent in both
     * cases.
     */
    @OnClick(R.id.action_statement_download)
    public void clickOnStatementDownload(View v) {
        CrashlyticsUtil.logClick(v);
        File file = InternalStorageHelper.getInternalFile(requireContext(), ContractHelper.buildStatementFileName(contract));
        if (file.exists()) {
            showStatementPdf(file);
        } else {
            downloadStatement(file.getName());
        }
        EulerianHelper.sendNoTrackPage(getString(R.string.eulerian_analytics_value_event_ereleve));
    }

    /**
     * Hides the buttons if they are visible. With no statement it clears the icon and opens the
     * redirect dialog. Otherwise it shows both buttons with the collapse icon.
     */
    @OnClick({R.id.action_statement_expand, R.id.label_statement_expand})
    public void clickOnStatementExpand(View v) {
        CrashlyticsUtil.logClick(v);
        if (actionStatementDownload.getVisibility() == View.VISIBLE) {
            actionStatementDownload.setVisibility(View.GONE);
            actionStatementRedirect.setVisibility(View.GONE);
            labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_black_24, 0);
        } else if (!PurchaseArbitrationUtil.hasLastStatement(contract)) {
            actionStatementRedirect.setVisibility(View.GONE);
            actionStatementDownload.setVisibility(View.GONE);
            labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            RedirectDialogFragment.newInstance(mContractId).show(getChildFragmentManager(), "ContractRevolvingFragment.RedirectDialogFragment");
        } else {
            actionStatementDownload.setVisibility(View.VISIBLE);
            actionStatementRedirect.setVisibility(View.VISIBLE);
            labelStatementExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_black_24, 0);
        }
    }

    @OnClick(R.id.action_statement_redirect)
    public void clickOnStatementRedirect(View v) {
        CrashlyticsUtil.logClick(v);
        // The dialog tag includes the contract id, unlike the tag used by the expand handler.
        RedirectDialogFragment.newInstance(mContractId).show(getChildFragmentManager(), "ContractRevolvingFragment.RedirectDialogFragment" + mContractId);
    }

    /**
     * After showAll, the more button is hidden for good until populateContract sets it again from
     * the adapter.
     */
    @OnClick(R.id.contract_transactions_more)
    void onMoreClickOnTransactions() {
        CrashlyticsUtil.logClick(getResources(), R.id.contract_transactions_more);
        operationsAdapter.setShowAll(true);
        mTransactionsMoreView.setVisibility(View.GONE);
    }

    @OnClick(R.id.contract_special_transactions_more)
    void onMoreClickOnSpecialTransactions() {
        CrashlyticsUtil.logClick(getResources(), R.id.contract_special_transactions_more);
        specialOperationsAdapter.setShowAll(true);
        mSpecialTransactionsMoreView.setVisibility(View.GONE);
    }

    /**
     * Logs the click and sends an event whose category is built from the revolving product type,
     * then opens the fund transfer screen.
     */
    @OnClick(R.id.contract_transfer_money)
    public void onTransferMoneyClick() {
        CrashlyticsUtil.logClick(getResources(), R.id.contract_transfer_money);
        AnalyticsHelper.trackEvent(getActivity(),
                getString(R.string.google_analytics_category_contract_pattern, ContractHelper.getRevolvingProductType(contract)),
                getString(R.string.google_analytics_action_sticky),
                getString(R.string.google_analytics_label_rapid_actions)
        );
        startActivity(FundTransferActivity.start(getContext(), mContractId));
    }

    @OnClick(R.id.view_soclear_header)
    public void onClickActivateCard() {
        CrashlyticsUtil.logClick(getResources(), R.id.view_soclear_header);
        startActivity(RevCardActivationActivity.createIntent(requireContext(), mContractId));
    }

    /**
     * Needs a benefits URL. The product type is read without a null check, which
     * updateSoclearSection requires before it shows this link.
     */
    @OnClick(R.id.action_soclear)
    public void onClickShowMoreCardAdvantages() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_soclear);
        if (contract.getBankingCardBenefitsUrl() != null) {
            startActivity(SoclearCardAdvantagesActivity.createIntent(requireContext(), contract.getBankingCardBenefitsUrl(), contract.getProduct().getType()));
        }
    }

    /**
     * Opens nothing unless the contract, its product, its insurance and the insurance URL are all
     * present.
     */
    @OnClick(R.id.contract_without_insurance_button)
    public void onClickShowMoreInsuranceButton(View view) {
        CrashlyticsUtil.logClick(view);
        if (contract != null && contract.getProduct() != null && contract.getInsurance() != null && contract.getInsurance().getUrl() != null) {
            InsuranceBorrowerActivity.startWithContract(
                    getContext(),
                    contract.getInsurance().getUrl(),
                    contract.getContractId(),
                    contract.getProduct().getTypeEnum(),
                    contract.getApplicationCode());
        }
    }

    /**
     * The header is laid out with offset 0 first, and both adapters are created before
     * populateContract can run. The cached Realm contract, if any, fills the screen until
     * loadContract in onResume replaces it. The soclear link is underlined through its paint
     * flags.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHeaderWithScroll(mHeaderView, 0);
        mTransactionsListView.setAdapter(operationsAdapter = new ContractOperationsAdapter(getContext(), mContractId));
        mSpecialTransactionsListView.setAdapter(specialOperationsAdapter = new ContractSpecialOperationsAdapter(getContext()));
        if (mContractId != null) {
            contract = RealmHelper.findRevolvingContractById(realm, mContractId);
            if (contract != null) {
                populateContract(contract);
            }
        }
        actionSoclear.setPaintFlags(actionSoclear.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_revolving, container, false);
    }
}

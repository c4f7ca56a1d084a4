/*
 * Shows one loan contract: its header amounts, insurance offer, credit details and funding date,
 * plus links to a statement redirect dialog and the borrower insurance screen. When the view is
 * created, the contract is read from the local Realm store and rendered at once. Each onResume
 * then fetches it from the network, stores the result, records analytics and renders again. So
 * renderContract runs on either cached or fresh data, and the loanContract field is replaced each
 * time. Rendering and the insurance click read that field, and nothing renders while it is null.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.Product;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.ContractLoanMenuActivity;
import fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractLoanFragment extends AbsContractFragment {

    @Bind(R.id.contract_loan_header)
    ContractHeaderView mHeaderView;

    @Bind(R.id.contract_loan_circular)
    View mCircularView;

    @Bind(R.id.contract_header_loan_amount)
    TextView mAmountTextView;

    @Bind(R.id.contract_header_loan_next_date)
    TextView mNextDateTextView;

    @Bind(R.id.contract_loan_initial_date)
    TextView mInitialDateTextView;

    @Bind(R.id.contract_loan_funding_date_layout)
    View mLoanFundingDateLayout;

    @Bind(R.id.loan_contract_stepper_description)
    TextView mStepperDescirption;

    @Bind(R.id.contract_header_loan_context)
    LinearLayout mLoanContextView;

    @Bind(R.id.contract_header_loan_day_balance_amount)
    TextView dayBalanceAmount;

    @Bind(R.id.contract_header_remaining_due_number_amount)
    TextView mRemainingDueNumber;

    @Bind(R.id.contract_viaxel)
    protected View viaxelContractLayout;

    /**
     * Current contract, set from Realm in onViewCreated and replaced on each network result; it is
     * null until found, which renderContract and the insurance click both check.
     */
    private LoanContract loanContract;

    /**
     * Puts the position and contract id in the arguments bundle, which Android keeps across
     * fragment recreation, rather than passing them as constructor parameters.
     */
    public static ContractLoanFragment newInstance(int position, String contractId) {
        Bundle args = new Bundle();
        args.putInt("extra_position", position);
        args.putString("contract_id", contractId);
        ContractLoanFragment fragment = new ContractLoanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_loan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        layoutHeaderWithScroll(mHeaderView, 0);
        // This runs before onResume in the fragment lifecycle, so the stored copy appears first
        // and the network copy from renderSubscription overwrites it later. A contract that was
        // never stored yields null, and nothing is rendered until the fetch arrives.
        loanContract = RealmHelper.findLoanContractById(realm, mContractId);
        renderContract();
    }

    @Override
    protected Intent createAddIntent() {
        return ContractLoanMenuActivity.createIntent(getContext(), mContractId);
    }

    private void renderContract() {
        if (loanContract == null) {
            return;
        }

        showCommercialInformation(loanContract.getCommercialInformation());

        // A contract without a product is treated like one with no product type, as in the click
        // handler and the analytics code.
        final String productType = loanContract.getProduct() != null ? loanContract.getProduct().getType() : null;
        // A non-empty product type tints the circular marker with the type's default color and
        // picks the type's background. A null or empty type falls back to the revolving background
        // and leaves the marker and the context row as they were.
        if (!TextUtils.isEmpty(productType)) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_circular_filled);
            drawable.setColorFilter(ContractHelper.getColorStateList(getContext(), productType).getDefaultColor(), PorterDuff.Mode.SRC_IN);
            mCircularView.setBackground(drawable);

            // The day balance and remaining-due count are shown only while dues remain; for
            // example, 12 remaining shows the row with "12", and 0 hides it.
            if (loanContract.getRemainingDueNumber() > 0) {
                mBackgroundView.setImageResource(ContractHelper.getContractBackgroundRes(productType));
                mLoanContextView.setVisibility(View.VISIBLE);
                dayBalanceAmount.setText(ContractHelper.formatEuroAmount(loanContract.getDayBalanceAmount()));
                mRemainingDueNumber.setText(String.valueOf(loanContract.getRemainingDueNumber()));
            } else {
                mBackgroundView.setImageResource(ContractHelper.getContractBackgroundRes(productType));
                mLoanContextView.setVisibility(View.GONE);
            }
        } else {
            mBackgroundView.setImageResource(R.drawable.contract_revolving_selmevo_background);
        }

        // Insured contracts get the insured text. Otherwise the add-insurance block appears only
        // when an insurance object exists and reports itself available. When neither holds,
        // neither block is made visible here.
        if (loanContract.isInsuranceAvailable()) { // contract is insured
            mContractWithInsuranceDescription.setText(R.string.contract_loan_insured_description);
            mContractWithInsuranceView.setVisibility(View.VISIBLE);
        } else if (loanContract.getInsurance() != null && loanContract.getInsurance().getAvailable()) { // an insurance can be added
            mContractWithoutInsuranceTextView.setText(getString(R.string.loan_contract_no_insurance_description));
            mContractWithoutInsuranceButton.setText(new Spanny(getString(R.string.common_show_more_variant), new UnderlineSpan()));
            mContractWithoutInsuranceView.setVisibility(View.VISIBLE);
        }

        // The header add view is set to INVISIBLE rather than GONE, so it keeps its space and
        // hiding it does not shift the header.
        mHeaderAddView.setVisibility(ContractHelper.isMonthlyPaymentPauseAuthorized(loanContract.getAuthorizedTransactions()) ? View.VISIBLE : View.INVISIBLE);
        mAmountTextView.setText(ContractHelper.formatEuroAmount(loanContract.getMonthlyPaymentAmount()));
        if (loanContract.getMonthlyPaymentDate() != null) {
            mNextDateTextView.setVisibility(View.VISIBLE);
            mNextDateTextView.setText(DateHelper.formatDisplayDate(loanContract.getMonthlyPaymentDate()));
        } else {
            mNextDateTextView.setVisibility(View.GONE);
        }
        // Must follow the lines above: a contract with no dues left forces the next date hidden
        // and the amount to 0.0, whatever the stored monthly payment and date say.
        if (loanContract.getRemainingDueNumber() == 0) {
            mNextDateTextView.setVisibility(View.GONE);
            mAmountTextView.setText(ContractHelper.formatEuroAmount(0.0d));
        }
        mContractNumberTextView.setText(ContractHelper.formatContractNumber(loanContract.getContractId()));
        mCreditInfosAmountValueTextView.setText(new Spanny(ContractHelper.formatEuroAmount(loanContract.getCreditAmount()), new StyleSpan(Typeface.BOLD)));
        mCreditInfosPeriodValueTextView.setText(String.valueOf(loanContract.getDueNumber()));

        if (loanContract.getProductionDate() != null) {
            mLoanFundingDateLayout.setVisibility(View.VISIBLE);
            mInitialDateTextView.setText(DateHelper.formatDisplayDate(loanContract.getProductionDate()));
        } else {
            mLoanFundingDateLayout.setVisibility(View.GONE);
        }

        mCreditTEGValueTextView.setText(ContractHelper.formatPercent(loanContract.getAnnualGlobalEffectiveRate()));
        // The literal comes first so that a null productType simply compares false and the layout
        // is hidden.
        viaxelContractLayout.setVisibility("VIAXEL".equals(productType) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.action_statement_redirect)
    public void clickOnStatementRedirect(View view) {
        CrashlyticsUtil.logClick(view);
        // The tag includes the contract id, so dialogs for different contracts get different tags
        // in the child fragment manager.
        RedirectDialogFragment.newInstance(mContractId)
                .show(getChildFragmentManager(), "ContractLoanFragment.RedirectDialogFragment" + mContractId);
    }

    @OnClick(R.id.contract_without_insurance_button)
    public void onClickShowMoreInsuranceButton(View view) {
        CrashlyticsUtil.logClick(view);

        // All four checks are needed because the call reads the insurance URL and the product's
        // type enum. If any piece is missing, the tap does nothing beyond the log.
        if (loanContract != null
                && loanContract.getProduct() != null
                && loanContract.getInsurance() != null
                && loanContract.getInsurance().getUrl() != null) {
            InsuranceBorrowerActivity.startWithContract(getActivity(),
                    loanContract.getInsurance().getUrl(),
                    loanContract.getContractId(),
                    loanContract.getProduct().getTypeEnum(),
                    loanContract.getApplicationCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume adds a new fetch to the subscriptions collection held by the parent, so
        // returning to the screen refreshes the contract.
        subscriptions.add(renderSubscription());
    }

    /**
     * Builds the analytics parameter map for the contract and sends it. When a product exists, it
     * also tracks a screen view named after the product type.
     */
    private void trackContractAnalytics(LoanContract loanContract) {
        if (loanContract == null) {
            return;
        }

        final EasyHashMap<String, String> params = new EasyHashMap<>();

        Product loanContractProduct = loanContract.getProduct();

        if (loanContractProduct != null) {
            // Without a product, the type key is left out of the map and no product screen is
            // tracked.
            params.put("rtgtypeproduit", loanContract.getProduct().getType());
            AnalyticsHelper.trackScreen(getActivity(), getString(R.string.google_analytics_screen_dashboard_product_pattern, loanContract.getProduct().getType()));
        }
        // rtgpayments and rtgmensualite both carry the monthly payment amount, and
        // rtgrevmondisponible is always "0". The insurance flag uses the same addable-insurance
        // test as the second insurance branch in renderContract.
        params.putChained("rtgiddevis", loanContract.getContractId())
                .putChained("rtgtypecontrat", loanContract.getApplicationCode())
                .putChained("rtgassurance", EulerianHelper.booleanToFlag(loanContract.getInsurance() != null && loanContract.getInsurance().getAvailable()))
                .putChained("rtgamount", String.valueOf(loanContract.getCreditAmount()))
                .putChained("rtgpayments", String.valueOf(loanContract.getMonthlyPaymentAmount()))
                .putChained("rtgduration", String.valueOf(loanContract.getDueNumber()))
                .putChained("rtgtaeg", String.valueOf(loanContract.getAnnualGlobalEffectiveRate()))
                .putChained("rtgmensualite", String.valueOf(loanContract.getMonthlyPaymentAmount()))
                .putChained("rtgnbmensualites", String.valueOf(loanContract.getRemainingDueNumber()))
                .putChained("rtgrevmondisponible", "0")
                .putChained("rtgcapital", String.valueOf(loanContract.getDayBalanceAmount()))
                .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_contrat));

        EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgpagename_contrat), getString(R.string.eulerian_analytics_value_rtgpagename_contrat), true, params);
    }

    /**
     * Calls readLoanContract with the current session token, subscribing on an IO thread. Because
     * observeOn comes before doOnNext, both the Realm store and onNext run on the main thread, and
     * the store happens before onNext renders.
     */
    private Subscription renderSubscription() {
        return LegacyProvider.getApi().readLoanContract(PrefHelper.getCurrentSessionToken(), mContractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(RealmHelper::storeLoanContract)
                .subscribe(new Subscriber<LoanContract>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(LoanContract loanContract) {
                        // Qualified with the outer class because the parameter shadows the field
                        // of the same name.
                        ContractLoanFragment.this.loanContract = loanContract;
                        trackContractAnalytics(loanContract);
                        renderContract();
                    }
                });
    }
}

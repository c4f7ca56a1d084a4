/*
 * Shows one revolving credit dossier. When onViewCreated has a dossier id and finds a stored copy,
 * it sends an analytics page for it and binds it. It then always requests a fresh copy from the
 * remote API; the result is stored locally and bound again, but not tracked. bindRevolvingDossier
 * fills this class's bound views and views inherited from the parent, and it relies on dossierId,
 * realm, subscriptions and customerId from the parent as well.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.BankingDomiciliation;
import fr.selmevo.android.data.model.realm.RevolvingDossier;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.view.CircularProgressBar;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.v3.util.widget.Spanny;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DossierRevolvingFragment extends AbsDossierFragment {

    /**
     * The generated binder fills these ten fields when the view is bound.
     */
    @Bind(R.id.dossier_revolving_header) ContractHeaderView mHeaderView;
    @Bind(R.id.dossier_revolving_progressBar) CircularProgressBar mCircularProgressBar;
    @Bind(R.id.dossier_revolving_amount) TextView mAmountTextView;
    @Bind(R.id.dossier_revolving_bank_account_container) View mBankInfosContainer;
    @Bind(R.id.dossier_revolving_domicialiation) TextView mBankDomiciliationLabel;
    @Bind(R.id.dossier_revolving_associated_bank_account) TextView mBankAccountNumber;
    @Bind(R.id.dossier_credit_teg_title) TextView mTegTitleTextView;
    @Bind(R.id.dossier_revolving_funding_date_layout) LinearLayout mFundingDateLayout;
    @Bind(R.id.dossier_revolving_date_title) TextView mDateTitle;
    @Bind(R.id.dossier_revolving_initial_date) TextView mInitialDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dossier_revolving, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupScrollOffset(mHeaderView);

        // Tracking happens only here, for a cached dossier. When nothing is stored for the id,
        // this screen sends no analytics page.
        RevolvingDossier revolvingDossier = null;
        if (dossierId != null) {
            revolvingDossier = RealmHelper.findRevolvingDossierById(realm, dossierId);
            if (revolvingDossier != null) {
                trackRevolvingDossier(revolvingDossier);
                bindRevolvingDossier(revolvingDossier);
            }
        }
        // The request starts even without an id. Its subscription is kept in subscriptions.
        subscriptions.add(loadRevolvingDossier());
    }

    /**
     * The request runs on the io scheduler. storeRevolvingDossier sits after observeOn, so it runs
     * on the main thread before onNext binds the same dossier.
     */
    private Subscription loadRevolvingDossier() {
        return LegacyProvider.getApi()
            .readRevolvingDossier(PrefHelper.getCurrentSessionToken(), dossierId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnNext(RealmHelper::storeRevolvingDossier)
            .subscribe(new Subscriber<RevolvingDossier>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged, and the views keep any cached values.
                    Timber.w(e);
                }

                @Override
                public void onNext(RevolvingDossier dossier) {
                    bindRevolvingDossier(dossier);
                }
            });
    }

    /**
     * A null dossier leaves the screen unchanged. Otherwise, each call sets the background,
     * amount, stepper, dates, bank details and contract infos again.
     */
    private void bindRevolvingDossier(RevolvingDossier dossier) {
        if (dossier != null) {

            String productType = dossier.getProduct() != null ? dossier.getProduct().getType() : null;

            if (!TextUtils.isEmpty(productType)) {
                // The progress bar takes the default colour of the product's colour list. Without
                // a product type, it keeps its current colour.
                mCircularProgressBar.setProgressColor(ContractHelper.getColorStateList(getContext(), productType).getDefaultColor());
                mBackgroundView.setImageResource(ContractHelper.getContractBackgroundRes(productType));
            } else {
                mBackgroundView.setImageResource(R.drawable.contract_revolving_selmevo_background);
            }

            // The tolerance catches rounding noise. For example, 0.0004 is shown as a bold "0"
            // followed by "€", while 12.5 goes through formatEuroAmount.
            double creditAmount = dossier.getCreditAmount();
            // Near-zero amounts are shown as a plain "0€"
            if (Math.abs(creditAmount) < 0.001) {
                mAmountTextView.setText(new Spanny("0", new StyleSpan(Typeface.BOLD)).append("€"));
            } else {
                mAmountTextView.setText(ContractHelper.formatEuroAmount(creditAmount));
            }
            // The bar is set to 100 whatever the amount, so it always appears full.
            mCircularProgressBar.setProgressAnimated(100, false);

            // STEPPER :
            bindStepper(dossier.getGrantingDossierStatus(), productType);

            if (dossier.getEntryDate() != null) {
                mFundingDateLayout.setVisibility(View.VISIBLE);
                mInitialDate.setText(DateHelper.formatDisplayDate(dossier.getEntryDate()));
            } else {
                mFundingDateLayout.setVisibility(View.GONE);
            }

            BankingDomiciliation bankingDomiciliation = dossier.getBankingDomiciliation();
            // The bank block is shown only when a non-empty domiciliation label exists. No line
            // here hides it again, so otherwise it keeps its layout visibility.
            if (bankingDomiciliation != null && !TextUtils.isEmpty(bankingDomiciliation.getDomiciliationLabel())) {
                mBankDomiciliationLabel.setText(bankingDomiciliation.getDomiciliationLabel());
                mBankAccountNumber.setText(bankingDomiciliation.getAccountId());
                mBankInfosContainer.setVisibility(View.VISIBLE);
            }


            // INFOS CONTRACT :
            mContractNumberTextView.setText(ContractHelper.formatContractNumber(dossier.getDossierId()));
            // Here the amount field shows the available capital. The period field shows the
            // main-plan duration in bold, followed by the month string.
            mCreditInfosAmountValueTextView.setText(new Spanny(ContractHelper.formatEuroAmount(dossier.getAvailableCapitalAmount()), new StyleSpan(Typeface.BOLD)));
            mCreditInfosPeriodValueTextView.setText(new Spanny(String.valueOf(dossier.getDurationMainPlan()), new StyleSpan(Typeface.BOLD)).append(getString(R.string.common_month)));
            // The rate title reads fixed when the product's impact offer code is special, and
            // revisable otherwise, which includes when there is no product.
            mTegTitleTextView.setText(dossier.getProduct() != null && ContractHelper.isSpecialCode(dossier.getProduct().getImpactOfferCode()) ? R.string.contract_taeg_fixed : R.string.contract_taeg_revisable);
            mCreditTEGValueTextView.setText(ContractHelper.formatPercent(dossier.getAnnualGlobalEffectiveRate()));

            // A new layout pass is requested because the content above, including shown or hidden
            // rows, can change the scroll content's height.
            mScrollView.requestLayout();
        }
    }


    /**
     * Has no null check, so the dossier must be non-null; the only caller checks it first.
     */
    private void trackRevolvingDossier(RevolvingDossier dossier){
        EasyHashMap<String, String> analyticsData = new EasyHashMap<>();
        if (customerId != null) {
            analyticsData.put("uid", customerId);
        }
        if (dossier.getDossierId() != null) {
            analyticsData.put("rtgiddevis", dossier.getDossierId());
        }
        if (dossier.getProduct() != null){
            analyticsData.put("rtgtypeproduit", dossier.getProduct().getType());
        }

        if (dossier.getGrantingDossierStatus() != null && dossier.getGrantingDossierStatus().getFolderStatus() != null) {
            analyticsData.put("rtgsuividemande", String.valueOf(dossier.getGrantingDossierStatus().getFolderStatus().getStep()));
        }

        // "rtgamount" and "rtgrevmondisponible" both take the credit amount.
        analyticsData.putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpg_credit_en_cours))
                .putChained("rtgtypecontrat", dossier.getApplicationCode())
                .putChained("rtgamount", String.valueOf(dossier.getCreditAmount()))
                .putChained("rtgduration", String.valueOf(dossier.getCreditDuration()))
                .putChained("rtgpayments", String.valueOf(dossier.getMonthlyPaymentAmount()))
                .putChained("rtgrevmondisponible", String.valueOf(dossier.getCreditAmount()))
                .put("rtgtaeg", String.valueOf(dossier.getAnnualGlobalEffectiveRate()));

        EulerianHelper.sendTrackedPage(getResources(), "",
                getString(R.string.eulerian_analytics_value_rtgpg_credit_en_cours),
                true, analyticsData);
    }
}

/*
 * Shows one loan dossier in two passes. When onViewCreated has a dossier id, it first fills the
 * views from the locally stored copy. It then always asks the remote API for a fresh copy. Each
 * result is stored locally, bound to the same views, and reported as an analytics page. The class
 * shares dossierId, realm, subscriptions, customerId and several views with its parent, and
 * bindLoanDossier writes into both its own bound fields and the inherited ones.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.LoanDossier;
import fr.selmevo.android.data.model.realm.ProductType;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.v3.util.widget.Spanny;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DossierLoanFragment extends AbsDossierFragment {

    /**
     * The generated binder fills these fields from the layout. mCircularView is a plain View
     * because the code only replaces its background with a tinted drawable.
     */
    @Bind(R.id.dossier_loan_header) ContractHeaderView mHeaderView;
    @Bind(R.id.dossier_loan_circular) View mCircularView;
    @Bind(R.id.dossier_header_loan_amount) TextView mAmountTextView;
    @Bind(R.id.dossier_loan_initial_date) TextView mInitialDateTextView;
    @Bind(R.id.dossier_loan_funding_date_layout) View mLoanFundingDateLayout;

    /**
     * Puts both values into the argument bundle: the position under "extra_position" and the
     * dossier id under "dossier_id".
     */
    public static DossierLoanFragment newInstance(int mainOptionsIncrementation, String idDossier) {
        Bundle args = new Bundle();
        args.putInt("extra_position", mainOptionsIncrementation);
        args.putString("dossier_id", idDossier);

        DossierLoanFragment fragment = new DossierLoanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and does not add it to the
        // container itself.
        return inflater.inflate(R.layout.fragment_dossier_loan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The parent's setup runs before any view field or dossierId is used below.
        super.onViewCreated(view, savedInstanceState);

        setupScrollOffset(mHeaderView);

        // Binding the cached copy lets the screen show data before the network answers. If no
        // stored dossier matches the id, bindLoanDossier gets null and returns without touching
        // the views.
        if (dossierId != null) {
            LoanDossier loanDossier = RealmHelper.findLoanDossierById(realm, dossierId);
            bindLoanDossier(loanDossier);
        }

        // The request starts even without an id. Its subscription is kept in subscriptions with
        // the others.
        subscriptions.add(loadLoanDossier());
    }

    /**
     * The request runs on the io scheduler because of subscribeOn. doOnNext comes after observeOn,
     * so storeLoanDossier runs on the main thread, just before onNext binds the same object.
     */
    private Subscription loadLoanDossier() {
        return LegacyProvider.getApi().readLoanDossier(PrefHelper
            .getCurrentSessionToken(), dossierId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnNext(RealmHelper::storeLoanDossier)
            .subscribe(new Subscriber<LoanDossier>() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request is only logged, and the views keep whatever the cached pass
                    // bound.
                    Timber.w(e);
                }

                @Override
                public void onNext(LoanDossier dossier) {
                    // Analytics are sent only for the network result, never for the cached copy
                    // bound in onViewCreated.
                    bindLoanDossier(dossier);
                    buildLoanAnalytics(dossier);
                }
            });
    }

    /**
     * A null dossier leaves every view as it was.
     */
    private void bindLoanDossier(LoanDossier dossier) {
        if (dossier != null) {

            // The large header amount is the monthly payment, not the credit amount, which goes
            // into the infos section below.
            mAmountTextView.setText(ContractHelper.formatEuroAmount(dossier.getMonthlyPaymentAmount()));

            // productType is null when the dossier has no product. With a null or empty type, the
            // code uses the default background and does not change the circular view's background.
            String productType = dossier.getProduct() != null ? dossier.getProduct().getType() : null;

            if (!TextUtils.isEmpty(productType)) {
                ColorStateList colorStateList = ContractHelper.getColorStateList(getContext(), productType);
                Drawable progressDrawable = ContextCompat.getDrawable(getContext(), R.drawable.progress_circular_filled);
                // SRC_IN keeps the drawable's shape and replaces its colour with the default
                // colour of the product's colour list.
                progressDrawable.setColorFilter(colorStateList.getDefaultColor(), PorterDuff.Mode.SRC_IN);
                mCircularView.setBackground(progressDrawable);
                mBackgroundView.setImageResource(ContractHelper.getContractBackgroundRes(productType));
            } else {
                mBackgroundView.setImageResource(R.drawable.contract_revolving_selmevo_background);
            }

            // STEPPER :
            bindStepper(dossier.getGrantingDossierStatus(), productType);

            // INFOS CONTRACT :
            mContractNumberTextView.setText(ContractHelper.formatContractNumber(dossier.getDossierId()));
            // The credit amount is shown in bold, and the period field shows the number of dues as
            // a plain number.
            mCreditInfosAmountValueTextView.setText(new Spanny(ContractHelper.formatEuroAmount(dossier.getCreditAmount()), new StyleSpan(Typeface.BOLD)));
            mCreditInfosPeriodValueTextView.setText(String.valueOf(dossier.getDueNumber()));
            // Without an entry date, the whole funding-date row is removed from the layout with
            // GONE rather than left empty.
            if (dossier.getEntryDate() != null) {
                mLoanFundingDateLayout.setVisibility(View.VISIBLE);
                mInitialDateTextView.setText(DateHelper.formatDisplayDate(dossier.getEntryDate()));
            } else {
                mLoanFundingDateLayout.setVisibility(View.GONE);
            }

            mCreditTEGValueTextView.setText(ContractHelper.formatPercent(dossier.getAnnualGlobalEffectiveRate()));

            // For VIAXEL products, the circle is hidden with INVISIBLE, so it still keeps its
            // space in the layout.
            if (dossier.getProduct() != null && dossier.getProduct().getTypeEnum() == ProductType.VIAXEL) {
                mCircularView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keys with a possibly null source (uid, dossier id, product type, step) are added only when
     * that source is present. The chained keys that follow are added on every call.
     */
    private void buildLoanAnalytics(LoanDossier dossier) {
        if (dossier != null) {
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
                // The folder status step is sent as its decimal string; for example, step 3 is
                // sent as "3".
                analyticsData.put("rtgsuividemande", String.valueOf(dossier.getGrantingDossierStatus().getFolderStatus().getStep()));
            }

            // The monthly payment amount is sent twice, under "rtgpayments" and under
            // "rtgmensualite".
            analyticsData.putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpg_pret_en_cours))
                    .putChained("rtgtypecontrat", dossier.getApplicationCode())
                    .putChained("rtgamount", String.valueOf(dossier.getCreditAmount()))
                    .putChained("rtgduration", String.valueOf(dossier.getCreditDuration()))
                    .putChained("rtgpayments", String.valueOf(dossier.getMonthlyPaymentAmount()))
                    .putChained("rtgnbmensualites", String.valueOf(dossier.getDueNumber()))
                    .putChained("rtgmensualite", String.valueOf(dossier.getMonthlyPaymentAmount()))
                    .put("rtgtaeg", String.valueOf(dossier.getAnnualGlobalEffectiveRate()));

            // The page-name string is sent both inside the map and as a separate argument, with an
            // empty string before it.
            EulerianHelper.sendTrackedPage(getResources(), "",
                    getString(R.string.eulerian_analytics_value_rtgpg_pret_en_cours),
                    true, analyticsData);
        }
    }
}

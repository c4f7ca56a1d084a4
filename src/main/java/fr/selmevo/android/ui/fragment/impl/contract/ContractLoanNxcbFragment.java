/*
 * Shows one loan contract: a progress ring of settled installments, remaining and total counts,
 * balance and credit amounts, an unpaid-installment link and an amortization list with its rate.
 * newInstance packs position and contractId into the arguments, and the extra injector reads them
 * back under the same keys. When the view is created, the fragment renders the Realm-cached
 * contract, which may be null, and sizes the scroll area after the first layout. On each resume it
 * fetches the contract from the network on an io thread, stores it in Realm, rebinds it on the
 * main thread and sends analytics. Both the cached and the fresh data are rendered only through
 * bindContract.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.linearlistview.LinearListView;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.LoanAmortizationPlan;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.Product;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.adapter.LoanTransactionsAdapter;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.CircularProgressBar;
import fr.selmevo.android.ui.view.TopCropImageView;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.listener.HomeScreenListener;
import fr.selmevo.android.util.listener.TabLayoutListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractLoanNxcbFragment extends AbsConnectedFragment {

    @Bind(R.id.label_credit_title)
    View labelCreditTitle;
    @Bind(R.id.label_balance_title)
    View labelBalanceTitle;
    @Bind(R.id.label_contract_title)
    TextView labelContractTitle;
    @Bind(R.id.label_contract_id)
    TextView labelContractId;
    @Bind(R.id.label_contract_total)
    TextView labelContractTotal;
    @Bind(R.id.label_contract_remain)
    TextView labelContractRemain;
    @Bind(R.id.label_contract_unpaid)
    TextView labelUnpaid;
    @Bind(R.id.view_unpaid)
    View vwUnpaid;
    @Bind(R.id.list_transaction)
    LinearListView listTransaction;
    @Bind(R.id.progress_main)
    CircularProgressBar progressBarMain;
    @Bind(R.id.image_background)
    TopCropImageView imageBackground;
    @Bind(R.id.view_sub_1)
    View viewMain;
    @Bind(R.id.scroll_main)
    ScrollView scrollMain;
    @Bind(R.id.label_balance_amount)
    TextView labelBalanceAmount;
    @Bind(R.id.label_credit_amount)
    TextView labelCreditAmount;

    /**
     * Filled from the "e_var_2" extra. It is used for the Realm lookup, for the network request
     * and as the displayed contract number.
     */
    String contractId;

    int position;

    @Bind(R.id.view_separator_0)
    View separator0;
    @Bind(R.id.label_list_title)
    View labelListTitle;
    @Bind(R.id.label_contract_taeg)
    View labelContractTaeg;
    @Bind(R.id.label_contract_taeg_value)
    TextView labelContractTaegValue;

    /**
     * The bundle keys must match those in the extra injector. If either side changes alone,
     * injection throws IllegalStateException.
     */
    public static ContractLoanNxcbFragment newInstance(int position, String contractId) {
        Bundle b = new Bundle();
        b.putInt("e_var_1", position);
        b.putString("e_var_2", contractId);
        ContractLoanNxcbFragment fragment = new ContractLoanNxcbFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @OnClick(R.id.view_unpaid)
    public void goToUnpaid() {
        // The click is logged first, then an ACTION_VIEW intent hands the URL to whichever app
        // handles it.
        CrashlyticsUtil.logClick(getResources(), R.id.view_unpaid);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://client-area.example/")));
    }

    /**
     * Set once by the global-layout callback in onViewCreated. It stays 0 until then, so
     * onScrollDown called before the first layout scrolls to the top.
     */
    int scrollHeight;

    @Override
    public void onResume() {
        super.onResume();
        // The contract is fetched again on every resume, so returning to this screen refreshes the
        // data shown.
        loadContract();

    }

    private void loadContract() {
        // Views may only be touched on the main thread, so the work is subscribed on io and the
        // results are observed on the main thread. Errors and completion are ignored, so a failed
        // request leaves the cached rendering from onViewCreated on screen.
        subscriptions.add(LegacyProvider.getApi()
                .readLoanContract(PrefHelper.getCurrentSessionToken(), contractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<LoanContract>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onNext(LoanContract loanContract) {
                        // The contract is stored before binding, so the next onViewCreated renders
                        // this copy from Realm.
                        RealmHelper.storeLoanContract(loanContract);
                        bindContract(loanContract);
                        sendAnalytics(loanContract);
                    }
                })
        );
    }

    @OnClick(R.id.action_scroll)
    public void onScrollDown() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_scroll);
        // Scrolls down by exactly one visible page, bringing the content below the first screen
        // into view.
        scrollMain.smoothScrollTo(0, scrollHeight);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Heights are 0 until layout has run, so measuring waits for the first global layout pass.
        scrollMain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the callback run once. Otherwise the
                // requestLayout calls below would trigger it again and subtract the header from
                // the already reduced height.
                scrollMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int headerHeight = getHeaderHeight();
                // For example, a scroll view 1800 px tall with a 168 px toolbar and a tab offset
                // of 0 gives scrollHeight 1632, a top margin of 168 and a background height of
                // 1800.
                scrollHeight = scrollMain.getHeight() - headerHeight;
                ((FrameLayout.LayoutParams) scrollMain.getLayoutParams()).topMargin = headerHeight;
                ((FrameLayout.LayoutParams) scrollMain.getLayoutParams()).height = scrollHeight;
                scrollMain.requestLayout();
                // The background covers the header band as well as the scroll area, so it also
                // shows behind the toolbar.
                imageBackground.getLayoutParams().height = headerHeight + scrollHeight;
                imageBackground.requestLayout();
                // viewMain is made exactly one page tall, so onScrollDown's one-page scroll moves
                // past it.
                viewMain.getLayoutParams().height = scrollHeight;
                viewMain.requestLayout();


            }
        });

        // The result is null when nothing is cached. In that case bindContract changes nothing,
        // and the layout defaults stay until the network result arrives.
        LoanContract loanContract = RealmHelper.findLoanContractById(realm, contractId);
        bindContract(loanContract);


    }

    /**
     * Adds the toolbar height, used only when listener is a HomeScreenListener, to the parent's
     * getTabPosition value, used only when the parent is a TabLayoutListener. The result is 0 when
     * neither applies.
     */
    private int getHeaderHeight() {
        int margin = 0;
        if (listener instanceof HomeScreenListener) {
            margin = ((HomeScreenListener) listener).getToolbarHeight();
        }
        int size = (getParentFragment() instanceof TabLayoutListener) ? ((TabLayoutListener) getParentFragment()).getTabPosition() : 0;
        margin += size;
        return margin;
    }

    @SuppressLint("StringFormatInvalid")
    private void bindContract(LoanContract contract) {
        // A null contract leaves every view exactly as it was.
        if (contract != null) {
            Product product = contract.getProduct();
            // The string resource is HTML with the URL as its argument, so Html.fromHtml renders
            // it as formatted text.
            labelUnpaid.setText(Html.fromHtml(getString(R.string.contract_nxcb_label_contract_unpaid, "https://client-area.example/")));
            // The unpaid row appears only when at least one installment is unpaid.
            vwUnpaid.setVisibility(contract.getUnpaidInstallmentNumber() > 0 ? View.VISIBLE : View.GONE);
            // A positive dueNumber also guards the division below against dividing by zero.
            if (contract.getDueNumber() > 0) {
                // Unpaid installments count as still owed alongside the remaining ones.
                int due = contract.getRemainingDueNumber() + contract.getUnpaidInstallmentNumber();
                // For example, dueNumber 12, remaining 4 and unpaid 1 give due 5, so (12-5)/12*100
                // = 58.33, which ceil turns into 59. Rounding up makes a single settled
                // installment show at least 1%.
                int pgrs = (int) Math.ceil(((double) (contract.getDueNumber() - due)) / contract.getDueNumber() * 100.0);
                progressBarMain.setProgressAnimated(pgrs, false);
                if (product != null) {
                    progressBarMain.setProgressColor(ContractHelper.getColorStateList(getContext(), product.getType()).getDefaultColor());
                }
                labelContractRemain.setText(String.valueOf(due));
                // The string is chosen by whether more than one installment is owed; both strings
                // receive the total dueNumber.
                if (due > 1) {
                    labelContractTotal.setText(getString(R.string.contract_nxcb_label_contract_payment_number_plural, String.valueOf(contract.getDueNumber())));
                } else {
                    labelContractTotal.setText(getString(R.string.contract_nxcb_label_contract_payment_number, String.valueOf(contract.getDueNumber())));
                }
                progressBarMain.setVisibility(View.VISIBLE);
                labelContractRemain.setVisibility(View.VISIBLE);
                labelContractTotal.setVisibility(View.VISIBLE);
                labelBalanceTitle.setVisibility(View.VISIBLE);
                labelCreditTitle.setVisibility(View.VISIBLE);
                labelBalanceAmount.setVisibility(View.VISIBLE);
                labelCreditAmount.setVisibility(View.VISIBLE);
                labelBalanceAmount.setText(getString(R.string.global_currency_default, String.valueOf(contract.getBalanceAmount())));
                labelCreditAmount.setText(getString(R.string.global_currency_default, String.valueOf(contract.getOrderAmount())));
            } else {
                labelBalanceTitle.setVisibility(View.INVISIBLE);
                labelCreditTitle.setVisibility(View.INVISIBLE);
                labelBalanceAmount.setVisibility(View.INVISIBLE);
                labelCreditAmount.setVisibility(View.INVISIBLE);
                progressBarMain.setVisibility(View.INVISIBLE);
                labelContractRemain.setVisibility(View.INVISIBLE);
                labelContractTotal.setVisibility(View.INVISIBLE);
            }

            // product is dereferenced here only when present, as in sendAnalytics.
            if (product != null) {
                // getLabel() must not return null here. toUpperCase uses the default locale.
                // Without a product, the title keeps its previous text.
                labelContractTitle.setText(getString(R.string.contract_nxcb_label_contract_title, product.getLabel().toUpperCase()));
            }
            // Shows the fragment's contractId rather than an id read from the contract.
            labelContractId.setText(getString(R.string.global_number_x, contractId));
            LoanAmortizationPlan amortizationPlan = contract.getAmortizationPlan();
            // The list, separator and title appear only for a non-empty amortization plan.
            // Otherwise they are hidden together with the rate.
            if (amortizationPlan != null
                    && amortizationPlan.getAmortizationPlanDetails() != null
                    && !amortizationPlan.getAmortizationPlanDetails().isEmpty()) {
                // A new adapter is built on every bind, so a refresh replaces the rows instead of
                // updating them.
                BaseAdapter baseAdapter = new LoanTransactionsAdapter(getContext(), amortizationPlan.getAmortizationPlanDetails(), contract.getUnpaidInstallmentNumber());
                listTransaction.setAdapter(baseAdapter);
                baseAdapter.notifyDataSetChanged();
                listTransaction.setVisibility(View.VISIBLE);
                separator0.setVisibility(View.VISIBLE);
                labelListTitle.setVisibility(View.VISIBLE);
                // The rate appears only when it is positive, and only inside this branch, so a
                // contract without plan details never shows a rate.
                if (contract.getAnnualGlobalEffectiveRate() > 0) {
                    labelContractTaeg.setVisibility(View.VISIBLE);
                    labelContractTaegValue.setVisibility(View.VISIBLE);
                    labelContractTaegValue.setText(getString(R.string.global_percent_default, String.valueOf(contract.getAnnualGlobalEffectiveRate())));
                } else {
                    labelContractTaeg.setVisibility(View.GONE);
                    labelContractTaegValue.setVisibility(View.GONE);
                }
            } else {
                listTransaction.setVisibility(View.GONE);
                labelContractTaeg.setVisibility(View.GONE);
                labelContractTaegValue.setVisibility(View.GONE);
                separator0.setVisibility(View.GONE);
                labelListTitle.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Builds one Eulerian parameter map and sends a single tracked page. The product-type
     * parameter and the Google Analytics screen are added only when a product exists.
     */
    private void sendAnalytics(LoanContract contract) {
        if (contract != null) {
            EasyHashMap<String, String> eulerianParams = new EasyHashMap<>();
            Product product = contract.getProduct();
            if (product != null) {
                eulerianParams.put("rtgtypeproduit", contract.getProduct().getType());
                AnalyticsHelper.trackScreen(getActivity(), getString(R.string.google_analytics_screen_dashboard_product_pattern, contract.getProduct().getType()));
            }


            // putChained returns the map, which lets the calls chain. The insurance flag is false
            // when there is no insurance object. rtgpayments and rtgmensualite both carry the
            // monthly payment amount.
            eulerianParams
                    .putChained("rtgiddevis", contract.getContractId())
                    .putChained("rtgtypecontrat", contract.getApplicationCode())
                    .putChained("rtgassurance", EulerianHelper.booleanToFlag(contract.getInsurance() != null && contract.getInsurance().getAvailable()))
                    .putChained("rtgamount", String.valueOf(contract.getCreditAmount()))
                    .putChained("rtgpayments", String.valueOf(contract.getMonthlyPaymentAmount()))
                    .putChained("rtgduration", String.valueOf(contract.getDueNumber()))
                    .putChained("rtgtaeg", String.valueOf(contract.getAnnualGlobalEffectiveRate()))
                    .putChained("rtgmensualite", String.valueOf(contract.getMonthlyPaymentAmount()))
                    .putChained("rtgnbmensualites", String.valueOf(contract.getRemainingDueNumber()))
                    .putChained("rtgrevmondisponible", "0")
                    .putChained("rtgcapital", String.valueOf(contract.getDayBalanceAmount()))
                    .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgpagename_contrat));

            // The same page-name string is passed both as the page and as the second name
            // argument.
            EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgpagename_contrat), getString(R.string.eulerian_analytics_value_rtgpagename_contrat), true, eulerianParams);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to container, because the fragment framework
        // adds the returned view itself.
        return inflater.inflate(R.layout.fragment_contract_loan_nxcb, container, false);
    }
}

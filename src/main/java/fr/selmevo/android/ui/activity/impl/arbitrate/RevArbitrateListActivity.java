/*
 * Shows one purchase of a contract and lets the user pick among its payment options. onCreate
 * binds the views and injects the three ids from the intent extras, then initViews looks up the
 * purchase's operation, fills the header, hides the option views and starts a background request.
 * When the options arrive on the main thread, showPaymentOptions groups them into containers,
 * hands them to the adapter and reveals the views. Choosing an item opens the detail screen for a
 * result, and a result code of RESULT_DETAIL_FINISH closes this list too.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.PaymentOption;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.ui.ButterKnifeUtil;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RevArbitrateListActivity extends AbsConnectedActivity {

    /**
     * The request code and the finishing result code are both 11; onActivityResult checks only the
     * result code, so any child activity that returns 11 closes this screen.
     */
    private static final int REQUEST_CODE_REV_ARBITRATE_DETAIL = 11;
    private static final int RESULT_DETAIL_FINISH = 11;

    protected String contractId;
    protected String purchaseId;
    protected String contractType;

    @Bind(R.id.contract_revolving_distribution_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.list_option)
    RecyclerView listOption;
    @Bind(R.id.tv_purchase_label)
    TextView tvPurchaseLabel;
    @Bind(R.id.tv_purchase_date)
    TextView tvPurchaseDate;
    @Bind(R.id.tv_purchase_price)
    TextView tvPurchasePrice;
    @Bind(R.id.action_expand)
    View actionExpand;
    @Bind(R.id.iv_bubble_top)
    ImageView ivBubbleTop;
    @Bind(R.id.label_expand)
    TextView labelExpand;
    /**
     * Hidden in initViews before the request starts, and shown again only once a non-empty option
     * list has been handed to the adapter.
     */
    @Bind({R.id.label_description, R.id.list_option, R.id.action_expand, R.id.label_legal, R.id.separator_0})
    List<View> whenLoadedViews;

    private ArbitrateOptionAdapter optionAdapter;
    
    /**
     * Keys must match the extra injector, which reads PARAM_1 as contractId, PARAM_2 as purchaseId
     * and PARAM_3 as contractType, and throws on a null value.
     */
    public static Bundle buildArguments(String contractId, String purchaseId, String contractType) {
        Bundle args = new Bundle();
        args.putString("PARAM_1", contractId);
        args.putString("PARAM_2", purchaseId);
        args.putString("PARAM_3", contractType);
        return args;
    }
    
    private Subscription loadPaymentOptions(ContractOperation operation) {
        // observeOn hands results to the main thread so the subscriber can touch views;
        // doOnSubscribe comes after subscribeOn, so the loading indicator is shown on the
        // subscribing thread.
        return LegacyProvider.getApi()
            .getPaymentOptions(customerId, operation.getPurchaseId())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(this::showLoadingDefault)
            .subscribe(new Subscriber<List<PaymentOption>>() {
                @Override
                public void onNext(List<PaymentOption> paymentOptions) {
                    dismissLoading();
                    showPaymentOptions(paymentOptions);
                }

                @Override
                public void onError(Throwable throwable) {
                    dismissLoading();
                    // A failed host lookup is reported as a connection failure; other errors show
                    // the server's legacy message when one can be parsed, and a generic message
                    // otherwise.
                    if(throwable instanceof UnknownHostException) {
                        showErrorDialogRes(R.string.common_error_connection_failed);
                    } else {
                        LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
                        if (legacyError != null) {
                            showErrorDialog(legacyError.getMessage());
                        } else {
                            showErrorDialogRes(R.string.common_error_default_message);
                        }
                    }
                }

                @Override
                public void onCompleted() {
                    dismissLoading();
                }
            });
    }

    public static Intent createIntent(Context context, String contractId, String purchaseId, String contractType) {
        return new Intent(context, RevArbitrateListActivity.class).putExtras(buildArguments(contractId, purchaseId, contractType));
    }

    public void showPaymentOptions(List<PaymentOption> paymentOptions) {
        // A null or empty list is treated as an error rather than as an empty screen, and the
        // hidden views stay hidden.
        if(paymentOptions != null && !paymentOptions.isEmpty()) {
            PaymentOptionContainer revContainer = PaymentOptionContainer.createEmpty();
            revContainer.setContractType(contractType);
            Map<Date, PaymentOptionContainer> pppMap = new HashMap<>();
            List<PaymentOptionContainer> others = new ArrayList<>();
            // Options are grouped by plan code: every 'R' option goes into one shared container,
            // 'P' options share one container per next payment date, and any other option gets its
            // own. For example R, R, P(d1), P(d1), P(d2), X(due 12), Y(due 6) give R[2], P d1[2],
            // P d2[1], then Y and X: five containers.
            for (PaymentOption option : paymentOptions) {
                if ("R".equals(option.getPriceCodePlan())) {
                    revContainer.addOption(option);
                } else if ("P".equals(option.getPriceCodePlan())) {
                    if(pppMap.containsKey(option.getNextPaymentDate())) {
                        pppMap.get(option.getNextPaymentDate()).addOption(option);
                    } else {
                        pppMap.put(option.getNextPaymentDate(), new PaymentOptionContainer(option));
                    }

                    pppMap.get(option.getNextPaymentDate()).setContractType(contractType);
                } else {
                    PaymentOptionContainer paymentOptionContainer = new PaymentOptionContainer(option);
                    paymentOptionContainer.setContractType(contractType);
                    others.add(paymentOptionContainer);
                }
            }

            List<PaymentOptionContainer> containers = new ArrayList<>();
            if (!revContainer.isEmpty()) {
                containers.add(revContainer);
            }

            if (!pppMap.isEmpty()) {
                // HashMap values come in no defined order, so the date groups are not sorted by
                // date.
                containers.addAll(pppMap.values());
            }

            // Single-option containers are ordered by ascending due number and always come after
            // the 'R' and 'P' groups.
            Collections.sort(others, (a, b) -> compareContainers(a, b));
            containers.addAll(others);

            listOption.setAdapter(optionAdapter = new ArbitrateOptionAdapter(this, containers));
            ButterKnife.apply(whenLoadedViews, ButterKnifeUtil.SHOW);
            actionExpand.setVisibility(optionAdapter.isTruncated() ? View.VISIBLE : View.GONE);
            // With a single container there is nothing to choose, so the detail screen opens at
            // once; it is started without a request code, so its result never reaches
            // onActivityResult.
            if(containers.size() == 1) {
                startActivity(RevArbitrateDetailActivity.newIntent(this,
                    contractId,
                    purchaseId,
                    containers.get(0)));
            }
        } else {
            showErrorDialogRes(R.string.common_error_default_message);
        }
    }

    public void initViews() {
        // Without the stored operation nothing is loaded and only an error dialog is shown; the
        // option views keep the visibility set in the layout.
        ContractOperation contractOperation = RealmHelper.findContractOperationByPurchaseId(realm, purchaseId);
        if(contractOperation == null) {
            showErrorDialogRes(R.string.common_error_default_message);
            return;
        }
        ButterKnife.apply(whenLoadedViews, ButterKnifeUtil.HIDE);

        // Load data filed by payment options
        subscriptions.add(loadPaymentOptions(contractOperation));
        // The request was started above, but its results are posted to the main thread and cannot
        // run before this method returns, so the layout manager set below is in place before
        // setAdapter.
        tvPurchaseLabel.setText(getString(R.string.rev_arbitrate_list_label_main_purchase, contractOperation.getLabel()));
        tvPurchaseDate.setText(DateHelper.formatDisplayDate(contractOperation.getDate()));
        tvPurchasePrice.setText(ContractHelper.formatEuroAmount(contractOperation.getAmount()));

        // Disable vertical scrolling of listOption
        listOption.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Color the "expand" text
        ColorStateList colorStateList = ContractHelper.getColorStateList(this, contractType);
        labelExpand.setTextColor(colorStateList.getDefaultColor());
        // Any contract type other than this literal gets a grey icon, a grey-tinted chevron at the
        // end of the expand label and a grey bordered button; that type keeps the layout's own
        // drawables.
        if(!contractType.equals("CRAGILE")) {
            ivBubbleTop.setImageResource(R.drawable.ic_exposure_grey);
            Drawable drawable = UIUtils.getTintedDrawable(this,
                R.drawable.ic_chevron_bot_accent_24,
                ColorStateList.valueOf(getResources().getColor(R.color.icon_grey)));
            labelExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            actionExpand.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.button_gray_border, null));
        }
    }
    
    @OnClick(R.id.action_expand)
    void handleActionExpand() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_expand);
        actionExpand.setVisibility(View.GONE);
        optionAdapter.showAllContainers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_DETAIL_FINISH) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rev_arbitrate_list);

        // Bind views
        ButterKnife.bind(this);
        // Extras are injected before initViews, which needs purchaseId and contractType; a missing
        // extra throws here and stops creation.
        Dart.inject(this);

        // Custom the toolbar
        setSupportActionBar(mToolbar);
        // setSupportActionBar must come first, or getSupportActionBar would not return this
        // toolbar's action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundResource(R.color.toolbar_background);

        initViews();
    }

    private static int compareContainers(PaymentOptionContainer a, PaymentOptionContainer b) {
        // A null container compares equal to anything; otherwise due numbers are compared as
        // doubles in ascending order, so 6 sorts before 12.
        if(a == null || b == null) {
            return 0;
        }

        return Double.compare(a.getDueNumber(), b.getDueNumber());
    }

    @Override
    public void onItemAction(int position, Object item) {
        // Unlike the automatic open in showPaymentOptions, a chosen item opens the detail screen
        // for a result, so a result code of 11 from it closes this list.
        startActivityForResult(RevArbitrateDetailActivity.newIntent(this,
            contractId,
            purchaseId,
            (PaymentOptionContainer) item), REQUEST_CODE_REV_ARBITRATE_DETAIL);
    }
}

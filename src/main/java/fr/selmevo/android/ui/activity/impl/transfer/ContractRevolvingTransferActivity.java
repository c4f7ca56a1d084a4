/*
 * Shows the transfer screen for one revolving contract. onCreate binds the views, injects the
 * contract id, looks the contract up in realm, styles the toolbar, pager and progress bar, and
 * then fetches the transfer context from the web API. The fetch runs on the io scheduler and its
 * result is handled on the main thread. A usable context becomes a pager adapter with tabs; a
 * missing contract id, a null or tab-less context, or a failed call ends in an error dialog. The
 * contract's product type sets the progress tint, the loading color and the analytics screen name.
 */
package fr.selmevo.android.ui.activity.impl.transfer;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferContext;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.adapter.ContractRevolvingTransferPagerAdapter;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.UIUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingTransferActivity extends AbsConnectedActivity
{
    @Bind(R.id.contract_revolving_transfer_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    @Bind(R.id.contract_revolving_transfer_viewpager)
    ViewPager mPagerView;

    @Bind(R.id.contract_revolving_transfer_progress)
    ProgressBar mProgressView;

    @Bind(R.id.contract_revolving_transfer_tablayout)
    TabLayout mTabLayout;

    /**
     * Filled from the "contract_id" extra by Dart.inject. It cannot be private, because the
     * generated injector in the same package assigns it directly.
     */
    protected String contractId;

    /**
     * Looked up once in onCreate. Its product type feeds the color and analytics helpers.
     */
    private RevolvingContract revolvingContract;

    /**
     * Null until setupPager runs after a successful fetch; setupTabs reads its page count.
     */
    ContractRevolvingTransferPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_contract_revolving_transfer);

        // Views must be bound before setupToolbar, configurePageMargin and updateProgressColor
        // touch them. Dart.inject must run before the realm lookup below, which reads contractId.
        ButterKnife.bind(this);
        Dart.inject(this);

        revolvingContract = RealmHelper.findRevolvingContractById(realm, contractId);

        setupToolbar();
        configurePageMargin();
        updateProgressColor();
        loadData();

        // The screen name is a pattern string formatted with the contract's product type.
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_transfer_simulation_pattern,
                ContractHelper.getRevolvingProductType(revolvingContract)));
    }

    @Override
    protected void onPause() {
        super.onPause();

        UIUtils.hideKeyboard(this);
    }

    /**
     * Lets the anonymous subscriber in loadTransferContext hand the context to the outer
     * instance's setupPager.
     */
    static void showPagerForContext(ContractRevolvingTransferActivity activity, ContractRevolvingTransferContext context) {
        activity.setupPager(context);
    }

    private void updateProgressColor()
    {
        ColorStateList colorStateList = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(revolvingContract));
        int colorDefault = colorStateList.getDefaultColor();

        // SRC_IN keeps the spinner's shape but replaces its pixels with the product type's default
        // color.
        mProgressView.getIndeterminateDrawable().setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
    }

    private Subscription loadTransferContext() {
        // The request runs on the io scheduler while callbacks arrive on the main thread, which
        // the view and dialog work in onNext and onError needs.
        return LegacyProvider.getApi().fundTransferContext(customerId, contractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(ContractRevolvingTransferActivity::emptyAction)
                .subscribe(new Subscriber<ContractRevolvingTransferContext>() {
                    @Override
                    public void onNext(ContractRevolvingTransferContext context) {
                        // The context is rejected unless at least one tab is flagged for display.
                        // For example, if both isStandardTabDisplayed and
                        // isSpecialOfferTabDisplayed are false, the default error message is shown
                        // instead of an empty pager.
                        if(contractId == null || context == null || !(context.isStandardTabDisplayed() || context.isSpecialOfferTabDisplayed())) {
                            showErrorDialog(getString(R.string.common_error_default_message));
                        } else {
                            showPagerForContext(ContractRevolvingTransferActivity.this, context);
                        }

                        // Loading is dismissed on both branches of onNext. In onError,
                        // showErrorDialog dismisses it.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // parseLegacyError can yield null, and in that case the generic default
                        // message is used.
                        LegacyError legacyError = LegacyProvider.parseLegacyError(e);
                        showErrorDialog(legacyError != null ? legacyError.getMessage() : getString(R.string.common_error_default_message));
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private static void emptyAction() {

    }

    private void loadData()
    {
        ColorStateList colorStateList = ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(revolvingContract));
        int colorDefault = colorStateList.getDefaultColor();

        // The loading indicator takes the same product color as the progress bar before the
        // request starts.
        showLoadingWithColor(false, colorDefault);

        // Subscribing inside loadTransferContext starts the request; the returned handle is kept
        // in the inherited subscriptions collection.
        subscriptions.add(loadTransferContext());
    }

    private void setupToolbar() {
        // setSupportActionBar must come first so that getSupportActionBar returns the bar backed
        // by this toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void configurePageMargin() {
        // getDimension returns pixels as a float, and the int cast drops any fraction.
        mPagerView.setPageMargin((int)getResources().getDimension(R.dimen.contracts_page_margin));
    }

    private void setupPager(ContractRevolvingTransferContext transferContext) {
        // The adapter gets the fetched context and the contract id, from which it builds the
        // pages.
        ContractRevolvingTransferPagerAdapter pagerAdapter = new ContractRevolvingTransferPagerAdapter(this, getSupportFragmentManager(), transferContext, contractId);
        mPagerView.setAdapter(pagerAdapter);

        // The field is assigned before setupTabs, because setupTabs reads pagerAdapter.getCount().
        this.pagerAdapter = pagerAdapter;

        setupTabs();
    }



    private void setupTabs() {
        // setupWithViewPager fills the tabs from the adapter that was just set, so it must follow
        // setAdapter.
        mTabLayout.setupWithViewPager(mPagerView);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        // The tab bar is made visible only for two or more pages. With a single page its
        // visibility stays as the layout left it.
        if(pagerAdapter.getCount() > 1) {
            mTabLayout.setVisibility(View.VISIBLE);
        }
    }
}

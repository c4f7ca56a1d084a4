/*
 * Shows the distribution of a revolving contract. onCreate binds the views, injects the contract
 * id, loads the contract from Realm and then starts an asynchronous arbitration-context request
 * while a loading indicator tinted for the product type is shown. When the context arrives on the
 * main thread, it builds a pager adapter and links the tab layout to it. An error or an empty
 * answer ends in an error dialog. createIntent starts the screen with the extra it requires.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;
import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.RevolvingArbitrationContext;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.adapter.ContractFinarefDistributionPagerAdapter;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ContractFinarefDistributionActivity extends AbsConnectedActivity {
@InjectExtra("contract_id") protected String mContractId; @Bind(R.id.contract_finaref_distribution_toolbar) ToolbarCenteredTitleLogoView mToolbar;
@Bind(R.id.contract_finaref_distribution_tablayout) TabLayout mTabLayout;
@Bind(R.id.contract_finaref_distribution_viewpager) ViewPager mPagerView;
ContractFinarefDistributionPagerAdapter mPagerAdapter;
private RevolvingContract mContract;

/**
 * The request runs on the io scheduler and its results come back on the main thread. doOnTerminate
 * hides the loading indicator whether the call completes or fails.
 */
private Subscription loadDistribution() { return LegacyProvider.getApi()
                .arbitrationContext(customerId, mContractId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnTerminate(ContractFinarefDistributionActivity.this :: dismissLoading)
                .subscribe(new Subscriber <RevolvingArbitrationContext>() { @Override public void onCompleted() { } @Override public void onError(Throwable e) {
                        // Shows the server's parsed message when the error can be read as a legacy
                        // error, and the default error text otherwise.
                        LegacyError apiError = LegacyProvider.parseLegacyError(e); showErrorDialog( apiError !=  null ?  apiError.getMessage() :  getString(R.string.common_error_default_message));
                        } @Override public void onNext(RevolvingArbitrationContext bundle) { if (bundle !=  null) { displayContext(ContractFinarefDistributionActivity.this, bundle); }
                        else { Timber.d("no distribution possible"); showErrorDialog(getString(R.string.common_error_default_message)); } }} ); }
@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.activity_contract_finaref_distribution); ButterKnife.bind(this);
                  // Dart.inject must run before the Realm lookup and initData because both read
                  // mContractId. mContract is then reused by onResume to build the analytics
                  // screen name.
                  Dart.inject(this); mContract = RealmHelper.findRevolvingContractById(realm, mContractId); setupToolbar(); setupPageMargin(); initData(); }
@Override protected void onResume() { super.onResume();  AnalyticsHelper.trackScreen(this, getString(
                R.string.google_analytics_screen_arbitration_simulation_pattern,
                ContractHelper.getRevolvingProductType(mContract))); }
/**
 * The loading indicator takes the default color of the product type's color state list. The
 * subscription is added to the inherited subscriptions collection.
 */
private void initData() { showLoadingWithColor(false, ContractHelper.getColorStateList(this, ContractHelper.getRevolvingProductType(mContract))
                .getDefaultColor());  subscriptions.add(loadDistribution()); }
private void setupToolbar() { setSupportActionBar(mToolbar);  getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
public static Intent createIntent(Context context, String contractId) { return new Intent(context, ContractFinarefDistributionActivity.class)
                .putExtra("contract_id", contractId); }
private void setupPager(RevolvingArbitrationContext context) { mPagerAdapter =  new ContractFinarefDistributionPagerAdapter(this,
                getSupportFragmentManager(), context, mContractId); mPagerView.setAdapter(mPagerAdapter); setupTabs(); }
static void displayContext(ContractFinarefDistributionActivity activity,
                               RevolvingArbitrationContext context) { activity.setupPager(context); }
private void setupTabs() { mTabLayout.setupWithViewPager(mPagerView); mTabLayout.setTabMode(TabLayout.MODE_FIXED);
                   // The tab strip is made visible only when the adapter has more than one page.
                   // With a single page it keeps the visibility set by the layout.
                   if (mPagerAdapter.getCount() > 1) { mTabLayout.setVisibility(View.VISIBLE); } }
private void setupPageMargin() { mPagerView.setPageMargin((int) getResources().getDimension(R.dimen.contracts_page_margin)); }
}

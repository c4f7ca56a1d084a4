/*
 * Lets the user pick an amount to add to a revolving contract's available capital, then passes
 * that choice to the confirmation screen. onCreate binds views, injects mContractId, reads the
 * contract from Realm, colours the screen and starts a network request for the allowed range. When
 * that capital-gain context arrives, updateViews sets the slider bounds and both amount labels,
 * and each later slider move recomputes the new total. Errors show a retry snackbar that re-runs
 * the same request, and the confirm button sends analytics before opening the confirmation
 * activity.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.RevolvingCapitalGainServiceContext;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ContractRevolvingAvailableSeekBarView;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.SnackBarUtils;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingAvailableActivity extends AbsConnectedActivity {

  /**
   * Filled by Dart.inject from the contract_id extra; the extra is required, so the field is
   * non-null after the inject call in onCreate.
   */
  protected String mContractId;

  RevolvingContract contract;

  /**
   * Null until the network response arrives; updateViews and updateNewAmountView do nothing while
   * it is null.
   */
  RevolvingCapitalGainServiceContext capitalGainContext;

  @Bind(R.id.contract_revolving_available_toolbar) ToolbarCenteredTitleLogoView mToolbar;

  @Bind(R.id.contract_revolving_available_content) View mContent;

  @Bind(R.id.contract_revolving_available_seekbar_amount) ContractRevolvingAvailableSeekBarView mAmountSeekbarView;

  @Bind(R.id.contract_revolving_available_current) TextView mCurrentView;

  @Bind(R.id.contract_revolving_available_new) TextView mNewView;

  @Bind(R.id.contract_revolving_available_example) TextView mExampleView;

  @Bind(R.id.contract_revolving_available_action_container) View mButtonContainer;

  @Bind(R.id.contract_revolving_available_action_button) Button mConfirmButton;

  /**
   * Returns null when the contract was not found or the slider is not bound, and callers then pass
   * null to the tracker. rtgtypeproduit is added only when the contract has a product, while every
   * other key is always present. rtgmontantnew comes from the current slider value, and both
   * rtgamount and rtgmontantold hold the credit amount.
   */
  private EasyHashMap<String, String> buildAnalyticsMap() {
   if (contract != null && mAmountSeekbarView != null) {
      final EasyHashMap<String, String> map = new EasyHashMap<>();
      if (contract.getProduct() != null) {
        map.put("rtgtypeproduit", contract.getProduct().getType());
      }
       return map
            .putChained("rtgiddevis", contract.getContractId())
            .putChained("rtgtypecontrat", contract.getApplicationCode())
            .putChained("rtgamount", String.valueOf(contract.getCreditAmount()))
            .putChained("rtgpagename", getString(R.string.eulerian_analytics_value_rtgidcat_augmentation_capital))
            .putChained("rtgmensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
            .putChained("rtgnbmensualites", String.valueOf(contract.getDueNumber()))
            .putChained("rtgcapital", String.valueOf(contract.getAvailableCapitalAmount()))
            .putChained("rtgmontantnew", String.valueOf(mAmountSeekbarView.getValue()))
            .putChained("rtgmontantold", String.valueOf(contract.getCreditAmount()));
    }
    return null;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contract_revolving_available);
    // Binding must follow setContentView because it looks views up in the inflated layout, and
    // inject must run before mContractId is used in the Realm query below.
    ButterKnife.bind(this);
    Dart.inject(this);

    contract = RealmHelper.findRevolvingContractById(realm, mContractId);

    // The default colour of the product's colour list tints the loading indicator, the slider and
    // the button bar.
    final ColorStateList colorStateList = ContractHelper.getColorStateList(this,
        ContractHelper.getRevolvingProductType(contract));
    final int defaultColor = colorStateList.getDefaultColor();

    showLoadingWithColor(false, defaultColor);

    setSupportActionBar(mToolbar);
    // Non-null here because setSupportActionBar has just installed the toolbar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    applyColors(defaultColor);
    loadData();
  }

  private void applyColors(int color) {
    mExampleView.setText(Html.fromHtml(getString(R.string.fund_increase_example)));
    mAmountSeekbarView.setAmountColor(color);
    mAmountSeekbarView.setSeekBarColor(color);
    // Each slider change recomputes the new total through onAmountChanged, which ignores the value
    // passed in and reads it back from the slider.
    mAmountSeekbarView.setValueListener(v -> ContractRevolvingAvailableActivity.this.onAmountChanged(v));
    mButtonContainer.setBackgroundColor(color);
    mConfirmButton.setTextColor(color);
  }

  private void onAmountChanged(double v) {
    updateNewAmountView();
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_available_simulation_pattern,
        ContractHelper.getRevolvingProductType(contract)));
    // buildAnalyticsMap may return null here when the contract lookup found nothing.
    EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgidcat_augmentation_capital),
      getString(R.string.eulerian_analytics_value_rtgpg_augmentation_capital), true, buildAnalyticsMap());
  }

  @OnClick(R.id.contract_revolving_available_action_button)
  public void onActionClick() {
    CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_available_action_button);
    AnalyticsHelper.trackEventWithValue(this, getString(R.string.google_analytics_category_available_pattern,
        ContractHelper.getRevolvingProductType(contract)), getString(R.string.google_analytics_action_simulation),
        getString(R.string.google_analytics_label_amount), mAmountSeekbarView.getValue());
    // finish only marks this screen to close; the code below still runs, so the confirmation
    // screen opens and this screen leaves the back stack.
    finish();

    EulerianHelper.sendTrackedPage(getResources(), getString(R.string.eulerian_analytics_value_rtgidcat_augmentation_capital), getString(R.string.eulerian_analytics_value_rtgpg_augmentation_capital_confirmation), true, buildAnalyticsMap());
    startActivity(
        ContractRevolvingAvailableConfirmActivity.createIntent(
            this,
            mContractId,
            mAmountSeekbarView.getValue(),
            ContractHelper.getRevolvingProductType(contract)
        )
    );
  }

  public static Intent createIntent(final Context context, final String contractId) {
    return new Intent(context, ContractRevolvingAvailableActivity.class)
        .putExtra("contract_id", contractId);
  }

  private void loadData() {
    // Kept in the inherited subscriptions collection, and each retry adds another subscription.
    subscriptions.add(loadCapitalGain());
  }

  private Subscription loadCapitalGain() {
    // The request runs on an IO thread and its callbacks arrive on the main thread, so they can
    // safely update views.
    return LegacyProvider.getApi()
        .capitalGainContext(customerId, mContractId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<RevolvingCapitalGainServiceContext>() {
          @Override public void onNext(RevolvingCapitalGainServiceContext capitalGainServiceContext) {
            capitalGainContext = capitalGainServiceContext;
            refreshViews(ContractRevolvingAvailableActivity.this);
            dismissLoading();
          }

          @Override public void onError(final Throwable e) {
            dismissLoading();
            // A server error message is shown when one can be parsed; otherwise the generic
            // default message is used.
            LegacyError error = LegacyProvider.parseLegacyError(e);
            if (error != null) {
              showSnackBar(error.getMessage());
            } else {
              showSnackBar(getString(R.string.common_error_default_message));
            }
          }

          @Override public void onCompleted() {

          }
        });
  }

  static void refreshViews(ContractRevolvingAvailableActivity activity) {
    activity.updateViews();
  }

  private void updateViews() {
    if (capitalGainContext != null && contract != null) {
      // The bounds are truncated to int, so a context range of 100.9 to 3000.5 becomes 100 to
      // 3000.
      mAmountSeekbarView.setRange((int) capitalGainContext.getMinAmount(), (int) capitalGainContext.getMaxAmount(),
          "\u20ac", false);
      mCurrentView.setText(ContractHelper.formatAmountWithCents(contract.getAvailableCapitalAmount(), false));
      updateNewAmountView();
    }
  }

  private void updateNewAmountView() {
    if (capitalGainContext != null && contract != null) {
      // Example: 1200.0 available plus a slider value of 500 gives a displayed total of 1700.0,
      // formatted with cents.
      double newAmount = contract.getAvailableCapitalAmount();
      newAmount += mAmountSeekbarView.getValue();
      mNewView.setText(ContractHelper.formatAmountWithCents(newAmount, false));
    }
  }

  /**
   * Retry re-sends the capital-gain request; the loading indicator is not shown again here.
   */
  private void onRetryClick(View v) {
    loadData();
  }

  /**
   * Replaces the base snackbar with one that carries a retry action bound to onRetryClick.
   */
  @Override protected void showSnackBar(final String message) {
    // -2: indefinite duration
    SnackBarUtils
        .makeSnackBarWithTextAction(this, -2, message,
                R.string.common_error_retry, this::onRetryClick)
        .show();
  }

}

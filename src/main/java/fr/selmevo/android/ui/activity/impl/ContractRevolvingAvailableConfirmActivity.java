/*
 * Sends the chosen capital increase for a revolving contract and shows the result screen. onCreate
 * binds views, injects the amount, contract id and product type, starts the send request and shows
 * a loading indicator. A successful response makes the content visible, while a failure shows an
 * error dialog instead. The button bar takes the product colour read from Realm, and the action
 * button simply closes the screen.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractRevolvingAvailableConfirmActivity extends AbsActivity {

  /**
   * The increase chosen on the previous screen; it is sent as-is and truncated to int only for
   * analytics.
   */
  protected double mNewAmount;

  protected String mContractId;

  protected String mProductType;

  @Bind(R.id.contract_revolving_available_confirm_toolbar) ToolbarCenteredTitleLogoView mToolbar;

  @Bind(R.id.contract_revolving_available_confirm_content) View mContentView;

  @Bind(R.id.contract_revolving_available_confirm_action_container) View mButtonContainer;

  @Bind(R.id.contract_revolving_available_confirm_action_button) Button mConfirmButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contract_revolving_available_confirm);
    ButterKnife.bind(this);
    Dart.inject(this);

    setSupportActionBar(mToolbar);
    mToolbar.setBackgroundResource(R.color.toolbar_background);

    // The request is subscribed before the loader is shown, but its callbacks are posted to the
    // main thread. dismissLoading in those callbacks therefore cannot run before
    // showLoadingDefault in this same onCreate.
    subscriptions.add(createConfirmSubscription());
    showLoadingDefault();
    applyColors();
  }

  private void applyColors() {
    RevolvingContract contract = RealmHelper.findRevolvingContractById(realm, mContractId);
    // Null when the contract or its product is missing, and getColorStateList then receives null.
    String productType = contract != null && contract.getProduct() != null ? contract.getProduct().getType() : null;

    final ColorStateList colorStateList = ContractHelper.getColorStateList(this,
        productType);
    final int defaultColor = colorStateList.getDefaultColor();

    mButtonContainer.setBackgroundColor(defaultColor);
    mConfirmButton.setTextColor(defaultColor);
  }

  @OnClick(R.id.contract_revolving_available_confirm_action_button)
  public void onActionClick() {
    CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_available_confirm_action_button);
    finish();
  }

  private Subscription createConfirmSubscription() {
    return LegacyProvider.getApi()
        .sendCapitalGainRequest(PrefHelper.getCurrentSessionToken(), mContractId, mNewAmount)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<Void>() {
          @Override public void onCompleted() {

          }

          // A parsable server message takes priority over the generic one. The loader is dismissed
          // after the dialog is shown, and the content is not revealed.
          @Override public void onError(final Throwable e) {
            LegacyError error = LegacyProvider.parseLegacyError(e);
            if(error != null) {
              showErrorDialog(error.getMessage());
            }else{
              showErrorDialog(getString(R.string.common_error_default_message));
            }
            dismissLoading();
          }

          // The response carries no value; its arrival alone means the request succeeded.
          @Override public void onNext(final Void aVoid) {
            revealContent(ContractRevolvingAvailableConfirmActivity.this);
          }
        });
  }

  static void revealContent(ContractRevolvingAvailableConfirmActivity activity) {
    activity.showContent();
  }

  private void showContent() {
    mContentView.setVisibility(View.VISIBLE);
    dismissLoading();
  }

  @Override protected void onResume() {
    super.onResume();
    AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_available_confirmation_pattern, mProductType));
    AnalyticsHelper.trackEventWithValue(this, getString(R.string.google_analytics_category_available_pattern, mProductType),
        getString(R.string.google_analytics_action_simulation), getString(R.string.google_analytics_label_amount), (int) mNewAmount);
  }

  /**
   * These keys match the ones the injector reads; a productType that reads back as null makes
   * injection throw on the next screen.
   */
  public static Intent createIntent(final Context context, final String contractId, final double newAmount, final String productType) {
    final Intent intent = new Intent(context, ContractRevolvingAvailableConfirmActivity.class);
    intent.putExtra("contract_id", contractId);
    intent.putExtra("new_amount", newAmount);
    intent.putExtra("product_type", productType);
    return intent;
  }

}

/*
 * Shows the confirmation screen for a contract. onCreate binds the views, injects the contract id
 * and product type and sets up the toolbar. onResume reports an analytics screen whose name is
 * built from the product type, and the confirm button logs the click and closes the screen.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.f2prateek.dart.InjectExtra;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ContractFinarefDistributionConfirmationActivity extends AbsConnectedActivity {
@InjectExtra("contract_id") protected String mContractId; @Bind(R.id.arbitration_toolbar) ToolbarCenteredTitleLogoView mToolbar;
@InjectExtra("product_type") protected String mProductType;
@Bind(R.id.arbitration_confirm_action_button) Button mConfirmButton;
@Bind(R.id.arbitration_confirm_container) RelativeLayout mConfirmContainer;
@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout
                .activity_contract_finaref_distribution_confirmation);
                   // Injection must follow setContentView and come before onResume, because
                   // mProductType feeds the analytics screen name.
                   ButterKnife.bind(this); Dart.inject(this); setupToolbar(); }
@Override protected void onResume() { super.onResume();  AnalyticsHelper.trackScreen(this, getString(
                R.string.google_analytics_screen_arbitration_confirmation_pattern,
                mProductType));
            }
/**
 * The injector requires both extras, so passing null for either one makes onCreate throw.
 */
public static Intent createIntent(Context context, String contractId,
                                      String productType) { return new Intent(context,
                ContractFinarefDistributionConfirmationActivity.class).putExtra("contract_id", contractId)
                .putExtra("product_type", productType); }
/**
 * Unlike the distribution screen, this one enables no up navigation and forces the toolbar
 * background to the toolbar color.
 */
private void setupToolbar() { setSupportActionBar(mToolbar); mToolbar.setBackgroundResource(R.color.toolbar_background); }
/**
 * The click is logged by view id before finish closes this screen.
 */
@OnClick(R.id.arbitration_confirm_action_button) public void onActionClick() { CrashlyticsUtil.logClick(getResources(),
                R.id.arbitration_confirm_action_button); finish(); }
}

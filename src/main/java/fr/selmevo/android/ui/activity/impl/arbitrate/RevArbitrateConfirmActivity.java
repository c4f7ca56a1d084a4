/*
 * Shows a confirmation screen for a chosen payment option container, tinted by its contract type,
 * and closes when OK is tapped. createIntent puts the container in the intent, onCreate binds the
 * views and injects the container back, and applyColors then reads both.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class RevArbitrateConfirmActivity extends AbsConnectedActivity {

    @Bind(R.id.contract_revolving_distribution_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.layout_footer_btn_bar)
    LinearLayout layoutFooterBtnBar;
    @Bind(R.id.btn_ok)
    Button btnOk;
    // Injected from the "PARAM_1" extra
    protected PaymentOptionContainer container;

    public static Intent createIntent(Context context, PaymentOptionContainer optionsContainer) {
        Intent intent = new Intent(context, RevArbitrateConfirmActivity.class);
        // The key must match the one the extra injector reads, or onCreate throws
        // IllegalStateException.
        intent.putExtra("PARAM_1", optionsContainer);
        return intent;
    }

    @OnClick(R.id.btn_ok)
    void handleOkAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.btn_ok);
        finish();
    }

    public void applyColors() {
        final ColorStateList colorsLabel = ContractHelper.getColorStateList(this, container.getContractType());
        // The bar uses the plain default colour while the button text keeps the full state list,
        // so pressed or disabled states still change its colour.
        layoutFooterBtnBar.setBackgroundColor(colorsLabel.getDefaultColor());
        btnOk.setTextColor(colorsLabel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rev_arbitrate_confirm);
        ButterKnife.bind(this);
        // Runs before applyColors, which dereferences container.
        Dart.inject(this);

        setSupportActionBar(mToolbar);
        // Not null here because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundResource(R.color.toolbar_background);

        applyColors();

    }
}

/*
 * Shows, for one revolving contract, the expenses amount to settle for either the last or the
 * current month, and lets the user confirm it. After the view is created, the contract is read
 * from Realm and a product-specific tint is derived. A non-empty reason shows an error text;
 * otherwise the matching simulate call fills the amount text. The agreement button enables
 * confirming, which calls the matching validate call; on success the host activity closes and the
 * confirmation screen opens. The lastMonth flag selects every endpoint pair.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.RevolvingArbitrationContext;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.distribution.ContractFinarefDistributionConfirmationActivity;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractFinarefDistributionFragment extends AbsConnectedFragment {

	/**
	 * Identifies both the Realm contract and the contract sent to each API call.
	 */
	String contractId;

	/**
	 * True selects the M1 simulate and validate endpoints and the last-month wording; false
	 * selects the current-month ones.
	 */
	boolean lastMonth;

	/**
	 * A non-empty value skips all loading and is shown as the error text.
	 */
	String reason;

	@Bind(R.id.contract_finaref_bottom_panel)
	View mBottomPanel;

	@Bind(R.id.contract_finaref_validate)
	Button mConfirmButton;

	@Bind(R.id.contract_finaref_distribution_content)
	View mContentView;

	@Bind(R.id.contract_finaref_distribution_error)
	TextView mErrorTextView;

	@Bind(R.id.contract_finaref_distribution_text)
	TextView mAmountTextView;

	@Bind(R.id.contract_finaref_distribution_agreement)
	AppCompatRadioButton mRadioButton;

	/**
	 * Read from Realm in onViewCreated and used only to get the product type for the tint and the
	 * confirmation screen.
	 */
	private RevolvingContract mContract;

	/**
	 * Its default colour tints the bottom panel, the loading dialog and the amount, while the full
	 * state list colours the confirm button text.
	 */
	private ColorStateList mBackgroundTint;

	/**
	 * The bundle keys match those the extra injector reads into contractId, lastMonth and reason.
	 */
	public static ContractFinarefDistributionFragment newInstance(String contractId, boolean lastMonth, String reason) {
		Bundle args = new Bundle();
		args.putString("contract_id", contractId);
		args.putBoolean("last_month", lastMonth);
		args.putString("reason", reason);
		ContractFinarefDistributionFragment fragment = new ContractFinarefDistributionFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_contract_finaref_distribution, container, false);
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Runs the request on the io scheduler and delivers the result or error on the main thread,
	 * where views may be touched; the other three requests follow the same pattern.
	 */
	private Subscription fetchLastMonthContext() {
		return LegacyProvider.getApi().simulateArbitrationM1(customerId, contractId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(this::onLastMonthLoaded, this::onLastMonthLoadError);
	}

	private Subscription fetchCurrentMonthContext() {
		return LegacyProvider.getApi().simulateArbitration(customerId, contractId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(this::onCurrentMonthLoaded, this::onCurrentMonthLoadError);
	}

	private Subscription confirmLastMonth() {
		return LegacyProvider.getApi().validateArbitrationM1(customerId, contractId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(this::onLastMonthConfirmed, this::onLastMonthConfirmError);
	}

	private Subscription confirmCurrentMonth() {
		return LegacyProvider.getApi().validateArbitrationM(customerId, contractId)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(this::onCurrentMonthConfirmed, this::onCurrentMonthConfirmError);
	}

	private void onLastMonthLoaded(final RevolvingArbitrationContext context) {
		showArbitrationContext(context);
		dismissLoadingDialog();
	}

	/**
	 * When parseLegacyError yields no LegacyError, the generic default message is shown instead;
	 * the dialog is dismissed in both branches.
	 */
	private void onLastMonthLoadError(final Throwable throwable) {
		final LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
		if (legacyError != null) {
			showSnackBarText(legacyError.getMessage());
		}
		else {
			showSnackBarText(getString(R.string.common_error_default_message));
		}
		dismissLoadingDialog();
	}

	private void onCurrentMonthLoaded(final RevolvingArbitrationContext context) {
		showArbitrationContext(context);
		dismissLoadingDialog();
	}

	private void onCurrentMonthLoadError(final Throwable throwable) {
		final LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
		if (legacyError != null) {
			showSnackBarText(legacyError.getMessage());
		}
		else {
			showSnackBarText(getString(R.string.common_error_default_message));
		}
		dismissLoadingDialog();
	}

	/**
	 * Acts only on a non-null response while the fragment is attached. finish only schedules
	 * closing, so getActivity still returns the activity that starts the confirmation screen.
	 */
	private void onLastMonthConfirmed(final RevolvingArbitrationContext context) {
		if (context != null && getActivity() != null) {
			getActivity().finish();
			getActivity().startActivity(ContractFinarefDistributionConfirmationActivity.createIntent(getActivity(),
					contractId, ContractHelper.getRevolvingProductType(mContract)));
		}
	}

	private void onLastMonthConfirmError(final Throwable throwable) {
		final LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
		if (legacyError != null) {
			showSnackBarText(legacyError.getMessage());
		}
		else {
			showSnackBarText(getString(R.string.common_error_default_message));
		}
		dismissLoadingDialog();
	}

	/**
	 * The confirmation screen receives only the contract id and product type, not which month was
	 * confirmed.
	 */
	private void onCurrentMonthConfirmed(final RevolvingArbitrationContext context) {
		if (context != null && getActivity() != null) {
			getActivity().finish();
			getActivity().startActivity(ContractFinarefDistributionConfirmationActivity.createIntent(getActivity(),
					contractId, ContractHelper.getRevolvingProductType(mContract)));
		}
	}

	private void onCurrentMonthConfirmError(Throwable throwable) {
		final LegacyError legacyError = LegacyProvider.parseLegacyError(throwable);
		if (legacyError != null) {
			showSnackBarText(legacyError.getMessage());
		}
		else {
			showSnackBarText(getString(R.string.common_error_default_message));
		}
		dismissLoadingDialog();
	}

	/**
	 * A null context leaves the screen unchanged. The amount line needs a last statement date:
	 * with lastMonth true it formats arbitration_lastMonth_amount with the display date, then
	 * appends the euro amount coloured with the tint's default colour, so only the amount stands
	 * out.
	 */
	private void showArbitrationContext(RevolvingArbitrationContext arbitrationContext) {
		if (arbitrationContext != null) {
			mContentView.setVisibility(View.VISIBLE);
			mBottomPanel.setBackgroundColor(mBackgroundTint.getDefaultColor());
			mConfirmButton.setTextColor(mBackgroundTint);
			if (arbitrationContext.getLastStatementDate() != null) {
				String date = DateHelper.formatDisplayDate(arbitrationContext.getLastStatementDate());
				Spanny spanny = new Spanny(getString(lastMonth ? R.string.arbitration_lastMonth_amount : R.string.arbitration_currentMonth_amount, date))
						.append(ContractHelper.formatEuroAmount(arbitrationContext.getExpensesAmountToAccountSettlement()), new ForegroundColorSpan(mBackgroundTint.getDefaultColor()));
				mAmountTextView.setText(spanny);
			}
		}
	}

	/**
	 * Logs the click and closes the host activity without calling any endpoint.
	 */
	@OnClick(R.id.contract_finaref_cancel)
	public void onCancel() {
		CrashlyticsUtil.logClick(getResources(), R.id.contract_finaref_cancel);
		getActivity().finish();
	}

	@OnCheckedChanged(R.id.contract_finaref_distribution_agreement)
	public void onCheck() {
		// The confirm button's enabled state follows the agreement button, so confirming needs the
		// user's agreement first.
		mConfirmButton.setEnabled(mRadioButton.isChecked());
	}

	/**
	 * Confirms the month chosen by lastMonth. The subscription is added to subscriptions.
	 */
	@OnClick(R.id.contract_finaref_validate)
	public void onConfirmClick() {
		CrashlyticsUtil.logClick(getResources(), R.id.contract_finaref_validate);
		// Relies on the tint that onViewCreated has already set.
		showLoadingDialog(mBackgroundTint.getDefaultColor());
		subscriptions.add(lastMonth ? confirmLastMonth() : confirmCurrentMonth());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The contract is read before the tint because the tint depends on its product type.
		mContract = RealmHelper.findRevolvingContractById(realm, contractId);
		mBackgroundTint = ContractHelper.getColorStateList(getContext(), ContractHelper.getRevolvingProductType(mContract));
		// A given reason replaces the distribution form with an error message
		if (!TextUtils.isEmpty(reason)) {
			mErrorTextView.setVisibility(View.VISIBLE);
			mErrorTextView.setText(reason);
		}
		else {
			// The matching load success or error handler dismisses this dialog.
			showLoadingDialog(mBackgroundTint.getDefaultColor());
			subscriptions.add(lastMonth ? fetchLastMonthContext() : fetchCurrentMonthContext());
		}
	}
}

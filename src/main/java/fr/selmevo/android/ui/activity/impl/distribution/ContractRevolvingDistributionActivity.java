/*
 * Lets the user split a revolving contract's expenses total between cash and credit, then submits
 * that split for simulation. The contract is read from realm using the injected id. Its total
 * becomes the seekbar maximum in cents, and seekbar progress is the credit part, with the rest
 * being cash. A spinner picks how the credit is repaid, recorded in paymentType and dueNumber, and
 * seekbar moves enable the spinner or reset it. The simulate click turns these fields into a
 * request sent on an io thread, and success replaces this screen with the synthesis screen
 * carrying the result.
 */
package fr.selmevo.android.ui.activity.impl.distribution;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.realm.ExpensesDistributionContext;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingDistributionChoice;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.RevolvingExpensesDistribution;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.ui.widget.SelmevoSeekBar;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.custom.EasyHashMap;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ContractRevolvingDistributionActivity extends AbsConnectedActivity implements SeekBar.OnSeekBarChangeListener {

	protected String mContractId;

	@Bind(R.id.contract_revolving_distribution_toolbar)
	ToolbarCenteredTitleLogoView mToolbar;
	@Bind(R.id.contract_revolving_distribution_title)
	TextView                     mTitleTextView;
	@Bind(R.id.contract_revolving_distribution_total_amount)
	TextView                     mTotalAmountTextView;
	@Bind(R.id.contract_revolving_distribution_seekbar)
	SelmevoSeekBar               mSeekbar;
	@Bind(R.id.contract_revolving_distribution_cash_value)
	TextView                     mCashTextView;
	@Bind(R.id.contract_revolving_distribution_credit_value_edit)
	EditText                     mCreditEditText;
	@Bind(R.id.contract_revolving_distribution_credit_value)
	TextView                     mCreditTextView;
	@Bind(R.id.contract_revolving_distribution_type_spinner)
	Spinner                      mDistributionTypeSpinner;
	@Bind(R.id.contract_revolving_distribution_simulate)
	Button                       mSimulateButton;

	/**
	 * Installment count taken from the contract's due number list, and sent with every simulation
	 * whatever the payment type.
	 */
	private int                  dueNumber;

	/**
	 * Total amount in cents, used as the seekbar maximum; it stays 0 when the contract or its
	 * distribution context is missing.
	 */
	private int                  maxProgress;

	private double               totalAmount;

	private RevolvingContract contract;

	/**
	 * Last spinner position chosen, restored when the seekbar leaves 0 so the repayment choice
	 * comes back.
	 */
	private int spinnerPosition;

	/** 0: cash only, 1: credit paid in n times, 2: credit paid in many monthly payments */
	private int  paymentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contract_revolving_distribution);
		ButterKnife.bind(this);
		// Injection must come before the realm lookup below, because that lookup needs
		// mContractId.
		Dart.inject(this);
		setupToolbar();

		contract = RealmHelper.findRevolvingContractById(realm, mContractId);

		if (contract != null && contract.getExpensesDistributionContext() != null) {
			totalAmount = contract.getExpensesDistributionContext().getExpensesTotalAmount();
			// intValue truncates any fraction of a cent: a total of 1234.567 gives 123456.
			maxProgress = BigDecimal.valueOf(totalAmount).multiply(BigDecimal.valueOf(100)).intValue();
		}

		paymentType = 0;
		mSimulateButton.setEnabled(false);
		// Listeners are registered before populateDistribution, so the progress it sets fires
		// onProgressChanged and fills the amount labels and controls.
		setupSeekbarAndListeners();
		populateDistribution();
	}

	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		//noinspection ConstantConditions
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setBackgroundResource(R.color.toolbar_background);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UIUtils.hideKeyboard(this);
	}

	private void populateDistribution() {
		if (contract != null) {
			final ExpensesDistributionContext expensesDistributionContext = contract.getExpensesDistributionContext();
			if (expensesDistributionContext != null) {

				mTotalAmountTextView.setText(ContractHelper.formatEuroAmount(totalAmount).toString());
				mSeekbar.setMax(maxProgress);

				byte[] dueNumberList = expensesDistributionContext.getDueNumberList();
				List<String> spinnerValues = new ArrayList<>();
				spinnerValues.add(getString(R.string.contract_revolving_distribution_due_number_click_to_choose));
				spinnerValues.add(getString(R.string.contract_revolving_distribution_many_monthly_payment));
				if (expensesDistributionContext.getNTimesPaymentAvailable() && dueNumberList != null) {
					for (final byte aDueNumberList : dueNumberList) {
						spinnerValues.add(getString(R.string.contract_revolving_distribution_n_times, String.valueOf(aDueNumberList)));
					}
				}

				if (expensesDistributionContext.getRevolvingExpensesDistributionChoice() != null) {
					mTitleTextView.setText(R.string.contract_revolving_distribution_distribution_modify_title);
					// Progress is the credit part in cents: with a maximum of 25000 and a stored
					// cash part of 150.00, progress becomes 25000 - 15000 = 10000.
					mSeekbar.setProgress(maxProgress - BigDecimal.valueOf(expensesDistributionContext.getRevolvingExpensesDistributionChoice().getCashCollectPaymentAmount()).multiply(BigDecimal.valueOf(100)).intValue());

					if (expensesDistributionContext.getRevolvingExpensesDistributionChoice().getNTimesPaymentAmount() > 0) {
						paymentType = 1;
						if (dueNumberList != null && dueNumberList.length > 0) {
							// binarySearch needs the list sorted ascending; a due number that is
							// not found gives a negative index, which is clamped to 0, so the
							// first entry is used.
							final int dueNumberIndex = Math.max(0, Arrays.binarySearch(dueNumberList, (byte) expensesDistributionContext.getRevolvingExpensesDistributionChoice().getDueNumber()));
							dueNumber = dueNumberList[dueNumberIndex];
							// The offset of 2 skips the hint entry and the many-monthly entry that
							// come before the n-times entries.
							spinnerPosition = dueNumberIndex + 2;
						}
						mDistributionTypeSpinner.setEnabled(true);
						mSimulateButton.setEnabled(true);
					} else if (expensesDistributionContext.getRevolvingExpensesDistributionChoice().getSmallMonthlyPaymentAmount() > 0) {
						spinnerPosition = 1;
						mSimulateButton.setEnabled(true);
						paymentType = 2;
						mDistributionTypeSpinner.setEnabled(true);
						mSimulateButton.setEnabled(true);
					}
				} else {
					mSeekbar.setProgress(0);
				}

				final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
				                                                               spinnerValues);
				spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				mDistributionTypeSpinner.setAdapter(spinnerAdapter);

				// The item-selected listener set up earlier derives paymentType and dueNumber from
				// this position.
				mDistributionTypeSpinner.setSelection(spinnerPosition);

				EulerianHelper.sendTrackedPage(getResources(),
				                               getString(R.string.eulerian_analytics_value_rtgidcat_repartition),
				                               getString(R.string.eulerian_analytics_value_rtgpg_repartition_simulation),
				                               true,
				                               new EasyHashMap<String, String>()
						                               .putChained(getString(R.string.eulerian_analytics_value_rtgrefrepartition),
						                                           mContractId));
			}
		}
	}

	private void setupSeekbarAndListeners() {
		// The product-type color tints the seekbar track, its thumb and both value labels.
		final int color = ContractHelper.getColorStateList(this,
		                                                   ContractHelper.getRevolvingProductType(contract)).getDefaultColor();
		mSeekbar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		mSeekbar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		mSeekbar.setOnSeekBarChangeListener(this);

		mCashTextView.setTextColor(color);

		mCreditTextView.setTextColor(color);

		paymentType = 0;

		// Typed credit is clamped into 0..totalAmount before it moves the seekbar, and setProgress
		// then updates the cash label through onProgressChanged.
		mCreditEditText.setOnEditorActionListener((v, actionId, event) -> {
			try {
				final double creditAmount = Double.parseDouble(v.getText().toString());

				if (creditAmount < 0) {
					mSeekbar.setProgress(0);
					mCreditTextView.setText(ContractHelper.formatAmountWithCents(0, true));

				} else if (creditAmount > totalAmount) {
					mSeekbar.setProgress(maxProgress);
					mCreditTextView.setText(ContractHelper.formatAmountWithCents(totalAmount, true));

				} else {
					// The conversion truncates to whole cents: 12.349 gives 1234.
					mSeekbar.setProgress(BigDecimal.valueOf(creditAmount).multiply(BigDecimal.valueOf(100)).intValue());
					mCreditTextView.setText(ContractHelper.formatAmountWithCents(creditAmount, true));
				}
			} catch (NumberFormatException exception) {
				Timber.e(exception);
				// Unparsable input leaves the seekbar alone and restores the label from the
				// current progress, for example 10000 shows 100.00.
				mCreditTextView.setText(ContractHelper.formatAmountWithCents(mSeekbar.getProgress() / 100.0, true));
			}

			mCreditTextView.setVisibility(View.VISIBLE);
			mCreditEditText.setVisibility(View.INVISIBLE);
			UIUtils.hideKeyboard(this);
			// Returning false leaves the action unconsumed, so the editor's default handling still
			// runs.
			return false;
		});

		mCreditTextView.setOnTouchListener((v, event) -> {
			mCreditTextView.setVisibility(View.GONE);
			mCreditEditText.setVisibility(View.VISIBLE);
			// The edit field opens with the current credit in units, for example progress 10000
			// shows "100.0", and the cursor is placed at the end.
			mCreditEditText.setText(String.valueOf(mSeekbar.getProgress() / 100.0));
			mCreditEditText.setSelection(mCreditEditText.getText().toString().length());
			mCreditEditText.requestFocus();
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(mCreditEditText, InputMethodManager.SHOW_IMPLICIT);
			}
			return false;
		});

		mDistributionTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Child 0 is the displayed selection view, which is forced to white text.
				if (parent != null && parent.getChildAt(0) != null) {
					((TextView) parent.getChildAt(0)).setTextColor(android.graphics.Color.WHITE);
				}
				spinnerPosition = position;

				if (position == 0) { // Hint
					mSimulateButton.setEnabled(false);
					paymentType = 0;

				} else if (position == 1) { // Many monthly
					mSimulateButton.setEnabled(true);
					paymentType = 2;

				} else { // nTimes
					mSimulateButton.setEnabled(true);
					paymentType = 1;
					ExpensesDistributionContext expensesDistributionContext = contract.getExpensesDistributionContext();
					if (expensesDistributionContext != null) {
						// Positions from 2 up map to the due number list in order, so position 3
						// takes the second due number.
						dueNumber = expensesDistributionContext.getDueNumberList()[position - 2];
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@OnClick(R.id.contract_revolving_distribution_simulate)
	public void onSimulateClick() {
		CrashlyticsUtil.logClick(getResources(), R.id.contract_revolving_distribution_simulate);

		// At full progress the exact total is used, so a total truncated to cents when converted
		// is not sent short.
		final double   creditAmount         = mSeekbar.getProgress() == mSeekbar.getMax() ? totalAmount : mSeekbar.getProgress() / 100.0;
		double         uniquePlaymentAmount = 0.0;
		// For example, with a total of 250.00, a maximum of 25000 and progress 10000, credit is
		// 100.0 and cash is 150.0.
		final double   cashAmount           = (maxProgress - mSeekbar.getProgress()) / 100.0;
		double         monthlyAmount        = 0.0;
		// Credit goes into the single-payment amount or the monthly amount according to
		// paymentType; cash-only leaves both at 0.
		switch (paymentType) {
			case 0: // Cash only
				break; // Default.
			case 1: // nTimes
				uniquePlaymentAmount = creditAmount;
				break;
			case 2: // Many monthly
				monthlyAmount = creditAmount;
		}

		final ContractRevolvingDistributionChoice body = new ContractRevolvingDistributionChoice(cashAmount,
				                                                                                 uniquePlaymentAmount,
				                                                                                 monthlyAmount,
				                                                                                 dueNumber,
				                                                                                 totalAmount);
		submitSimulation(body);
	}

	private void submitSimulation(ContractRevolvingDistributionChoice body) {
		// The call runs on an io thread, results come back on the main thread, and the loading
		// indicator is shown on subscription; adding the subscription to subscriptions ties it to
		// the activity's own subscription handling.
		subscriptions.add(LegacyProvider.getApi() //
				                .simulateExpensesDistribution(customerId, mContractId, body) //
				                .observeOn(AndroidSchedulers.mainThread()) //
				                .subscribeOn(Schedulers.io()) //
				                .doOnSubscribe(this::showLoadingDefault) //
				                .subscribe(new Subscriber<RevolvingExpensesDistribution>() {
					@Override
					public void onNext(RevolvingExpensesDistribution distribution) {
						dismissLoading();
						// finish is called before the synthesis screen starts, so back navigation
						// from there skips this screen.
						finish();
						startActivity(ContractRevolvingDistributionSynthesisActivity.createIntent(ContractRevolvingDistributionActivity.this,
						                                                                          mContractId,
						                                                                          distribution));
					}

					@Override
					public void onError(Throwable e) {
						dismissLoading();
						LegacyError legacyError = LegacyProvider.parseLegacyError(e);
						if (legacyError != null) {
							// This error code gets its own string resource; other legacy errors
							// show the server message, and unparsable errors show a default
							// message.
							if ("100065".equals(legacyError.getCode())) {
								showSnackBarRes(R.string.error_legacy_100065);
							} else {
								showSnackBar(legacyError.getMessage());
							}
						} else {
							showSnackBarRes(R.string.common_error_default_message);
						}
					}

					@Override
					public void onCompleted() {
						dismissLoading();
					}
				}));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The screen name is built from the contract's revolving product type.
		AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_arbitration_simulation_pattern,
		                                            ContractHelper.getRevolvingProductType(contract)));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// At the maximum, cash is forced to exactly 0 rather than derived from a possibly
		// truncated cents value.
		if (seekBar.getProgress() == seekBar.getMax()) {
			updateAmounts(0);
		} else {
			// The argument is the cash part: total 250.00 with progress 10000 passes 150.0.
			updateAmounts(totalAmount - (seekBar.getProgress() / 100.0));
		}
		updateDistributionControls(seekBar);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {// nothing
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (contract != null && contract.getProduct() != null) {
			AnalyticsHelper.trackEventWithValue(this,
			                                    getString(R.string.google_analytics_category_arbitration_pattern, contract.getProduct().getType()),
			                                    getString(R.string.google_analytics_action_simulation),
			                                    getString(R.string.google_analytics_label_amount),
			                                    mSeekbar.getProgress() / 100);

			// A second event reports the current dueNumber under the duration label.
			AnalyticsHelper.trackEventWithValue(this,
			                                    getString(R.string.google_analytics_category_arbitration_pattern, contract.getProduct().getType()),
			                                    getString(R.string.google_analytics_action_simulation),
			                                    getString(R.string.google_analytics_label_duration),
			                                    dueNumber);
		}
	}

	/**
	 * The parameter is the cash amount despite its name: the cash label shows it, and the credit
	 * label and edit field show the total minus it.
	 */
	private void updateAmounts(double creditAmount) {
		mCashTextView.setText(ContractHelper.formatAmountWithCents(creditAmount, true));
		mCreditTextView.setText(ContractHelper.formatAmountWithCents(totalAmount - creditAmount, true));
		mCreditEditText.setText(String.valueOf((float) (totalAmount - creditAmount)));
		mCreditEditText.setSelection(mCreditEditText.getText().toString().length());
	}

	private void updateDistributionControls(SeekBar sb) {
		// With no credit there is nothing to repay, so the spinner is disabled and reset to the
		// hint, and the choice becomes cash only, which can be simulated.
		if (sb.getProgress() == 0) {
			mDistributionTypeSpinner.setEnabled(false);
			mDistributionTypeSpinner.setSelection(spinnerPosition = 0);
			mSimulateButton.setEnabled(true);
			paymentType = 0;
		} else {
			mDistributionTypeSpinner.setEnabled(true);
			mDistributionTypeSpinner.setSelection(spinnerPosition);
			// With some credit, simulate stays disabled until a repayment type other than the hint
			// is chosen.
			mSimulateButton.setEnabled(paymentType != 0);
		}
	}

	public static Intent createIntent(Context ctx, String contractId) {
		// The extra key must match the one read at injection, or opening this screen fails with
		// the missing-extra exception.
		return new Intent(ctx, ContractRevolvingDistributionActivity.class).putExtra("contract_id", contractId);
	}
}

/*
 * Drives the screen where a revolving-contract customer sets an amount, optionally picks a
 * repayment modality and due number, then runs a fund-transfer simulation. Every user input (the
 * typed amount, the seekbar, a modality tap, the due number) is forwarded to
 * FTSimulationViewModel. The fragment renders the loader, amount, modality and navigation LiveData
 * that the view model emits back. The activity-scoped FundTransferViewModel supplies the contract
 * id used to build the simulation view model and handles disconnection when the session expires.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import butterknife.ButterKnife
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSimulationBinding
import fr.selmevo.android.helper.DateHelper
import fr.selmevo.android.util.ui.ButterKnifeUtil
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferViewModel
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationViewModel.LoaderError
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationViewModel.LoaderState
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationViewModel.ModalitiesState
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation.FTSimulationViewModel.UseAmountState
import fr.selmevo.android.v3.util.business.FundTransferUtil
import fr.selmevo.android.v3.util.extension.formatAmount
import fr.selmevo.android.v3.util.extension.formatInputAmount
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.hideKeyboard
import fr.selmevo.android.v3.util.extension.sanitizeAmount
import fr.selmevo.android.v3.util.extension.toSpanny
import fr.selmevo.android.v3.util.widget.SeekbarBoundedWidget
import java.util.Date

/**
 * Implements both listeners so that the seekbar widget and the modality adapter call back into
 * this fragment, which only relays the events to the view model.
 */
class FTSimulationFragment :
    AbstractV3Fragment<FragmentV3LogRevFundTransferSimulationBinding>(
        R.layout.fragment_v3_log_rev_fund_transfer_simulation,
        R.id.fund_transfer_simulation,
        "scn_log_rev_fund_transfer_simulation"
    ),
    SeekbarBoundedWidget.Listener, FTModalityAdapter.Listener {

    // region Private properties

    private val fundTransferViewModel: FundTransferViewModel by activityViewModels()
    /**
     * Fragment-scoped and built lazily by the Factory on first access; the contract id is read
     * from the activity-scoped view model at that moment, and the fragment itself is also passed
     * to the Factory.
     */
    private val simulationViewModel: FTSimulationViewModel by viewModels {
        FTSimulationViewModel.Factory(fundTransferViewModel.contractId, this)
    }

    // endregion

    // region Overridden methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press finishes the whole activity instead of popping a fragment, so this screen is
        // the exit point of the flow.
        activity?.handleBackPress(this) { it.finish() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are registered again by the next onViewCreated.
        with(simulationViewModel) {
            loaderState.observe(viewLifecycleOwner, ::renderLoaderState)
            useAmountState.observe(viewLifecycleOwner, ::renderUseAmount)
            modalitiesState.observe(viewLifecycleOwner, ::renderModalities)
            navDestination.observe(viewLifecycleOwner) {
                // Clearing the destination after navigating means the value LiveData re-delivers
                // on view recreation is null, so the null check prevents a second navigation.
                if (it != null) {
                    this@FTSimulationFragment.navigateToDestination(it)
                    this.clearNavDestination()
                }
            }
        }

        binding.toolbar.setupToolbar {
            activity?.finish()
        }

        with(binding.okButton) {
            setOnClickListener { view ->
                CrashlyticsUtil.logClick(view)
                // The same button reads "simulate" or "summary" depending on renderModalities, but
                // it always calls simulate(); the view model decides what follows.
                simulationViewModel.simulate()
            }
        }

        with(binding.amountInput) {
            // Removing the transformation method shows the typed characters exactly as entered.
            setTransformationMethod(null)
            setOnEditorActionListener { v, _, _ ->
                simulationViewModel.onAmountTextChanged(v.text.toString().sanitizeAmount().trim().toString())
                activity?.hideKeyboard(true)
                false
            }

            // Keep a comma as the only decimal separator
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    if (text == null) return
                    // Example: typing "12.5" with no comma becomes "12,5" with the cursor at index
                    // 3, just after the comma. Typing a dot into "1,2" strips it back to "1,2"
                    // with the cursor at the end. setText re-enters this watcher, but the new text
                    // has no dot, so the recursion stops after one pass.
                    if (text.contains(".")) {
                        if (text.contains(",")) {
                            text.toString().replace(".", "").toSpanny().apply {
                                binding.amountInput.setText(this)
                                binding.amountInput.setSelection(this.length)
                            }
                        } else {
                            text.toString().replace(".", ",").toSpanny().apply {
                                binding.amountInput.setText(this)
                                binding.amountInput.setSelection(indexOf(",") + 1)
                            }
                        }
                    }
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            // Commits the sanitized amount through the input's back-press listener as well, so an
            // edit ended without an editor action still reaches the view model.
            setOnBackPressListener {
                simulationViewModel.onAmountTextChanged(binding.amountInput.text.toString().sanitizeAmount().trim().toString())
            }
        }

        with(binding.dueNumberInput) {
            setTransformationMethod(null)
            setOnEditorActionListener { v, _, _ ->
                simulationViewModel.onDueNumberTextChanged(v.text.toString())
                activity?.hideKeyboard(true)
                false
            }
            setOnBackPressListener {
                simulationViewModel.onDueNumberTextChanged(binding.dueNumberInput.text.toString())
            }
            // Unlike the amount, the due number is pushed on every text change. renderModalities
            // compares before calling setText, so the round trip through the view model does not
            // rewrite the field or keep re-triggering this watcher.
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(text: Editable?) {
                    simulationViewModel.onDueNumberTextChanged(text.toString())
                }

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    // endregion

    private fun renderLoaderState(state: LoaderState) {
        // The scroll content, legal text and action bar stay hidden until the view model reports
        // the screen as initialized.
        ButterKnife.apply(
            listOf(binding.scrollView, binding.legalsLabel, binding.actionsLayout),
            if (state.initialized) ButterKnifeUtil.SHOW else ButterKnifeUtil.HIDE
        )
        if (state.loading) {
            showLoader()
        } else {
            // When not loading, the error decides which dialog to show; a null error closes any
            // dialog left from an earlier failure.
            dismissLoader()
            when (val error = state.error) {
                null -> {
                    dismissDialog()
                }
                is LoaderError.Starter -> {
                    if (error.error.isNetworkError()) {
                        showInfoDialog(R.string.common_error_connection_failed) {
                            activity?.finish()
                        }
                    } else if (error.error.isUnauthorized()) {
                        showInfoDialog(R.string.common_error_session_expired) {
                            fundTransferViewModel.requestDisconnect()
                        }
                    } else {
                        showInfoDialog(R.string.common_error_default_message) {
                            activity?.finish()
                        }
                    }
                }
                is LoaderError.Modalities -> {
                    if (error.error.isNetworkError()) {
                        showInfoDialog(R.string.common_error_connection_failed) {
                            // dismissError comes before simulate so the error is cleared before
                            // the retry starts, and the next loader state does not show the same
                            // dialog again.
                            simulationViewModel.dismissError()
                            simulationViewModel.simulate()
                        }
                    } else if (error.error.isUnauthorized()) {
                        showInfoDialog(R.string.common_error_session_expired) {
                            fundTransferViewModel.requestDisconnect()
                        }
                    } else {
                        showInfoDialog(R.string.common_error_default_message) {
                            simulationViewModel.dismissError()
                            simulationViewModel.simulate()
                        }
                    }
                }
                is LoaderError.Simulation -> {
                    // Simulation errors get the same handling as modality errors: retry on
                    // connection or generic failure, disconnect on an expired session.
                    if (error.error.isNetworkError()) {
                        showInfoDialog(R.string.common_error_connection_failed) {
                            simulationViewModel.dismissError()
                            simulationViewModel.simulate()
                        }
                    } else if (error.error.isUnauthorized()) {
                        showInfoDialog(R.string.common_error_session_expired) {
                            fundTransferViewModel.requestDisconnect()
                        }
                    } else {
                        showInfoDialog(R.string.common_error_default_message) {
                            simulationViewModel.dismissError()
                            simulationViewModel.simulate()
                        }
                    }
                }
            }
        }
    }

    private fun renderUseAmount(state: UseAmountState) {
        // setText on the amount field also runs the comma watcher above, so a formatted value
        // containing a dot is normalized to a comma.
        binding.availableAmountLabel.text = state.maxAmount.toString().formatAmount()
        binding.amountInput.setText(state.amount.toString().formatInputAmount())
        // The seekbar receives formatted bounds and the current progress, with this fragment as
        // listener, so drags come back through onProgressChanged.
        binding.repartitionSeekbar.setup(
            this@FTSimulationFragment,
            state.minAmount.toString().formatAmount(),
            state.maxAmount.toString().formatAmount(),
            state.progress
        )
    }

    private fun renderModalities(state: ModalitiesState) {
        // With several modalities the user must choose one and the button leads to a summary. With
        // one or none, every modality view is hidden and the button simply simulates.
        if (state.modalities.size > 1) {
            // A new adapter is created on every render, carrying the current selected flags.
            binding.modalitiesList.adapter = FTModalityAdapter(this@FTSimulationFragment, state.modalities)
            binding.modalityLabel.visibility = View.VISIBLE
            binding.modalitiesList.visibility = View.VISIBLE
            binding.okButton.setText(R.string.log_rev_fund_transfer_simulation_action_summary)
            // The legal views start hidden on each render and are shown again only by the legals
            // block below, so a modality change never leaves stale legal text visible.
            binding.exampleLabel.visibility = View.GONE
            binding.asteriskLabel.visibility = View.GONE
            binding.bottomSeparator.visibility = View.GONE
            val selectedModality = state.modalities.firstOrNull { it.selected }
            // With no selection the button is disabled, and the early return skips the legals
            // block, so no example or asterisk text is shown.
            if (selectedModality == null) {
                binding.dueNumberLabel.visibility = View.GONE
                binding.dueNumberInput.visibility = View.GONE
                binding.okButton.isEnabled = false
                return
            } else if (selectedModality.modality is FundTransferModality.SPECIAL) {
                binding.dueNumberLabel.visibility = View.VISIBLE
                binding.dueNumberInput.visibility = View.VISIBLE
                // Update inputDueNumber only if necessary
                if ((state.dueNumber?:"").toString() != binding.dueNumberInput.text.toString()) {
                    binding.dueNumberInput.setText(state.dueNumber?.toString())
                }
                binding.dueNumberInput.hint = getString(
                    R.string.log_rev_fund_transfer_simulation_hint_due_number,
                    selectedModality.modality.dueNumberRangeMin.toString(),
                    selectedModality.modality.dueNumberRangeMax.toString()
                )
                // The button is enabled only when the util accepts the due number against the
                // SPECIAL modality's range, the same bounds shown in the hint.
                binding.okButton.isEnabled = FundTransferUtil.isDueNumberInRange(
                    state.dueNumber,
                    selectedModality.modality
                )
            } else {
                // Modalities other than SPECIAL need no due number, so the button is enabled
                // immediately.
                binding.okButton.isEnabled = true
                binding.dueNumberLabel.visibility = View.GONE
                binding.dueNumberInput.visibility = View.GONE
            }
            // Only the first simulation of the legals feeds the texts. If its priceListCodeData is
            // empty, the return leaves renderModalities entirely and the legal views stay hidden.
            state.legals?.simulations?.firstOrNull()?.let { simulation ->
                val oldestPriceListCodeData = simulation.priceListCodeData.firstOrNull() ?: return
                val mostRecentPriceListCodeData = simulation.priceListCodeData.lastOrNull() ?: return
                if (selectedModality.modality is FundTransferModality.SPECIAL) {
                    // The example uses a fixed "1000" and today's date. The installment count
                    // before the last payment is derived as creditDuration minus one, so a credit
                    // duration of 12 shows 11.
                    binding.exampleLabel.text = getString(
                        R.string.log_rev_fund_transfer_simulation_label_example_special,
                        "1000",
                        DateHelper.formatDisplayDate(Date()),
                        simulation.dueDay.toString(),
                        (simulation.simulationWithoutInsurance.creditDuration - 1).toString(),
                        simulation.simulationWithoutInsurance.totalDueAmount.toString(),
                        simulation.simulationWithoutInsurance.creditDuration.toString(),
                        simulation.simulationWithoutInsurance.monthlyAmount.toString(),
                        simulation.simulationWithoutInsurance.totalInterestAmount.toString(),
                        simulation.annualGlobalEffectiveRate.toString(),
                        simulation.annualDebitRate.toString(),
                        simulation.simulationRequested.insurance?.firstTotalMonthlyInsuranceAmount.toString(),
                        (simulation.simulationRequested.creditDuration - 1).toString(),
                        simulation.simulationRequested.totalDueAmount.toString(),
                        simulation.simulationRequested.monthlyAmount.toString(),
                        simulation.simulationRequested.insurance?.annualInsuranceEffectiveRate.toString(),
                        simulation.simulationRequested.insurance?.totalInsuranceAmount.toString()
                    )
                    // The asterisk text receives the requested credit duration twice, then the
                    // most recent and oldest effective and debit rates in that order, then today's
                    // date.
                    binding.asteriskLabel.text = getString(
                        R.string.log_rev_fund_transfer_simulation_label_asterisk_special,
                        simulation.simulationRequested.creditDuration.toString(),
                        simulation.simulationRequested.creditDuration.toString(),
                        mostRecentPriceListCodeData.annualGlobalEffectiveRate.toString(),
                        oldestPriceListCodeData.annualGlobalEffectiveRate.toString(),
                        mostRecentPriceListCodeData.annualDebitrate.toString(),
                        oldestPriceListCodeData.annualDebitrate.toString(),
                        DateHelper.formatDisplayDate(Date())
                    )
                    binding.exampleLabel.visibility = View.VISIBLE
                    binding.asteriskLabel.visibility = View.VISIBLE
                    binding.bottomSeparator.visibility = View.VISIBLE
                } else if (selectedModality.modality is FundTransferModality.DEFERRED) {
                    // The DEFERRED modality shows only the asterisk note with its deferred month
                    // count; the example label stays hidden.
                    binding.asteriskLabel.text = getString(
                        R.string.log_rev_fund_transfer_simulation_label_asterisk_deferred,
                        selectedModality.modality.deferredMonthNumber.toString()
                    )
                    binding.asteriskLabel.visibility = View.VISIBLE
                    binding.bottomSeparator.visibility = View.VISIBLE
                }
            }
        } else {
            binding.modalityLabel.visibility = View.GONE
            binding.modalitiesList.visibility = View.GONE
            binding.dueNumberLabel.visibility = View.GONE
            binding.dueNumberInput.visibility = View.GONE
            binding.exampleLabel.visibility = View.GONE
            binding.asteriskLabel.visibility = View.GONE
            binding.bottomSeparator.visibility = View.GONE
            binding.okButton.setText(R.string.log_rev_fund_transfer_simulation_action_simulate)
            binding.okButton.isEnabled = true
        }
    }

    override fun onModalitySelected(modalityId: String) {
        // The view model handles the selection and emits a new modalities state, which rebuilds
        // the list through renderModalities.
        simulationViewModel.onModalityClicked(modalityId)
    }

    // region SeekbarBoundedWidget's Listener

    override fun onProgressChanged(progress: Int, max: Int) {
        // Both progress and max are passed, so the view model can convert the seekbar position
        // into an amount.
        simulationViewModel.onAmountProgressChanged(progress, max)
    }

    // endregion
}

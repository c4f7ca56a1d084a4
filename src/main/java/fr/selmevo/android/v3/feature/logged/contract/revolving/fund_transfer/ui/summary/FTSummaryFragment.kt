/*
 * Shows a read-only summary of a fund transfer simulation for one repayment modality, and lets the
 * user confirm it or go back. The modality and simulation come from the fragment arguments into a
 * fragment-scoped view model, while the contract id and the disconnect request go through an
 * activity-scoped view model. All text is filled once in onViewCreated, with wording chosen per
 * modality. Confirming hands off to validateSimulation, and its outcome comes back through the
 * loading and navigation live data observed here, each of which is cleared on the view model once
 * consumed.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.summary

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSummaryBinding
import fr.selmevo.android.helper.ContractHelper
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.container.isUnauthorized
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferSimulation
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferViewModel
import fr.selmevo.android.v3.util.extension.formatDate
import fr.selmevo.android.v3.util.extension.formatNumber
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.ui.NavDestination

class FTSummaryFragment : AbstractV3Fragment<FragmentV3LogRevFundTransferSummaryBinding>(
    layoutId = R.layout.fragment_v3_log_rev_fund_transfer_summary,
    destinationId = R.id.fund_transfer_summary,
    firebaseScreenKey = "scn_log_rev_fund_transfer_summary"
) {

    companion object Companion {

        /**
         * The keys must match the reads in the summaryViewModel factory. Both values
         * are put into a Bundle, so each DTO must be a type bundleOf accepts.
         */
        fun createArguments(
            modality: FundTransferModality,
            simulation: FundTransferSimulation
        ) = bundleOf(
            "e_var_1" to modality,
            "e_var_2" to simulation
        )
    }

    /**
     * Scoped to the activity, so this is the same instance that the other fragments of that
     * activity get. Here it supplies only the contract id and the disconnect request.
     */
    private val fundTransferViewModel by activityViewModels<FundTransferViewModel>()

    /**
     * The factory lambda runs lazily on the first access of summaryViewModel, in onViewCreated.
     * Arguments are read at that point. A missing key, or a value of the wrong type (the safe cast
     * gives null), throws IllegalArgumentException and crashes the screen.
     */
    private val summaryViewModel by viewModels<FTSummaryViewModel> {
        FTSummaryViewModel.Factory(
            contractId = fundTransferViewModel.contractId,
            simulation = arguments?.get("e_var_2") as? FundTransferSimulation
                ?: throw IllegalArgumentException("Missing extra: e_var_2"),
            modality = arguments?.get("e_var_1") as? FundTransferModality
                ?: throw IllegalArgumentException("Missing extra: e_var_1"),
            owner = this
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Hardware back, the toolbar and the cancel button all pop back to the simulation, so the
        // three exits behave the same way.
        activity?.handleBackPress(this) {
            popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Loading state drives both the loader and the error dialogs. While loading, only the
        // loader shows. Otherwise the loader is dismissed, and either an error dialog is shown or
        // any open dialog is dismissed.
        summaryViewModel.loadingLiveData.observe(viewLifecycleOwner) {
            when {
                it.loading -> showLoader()
                else -> {
                    dismissLoader()
                    it.error?.run {
                        when {
                            // A network error only clears the loading state when the dialog is
                            // dismissed. This leaves the user on the summary, free to tap OK
                            // again.
                            isNetworkError() -> showInfoDialog(R.string.common_error_connection_failed) { summaryViewModel.clearLoading() }
                            // When the session has expired, the shared activity view model
                            // disconnects, as the simulation screen does.
                            isUnauthorized() -> showInfoDialog(R.string.common_error_session_expired) { fundTransferViewModel.requestDisconnect() }
                            else -> showInfoDialog(R.string.common_error_default_message) { activity?.finish() }
                        }
                    } ?: run { dismissDialog() }
                }
            }
        }

        // Navigation is a one-shot event. LiveData redelivers its last value to a new observer,
        // for example after the view is recreated. Clearing it right after navigating stops a
        // second navigation, and the null it then emits is skipped by the let.
        summaryViewModel.navigationLiveData.observe(viewLifecycleOwner) {
            it?.let {
                navigateToDestination(it)
                summaryViewModel.clearNavigation()
            }
        }

        // Each when must cover BASE, DEFERRED and SPECIAL, or it cannot compile as an expression.
        // A new modality therefore has to be added to every block below.
        binding.detailText27.text = when (summaryViewModel.modality) {
            is FundTransferModality.BASE -> getString(R.string.log_rev_fund_transfer_summary_label_title_base)
            is FundTransferModality.DEFERRED -> getString(R.string.log_rev_fund_transfer_summary_label_title_deferred)
            is FundTransferModality.SPECIAL -> {
                // The smart cast does not apply to the view model property, so SPECIAL is cast
                // explicitly to read its rate.
                getString(
                    R.string.log_rev_fund_transfer_summary_label_title_special,
                    (summaryViewModel.modality as FundTransferModality.SPECIAL).taeg.toString()
                )
            }
        }

        // The description takes its numbers from different sources. BASE uses the simulation's due
        // count, and DEFERRED uses the modality's deferred month count. SPECIAL uses the
        // simulation's rate, whereas the title above uses the modality's rate.
        binding.detailText21.text = when (summaryViewModel.modality) {
            is FundTransferModality.BASE -> getString(
                R.string.log_rev_fund_transfer_summary_label_description_base,
                summaryViewModel.simulation.dueNumber.toString()
            )
            is FundTransferModality.DEFERRED -> getString(
                R.string.log_rev_fund_transfer_summary_label_description_deferred,
                (summaryViewModel.modality as FundTransferModality.DEFERRED).deferredMonthNumber.toString()
            )
            is FundTransferModality.SPECIAL -> getString(
                R.string.log_rev_fund_transfer_summary_label_description_special,
                summaryViewModel.simulation.taeg.toString(),
                summaryViewModel.simulation.dueNumber.toString(),
                summaryViewModel.simulation.firstPaymentDate.formatDate(),
                summaryViewModel.simulation.expirationDate.formatDate()
            )
        }

        // BASE reuses the SPECIAL footnote string with the due count. Only DEFERRED gets its own
        // fixed wording.
        binding.detailText3.text = when (summaryViewModel.modality) {
            is FundTransferModality.BASE -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_1_special,
                summaryViewModel.simulation.dueNumber.toString()
            )
            is FundTransferModality.DEFERRED -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_1_deferred_one
            )
            is FundTransferModality.SPECIAL -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_1_special,
                summaryViewModel.simulation.dueNumber.toString()
            )
        }
        // As with the first footnote, BASE shares the SPECIAL text and DEFERRED has its own.
        binding.detailText4.text = when (summaryViewModel.modality) {
            is FundTransferModality.BASE -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_2_special
            )
            is FundTransferModality.DEFERRED -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_2_deferred
            )
            is FundTransferModality.SPECIAL -> getString(
                R.string.log_rev_fund_transfer_summary_detail_label_asterisk_2_special
            )
        }
        // Old and new global monthly amounts are placed side by side. The new one is also labelled
        // with the first payment date below.
        binding.detailText25.text = ContractHelper.formatAmountWithCents(summaryViewModel.simulation.oldGlobalMonthlyPaymentAmount, false)
        binding.detailText23.text = getString(
            R.string.log_rev_fund_transfer_summary_synthesis_label_key_monthly_new,
            summaryViewModel.simulation.firstPaymentDate.formatDate()
        )
        binding.detailText26.text = ContractHelper.formatAmountWithCents(summaryViewModel.simulation.newGlobalMonthlyPaymentAmount, false)
        // The first payment row shows the new global monthly amount, not monthlyPaymentAmount,
        // followed by its date.
        binding.detailText14.text = getString(
            R.string.global_currency_asterisk,
            summaryViewModel.simulation.newGlobalMonthlyPaymentAmount.formatNumber()
        )
        binding.detailText15.text = getString(
            R.string.global_asterisk_doubled,
            summaryViewModel.simulation.firstPaymentDate.formatDate()
        )
        // The middle rows exclude the last payment, which has its own label and amount just below.
        // For example, a dueNumber of 12 gives "11" times monthlyPaymentAmount, and the last row
        // then names due 12 with amountOfLastDueDateWithInsurance.
        binding.detailText16.text = getString(
            R.string.global_currency_times,
            (summaryViewModel.simulation.dueNumber - 1).toString(),
            summaryViewModel.simulation.monthlyPaymentAmount.formatNumber()
        )
        binding.detailText9.text = getString(
            R.string.log_rev_fund_transfer_summary_detail_label_key_monthly_last,
            summaryViewModel.simulation.dueNumber.toString()
        )
        binding.detailText17.text = getString(
            R.string.global_currency_default,
            summaryViewModel.simulation.amountOfLastDueDateWithInsurance.formatNumber()
        )
        // The rate and the debtor rate are formatted by the same helper. The total insurance
        // amount is formatted as currency.
        binding.detailText18.text = ContractHelper.formatPercent(summaryViewModel.simulation.taeg)
        binding.detailText19.text = ContractHelper.formatPercent(summaryViewModel.simulation.debtorRate)
        binding.detailText20.text = getString(
            R.string.global_currency_default,
            summaryViewModel.simulation.totalInsuranceAmount.formatNumber()
        )

        // The toolbar uses the same exit as hardware back and cancel.
        binding.toolbar.setupToolbar { popBackStack() }

        binding.actionCancel.setOnClickListenerWithLog {
            popBackStack()
        }
        // OK does not navigate itself. The result of validateSimulation reaches the screen only
        // through the two observers above.
        binding.actionOk.setOnClickListenerWithLog {
            summaryViewModel.validateSimulation()
        }
    }
}

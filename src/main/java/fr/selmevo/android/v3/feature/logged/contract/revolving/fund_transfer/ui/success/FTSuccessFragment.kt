/*
 * Shows the confirmation screen once a revolving fund transfer has gone through. The caller packs
 * the chosen modality and the validation result into the arguments with createArguments. The
 * lazily built FTSuccessViewModel reads them back, together with the contract id from the
 * activity-scoped FundTransferViewModel. onViewCreated renders the title and description from
 * these values. The back press, the toolbar and the OK button all finish the host activity.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.success

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSuccessBinding
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferValidation
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.FundTransferViewModel
import fr.selmevo.android.v3.util.extension.formatAmount
import fr.selmevo.android.v3.util.extension.formatDate
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class FTSuccessFragment : AbstractV3Fragment<FragmentV3LogRevFundTransferSuccessBinding>(
    R.layout.fragment_v3_log_rev_fund_transfer_success,
    R.id.fund_transfer_success,
    "scn_log_rev_fund_transfer_success"
) {

    companion object {
        /**
         * The keys here must match the ones the successViewModel factory reads, and both values go
         * into the Bundle as they are, so their types must be storable in a Bundle or bundleOf
         * throws.
         */
        fun createArguments(
            modality: FundTransferModality,
            validation: FundTransferValidation
        ): Bundle = bundleOf(
            "e_var_1" to modality,
            "e_var_2" to validation
        )
    }

    /**
     * Built on first access, which happens in onViewCreated. A missing or wrongly typed argument
     * throws IllegalArgumentException at that point. Passing this as the owner ties the factory's
     * saved state to this fragment.
     */
    private val successViewModel: FTSuccessViewModel by viewModels {
        FTSuccessViewModel.Factory(
            fundTransferViewModel.contractId,
            arguments?.get("e_var_2") as? FundTransferValidation
                ?: throw IllegalArgumentException("Missing extra: e_var_2"),
            arguments?.get("e_var_1") as? FundTransferModality
                ?: throw IllegalArgumentException("Missing extra: e_var_1"),
            this
        )
    }

    private val fundTransferViewModel: FundTransferViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, so the system back press finishes the host activity instead of
        // doing the default back navigation.
        activity?.handleBackPress(this) { it.finish() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // utilizationAmount is converted with toString before formatAmount, so the displayed
        // amount depends on that string form.
        binding.titleLabel.text = getString(
            R.string.log_rev_fund_transfer_success_label_title,
            successViewModel.validation.utilizationAmount.toString().formatAmount(),
            successViewModel.validation.iban
        )
        // Only SPECIAL and DEFERRED get a description, and SPECIAL also shows the due count, for
        // example the formatted date plus "10" when dueNumber is 10. Any other modality sets null,
        // which leaves the label empty.
        binding.descriptionLabel.text = when (successViewModel.modality) {
            is FundTransferModality.SPECIAL ->
                getString(
                    R.string.log_rev_fund_transfer_success_label_description_special,
                    successViewModel.validation.firstPaymentDate.formatDate(),
                    successViewModel.validation.dueNumber.toString()
                )
            is FundTransferModality.DEFERRED ->
                getString(
                    R.string.log_rev_fund_transfer_success_label_description_deferred,
                    successViewModel.validation.firstPaymentDate.formatDate()
                )
            else -> null
        }

        binding.toolbar.setupToolbar { activity?.finish() }
        binding.okButton.setOnClickListenerWithLog {
            activity?.finish()
        }
    }
}

/*
 * Shows one card per banking record of a customer's contracts. The constructor wraps each
 * ContractBankingData in a UIState and hands that list to the base adapter. Each view holder fills
 * its card from a single state in bind.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.update

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogCustomerDataUpdateBankingBinding
import fr.selmevo.android.v3.data.business.PartnerResources
import fr.selmevo.android.v3.data.repository.customer_data.dto.ContractBankingData
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH

class CDUpdateBankingDataAdapter(
    items: List<ContractBankingData>
) : AbstractBindableAdapter<CDUpdateBankingDataAdapter.UIState, CDUpdateBankingDataAdapter.CDUpdateBankingDataVH>(
    items = items.map { data -> UIState(data) }
) {

    //region UI STATE

    data class UIState(
        val data: ContractBankingData,
    )

    //endregion UI STATE

    //region VIEW HOLDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CDUpdateBankingDataVH {
        /**
         * The binding is inflated against the parent so it gets the right layout params, but not
         * attached, because RecyclerView attaches holder views itself.
         */
        return CDUpdateBankingDataVH(
            HolderV3LogCustomerDataUpdateBankingBinding.inflate(
                /* inflater = */ LayoutInflater.from(parent.context),
                /* parent = */ parent,
                /* attachToParent = */ false
            )
        )
    }

    inner class CDUpdateBankingDataVH(
        private val binding: HolderV3LogCustomerDataUpdateBankingBinding
    ) : AbstractBindableVH<UIState>(binding.root) {

        override fun bind(state: UIState) {
            // The title joins the partner brand for the product and the product's label through
            // the global_separator_hyphen format string.
            binding.valueContractTitle.text = resources.getString(
                R.string.global_separator_hyphen,
                PartnerResources.fromProduct(state.data.product).getBrand(),
                state.data.product.label
            )
            // The contract id goes through the global_number_x format string, while the holder,
            // BIC and IBAN below are shown exactly as stored in the data.
            binding.valueContractId.text = resources.getString(R.string.global_number_x, state.data.contractId)
            binding.valueHolder.text = state.data.holder
            binding.valueBic.text = state.data.bic
            binding.valueIban.text = state.data.iban
        }
    }

    //endregion VIEW HOLDER
}

/*
 * Shows each DematSubscription as one list row: the constructor wraps every item in a UIState, and
 * each ViewHolder fills the product label from the brand and product and the identifier label from
 * the contract id, through string-resource formats.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.success

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogCustomerDematSuccessBinding
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH

/**
 * Items are mapped into UIState once, at construction, and keep the order in which they are passed
 * in.
 */
class CDSuccessAdapter(items: List<DematSubscription>) : AbstractBindableAdapter<CDSuccessAdapter.UIState, CDSuccessAdapter.ViewHolder>(items.map {
    UIState(
        it
    )
}) {

    data class UIState(val data: DematSubscription)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CDSuccessAdapter.ViewHolder {
        return ViewHolder(HolderV3LogCustomerDematSuccessBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(private val binding: HolderV3LogCustomerDematSuccessBinding) : AbstractBindableVH<UIState>(binding.root) {
        override fun bind(item: UIState) {
            binding.labelProduct.text = resources.getString(R.string.global_separator_hyphen, item.data.brand, item.data.product)
            binding.labelIdentifier.text = resources.getString(R.string.global_number_x, item.data.contractId)
        }
    }
}

/*
 * Lists subscriptions as checkable rows, each wrapped in a UIState. The row shows brand and
 * product, the contract number and a checkbox. Ticking or unticking passes only the contract id to
 * the Listener, which owns the selection state that later binds read back.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.unsubscription

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogCustomerDematUnsubscriptionBinding
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH

/**
 * The item list is wrapped into UIState objects once, at construction.
 */
class CDUnsubscriptionAdapter(private val listener: Listener, itemList: List<DematSubscription>) : AbstractBindableAdapter<CDUnsubscriptionAdapter.UIState, CDUnsubscriptionAdapter.ViewHolder>(itemList.map { UIState(it) }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(HolderV3LogCustomerDematUnsubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ViewHolder(private val binding: HolderV3LogCustomerDematUnsubscriptionBinding) : AbstractBindableVH<UIState>(binding.root) {
        override fun bind(item: UIState) {
            binding.labelProduct.text = resources.getString(R.string.global_separator_hyphen, item.data.brand, item.data.product)
            binding.labelIdentifier.text = resources.getString(R.string.global_number_x, item.data.contractId)
            // The old listener is cleared first, so restoring the checked state on a recycled row
            // does not fire a toggle for the contract it showed before.
            binding.actionCheck.setOnCheckedChangeListener(null)
            binding.actionCheck.isChecked = item.data.isSelectedForUnsubscription
            // The callback ignores the new checked value and sends only the id, so the listener
            // must flip the selection rather than set it.
            binding.actionCheck.setOnCheckedChangeListener { _, _ ->
                listener.onUnsubscribe(item.data.contractId)
            }
        }
    }

    data class UIState(val data: DematSubscription)

    interface Listener {
        fun onUnsubscribe(contractId: String)
    }
}

/*
 * Shows demat contracts that are not subscribed yet, one row per DematSubscription with brand,
 * product and contract number. The list is ordered once, when the adapter is built. The subscribe
 * button passes the row's contractId to the Listener.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.manager

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogCustomerDematManagerUnsubscribedBinding
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class CDUnsubscribedAdapter(
    private val listener: Listener,
    items: List<DematSubscription>
) : AbstractBindableAdapter<DematSubscription, CDUnsubscribedAdapter.ViewHolder>(
    // Subscriptions without a valid e-mail address come last
    items.sortedBy { it.email.isEmpty() || !it.emailValid }
) {

    inner class ViewHolder(
        private val binding: HolderV3LogCustomerDematManagerUnsubscribedBinding
    ) : AbstractBindableVH<DematSubscription>(binding.root) {

        override fun bind(state: DematSubscription) {
            binding.labelBrand.text = state.brand
            binding.labelProduct.text = state.product
            binding.labelIdentifier.text = resources.getString(R.string.global_number_x, state.contractId)

            // The listener is replaced on every bind, so a recycled row reports its current
            // contract.
            binding.actionSubscribe.setOnClickListenerWithLog {
                listener.onContractSubscribeSelected(state.contractId)
            }
        }

    }

    interface Listener {
        fun onContractSubscribeSelected(contractId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = HolderV3LogCustomerDematManagerUnsubscribedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

}

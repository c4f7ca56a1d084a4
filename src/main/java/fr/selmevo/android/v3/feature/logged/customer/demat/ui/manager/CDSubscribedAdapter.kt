/*
 * Shows the customer's subscribed demat contracts, one row per DematSubscription. Each
 * subscription is wrapped in a UIState before it reaches the base adapter. Each row shows brand,
 * product, contract number and e-mail. Rows whose e-mail is not valid show an alert in the error
 * colour. The update button passes the row's contractId to the Listener.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.manager

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogCustomerDematManagerSubscribedBinding
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class CDSubscribedAdapter(
    private val listener: Listener,
    items: List<DematSubscription>
) : AbstractBindableAdapter<CDSubscribedAdapter.UIState, CDSubscribedAdapter.ViewHolder>(
    items.map(CDSubscribedAdapter::UIState)
) {

    inner class ViewHolder(
        private val binding: HolderV3LogCustomerDematManagerSubscribedBinding
    ) : AbstractBindableVH<UIState>(binding.root) {

        override fun bind(state: UIState) {
            binding.labelBrand.text = state.data.brand
            binding.labelProduct.text = state.data.product
            binding.labelIdentifier.text = resources.getString(R.string.global_number_x, state.data.contractId)
            binding.labelEmailVal.text = state.data.email

            // The alert is only shown while the e-mail address is not valid
            if (state.data.emailValid) {
                // Both branches set visibility and colour, so a recycled row never keeps the alert
                // or error colour of the contract it showed before.
                binding.imageEmailAlert.isGone = true
                binding.layoutAlert.isGone = true
                binding.labelEmailVal.setTextColor(ContextCompat.getColorStateList(context, R.color.base_text_default))
            } else {
                binding.imageEmailAlert.isVisible = true
                binding.layoutAlert.isVisible = true
                binding.labelEmailVal.setTextColor(ContextCompat.getColorStateList(context, R.color.base_text_error))
            }

            // A new drawable is built on every bind: white fill with a 2-pixel accent-coloured
            // border behind the update button.
            val background = GradientDrawable()
            background.setColor(ContextCompat.getColor(context, R.color.white))
            background.setStroke(2, ContextCompat.getColor(context, R.color.colorAccent))
            binding.actionUpdate.background = background
            // The click listener is replaced on every bind, so it always reports the contract
            // currently shown in the row.
            binding.actionUpdate.setOnClickListenerWithLog {
                listener.onContractSelected(state.data.contractId)
            }
        }

    }

    /**
     * Wraps one subscription as the adapter's item type.
     */
    data class UIState(val data: DematSubscription)

    interface Listener {
        fun onContractSelected(contractId: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val binding = HolderV3LogCustomerDematManagerSubscribedBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

}

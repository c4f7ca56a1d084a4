/*
 * Shows the fund transfer modalities as rows that can be tapped. Each row is styled by its
 * selected and enabled flags and labelled according to its modality kind. The constructor sorts
 * the set on a Boolean key, so SPECIAL and DEFERRED rows come before BASE rows; the sort is
 * stable, so each group keeps the set's iteration order. A tap only passes the modality id to
 * Listener, and bind changes no selection itself. The caller has to supply new UIState values for
 * a choice to show.
 */
package fr.selmevo.android.v3.feature.logged.contract.revolving.fund_transfer.ui.simulation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import fr.selmevo.android.R
import fr.selmevo.android.databinding.HolderV3LogRevFundTransferModalityBinding
import fr.selmevo.android.v3.data.repository.fund_transfer.dto.FundTransferModality
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH
import fr.selmevo.android.v3.util.extension.formatDate
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class FTModalityAdapter(
    private val listener: Listener,
    items: Set<UIState>
) : AbstractBindableAdapter<FTModalityAdapter.UIState, FTModalityAdapter.ViewHolder>(items.sortedByDescending { it.modality is FundTransferModality.SPECIAL || it.modality is FundTransferModality.DEFERRED }) {

    // selected drives the filled background, the white subtitle, the second image and the bottom
    // separator. enabled only controls the top separator.
    data class UIState(
        val modality: FundTransferModality,
        val enabled: Boolean,
        val selected: Boolean
    )

    interface Listener {
        /**
         * Gets called for any tapped row, whatever its enabled flag.
         */
        fun onModalitySelected(modalityId: String)
    }

    inner class ViewHolder(private val binding: HolderV3LogRevFundTransferModalityBinding)
        : AbstractBindableVH<UIState>(binding.root) {

        override fun bind(state: UIState) {
            // The click listener is replaced on every bind, so a recycled holder reports the
            // modality it currently shows.
            binding.rootLayout.setOnClickListenerWithLog {
                listener.onModalitySelected(state.modality.id)
            }
            binding.rootLayout.background = ContextCompat.getDrawable(
                context,
                if(state.selected) {
                    R.drawable.shape_solid_access
                } else {
                    R.drawable.shape_border_access
                }
            )

            binding.subtitleLabel.setTextColor(ContextCompat.getColor(context, if(state.selected) R.color.white else R.color.base_text_darker))
            binding.imageSecond.visibility = if(state.selected) View.VISIBLE else View.GONE
            binding.separatorBottom.visibility = if(state.selected) View.VISIBLE else View.GONE
            // The logic here is the reverse of the selected checks above: the top separator is
            // visible only when the row is not enabled.
            binding.separatorTop.visibility = if(state.enabled) View.GONE else View.VISIBLE

            // The validity period line appears only when both dates are present. If either date is
            // missing, the whole title is hidden.
            if(state.modality.creationDate != null && state.modality.expirationDate != null) {
                binding.titleLabel.text = context.getString(
                    R.string.log_rev_fund_transfer_simulation_label_modality_limited,
                    state.modality.creationDate.formatDate(),
                    state.modality.expirationDate.formatDate()
                )
                binding.titleLabel.visibility = View.VISIBLE
            } else {
                binding.titleLabel.visibility = View.GONE
            }

            // Each kind uses a light icon when selected, to contrast with the filled background,
            // and a dark icon otherwise.
            when(val modality = state.modality) {
                is FundTransferModality.SPECIAL -> {
                    binding.imageFirst.setImageResource(if(state.selected) R.drawable.v3_icon_percent_light else R.drawable.v3_icon_percent_dark)
                    // taeg goes through toString, so it appears in its default string form with no
                    // locale formatting.
                    binding.subtitleLabel.text = resources.getString(R.string.log_rev_fund_transfer_simulation_label_modality_special, modality.taeg.toString())
                }
                is FundTransferModality.DEFERRED -> {
                    binding.imageFirst.setImageResource(if(state.selected) R.drawable.v3_icon_calendar_light else R.drawable.v3_icon_calendar_dark)
                    binding.subtitleLabel.text = resources.getString(R.string.log_rev_fund_transfer_simulation_label_modality_deferred, modality.deferredMonthNumber.toString())
                }
                is FundTransferModality.BASE -> {
                    binding.imageFirst.setImageResource(if(state.selected) R.drawable.v3_icon_worksheet_light else R.drawable.v3_icon_worksheet_dark)
                    binding.subtitleLabel.setText(R.string.log_rev_fund_transfer_simulation_label_modality_base)
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView attaches the inflated row itself.
        return ViewHolder(HolderV3LogRevFundTransferModalityBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

}

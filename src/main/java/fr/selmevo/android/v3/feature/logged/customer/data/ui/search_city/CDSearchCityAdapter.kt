/*
 * Lists city entries in a RecyclerView and reports the tapped city to a Listener. At construction,
 * each NomenclatureCityData is wrapped in a UIState. Each view holder shows the entry's formatted
 * text and hands the original data object back on click.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.search_city

import android.view.LayoutInflater
import android.view.ViewGroup
import fr.selmevo.android.databinding.HolderV3LogCustomerDataSearchCityBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.repository.customer_data.dto.NomenclatureCityData
import fr.selmevo.android.v3.feature.base.AbstractBindableAdapter
import fr.selmevo.android.v3.feature.base.AbstractBindableVH

/**
 * map builds a new list once, so later changes to the list passed in do not reach the adapter.
 */
class CDSearchCityAdapter(
    private val listener: Listener,
    items: List<NomenclatureCityData>
) :
    AbstractBindableAdapter<CDSearchCityAdapter.UIState, CDSearchCityAdapter.CDSearchCityVH>(
        items.map { UIState(it) }
    ) {

    interface Listener {
        fun onCitySelected(city: NomenclatureCityData)
    }

    data class UIState(
        val data: NomenclatureCityData
    )

    // Every row uses the same layout, and viewType is not consulted.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CDSearchCityVH {
        val binding = HolderV3LogCustomerDataSearchCityBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return CDSearchCityVH(binding)
    }

    inner class CDSearchCityVH(
        private val binding: HolderV3LogCustomerDataSearchCityBinding
    ) : AbstractBindableVH<UIState>(binding.root) {

        override fun bind(state: UIState) {
            with(binding) {
                valueCityLabel.text = state.data.formatted

                // The click listener is replaced on every bind. A recycled holder therefore
                // reports the city it currently shows, not one it showed earlier.
                valueCityLabel.setOnClickListener { view ->
                    CrashlyticsUtil.logClick(view)
                    listener.onCitySelected(state.data)
                }

            }
        }
    }
}

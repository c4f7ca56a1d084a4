/*
 * Runs a city search dialog. Text typed in the search field goes to CDSearchCityViewModel, and its
 * UI state decides which one of the loader, the error label, the tip, the empty label or the
 * result list is shown. The activity-scoped CustomerDataViewModel is shared with the caller. It
 * supplies the earlier query and city list when the dialog opens, and it receives the query, the
 * list and the chosen city on selection. A FragmentResult.OK posted under the request key from
 * createArgs tells the caller to read the selection.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.search_city

import android.os.Bundle
import android.text.TextWatcher
import android.view.View

import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataSearchCityBinding
import fr.selmevo.android.v3.data.repository.customer_data.dto.NomenclatureCityData
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.util.extension.callNumber
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.showKeyboard
import fr.selmevo.android.v3.util.ui.FragmentResult

internal class CDSearchCityDialog :
    AbstractV3DialogFragment<FragmentV3LogCustomerDataSearchCityBinding>(
        R.layout.fragment_v3_log_customer_data_search_city,
        R.id.customer_data_search_city,
        "scn_log_customer_data_search_city",
        true,
    ),
    CDSearchCityAdapter.Listener {
    /**
     * Read lazily from the arguments set by createArgs.
     */
    private val requestKey by getExtraOrThrowLazy<String>(EXTRA_REQUEST_KEY)
    private val customerDataViewModel by activityViewModels<CustomerDataViewModel>()
    /**
     * Scoped to this fragment and built by a factory that receives the city list cached in the
     * shared view model.
     */
    private val searchViewModel by viewModels<CDSearchCityViewModel> {
        CDSearchCityViewModel.Factory(customerDataViewModel.cityList, this@CDSearchCityDialog)
    }

    private var textWatcher: TextWatcher? = null

    override fun onResume() {
        super.onResume()
        binding.inputSearch.showKeyboard()
    }

    override fun onStart() {
        super.onStart()
        // The watcher is attached in onStart and removed in onStop. Because of this, the query
        // restored in onViewCreated, which runs before onStart, does not start a search.
        textWatcher = binding.inputSearch.doAfterTextChanged { text ->
            searchViewModel.searchCities(text?.toString())
        }
        EulerianHelper.sendCategorizedPage("profil-modification", "profil-modification_search_city", true, null)
    }

    override fun onStop() {
        super.onStop()
        textWatcher?.let { binding.inputSearch.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        customerDataViewModel.query?.let { binding.inputSearch.setText(it) }
        // Each state first hides every result view, and then the first matching branch shows
        // exactly one. Loading wins over error, a null list shows the tip and an empty list shows
        // the empty label.
        searchViewModel.getUiStateLiveData().observe(viewLifecycleOwner) { state ->
            binding.labelEmpty.isVisible = false
            binding.labelError.isVisible = false
            binding.labelTip.isVisible = false
            binding.loader.isVisible = false
            // isInvisible keeps the list's layout space while it is hidden.
            binding.resultsList.isInvisible = true
            when {
                state.loading -> {
                    binding.loader.isVisible = true
                }
                state.error -> {
                    binding.labelError.isVisible = true
                }
                state.cities == null -> {
                    binding.labelTip.isVisible = true
                }
                state.cities.isEmpty() -> {
                    binding.labelEmpty.isVisible = true
                }
                else -> {
                    binding.resultsList.isVisible = true
                    // A new adapter is built for each state that carries results.
                    binding.resultsList.adapter = CDSearchCityAdapter(this, state.cities)
                }
            }
        }
        // Tapping the empty-results label starts a call through callNumber.
        binding.labelEmpty.setOnClickListenerWithLog {
            callNumber("0100000000")
        }
    }

    override fun onCitySelected(city: NomenclatureCityData) {
        binding.inputSearch.requestFocus()
        // The query, the list and the city are stored before the result is posted, so they are
        // already set when the caller handles the result.
        customerDataViewModel.query = binding.inputSearch.text?.toString()
        customerDataViewModel.cityList = searchViewModel.getUiState().value.cities
        customerDataViewModel.selectedCity = city
        postResult(requestKey, FragmentResult.OK)
    }

    companion object {
        private const val EXTRA_REQUEST_KEY = "e_var_1"

        fun createArgs(requestKey: String): Bundle {
            return bundleOf(
                EXTRA_REQUEST_KEY to requestKey,
            )
        }
    }
}

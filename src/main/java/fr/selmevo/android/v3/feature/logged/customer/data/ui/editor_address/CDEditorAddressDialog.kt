/*
 * A bottom sheet for editing a postal address. The street and complement inputs send every text
 * change to the screen's own view model, and its UI state is observed to redraw the fields, enable
 * the OK button and show or hide the complement section. The city is picked in a separate search
 * dialog; when that dialog returns OK, the editor model takes the city held by the activity-scoped
 * customer view model. On OK, the current address is stored in that shared customer view model,
 * then an OK result is posted under the request key the caller passed through createArguments.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_address

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorAddressBinding
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.feature.logged.customer.data.ui.search_city.CDSearchCityDialog
import fr.selmevo.android.v3.util.extension.openUrl
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.getFragmentResult

class CDEditorAddressDialog :
    AbstractV3BottomSheetFragment<FragmentV3LogCustomerDataEditorAddressBinding>(
        layoutId = R.layout.fragment_v3_log_customer_data_editor_address,
        destinationId = R.id.customer_data_editor_address,
        firebaseScreenKey = "scn_log_customer_data_editor_address",
        transparent = true
    ) {

    companion object {
        private const val ARG_REQUEST_KEY = "e_var_1"
        /**
         * This dialog listens for the city search result under this key, and the same key is
         * passed to the search dialog so both sides match.
         */
        private const val DSC_REQUEST_KEY = "dsc_request_key"

        private fun buildNavDestination(): NavDestination =
            NavDestination(
                navAction = R.id.nav_customer_data_editor_address_to_search_city,
                args = CDSearchCityDialog.createArgs(DSC_REQUEST_KEY)
            )

        /**
         * Callers must open this dialog with these arguments. Without them, requestKeyArg throws
         * the first time it is read, which happens when OK is tapped.
         */
        fun createArguments(requestKey: String): Bundle =
            bundleOf(ARG_REQUEST_KEY to requestKey)

    }

    /**
     * Lazy so the arguments are read only when the key is first needed; requireNotNull fails with
     * a message naming the missing key.
     */
    private val requestKeyArg by lazy {
        requireNotNull(arguments?.getString(ARG_REQUEST_KEY)) {
            "Missing extra: $ARG_REQUEST_KEY"
        }
    }

    /**
     * Activity scope lets this dialog, the city search dialog and the caller share one
     * CustomerDataViewModel instance, so the selected city and the edited address are passed
     * through it.
     */
    private val customerViewModelLazy: Lazy<CustomerDataViewModel> = activityViewModels()
    private val editorViewModelLazy: Lazy<CDEditorAddressViewModel> = viewModels()

    private val editorViewModel: CDEditorAddressViewModel
        get() = editorViewModelLazy.value

    private val customerViewModel: CustomerDataViewModel
        get() = customerViewModelLazy.value

    private val requestKey: String
        get() = requestKeyArg

    /**
     * These references let onStop remove exactly the listeners added in onStart. Without removal,
     * every restart would add another watcher to the same input.
     */
    private var addressWatcher: TextWatcher? = null
    private var complementWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // City picked in the search dialog
        setFragmentResultListener(DSC_REQUEST_KEY) { _, bundle ->
            when (bundle.getFragmentResult()) {
                // Only an OK result applies a city. The city is read from the shared customer view
                // model, not from the result bundle.
                FragmentResult.OK -> {
                    editorViewModel.selectCity(customerViewModel.selectedCity)
                }

                else -> {}
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // A null Editable becomes an empty string, so the view model always gets a non-null
        // street.
        addressWatcher = binding.inputAddressStreet.doAfterTextChanged { editable ->
            editorViewModel.setStreet(editable?.toString() ?: "")
        }

        complementWatcher = binding.inputAddressExtra.doAfterTextChanged { editable ->
            editorViewModel.setExtra(editable?.toString() ?: "")
        }

        EulerianHelper.sendCategorizedPage(
            "profil-modification",
            "profil-modification_adresse",
            true,
            null
        )
    }

    override fun onStop() {
        super.onStop()
        addressWatcher?.let(binding.inputAddressStreet::removeTextChangedListener)
        complementWatcher?.let(binding.inputAddressExtra::removeTextChangedListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        editorViewModel.uiStateLiveData.observe(viewLifecycleOwner) { state ->
            binding.inputAddressStreet.updateText(state.address.street)
            // OK stays disabled until the address reports itself complete through isComplete.
            binding.actionOk.isEnabled = state.address.isComplete()

            // The label shows only while the text is blank. For example, "" shows it and "12 rue"
            // hides it.
            if (state.address.street.isBlank()) {
                binding.inputAddressStreet.showLabel()
            } else {
                binding.inputAddressStreet.hideLabel()
            }

            // When extraVisible is true, the add-complement action is hidden and the complement
            // label and input are shown with the stored extra text. Otherwise the label and input
            // are removed from the layout.
            if (state.extraVisible) {
                binding.actionAddressExtra.visibility = View.GONE
                binding.labelAddressExtra.visibility = View.VISIBLE
                binding.inputAddressExtra.visibility = View.VISIBLE
                binding.inputAddressExtra.updateText(state.address.extra)
                if (state.address.extra.isBlank()) {
                    binding.inputAddressExtra.showLabel()
                } else {
                    binding.inputAddressExtra.hideLabel()
                }
            } else {
                binding.actionAddressExtra.visibility = View.VISIBLE
                binding.labelAddressExtra.visibility = View.GONE
                binding.inputAddressExtra.visibility = View.GONE
            }

            binding.inputAddressCity.updateText(state.address.city)
            if (state.address.city.isBlank()) {
                binding.inputAddressCity.showLabel()
            } else {
                binding.inputAddressCity.hideLabel()
            }
        }

        binding.actionClose.setOnClickListenerWithLog {
            isBackStackEmpty
        }

        binding.actionCancel.setOnClickListenerWithLog {
            isBackStackEmpty
        }

        binding.labelAddressWarning.setOnClickListenerWithLog {
            openUrl("https://mon-espace-client.example/univers-marque/contact")
        }

        binding.actionAddressExtra.setOnClickListenerWithLog {
            editorViewModel.showExtraFields()
        }

        // The city is not typed in. Tapping the field opens the search dialog, and its result
        // comes back through the listener registered in onCreate.
        binding.inputAddressCity.setOnClickListenerWithLog {
            navigate(buildNavDestination())
        }

        // The current value is read from uiStateFlow, not from the observed LiveData. The address
        // is stored in the shared model before the result is posted, so the caller can read
        // formResources as soon as it gets OK.
        binding.actionOk.setOnClickListenerWithLog {
            customerViewModel.formResources = editorViewModel.uiStateFlow.value.address
            postResult(requestKey, FragmentResult.OK)
        }
    }

}

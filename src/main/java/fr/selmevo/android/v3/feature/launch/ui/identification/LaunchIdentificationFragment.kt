/*
 * Runs the launch identification screen, where the user types an identifier, or an older
 * identifier with birth date and department code, and submits it. The fragment renders state: each
 * text watcher and focus listener forwards input to the fragment-scoped
 * LaunchIdentificationViewModel, and LiveData observers push values, subtexts, errors, loading and
 * layout back into the views. Watchers are added in onStart and removed in onStop, while observers
 * and click listeners are set once per view in onViewCreated. Results from other screens arrive
 * through fragment result keys registered in onCreate, and the activity-scoped LaunchViewModel
 * supplies the welcome image and a one-shot navigation flag.
 */
package fr.selmevo.android.v3.feature.launch.ui.identification

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationBinding
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.gone
import fr.selmevo.android.v3.util.extension.hideKeyboard
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.openUrl
import fr.selmevo.android.v3.util.extension.setSubtext
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.extension.visible
import fr.selmevo.android.v3.util.service.firebase.analytics.FAnalyticsEvents
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.getFragmentResult
import fr.selmevo.android.util.ui.CrashlyticsUtil
import io.didomi.sdk.Didomi

/**
 * Passes its layout, its navigation destination id and a screen-name string to the base fragment,
 * which supplies the binding, the loader and destination navigation used below.
 */
class LaunchIdentificationFragment : AbstractV3Fragment<FragmentV3LaunchIdentificationBinding>(
    R.layout.fragment_v3_launch_identification,
    R.id.nav_destination_launch_identification,
    "scn_launch_identification"
) {
    /**
     * Activity-scoped, so this instance is shared with the activity and outlives this fragment's
     * view.
     */
    private val launchViewModelLazy by activityViewModels<LaunchViewModel>()
    /**
     * Fragment-scoped, so it survives view recreation but ends with this fragment.
     */
    private val identificationViewModelLazy by viewModels<LaunchIdentificationViewModel>()

    /**
     * Each watcher is kept so that onStop removes the exact instance that onStart added; otherwise
     * every restart would add another watcher and the view model would get duplicate change calls.
     */
    private var watcherIdentifierNew: TextWatcher? = null
    private var watcherIdentifierLegacy: TextWatcher? = null
    private var watcherBirthDate: TextWatcher? = null
    private var watcherBirthDepartment: TextWatcher? = null

    /**
     * These registrations are done once per fragment instance, not once per view, so they are not
     * repeated when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Intercept back pressed click event: call custom method in VM
        activity?.handleBackPress(this) { identificationViewModelLazy.onBackClicked() }

        // An OK result under this key opens the forgotten-identifier web page; any other result is
        // ignored.
        setFragmentResultListener("rk_a_01") { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                openUrl("https://mon-espace-client.lender.example/ancienne-authent/identifiant-oublie")
            }
        }
        // The page depends on the layout showing when the result arrives: LEGACY gets the older
        // sign-in page, and any other value, including a null one before the first layout is set,
        // gets the default page.
        setFragmentResultListener("rk_a_02") { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                if (identificationViewModelLazy.layoutLiveData.value == LaunchIdentificationViewModel.IdentificationLayout.LEGACY) {
                    openUrl("https://mon-espace-client.lender.example/ancienne-authent/saisie-identifiants?source=mobile")
                } else {
                    openUrl("https://mon-espace-client.lender.example/?source=mobile")
                }
            }
        }
        // An OK result switches between the two identification layouts.
        setFragmentResultListener("rk_a_03") { _, bundle ->
            if (bundle.getFragmentResult() == FragmentResult.OK) {
                identificationViewModelLazy.toggleLayout()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The shared flag is cleared before toggling, so one flag set causes one layout switch
        // even if onResume runs again.
        if (launchViewModelLazy.navigationDone) {
            launchViewModelLazy.clearNavigationDone()

            identificationViewModelLazy.toggleLayout()
        }

        // Runs on every resume, so the consent UI is set up with the activity that is current now.
        Didomi.getInstance().setupUI(activity)
    }

    /**
     * Watchers are added here and removed in onStop, so edits are forwarded only while the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()

        // Add editor listeners
        binding.inputEditorIdentifierNew.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // nothing
            }

            // Forwards the whole current text after each edit, not the changed range.
            override fun afterTextChanged(s: Editable?) {
                identificationViewModelLazy.onIdentifierChanged(s.toString())
            }

        }.also { watcherIdentifierNew = it })

        // Add editor listeners
        binding.inputEditorIdentifierLegacy.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // nothing
            }

            // Same pattern as the new-identifier field, but it feeds the legacy identifier state.
            override fun afterTextChanged(s: Editable?) {
                identificationViewModelLazy.onLegacyIdentifierChanged(s.toString())
            }

        }.also { watcherIdentifierLegacy = it })

        // Add editor listeners
        binding.inputEditorBirthDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // nothing
            }

            // Sends the raw typed birth date; any checks on it are done by the view model.
            override fun afterTextChanged(s: Editable?) {
                identificationViewModelLazy.onBirthDateChanged(s.toString())
            }

        }.also { watcherBirthDate = it })

        // Add editor listeners
        binding.inputEditorBirthDepartmentCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                // nothing
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // nothing
            }

            // Sends the raw typed department code to the view model.
            override fun afterTextChanged(s: Editable?) {
                identificationViewModelLazy.onDepartmentCodeChanged(s.toString())
            }

        }.also { watcherBirthDepartment = it })

        // Eulerian: track current page
        EulerianHelper.sendCategorizedPage("saisie_identifiant", "saisie_identifiant", false, null)
    }

    /**
     * Removal mirrors onStart field by field. The references stay set, and removing a watcher that
     * is already gone is harmless.
     */
    override fun onStop() {
        super.onStop()

        // Editor listeners cleanup
        watcherIdentifierNew?.let { binding.inputEditorIdentifierNew.removeTextChangedListener(it) }
        watcherIdentifierLegacy?.let { binding.inputEditorIdentifierLegacy.removeTextChangedListener(it) }
        watcherBirthDate?.let { binding.inputEditorBirthDate.removeTextChangedListener(it) }
        watcherBirthDepartment?.let { binding.inputEditorBirthDepartmentCode.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The blurred variant of the shared welcome image is shown behind the form.
        launchViewModelLazy.welcomeImage.observe(viewLifecycleOwner) {
            binding.welcomeImage.setImageResource(it.blurred)
        }
        // Navigation is a one-shot event: it is cleared before acting, so a new view observing the
        // same value does not replay it, and the null left by clearing is skipped.
        identificationViewModelLazy.navigationLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                identificationViewModelLazy.clearNavigation()

                // FINISH sends the whole task to the background instead of finishing the activity;
                // any other Navigation subtype throws.
                when (it) {
                    is Navigation.TO_FRAGMENT -> navigateToDestination(it.destination)
                    is Navigation.FINISH -> activity?.moveTaskToBack(true)
                    // Should not happen, if the case occur --> implementation error
                    else -> throw IllegalArgumentException("Implementation error")
                }
            }
        }
        // Maps the loading flag straight onto the base fragment's loader.
        identificationViewModelLazy.loading.observe(viewLifecycleOwner) {
            when (it) {
                true -> showLoader()
                false -> dismissLoader()
            }
        }
        // A business error shows its label under the identifier, and a null value hides the label
        // again.
        identificationViewModelLazy.errorLiveData.observe(viewLifecycleOwner) { businessError ->
            if (businessError != null) {
                binding.labelIdentifierError.setText(businessError.label)
                binding.labelIdentifierError.visible()
            } else {
                binding.labelIdentifierError.gone()
            }
        }
        // Technical errors also go one-shot: clearing first stops the dialog from showing again
        // when the view is recreated.
        identificationViewModelLazy.error.observe(viewLifecycleOwner) { technicalError ->
            if (technicalError != null) {
                // Clear current error before continuing
                identificationViewModelLazy.clearError()

                when (technicalError) {
                    TechnicalError.NETWORK -> this.showNetworkError()
                    // Only NETWORK and UNKNOWN show a dialog; any other value is dropped after
                    // clearing.
                    TechnicalError.UNKNOWN -> this.showUnknownError()
                    else -> Unit
                }
            }
        }
        // Each layout value carries its own visibilities and secondary-action label, so switching
        // layouts is fully driven by this one observer.
        identificationViewModelLazy.layoutLiveData.observe(viewLifecycleOwner) {
            // Hide keyboard in case of previous editing
            activity?.hideKeyboard()

            // Display requested layout, hide others
            binding.legacyLayout.visibility = it.legacyLayoutVisibility
            binding.newLayout.visibility = it.newLayoutVisibility
            binding.actionDiscover.visibility = it.discoverLayoutVisibility

            // Also set edit texts imeOptions to done
            binding.inputEditorIdentifierNew.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.inputEditorIdentifierLegacy.imeOptions = EditorInfo.IME_ACTION_DONE

            // The secondary action's text follows the layout, so its click meaning comes from the
            // view model's current layout.
            binding.actionSub.setText(it.labelActionSub)
        }
        // Validate stays disabled until the view model marks the form complete.
        identificationViewModelLazy.identificationEnabledLiveData.observe(viewLifecycleOwner) {
            binding.actionValidate.isEnabled = it
        }
        // Values flow back from the view model, so it holds the field state after changes and view
        // recreation.
        identificationViewModelLazy.identifierLiveData.observe(viewLifecycleOwner) {
            binding.inputEditorIdentifierNew.updateText(it)
        }
        // Subtext shows the helper or error text the view model computes for the field.
        identificationViewModelLazy.identifierSubtextLiveData.observe(viewLifecycleOwner) {
            binding.inputLayoutIdentifierNew.setSubtext(it)
        }
        identificationViewModelLazy.legacyIdentifierLiveData.observe(viewLifecycleOwner) {
            binding.inputEditorIdentifierLegacy.updateText(it)
        }
        identificationViewModelLazy.legacyIdentifierSubtextLiveData.observe(viewLifecycleOwner) {
            binding.inputLayoutIdentifierLegacy.setSubtext(it)
        }
        identificationViewModelLazy.birthDateLiveData.observe(viewLifecycleOwner) {
            binding.inputEditorBirthDate.updateText(it)
        }
        identificationViewModelLazy.birthDateSubtextLiveData.observe(viewLifecycleOwner) {
            binding.inputLayoutBirthDate.setSubtext(it)
        }
        identificationViewModelLazy.departmentCodeLiveData.observe(viewLifecycleOwner) {
            binding.inputEditorBirthDepartmentCode.updateText(it)
        }
        identificationViewModelLazy.departmentCodeSubtextLiveData.observe(viewLifecycleOwner) {
            binding.inputLayoutBirthDepartmentCode.setSubtext(it)
        }
        // The DONE key on the new identifier submits like the validate button but skips the
        // analytics and click logging.
        binding.inputEditorIdentifierNew.setOnEditorActionListener { _, actionId, _ ->
            var used = false

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Hide keyboard
                activity?.hideKeyboard()
                identificationViewModelLazy.onNextClicked()

                used = true
            }

            // Returning true consumes DONE, and other actions fall through to default IME
            // handling.
            used
        }
        // Focus changes are forwarded, which lets the view model update subtexts when a field is
        // entered or left.
        binding.inputEditorIdentifierNew.setOnFocusChangeListener { _, hasFocus ->
            identificationViewModelLazy.onIdentifierFocusChanged(hasFocus)
        }
        binding.inputEditorIdentifierLegacy.setOnFocusChangeListener { _, hasFocus ->
            identificationViewModelLazy.onLegacyIdentifierFocusChanged(hasFocus)
        }
        binding.inputEditorBirthDate.setOnFocusChangeListener { _, hasFocus ->
            identificationViewModelLazy.onBirthDateFocusChanged(hasFocus)
        }
        binding.inputEditorBirthDepartmentCode.setOnFocusChangeListener { _, hasFocus ->
            identificationViewModelLazy.onDepartmentCodeFocusChanged(hasFocus)
        }

        // Custom analytics form submit event
        val formSubmitEvent = FAnalyticsEvents.FORM_SUBMIT("launch_identification")

        // Order per click: track submit, log click, hide keyboard, then ask the view model to
        // proceed.
        binding.actionValidate.setOnClickListener {
            // Custom analytics form submit event
            formSubmitEvent.trackEvent(it.context)

            CrashlyticsUtil.logClick(it)

            // Hide keyboard
            activity?.hideKeyboard()
            identificationViewModelLazy.onNextClicked()
        }
        binding.actionSub.setOnClickListener {
            CrashlyticsUtil.logClick(it)

            // The redirect target is decided by the view model, matching the layout-dependent
            // label.
            identificationViewModelLazy.onRedirectionClicked()
        }
        binding.actionDiscover.setOnClickListener {
            CrashlyticsUtil.logClick(it)

            // Opens the public site directly, without going through the view model.
            openUrl("https://www.lender.example/")
        }
        binding.actionHelp.setOnClickListener {
            CrashlyticsUtil.logClick(it)

            // The view model handles help, and any screen change comes back through
            // navigationLiveData.
            identificationViewModelLazy.onHelpClicked()
        }
        binding.actionEmergency.setOnClickListener {
            CrashlyticsUtil.logClick(it)

            // Handled the same way as help, through the view model and navigationLiveData.
            identificationViewModelLazy.onEmergencyClicked()
        }
    }
}

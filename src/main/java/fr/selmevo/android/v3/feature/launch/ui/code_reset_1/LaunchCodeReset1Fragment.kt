/*
 * Runs the first screen of the code reset: it collects an identifier, a birth date and a birth
 * department code, and hands validation and submission to a fragment-scoped view model. Text
 * watchers added in onStart and removed in onStop push each keystroke into the view model.
 * LiveData observers set up in onViewCreated push the view model's state back into the fields,
 * hints, subtexts, loader, error label and validate button. Submission starts either from the
 * keyboard's Done action on the last field or from the validate button. Tapping the verification
 * error can hand control back to the activity-scoped launch view model.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_1

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset1Binding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.LaunchViewModel
import fr.selmevo.android.v3.util.extension.hideKeyboard
import fr.selmevo.android.v3.util.extension.setSubtext
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.service.firebase.analytics.FAnalyticsEvents

/**
 * The base class gets this screen's layout, its navigation destination id and the key string used
 * for screen analytics.
 */
class LaunchCodeReset1Fragment :
    AbstractV3Fragment<FragmentV3LaunchCodeReset1Binding>(
        layoutId = R.layout.fragment_v3_launch_code_reset_1,
        destinationId = R.id.nav_destination_launch_code_reset_1,
        firebaseScreenKey = "scn_launch_code_reset_1"
    ) {

    /**
     * Scoped to this fragment, so its field state lasts only as long as this screen. The launch
     * view model below is shared with the activity and so with the other launch screens.
     */
    private val codeResetViewModel: LaunchCodeReset1ViewModel by viewModels()
    private val launchViewModel: LaunchViewModel by activityViewModels()

    /**
     * Each watcher instance is kept so onStop can remove the exact object that onStart added. Each
     * stays null until the first onStart.
     */
    private var identifierWatcher: TextWatcher? = null
    private var birthDateWatcher: TextWatcher? = null
    private var birthDepartmentCodeWatcher: TextWatcher? = null

    /**
     * Watchers are added on every start and removed on every stop, so after any number of
     * start/stop cycles each field has exactly one watcher feeding the view model.
     */
    override fun onStart() {
        super.onStart()

        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Only the final text matters, so the before and during callbacks are left empty and
            // the whole current text is forwarded as a string.
            override fun afterTextChanged(s: Editable?) {
                codeResetViewModel.onIdentifierChanged(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.identifierEditor.addTextChangedListener(watcher)
        identifierWatcher = watcher

        val watcher2 = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                codeResetViewModel.onBirthDateChanged(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.birthDateEditor.addTextChangedListener(watcher2)
        birthDateWatcher = watcher2

        val watcher3 = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                codeResetViewModel.onDepartmentCodeChanged(s.toString())
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.birthDepartmentCodeEditor.addTextChangedListener(watcher3)
        birthDepartmentCodeWatcher = watcher3

        // Page tracking runs on every start, not once per view, so returning to this screen
        // reports the page again.
        EulerianHelper.sendCategorizedPage(
            getString(R.string.eulerian_analytics_value_rtgpagename_saisie_identifiant),
            getString(R.string.eulerian_analytics_value_rtgpagename_saisie_identifiant),
            false,
            null
        )
    }

    /**
     * The watcher fields are not reset to null here; the next onStart replaces them with fresh
     * instances.
     */
    override fun onStop() {
        super.onStop()

        identifierWatcher?.let { binding.identifierEditor.removeTextChangedListener(it) }
        birthDateWatcher?.let { binding.birthDateEditor.removeTextChangedListener(it) }
        birthDepartmentCodeWatcher?.let { binding.birthDepartmentCodeEditor.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The event is cleared before navigating. LiveData hands its last value to any new
        // observer, so a recreated view would otherwise navigate again.
        codeResetViewModel.navigation.observe(viewLifecycleOwner) {
            if (it != null) {
                codeResetViewModel.clearNavigation()
                navigateToDestination(it)
            }
        }

        codeResetViewModel.loading.observe(viewLifecycleOwner) {
            if (it) showLoader() else dismissLoader()
        }

        // A LEGACY form gets a numeric keyboard and the legacy hint. Any other form, or a null
        // value, gets an email-style text keyboard and the new hint.
        codeResetViewModel.identification.observe(viewLifecycleOwner) {
            if (it is IdentificationForm.LEGACY) {
                binding.identifierEditor.inputType = InputType.TYPE_CLASS_NUMBER
                binding.identifierLayout.setHint(R.string.launch_reset_1_identifier_hint_legacy)
            } else {
                binding.identifierEditor.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                binding.identifierLayout.setHint(R.string.launch_reset_1_identifier_hint_new)
            }
        }

        // A non-null error shows the label with that error's text; null hides it and frees its
        // space.
        codeResetViewModel.verificationError.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.errorVerificationLabel.visibility = View.VISIBLE
                binding.errorVerificationLabel.setText(it.label)
            } else {
                binding.errorVerificationLabel.visibility = View.GONE
            }
        }

        // Cleared first, so each error is shown once. TechnicalError values other than NETWORK and
        // UNKNOWN are consumed without any message.
        codeResetViewModel.error.observe(viewLifecycleOwner) {
            if (it != null) {
                codeResetViewModel.clearError()
                when (it) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> Unit
                }
            }
        }

        // The button follows the view model's verdict on the inputs. The Done action below calls
        // submit without checking this flag.
        codeResetViewModel.identificationEnabled.observe(viewLifecycleOwner) {
            binding.actionValidate.isEnabled = it
        }

        codeResetViewModel.identifier.observe(viewLifecycleOwner) {
            // The view model's value is written back into the field that also feeds it through the
            // watcher. That loop stays finite only if updateText ends it when the text already
            // matches.
            binding.identifierEditor.updateText(it)
        }

        // The subtexts come from the view model, which also receives focus changes below, so what
        // each field's subtext shows can depend on focus.
        codeResetViewModel.identifierSubtext.observe(viewLifecycleOwner) {
            binding.identifierLayout.setSubtext(it)
        }

        codeResetViewModel.birthDate.observe(viewLifecycleOwner) {
            binding.birthDateEditor.updateText(it)
        }

        codeResetViewModel.birthDateSubtext.observe(viewLifecycleOwner) {
            binding.birthDateLayout.setSubtext(it)
        }

        codeResetViewModel.departmentCode.observe(viewLifecycleOwner) {
            binding.birthDepartmentCodeEditor.updateText(it)
        }

        codeResetViewModel.departmentCodeSubtext.observe(viewLifecycleOwner) {
            binding.birthDepartmentCodeLayout.setSubtext(it)
        }

        binding.identifierEditor.setOnFocusChangeListener { _, hasFocus ->
            codeResetViewModel.setIdentifierFocus(hasFocus)
        }

        binding.birthDateEditor.setOnFocusChangeListener { _, hasFocus ->
            codeResetViewModel.setBirthDateFocus(hasFocus)
        }

        binding.birthDepartmentCodeEditor.setOnFocusChangeListener { _, hasFocus ->
            codeResetViewModel.setDepartmentCodeFocus(hasFocus)
        }

        // Only the Done action on the department code field submits, and returning true consumes
        // it. Any other action returns false and is left to the default handling.
        binding.birthDepartmentCodeEditor.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                activity?.hideKeyboard()

                codeResetViewModel.submit()

                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Same submission as the Done action, but only this path sends the form-submit analytics
        // event and logs the click.
        binding.actionValidate.setOnClickListener {
            FAnalyticsEvents.FORM_SUBMIT("launch_Code_reset_1").trackEvent(context = it.context)
            CrashlyticsUtil.logClick(it)
            activity?.hideKeyboard()
            codeResetViewModel.submit()
        }

        // The toolbar's back action pops this screen off the back stack.
        binding.toolbar.setupToolbar {
            popBackStack()
        }

        // Outside the legacy form, tapping the error restarts the launch flow from the splash screen
        binding.errorVerificationLabel.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            // The form is read when the tap happens. If identification has no value yet, null is
            // not LEGACY, so the tap still restarts the flow. For the legacy form the tap is only
            // logged.
            if (codeResetViewModel.identification.value !is IdentificationForm.LEGACY) {
                // The launch view model is updated before navigating, so the splash screen starts
                // with the previous session cleared.
                launchViewModel.markNavigationDone()
                launchViewModel.clearPreviousSession()

                navigateTo(R.id.nav_destination_launch_splash)
            }
        }
    }
}

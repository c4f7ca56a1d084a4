/*
 * Drives an identification screen with two layouts: BASE takes an email or phone identifier, and
 * LEGACY takes a legacy identifier plus a birth date and a birth department code. Each input's
 * text and helper subtext live in MutableStateFlows exposed as LiveData, and an enabled flag is
 * combined from the four text flows. Submitting validates the active layout's fields into an
 * IdentificationForm and collects ReworkedLaunchRepository.identification. The result becomes a
 * navigation event, an inline screen error, or a technical error. Navigation is held as state
 * until the view calls clearNavigation.
 */
package fr.selmevo.android.v3.feature.launch.ui.identification

import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.R
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationStatus
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationViewModel
import fr.selmevo.android.v3.feature.launch.ui.authentication_locked.LaunchAuthenticationLockedDialog
import fr.selmevo.android.v3.feature.launch.ui.identification_help.LaunchIdentificationHelpFragment
import fr.selmevo.android.v3.feature.shared.redirection_web.SharedRedirectionWebDialog
import fr.selmevo.android.v3.util.extension.InputFieldSubtext
import fr.selmevo.android.v3.util.extension.isEmail
import fr.selmevo.android.v3.util.extension.isLegacyNumber
import fr.selmevo.android.v3.util.extension.isLegacyText
import fr.selmevo.android.v3.util.extension.isPhone
import fr.selmevo.android.v3.util.extension.normalizeDateInput
import fr.selmevo.android.v3.util.extension.normalizeDepartmentCode
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.extension.parseDate
import fr.selmevo.android.v3.util.extension.formatDate
import fr.selmevo.android.v3.util.extension.isValidBirthDate
import fr.selmevo.android.v3.util.extension.isValidDepartmentCode
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update

/**
 * loadingState and errorState come from AbstractLoadingViewModel; this class only writes to them.
 */
class LaunchIdentificationViewModel : AbstractLoadingViewModel() {


    /**
     * Builders for each outgoing Navigation.TO_FRAGMENT; the authentication ones carry the
     * submitted form as destination arguments so the next screen gets the same identifier data.
     */
    companion object {
        private fun authenticationNavigation(form: IdentificationForm) =
            Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_launch_identification_to_authentication,
                    LaunchAuthenticationViewModel.toBundle(form)
                )
            )

        private fun lockedAuthenticationNavigation(form: IdentificationForm) =
            Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_launch_identification_to_authentication_locked,
                    LaunchAuthenticationLockedDialog.createArguments(
                        true,
                        form
                    )
                )
            )

        private fun emergencyNavigation() =
            Navigation.TO_FRAGMENT(NavDestination(R.id.nav_action_launch_identification_to_emergency))

        private fun identificationHelpNavigation() = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_identification_to_identification_help,
                LaunchIdentificationHelpFragment.createArgs("rk_a_03")
            )
        )

        private fun redirectionWebNavigation() =
            Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_launch_identification_to_redirection_web,
                    SharedRedirectionWebDialog.createForgottenArgs("rk_a_01")
                )
            )

        private fun redirectionWebAltNavigation() =
            Navigation.TO_FRAGMENT(
                NavDestination(
                    R.id.nav_action_launch_identification_to_redirection_web,
                    SharedRedirectionWebDialog.createUndefinedArgs("rk_a_02")
                )
            )
    }


    /**
     * Null means no pending navigation; LiveData replays its last value to new observers, so the
     * view must call clearNavigation after acting on an event or it fires again.
     */
    private val navigationState = MutableStateFlow<Navigation?>(null)
    val navigationLiveData = navigationState.asLiveData()

    /**
     * Screen-level error from the server outcome; any text edit or layout toggle resets it to
     * null.
     */
    private val identificationErrorState = MutableStateFlow<IdentificationError?>(null)
    val errorLiveData = identificationErrorState.asLiveData()

    /**
     * Selects the visible fields, the label of the secondary action, and which rule the enabled
     * flag and the Next, redirection and back handlers apply.
     */
    private val layoutState = MutableStateFlow(IdentificationLayout.BASE)
    val layoutLiveData = layoutState.asLiveData()


    /**
     * Unlike the legacy subtexts, this one has no suggestion: it is null until an invalid email or
     * phone sets an Error, and focus or edits clear it again.
     */
    private val identifierSubtextState = MutableStateFlow<InputFieldSubtext?>(null)
    val identifierSubtextLiveData = identifierSubtextState.asLiveData()

    private val identifierState = MutableStateFlow("")
    val identifierLiveData = identifierState.asLiveData()


    /**
     * Starts as a Suggestion; validation swaps in an Error, and gaining focus or changing the text
     * restores the Suggestion.
     */
    private val legacyIdentifierSubtextState =
        MutableStateFlow<InputFieldSubtext?>(
            InputFieldSubtext.Suggestion(R.string.launch_identification_legacy_identifier_subtext_suggestion)
        )
    val legacyIdentifierSubtextLiveData = legacyIdentifierSubtextState.asLiveData()

    private val legacyIdentifierState = MutableStateFlow("")
    val legacyIdentifierLiveData = legacyIdentifierState.asLiveData()


    private val birthDateSubtextState =
        MutableStateFlow<InputFieldSubtext?>(
            InputFieldSubtext.Suggestion(R.string.launch_identification_legacy_birth_date_suggestion)
        )
    val birthDateSubtextLiveData = birthDateSubtextState.asLiveData()

    private val birthDateState = MutableStateFlow("")
    val birthDateLiveData = birthDateState.asLiveData()


    private val departmentCodeSubtextState =
        MutableStateFlow<InputFieldSubtext?>(
            InputFieldSubtext.Suggestion(R.string.launch_identification_birth_department_code_suggestion)
        )
    val departmentCodeSubtextLiveData = departmentCodeSubtextState.asLiveData()

    private val departmentCodeState = MutableStateFlow("")
    val departmentCodeLiveData = departmentCodeState.asLiveData()


    /**
     * layoutState is read inside the transform rather than combined, so the flag is recomputed
     * only when one of the four texts changes.
     */
    val identificationEnabledLiveData = combine(
        identifierState,
        legacyIdentifierState,
        birthDateState,
        departmentCodeState
    ) { identifier, legacyIdentifier, birthDate, departmentCode ->
        when (layoutState.value) {
            IdentificationLayout.BASE -> {
                // Either identifier field is enough here; for example identifier "" with legacy
                // identifier "AB12" gives true, letting Next move to the LEGACY layout.
                identifier.isNotBlank() || legacyIdentifier.isNotBlank()
            }
            IdentificationLayout.LEGACY -> {
                // All three legacy fields must be non-blank; validity is checked only on submit.
                legacyIdentifier.isNotBlank() && birthDate.isNotBlank() && departmentCode.isNotBlank()
            }
        }
    }.asLiveData()


    /**
     * Returns early unless the enabled LiveData holds true; asLiveData only collects while
     * observed, so the value stays null and nothing is submitted until the view observes it.
     */
    private fun submitIdentification() {
        if (identificationEnabledLiveData.value != true) return
        // A BASE validation failure yields null, which the trailing elvis turns into a return
        // before any request starts.
        val form = when (layoutState.value) {
            IdentificationLayout.BASE -> {
                val identifier = identifierState.value.trim()

                when {
                    // Email is tested before phone, so input matching both is sent as EMAIL.
                    identifier.isEmail() -> IdentificationForm.EMAIL(
                        IdentificationForm.Source.USER_INPUT,
                        identifier
                    )
                    identifier.isPhone() -> IdentificationForm.PHONE(
                        IdentificationForm.Source.USER_INPUT,
                        identifier
                    )
                    else -> {
                        // Marks the identifier field in error and produces null so no request is
                        // made.
                        identifierSubtextState.update { InputFieldSubtext.Error(R.string.launch_identification_new_identifier_subtext_error) }
                        null
                    }
                }
            }
            IdentificationLayout.LEGACY -> {
                // The three legacy fields are each validated before any early return, so one
                // submit can flag every bad field at once rather than only the first.
                val identifier = legacyIdentifierState.value.trim().let {
                    if (it.isLegacyText() || it.isLegacyNumber()) it else null
                } ?: run {
                    legacyIdentifierSubtextState.update { InputFieldSubtext.Error(R.string.launch_identification_legacy_identifier_subtext_error) }
                    null
                }
                // A birth date fails if it does not pass the format check, cannot be parsed, or is
                // not strictly before the current instant, so future dates are rejected.
                val birthDate = birthDateState.value.trim().let {
                    if (it.isValidBirthDate()) it else null
                }?.parseDate()
                    ?.takeIf { it.before(Date()) }
                    ?: run {
                        birthDateSubtextState.update { InputFieldSubtext.Error(R.string.launch_identification_legacy_birth_date_subtext_error) }
                        null
                    }
                // The code must pass the validity check and then normalize to a non-null value;
                // either failure shows the department error.
                val departmentCode = departmentCodeState.value.trim().let {
                    if (it.isValidDepartmentCode()) it else null
                }?.normalizeDepartmentCode()
                    ?: run {
                        departmentCodeSubtextState.update { InputFieldSubtext.Error(R.string.launch_identification_legacy_birth_department_code_subtext_error) }
                        null
                    }

                // Returns from submitIdentification itself; the subtexts above already show which
                // fields failed.
                if (identifier == null || birthDate == null || departmentCode == null) return

                // The birth date is reformatted to yyyy-MM-dd regardless of how it was typed.
                IdentificationForm.LEGACY(
                    IdentificationForm.Source.USER_INPUT,
                    identifier,
                    birthDate.formatDate("yyyy-MM-dd"),
                    departmentCode
                )
            }
        } ?: return

        // Collection runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        ReworkedLaunchRepository
            .identification(form)
            .onEachBox {
                // Loading with a null value means the request started, Loading with a result
                // delivers it, and Loaded ends the spinner. An unknown account (NONE) stays on
                // screen with an inline error, and every other status except LOCKED and UNDEFINED
                // proceeds to authentication.
                when (it) {
                    is AsyncBox.Loading -> when (val result = it.value) {
                        // Turns the loading indicator on.
                        null -> loadingState.update { true }
                        is ResultBox.Success -> when (result.data) {
                            is IdentificationStatus.NONE ->
                                identificationErrorState.update { IdentificationError.LEGACY }
                            is IdentificationStatus.LOCKED ->
                                navigationState.update { lockedAuthenticationNavigation(form) }
                            is IdentificationStatus.UNDEFINED ->
                                navigationState.update { redirectionWebAltNavigation() }
                            else -> navigationState.update { authenticationNavigation(form) }
                        }
                        is ResultBox.Error -> when {
                            // A 400 is checked first and shown inline as a screen error; only
                            // other failures go to the shared technical error state.
                            result.hasHttpCode(400) -> identificationErrorState.update { IdentificationError.BAD_REQUEST }
                            result.isNetworkError() -> errorState.update { TechnicalError.NETWORK }
                            else -> errorState.update { TechnicalError.UNKNOWN }
                        }
                    }
                    // Clears loading after any result, success or error.
                    AsyncBox.Loaded -> loadingState.update { false }
                }
            }
            .launchIn(viewModelScope)
    }


    /**
     * Matches labelActionSub: in BASE it opens the forgotten-identifier web redirection, in LEGACY
     * it acts as a return to BASE.
     */
    fun onRedirectionClicked() {
        when (layoutState.value) {
            IdentificationLayout.BASE -> {
                navigationState.update { redirectionWebNavigation() }
            }
            IdentificationLayout.LEGACY -> {
                toggleLayout()
            }
        }
    }

    /**
     * In BASE a filled identifier submits directly. Otherwise the legacy identifier is checked
     * and, if valid, the layout switches to LEGACY while keeping that text, since toggleLayout
     * does not clear it. An invalid legacy identifier only shows the field error.
     */
    fun onNextClicked() {
        when (layoutState.value) {
            IdentificationLayout.BASE -> {
                if (identifierState.value.isNotBlank()) {
                    submitIdentification()
                } else {
                    val identifier = legacyIdentifierState.value.trim()

                    if (identifier.isLegacyText() || identifier.isLegacyNumber()) {
                        toggleLayout()
                    } else {
                        legacyIdentifierSubtextState.update {
                            InputFieldSubtext.Error(R.string.launch_identification_legacy_identifier_subtext_error)
                        }
                    }
                }
            }
            IdentificationLayout.LEGACY -> {
                submitIdentification()
            }
        }
    }

    /**
     * Only gaining focus restores the suggestion; losing focus leaves any error visible.
     */
    fun onBirthDateFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            birthDateSubtextState.update {
                InputFieldSubtext.Suggestion(R.string.launch_identification_legacy_birth_date_suggestion)
            }
        }
    }

    fun onDepartmentCodeFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            departmentCodeSubtextState.update {
                InputFieldSubtext.Suggestion(R.string.launch_identification_birth_department_code_suggestion)
            }
        }
    }

    fun onLegacyIdentifierFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            legacyIdentifierSubtextState.update {
                InputFieldSubtext.Suggestion(R.string.launch_identification_legacy_identifier_subtext_suggestion)
            }
        }
    }

    /**
     * Clears the subtext rather than showing a suggestion, since this field has none.
     */
    fun onIdentifierFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            identifierSubtextState.update { null }
        }
    }


    /**
     * Resets the pending navigation after the view has handled it.
     */
    fun clearNavigation() {
        navigationState.update { null }
    }

    /**
     * The input is normalized before storing; the comparison with the previous value passes true
     * only when the text really changed, so re-setting the same value keeps an existing error.
     */
    fun onBirthDateChanged(value: String) {
        identificationErrorState.update { null }
        val birthDate = value.normalizeDateInput()
        val previous = birthDateState.getAndUpdate { birthDate }
        onBirthDateFocusChanged(birthDate != previous)
    }

    /**
     * Same pattern as the birth date handler, but the text is stored without normalization.
     */
    fun onDepartmentCodeChanged(value: String) {
        identificationErrorState.update { null }
        val previous = departmentCodeState.getAndUpdate { value }
        onDepartmentCodeFocusChanged(value != previous)
    }

    /**
     * Calling the other handler with "" does not recurse, because it only clears back when given
     * non-empty text; typing "a" here sets the identifier to "" and stops.
     */
    fun onLegacyIdentifierChanged(value: String) {
        identificationErrorState.update { null }
        val previous = legacyIdentifierState.getAndUpdate { value }
        onLegacyIdentifierFocusChanged(value != previous)

        // Only one of the two identifier fields may be filled at a time
        if (value.isNotEmpty()) {
            onIdentifierChanged("")
        }
    }

    /**
     * Mirrors the legacy handler: non-empty text clears the legacy identifier, and an empty value
     * ends the mutual clearing.
     */
    fun onIdentifierChanged(value: String) {
        identificationErrorState.update { null }
        val previous = identifierState.getAndUpdate { value }
        onIdentifierFocusChanged(value != previous)

        // Only one of the two identifier fields may be filled at a time
        if (value.isNotEmpty()) {
            onLegacyIdentifierChanged("")
        }
    }


    /**
     * Flips between the two layouts and clears the identifier, birth date and department code, but
     * not the legacy identifier, so it carries into LEGACY. Clearing fields that held text also
     * re-runs the enabled flag under the new layout.
     */
    fun toggleLayout() {
        layoutState.update {
            if (layoutState.value == IdentificationLayout.BASE) IdentificationLayout.LEGACY else IdentificationLayout.BASE
        }

        onIdentifierChanged("")
        onBirthDateChanged("")
        onDepartmentCodeChanged("")
        identificationErrorState.update { null }
    }

    /**
     * In BASE, back finishes the screen; in LEGACY it returns to BASE instead.
     */
    fun onBackClicked() {
        when (layoutState.value) {
            IdentificationLayout.BASE -> {
                navigationState.update {
                    Navigation.FINISH()
                }
            }
            IdentificationLayout.LEGACY -> {
                toggleLayout()
            }
        }
    }

    fun onEmergencyClicked() {
        navigationState.update { emergencyNavigation() }
    }

    fun onHelpClicked() {
        navigationState.update { identificationHelpNavigation() }
    }


    /**
     * label is the string resource the view shows for the screen-level error.
     */
    enum class IdentificationError(val label: Int) {
        BAD_REQUEST(R.string.launch_identification_password_error_400),
        LEGACY(R.string.launch_identification_legacy_identifier_error)
    }

    /**
     * Each entry holds android.view.View visibility constants for the new, legacy and discover
     * sections, plus the string for the secondary action that onRedirectionClicked handles.
     */
    enum class IdentificationLayout(
        val newLayoutVisibility: Int,
        val legacyLayoutVisibility: Int,
        val discoverLayoutVisibility: Int,
        val labelActionSub: Int
    ) {
        BASE(
            View.VISIBLE,
            View.GONE,
            View.VISIBLE,
            R.string.launch_identification_action_forgotten_identifier
        ),
        LEGACY(
            View.GONE,
            View.VISIBLE,
            View.GONE,
            R.string.launch_identification_action_back
        )
    }

}

/*
 * Drives the first step of a code reset, in which the user confirms an identifier, a birth date
 * and a birth department code before a reset request is verified. The three fields start from an
 * IdentificationForm passed through the saved state. Each is a MutableStateFlow that the UI
 * observes as LiveData, alongside a subtext flow for field hints and errors. On submit, all fields
 * are validated locally, then the repository's verification flow is collected. Its outcome becomes
 * either a navigation destination to the second step or a verification or technical error. The UI
 * should call clearNavigation once it has acted on a destination.
 */
package fr.selmevo.android.v3.feature.launch.ui.code_reset_1

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import fr.selmevo.android.R
import fr.selmevo.android.v3.data.container.AsyncBox
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.container.hasHttpCode
import fr.selmevo.android.v3.data.container.isNetworkError
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResetResponse
import fr.selmevo.android.v3.data.repository.launch.ReworkedLaunchRepository
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.ResetRequestData
import fr.selmevo.android.v3.data.repository.launch.dto.VerificationForm
import fr.selmevo.android.v3.feature.base.AbstractLoadingViewModel
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.feature.launch.ui.code_reset_2.LaunchCodeReset2ViewModel
import fr.selmevo.android.v3.util.extension.InputFieldSubtext
import fr.selmevo.android.v3.util.extension.formatDate
import fr.selmevo.android.v3.util.extension.isLegacyNumber
import fr.selmevo.android.v3.util.extension.isLegacyText
import fr.selmevo.android.v3.util.extension.isNewIdentifier
import fr.selmevo.android.v3.util.extension.isValidBirthDate
import fr.selmevo.android.v3.util.extension.isValidDepartmentCode
import fr.selmevo.android.v3.util.extension.normalizeDateInput
import fr.selmevo.android.v3.util.extension.normalizeDepartmentCode
import fr.selmevo.android.v3.util.extension.onEachBox
import fr.selmevo.android.v3.util.extension.parseDate
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.Navigation
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.updateAndGet

/**
 * Construction throws IllegalArgumentException unless the saved state holds an IdentificationForm
 * under "e_var_1", which is the key the companion's navigation helpers put it under.
 */
class LaunchCodeReset1ViewModel(
    savedStateHandle: SavedStateHandle,
) : AbstractLoadingViewModel() {

    /**
     * Errors returned by the server, as opposed to local field errors; label is the string
     * resource to display, and a 403 maps to the legacy or new message depending on the form
     * subtype.
     */
    enum class VerificationError(val label: Int) {
        BAD_REQUEST(R.string.launch_reset_1_label_error_bad_request),
        FORBIDDEN_NEW(R.string.launch_reset_1_label_error_forbidden_new),
        FORBIDDEN_LEGACY(R.string.launch_reset_1_label_error_forbidden_legacy),
    }

    /**
     * Holds the pending destination until clearNavigation resets it; LiveData replays its latest
     * value, so a destination left set is delivered again to a new observer.
     */
    private val navigationFlow = MutableStateFlow<NavDestination?>(null)
    val navigation = navigationFlow.asLiveData()

    private val verificationErrorFlow = MutableStateFlow<VerificationError?>(null)
    val verificationError = verificationErrorFlow.asLiveData()

    /**
     * Shared by the field initialisers below and by the identifier hint and error logic, which
     * pick their text from its subtype.
     */
    private val identificationFlow = MutableStateFlow(
        savedStateHandle
            .get<Any>("e_var_1")
            .let { extra ->
                require(extra is IdentificationForm) { "Missing extra: e_var_1" }
                extra
            },
    )
    val identification = identificationFlow.asLiveData()

    private val identifierSubtextFlow = MutableStateFlow<InputFieldSubtext?>(null)
    val identifierSubtext = identifierSubtextFlow.asLiveData()

    /**
     * Prefilled only when the incoming form came from user input; any other source starts the
     * field empty, so values from elsewhere are not shown for editing.
     */
    private val identifierFlow = MutableStateFlow(
        identificationFlow.value.takeIf {
            it.source == IdentificationForm.Source.USER_INPUT
        }?.formattedIdentifier.orEmpty(),
    )
    val identifier = identifierFlow.asLiveData()

    private val birthDateSubtextFlow = MutableStateFlow<InputFieldSubtext?>(null)
    val birthDateSubtext = birthDateSubtextFlow.asLiveData()

    /**
     * The form stores the date as yyyy-MM-dd and it is reformatted with formatDate's default
     * pattern for display; a date that fails to parse, or a non-user-input source, leaves the
     * field empty.
     */
    private val birthDateFlow = MutableStateFlow(
        identificationFlow.value.birthDate
            ?.parseDate("yyyy-MM-dd")
            ?.formatDate()
            .takeIf {
                identificationFlow.value.source == IdentificationForm.Source.USER_INPUT
            }
            .orEmpty(),
    )
    val birthDate = birthDateFlow.asLiveData()

    private val departmentCodeSubtextFlow = MutableStateFlow<InputFieldSubtext?>(null)
    val departmentCodeSubtext = departmentCodeSubtextFlow.asLiveData()

    /**
     * Same rule as the other fields: only a user-input form prefills the department code.
     */
    private val departmentCodeFlow = MutableStateFlow(
        identificationFlow.value.birthDepartmentCode
            .takeIf {
                identificationFlow.value.source == IdentificationForm.Source.USER_INPUT
            }
            .orEmpty(),
    )
    val departmentCode = departmentCodeFlow.asLiveData()

    /**
     * True only when all three fields hold a non-whitespace character, so "  " counts as empty;
     * submit reads this LiveData's value, which asLiveData only fills while it has an active
     * observer.
     */
    val identificationEnabled = combine(
        identifierFlow,
        birthDateFlow,
        departmentCodeFlow,
    ) { identifier, birthDate, departmentCode ->
        identifier.isNotBlank() && birthDate.isNotBlank() && departmentCode.isNotBlank()
    }.asLiveData()

    /**
     * Any edit clears the server error so a stale message is not shown against new input; the hint
     * is shown only if normalising actually changed the stored value, because getAndUpdate returns
     * the previous value for comparison.
     */
    fun onBirthDateChanged(value: String) {
        verificationErrorFlow.updateAndGet { null }

        val normalizedValue = value.normalizeDateInput()
        val previousDate = birthDateFlow.getAndUpdate { normalizedValue }
        setBirthDateFocus(hasFocus = normalizedValue != previousDate)
    }

    /**
     * The department code is stored as typed, without normalisation; normalisation happens only on
     * submit.
     */
    fun onDepartmentCodeChanged(value: String) {
        verificationErrorFlow.updateAndGet { null }

        val previousDepartmentCode = departmentCodeFlow.getAndUpdate { value }
        setDepartmentCodeFocus(hasFocus = value != previousDepartmentCode)
    }

    /**
     * As with the other fields, an edit that leaves the value unchanged hides the hint instead of
     * showing it.
     */
    fun onIdentifierChanged(value: String) {
        verificationErrorFlow.updateAndGet { null }

        val previousIdentifier = identifierFlow.getAndUpdate { value }
        setIdentifierFocus(hasFocus = value != previousIdentifier)
    }

    /**
     * Replaces the subtext outright, so gaining or losing focus also clears an error set by
     * submit; without focus the subtext becomes null.
     */
    fun setBirthDateFocus(hasFocus: Boolean) {
        birthDateSubtextFlow.updateAndGet {
            InputFieldSubtext.Suggestion(R.string.launch_reset_1_birth_date_suggestion).takeIf {
                hasFocus
            }
        }
    }

    fun setDepartmentCodeFocus(hasFocus: Boolean) {
        departmentCodeSubtextFlow.updateAndGet {
            InputFieldSubtext.Suggestion(R.string.launch_reset_1_birth_department_code_suggestion).takeIf {
                hasFocus
            }
        }
    }

    /**
     * The identifier hint exists only for the legacy form; for any other subtype the subtext is
     * cleared even while focused.
     */
    fun setIdentifierFocus(hasFocus: Boolean) {
        identifierSubtextFlow.updateAndGet {
            InputFieldSubtext.Suggestion(R.string.launch_reset_1_identifier_suggestion_legacy)
                .takeIf {
                    hasFocus && identificationFlow.value is IdentificationForm.LEGACY
                }
        }
    }

    /**
     * Every field is checked before returning, so all invalid fields show their errors together
     * rather than one per submit.
     */
    fun submit() {
        if (identificationEnabled.value != true) return

        // Trimmed text must pass the format check, parse, and fall strictly before the current
        // instant, then is rewritten as yyyy-MM-dd for the request; a date later than now fails
        // the Date() comparison and sets the error subtext.
        val birthDate = birthDateFlow.value
            .trim()
            .takeIf(String::isValidBirthDate)
            ?.parseDate()
            ?.takeIf { it < Date() }
            ?.formatDate("yyyy-MM-dd")
            .also { birthDate ->
                if (birthDate == null) {
                    birthDateSubtextFlow.updateAndGet {
                        InputFieldSubtext.Error(R.string.launch_reset_1_birth_date_error)
                    }
                }
            }

        // A trimmed code that fails isValidDepartmentCode becomes null and sets the error subtext;
        // a valid one is normalised before use.
        val departmentCode = departmentCodeFlow.value
            .trim()
            .takeIf(String::isValidDepartmentCode)
            ?.normalizeDepartmentCode()
            .also { departmentCode ->
                if (departmentCode == null) {
                    departmentCodeSubtextFlow.updateAndGet {
                        InputFieldSubtext.Error(R.string.launch_reset_1_birth_department_code_error)
                    }
                }
            }
        // The identifier is accepted in any of the known formats.
        val identifier = identifierFlow.value.trim().let { identifier ->
            identifier.takeIf(String::isLegacyText)
                ?: identifier.takeIf(String::isNewIdentifier)
                ?: identifier.takeIf(String::isLegacyNumber)
                ?: identifier.takeIf(String::isLegacyNumber)
                ?: run {
                    identifierSubtextFlow.updateAndGet {
                        InputFieldSubtext.Error(
                            if (identificationFlow.value is IdentificationForm.LEGACY) {
                                R.string.launch_reset_1_identifier_error_legacy
                            } else {
                                R.string.launch_reset_1_identifier_error_new
                            },
                        )
                    }
                    null
                }
        }


        // Built from the validated values, which may be null; create can return null, and its
        // subtype later decides which 403 message is shown.
        val identification = IdentificationForm.create(
            source = IdentificationForm.Source.USER_INPUT,
            identifier = identifier,
            birthDate = birthDate,
            birthDepartmentCode = departmentCode,
        )
        // Stops before any network call when any validation failed; the field errors have already
        // been set above.
        if (identification == null || birthDate == null || departmentCode == null) return

        // Each submit starts a new collection in viewModelScope, which cancels it when the
        // ViewModel is cleared.
        ReworkedLaunchRepository
            .authenticationResetVerification(
                form = VerificationForm(
                    identifier = identification.identifier,
                    birthDate = birthDate,
                    birthDepartmentCode = departmentCode,
                ),
            )
            .onEachBox { box ->
                when (box) {
                    // Loaded marks the end of the request, so the loading indicator is switched
                    // off here whatever the result was.
                    AsyncBox.Loaded -> {
                        loadingState.updateAndGet { false }
                    }

                    is AsyncBox.Loading<ResultBox<PostAuthenticationResetResponse>> -> when (val value = box.value) {
                        // A Loading box with no value means the request is still in flight.
                        null -> {
                            loadingState.updateAndGet { true }
                        }

                        is ResultBox.Success -> {
                            // The verified identification is carried forward together with the
                            // request id, the signature and the masked contact details returned by
                            // the server.
                            navigationFlow.updateAndGet {
                                buildCodeReset2Destination(
                                    ResetRequestData.TRIGGER(
                                        identification = identification,
                                        requestId = value.data.requestId,
                                        signature = value.data.signature,
                                        emailAddress = value.data.maskedEmail,
                                        phoneNumber = value.data.maskedPhoneNumber,
                                    ),
                                )
                            }
                        }

                        is ResultBox.Error -> {
                            // Checked in order: 400 and 403 become inline verification errors,
                            // while a network failure or anything else becomes a technical error
                            // on the shared error state.
                            when {
                                value.hasHttpCode(400) -> {
                                    verificationErrorFlow.updateAndGet {
                                        VerificationError.BAD_REQUEST
                                    }
                                }

                                value.hasHttpCode(403) -> {
                                    verificationErrorFlow.updateAndGet {
                                        when (identification) {
                                            is IdentificationForm.LEGACY -> VerificationError.FORBIDDEN_LEGACY
                                            else -> VerificationError.FORBIDDEN_NEW
                                        }
                                    }
                                }

                                value.isNetworkError() -> errorState.updateAndGet {
                                    TechnicalError.NETWORK
                                }
                                else -> errorState.updateAndGet {
                                    TechnicalError.UNKNOWN
                                }
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Resets the destination after the UI has navigated, so it is not delivered again.
     */
    fun clearNavigation() {
        navigationFlow.updateAndGet { null }
    }

    companion object {

        /**
         * The bundle for the second step is built by LaunchCodeReset2ViewModel so that both
         * screens agree on its contents.
         */
        private fun buildCodeReset2Destination(
            data: ResetRequestData.TRIGGER,
        ): NavDestination = NavDestination(
            R.id.nav_action_launch_code_reset_1_to_code_reset_2,
            LaunchCodeReset2ViewModel.buildTriggerBundle(data),
        )

        /**
         * Entry from the authentication screen, wrapped as a fragment navigation; the "e_var_1"
         * key must match what the constructor reads.
         */
        fun toCodeReset1(
            identification: IdentificationForm,
        ): Navigation.TO_FRAGMENT = Navigation.TO_FRAGMENT(
            NavDestination(
                R.id.nav_action_launch_authentication_to_code_reset_1,
                "e_var_1" to identification,
            ),
        )

        /**
         * Entry from the locked authentication screen, which uses a different navigation action
         * and returns a bare destination.
         */
        fun toLockedCodeReset1(
            identification: IdentificationForm,
        ): NavDestination = NavDestination(
            R.id.nav_action_launch_authentication_locked_to_code_reset_1,
            "e_var_1" to identification,
        )
    }
}

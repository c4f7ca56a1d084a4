/*
 * Drives a customer password-entry screen that can also hand off to a biometric capture. Typed
 * text flows to the view model through a text watcher attached in onStart and removed in onStop.
 * Authentication starts from the keyboard Done action, the validate button, or a fragment result
 * carrying the password from the biometric capture. Everything shown on screen comes from
 * view-model LiveData: navigation, loading, error popups, biometry visibility and the password
 * text. Navigation and error values are cleared as soon as they are read.
 */
package fr.selmevo.android.v3.feature.logged.customer.password.ui.verification

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.v3.data.business.BiometryError
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.base.TechnicalError
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.hideKeyboard
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.extension.showUnknownError
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.extension.visibleIf
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.Navigation
import fr.selmevo.android.v3.util.ui.getFragmentResult
import fr.selmevo.android.databinding.FragmentV3LogCustomerPasswordVerificationBinding

class CPVerificationFragment : AbstractV3Fragment<FragmentV3LogCustomerPasswordVerificationBinding>(
    layoutId = R.layout.fragment_v3_log_customer_password_verification,
    destinationId = R.id.nav_destination_customer_password_verification,
    firebaseScreenKey = "scn_log_customer_password_verification"
) {

    /**
     * Built lazily by the viewModels delegate on first access. The biometry flags are read from
     * the context at that moment, so first access must come after the fragment is attached.
     */
    private val viewModel: CPVerificationViewModel by viewModels {
        CPVerificationViewModel.Factory(
            biometrySystemEnrolled = BiometryProvider.hasEnrolledFingerprints(requireContext()),
            biometryHardwareDetected = BiometryProvider.isHardwareDetected(requireContext()),
            owner = this
        )
    }

    /**
     * Keeps the exact watcher added in onStart so onStop can remove that same instance. It is null
     * until the first onStart.
     */
    private var textWatcher: TextWatcher? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press closes the whole hosting activity rather than popping this fragment.
        activity?.handleBackPress(this) { it.finish() }

        setFragmentResultListener("4_request_key") { _, bundle ->
            when (val result = bundle.getFragmentResult()) {
                FragmentResult.OK -> {
                    // The password extra may be absent. In that case null is forwarded to
                    // authenticate.
                    val password = bundle.get("password_key")
                    // Only null or a String pass. Any other type throws IllegalArgumentException,
                    // which makes the cast on the next line safe to perform.
                    require(password == null || password is String) { "Missing extra: password_key" }
                    viewModel.authenticate(password as String?)
                }
                is FragmentResult.CANCELLED -> {
                    // Only two biometry reasons get dedicated feedback (a toast and an info
                    // dialog). Every other reason shows the generic unknown error.
                    when (result.reason) {
                        BiometryError.CANCELLED -> showToast(R.string.shared_biometry_canceled_base)
                        BiometryError.INVALIDED_KEY -> showInfoDialog(R.string.shared_biometry_key_invalidated)
                        else -> showUnknownError()
                    }
                }
                else -> Unit // NO_OP
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A new watcher is added on each start. Removing it in onStop keeps a stop/start cycle
        // from stacking watchers, which would call onPasswordChanged twice per edit.
        textWatcher = binding.passwordInput.doAfterTextChanged { viewModel.onPasswordChanged(it.toString()) }
        EulerianHelper.sendPageWithoutMap(
            "saisie_code",
            "saisie_code",
            false
        )
    }

    override fun onStop() {
        super.onStop()
        textWatcher?.let { binding.passwordInput.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.run {
            navigationLiveData.observe(viewLifecycleOwner, { navigation ->
                navigation ?: return@observe

                // Cleared before acting, so the same navigation value is not handled again. The
                // null check above skips the value once it is cleared.
                clearNavigation()

                when (navigation) {
                    is Navigation.FINISH -> activity?.finish()
                    is Navigation.TO_FRAGMENT -> navigateToDestination(navigation.destination)
                    else -> throw IllegalArgumentException("Implementation error")
                }
            })

            loading.observe(viewLifecycleOwner, { loading ->
                if (loading) showLoader() else dismissLoader()
            })

            passwordErrorLiveData.observe(viewLifecycleOwner, { visible ->
                with(binding.passwordError) {
                    visibleIf { visible }
                }
            })

            error.observe(viewLifecycleOwner, {
                it ?: return@observe
                // Cleared first, like navigation, so one error shows one popup. Other
                // TechnicalError values are ignored here.
                clearError()

                when (it) {
                    TechnicalError.NETWORK -> showNetworkError()
                    TechnicalError.UNKNOWN -> showUnknownError()
                    else -> Unit
                }
            })

            // The separator is shown and hidden together with the biometry button.
            biometryEnabledLiveData.observe(viewLifecycleOwner, { enabled ->
                if (enabled) {
                    binding.actionBiometry.visibility = View.VISIBLE
                    binding.separatorLayout.visibility = View.VISIBLE
                } else {
                    binding.actionBiometry.visibility = View.GONE
                    binding.separatorLayout.visibility = View.GONE
                }
            })

            // Pushes view-model text back into the field. The validate button stays disabled while
            // the text is empty.
            passwordLiveData.observe(viewLifecycleOwner, {
                binding.passwordInput.updateText(it)
                binding.validateButton.isEnabled = !it.isEmpty()
            })
        }

        binding.run {
            passwordInput.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    activity?.hideKeyboard()
                    // Authenticates without a password argument, unlike the biometric result path.
                    // Returning true consumes the Done action; other actions return false and keep
                    // their default handling.
                    viewModel.authenticate()
                    return@setOnEditorActionListener true
                }

                return@setOnEditorActionListener false
            }

            validateButton.setOnClickListenerWithLog {
                it.hideKeyboard()
                viewModel.authenticate()
            }

            actionBiometry.setOnClickListenerWithLog {
                viewModel.openBiometryCapture()
            }

            // The toolbar's navigation action finishes the activity, the same as back press.
            toolbar.setupToolbar {
                activity?.finish()
            }
        }
    }
}

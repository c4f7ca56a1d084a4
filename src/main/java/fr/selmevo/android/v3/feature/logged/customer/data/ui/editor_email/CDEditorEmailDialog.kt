/*
 * A bottom sheet in which the user types a new email address twice. Each keystroke goes to
 * CDEditorEmailViewModel, and the dialog observes that view model's state to show an error or
 * valid mark on each field. OK is enabled only when the second field is well formed and not
 * flagged as differing from the first. On OK, the first address is written into the
 * activity-scoped CustomerDataViewModel and an OK result is posted under the caller's request key.
 * Text watchers are attached in onStart and detached in onStop, while the state observer follows
 * the view lifecycle.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_email

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorEmailBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.util.extension.isEmail
import fr.selmevo.android.v3.util.extension.updateText
import fr.selmevo.android.v3.util.ui.FragmentResult

class CDEditorEmailDialog : AbstractV3BottomSheetFragment<FragmentV3LogCustomerDataEditorEmailBinding>(
    R.layout.fragment_v3_log_customer_data_editor_email,
    R.id.customer_data_editor_email,
    "scn_log_customer_data_editor_email",
    true
) {
    companion object {
        /**
         * Callers must build the dialog's arguments with this, since requestKey reads the same key
         * and throws if it is absent.
         */
        fun newArguments(requestKey: String) = bundleOf("e_var_1" to requestKey)
    }

    /**
     * Read lazily, so a missing or non-String argument only fails with IllegalArgumentException on
     * first use, which is the OK click.
     */
    private val requestKey: String by lazy {
        arguments?.get("e_var_1") as? String ?: throw IllegalArgumentException("Missing extra: e_var_1")
    }

    /**
     * Scoped to the activity, so the address stored on OK is still there after this dialog closes.
     */
    private val customerDataViewModel by activityViewModels<CustomerDataViewModel>()
    private val emailViewModel by viewModels<CDEditorEmailViewModel>()

    private var email1Watcher: TextWatcher? = null
    private var email2Watcher: TextWatcher? = null

    override fun onStart() {
        super.onStart()

        // Watchers are kept so onStop can remove exactly these; without that, every stop/start
        // cycle would stack another listener on each field. Null text is sent as an empty string.
        email1Watcher = binding.inputEmail1.doAfterTextChanged { text ->
            emailViewModel.updateEmail1(text?.toString() ?: "")
        }
        email2Watcher = binding.inputEmail2.doAfterTextChanged { text ->
            emailViewModel.updateEmail2(text?.toString() ?: "")
        }

        EulerianHelper.sendCategorizedPage(
            "profil-modification", "profil-modification_email", true, null
        )
    }

    override fun onStop() {
        super.onStop()

        email1Watcher?.let { binding.inputEmail1.removeTextChangedListener(it) }
        email2Watcher?.let { binding.inputEmail2.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both fields are re-rendered from the full state on every emission. If writing the text
        // back fires a watcher, the view model drops the unchanged value, so no loop follows.
        emailViewModel.stateLiveData.observe(viewLifecycleOwner) { state ->
            binding.inputEmail1.updateText(state.email1.value)
            when {
                // An empty field is reset instead of flagged, so an untouched field shows no
                // error.
                state.email1.isEmpty() ->
                    binding.inputEmail1.resetState()
                !state.email1.value.isEmail() ->
                    binding.inputEmail1.setError(getString(R.string.log_demat_subscribe_label_email_error_format))
                else ->
                    binding.inputEmail1.setValid()
            }
            binding.inputEmail2.updateText(state.email2.value)
            // Starts false on every render and is only set in the last branch, so any error leaves
            // OK disabled.
            var enabled = false
            when {
                state.email2.isEmpty() ->
                    binding.inputEmail2.resetState()
                !state.email2.value.isEmail() ->
                    binding.inputEmail2.setError(getString(R.string.log_demat_subscribe_label_email_error_format))
                state.emailsDiffer ->
                    binding.inputEmail2.setError(getString(R.string.log_demat_subscribe_label_email_error_mismatch))
                else -> {
                    binding.inputEmail2.setValid()
                    enabled = true
                }
            }
            binding.actionOk.isEnabled = enabled
        }

        binding.actionCancel.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            isBackStackEmpty
        }
        binding.actionClose.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            isBackStackEmpty
        }
        binding.actionOk.setOnClickListener { view ->
            CrashlyticsUtil.logClick(view)
            // Reads the StateFlow directly, so it gets the current state even if LiveData has not
            // delivered it yet.
            customerDataViewModel.formResources = emailViewModel.stateFlow.value.email1
            postResult(requestKey, FragmentResult.OK)
        }
    }
}

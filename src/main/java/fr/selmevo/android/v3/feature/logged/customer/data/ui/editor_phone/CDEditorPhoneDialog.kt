/*
 * Shows a bottom sheet that edits one phone number, home or mobile, depending on the type passed
 * in its arguments. Each edit goes through a text watcher into the editor view model, whose state
 * comes back to an observer. The observer writes the formatted number back into the field, marks
 * the field as neutral, in error or valid, and enables OK only when valid. The watcher is attached
 * in onStart and removed in onStop. OK copies the number into the activity-scoped
 * CustomerDataViewModel before posting FragmentResult.OK under the request key.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_phone

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorPhoneBinding
import fr.selmevo.android.v3.data.business.PhoneType
import fr.selmevo.android.v3.feature.base.AbstractV3BottomSheetFragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import fr.selmevo.android.v3.util.extension.updateText

class CDEditorPhoneDialog : AbstractV3BottomSheetFragment<FragmentV3LogCustomerDataEditorPhoneBinding>(
    R.layout.fragment_v3_log_customer_data_editor_phone,
    R.id.customer_data_editor_phone,
    "scn_log_customer_data_editor_phone",
    true
) {

    companion object {
        /**
         * Builds the arguments this dialog reads back: the request key for the posted result and
         * the phone type the view model factory requires. The keys must stay in step with the
         * lookups below.
         */
        fun createArgs(requestKey: String,type: PhoneType): Bundle = bundleOf(
            "e_var_1" to requestKey,
            "e_var_3" to type
        )
    }

    //<editor-fold desc="Navigation">
    private val requestKey: String by getExtraOrThrowLazy("e_var_1")
    //</editor-fold>

    //<editor-fold desc="Data">
    private val customerDataViewModel: CustomerDataViewModel by activityViewModels()
    /**
     * The factory runs on first access to editorViewModel. A missing argument, or one that is not
     * a PhoneType, throws, so the dialog must be opened with createArgs.
     */
    private val editorViewModel: CDEditorPhoneViewModel by viewModels(factoryProducer = {
        // The phone type is a mandatory argument of this dialog
        val type = arguments?.get("e_var_3") as? PhoneType
            ?: throw IllegalArgumentException("Missing extra: e_var_3")
        CDEditorPhoneViewModel.Factory(type, this)
    })
    //</editor-fold>

    //<editor-fold desc="Watchers">
    private var textWatcher: TextWatcher? = null

    override fun onStart() {
        super.onStart()

        // Each text change is forwarded, and a null Editable is sent as an empty string. The
        // observer's own updateText also lands here, so the view model has to ignore text it
        // already holds.
        textWatcher = binding.inputPhone1.doAfterTextChanged {
            editorViewModel.updateNumber(it?.toString() ?: "")
        }


        // The analytics page is picked by phone type and sent on every start, including returns
        // from the background.
        when (editorViewModel.phoneType) {
            PhoneType.HOME -> EulerianHelper.sendCategorizedPage("profil-modification", "profil-modification_fixe", true, null)
            PhoneType.MOBILE -> EulerianHelper.sendCategorizedPage("profil-modification", "profil-modification_mobile", true, null)
        }
    }

    override fun onStop() {
        super.onStop()

        // Pairs with the registration in onStart, so edits reach the view model only while the
        // dialog is started.
        textWatcher?.let { binding.inputPhone1.removeTextChangedListener(it) }
    }
    //</editor-fold>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //<editor-fold desc="Data">
        editorViewModel.uiStateLiveData.observe(viewLifecycleOwner) {
            // Replaces the typed text with the number's formatted form, which fires the watcher
            // again.
            binding.inputPhone1.updateText(it.number.formatted)

            // Empty is checked first, so a blank field is reset rather than flagged. An invalid
            // number shows the error text, and only the remaining case enables OK.
            val valid = when {
                it.number.isEmpty() -> {
                    binding.inputPhone1.resetState()
                    false
                }
                it.number.isInvalid() -> {
                    binding.inputPhone1.setError(getString(R.string.log_customer_data_editor_error_invalid))
                    false
                }
                else -> {
                    binding.inputPhone1.setValid()
                    true
                }
            }

            binding.actionOk.isEnabled = valid
        }
        //</editor-fold>

        //<editor-fold desc="View states">
        when (editorViewModel.phoneType) {
            PhoneType.HOME -> {
                binding.labelTitlePhone.text = getString(R.string.log_customer_data_editor_phone_home_title)
                binding.labelPhone1.text = getString(R.string.log_customer_data_editor_phone_home_label_1)
                binding.inputPhone1.hint = getString(R.string.log_customer_data_editor_phone_home_hint_1)
            }
            PhoneType.MOBILE -> {
                binding.labelTitlePhone.text = getString(R.string.log_customer_data_editor_phone_mobile_title)
                binding.labelPhone1.text = getString(R.string.log_customer_data_editor_phone_mobile_label_1)
                binding.inputPhone1.hint = getString(R.string.log_customer_data_editor_phone_mobile_hint_1)
            }
        }

        //</editor-fold>

        //<editor-fold desc="Actions">
        binding.actionClose.setOnClickListenerWithLog {
            isBackStackEmpty
        }
        binding.actionCancel.setOnClickListenerWithLog {
            isBackStackEmpty
        }
        binding.actionOk.setOnClickListenerWithLog {
            // Reads the StateFlow's current value rather than the last LiveData delivery. The
            // number is stored before the result is posted, so the listener for requestKey can
            // read formResources.
            customerDataViewModel.formResources = editorViewModel.uiStateFlow.value.number
            postResult(requestKey, FragmentResult.OK)
        }
        //</editor-fold>
    }

}

/*
 * Shows the subscription selected in an activity-scoped CustomerDematViewModel and lets the user
 * enter and confirm an email address for it. Text typed in the two fields goes to the view model
 * through watchers added in onStart. The view model's email LiveData flows back to the fields,
 * where both values are checked. The OK button calls trySubscribe. The resulting subscribed-ids
 * LiveData leads either to a success screen or to an error dialog. The "extra_var_1" argument
 * picks subscribe (0) or update (1) wording and the matching success destination.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.subscription

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematSubscriptionBinding
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.data.container.LiveDataContainer
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematViewModel
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.success.DematSuccessFragment
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.isEmail
import fr.selmevo.android.v3.util.extension.updateText
import java.util.Locale

class CDSubscriptionFragment : AbstractV3Fragment<FragmentV3LogCustomerDematSubscriptionBinding>(
    R.layout.fragment_v3_log_customer_demat_subscription,
    R.id.customer_demat_subscription,
    "scn_log_customer_demat_sub"
) {

    /**
     * The bundles built here are the only arguments bindSubscription and
     * handleSubscriptionsResponse accept. Missing arguments, or any other value, make them throw
     * IllegalArgumentException.
     */
    companion object {
        /** Craft the fragment arguments to use in the case of the client subscribing for the first time to the service. */
        fun subscribeArgs() = bundleOf("extra_var_1" to 0)

        /** Craft the fragment arguments to use in the case of the client updating his subscription to the service. */
        fun updateArgs() = bundleOf("extra_var_1" to 1)
    }

    /**
     * Scoped to the activity, so the typed emails, the selection and the request result are shared
     * with other fragments of the same activity.
     */
    private val viewModelLazy by activityViewModels<CustomerDematViewModel>()
    /**
     * Watchers are kept so onStop removes exactly the listeners onStart added. Without this, each
     * restart would stack one more listener on each field.
     */
    private var emailWatcher: TextWatcher? = null
    private var confirmEmailWatcher: TextWatcher? = null

    /**
     * An empty value clears the field's state rather than flagging it. Once the email is valid,
     * the confirmation is checked again, because a match depends on both values.
     */
    private fun validateEmail(email: String?) {
        if (email.isNullOrEmpty()) {
            binding.inputEmail1Val.resetState()
        } else if (!email.isEmail()) {
            binding.inputEmail1Val.setError(getString(R.string.log_demat_subscribe_label_email_error_format))
        } else {
            binding.inputEmail1Val.setValid()
            validateConfirmEmail(viewModelLazy.confirmEmailLiveData.value)
        }
    }

    private fun validateConfirmEmail(confirmEmail: String?) {
        if (confirmEmail.isNullOrEmpty()) {
            binding.inputEmail2Val.resetState()
        } else if (!confirmEmail.isEmail()) {
            binding.inputEmail2Val.setError(getString(R.string.log_demat_subscribe_label_email_error_format))
        } else {
            val left = confirmEmail.lowercase(Locale.FRENCH)
            val right = viewModelLazy.emailLiveData.value?.lowercase(Locale.FRENCH)
            if (left != right) binding.inputEmail2Val.setError(getString(R.string.log_demat_subscribe_label_email_error_mismatch))
            else binding.inputEmail2Val.setValid()
        }
    }

    /**
     * Wired to the toolbar title in bindSubscription; both modes only reset the view model.
     */
    private fun onSubscribeClick(view: View): Unit = viewModelLazy.reset()

    private fun onUpdateClick(view: View): Unit = viewModelLazy.reset()

    /**
     * A null selection leaves the screen instead of binding.
     */
    private fun bindSubscription(subscription: DematSubscription?) {
        if (subscription == null) popBackStack()
        else {
            binding.labelBrand.text = subscription.brand
            binding.labelProduct.text = subscription.product
            binding.labelIdentifier.text = getString(R.string.global_number_x, subscription.contractId)
            // The "all contracts" check box shows only when active plus pending subscriptions
            // exceed one. For example, 1 + 1 = 2 shows it, while 1 + 0 hides it.
            binding.actionCheck.visibility = if (viewModelLazy.activeSubscriptions.size + viewModelLazy.pendingSubscriptions.size > 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            when (arguments?.get("extra_var_1")) {
                0 -> {
                    binding.viewToolbar.showTitleResource(R.string.log_demat_subscribe_toolbar_title_subscribe, ::onSubscribeClick)
                    binding.labelDescription.setText(R.string.log_demat_subscribe_label_subtitle_subscribe)
                }
                1 -> {
                    binding.viewToolbar.showTitleResource(R.string.log_demat_subscribe_toolbar_title_update, ::onUpdateClick)
                    // In update mode the subtitle depends on the stored email. A flagged-valid,
                    // well-formed email gets the "valid" text. Otherwise, a null or blank mobile
                    // number gets the "none" text, and any other number is inserted into the
                    // "invalid" text.
                    if (subscription.emailValid && subscription.email.isEmail()) {
                        binding.labelDescription.setText(R.string.log_demat_subscribe_label_subtitle_update_valid)
                    } else {
                        val mobilePhone = viewModelLazy.personalContacts?.mobilePhoneNumber
                        if (mobilePhone == null || mobilePhone.isBlank()) binding.labelDescription.setText(R.string.log_demat_subscribe_label_subtitle_update_none)
                        else binding.labelDescription.text = getString(R.string.log_demat_subscribe_label_subtitle_update_invalid, viewModelLazy.personalContacts?.mobilePhoneNumber)
                    }
                }
                else -> throw IllegalArgumentException("Developer did not used craft bundle method defined below.")
            }
        }
    }

    /**
     * When tryConsume returns true, the response is ignored. When runIfNotLoading returns true,
     * only the loader is shown. Every other case dispatches on the response type.
     */
    private fun handleSubscriptionsResponse(response: LiveDataContainer<out Set<String>>) {
        if (response.tryConsume()) return
        if (response.runIfNotLoading(::dismissLoader)) showLoader()
        else when (response) {
            is LiveDataContainer.Success -> {
                // A success holding no subscribed ids is still reported with the default error
                // message.
                if (response.data.isEmpty()) showInfoDialog(R.string.common_error_default_message)
                else when (arguments?.get("extra_var_1")) {
                    0 -> navigateTo(R.id.nav_customer_demat_subscription_to_success, DematSuccessFragment.createSubscribeArgs())
                    1 -> navigateTo(R.id.nav_customer_demat_subscription_to_success, DematSuccessFragment.createUpdateArgs())
                    else -> throw IllegalArgumentException("Developer did not used craft bundle method defined below.")
                }
            }
            is LiveDataContainer.ErrorReconnect -> showInfoDialog(R.string.common_error_session_expired) { viewModelLazy.requestDisconnect() }
            is LiveDataContainer.ErrorNetwork -> showInfoDialog(R.string.common_error_connection_failed)
            else -> showInfoDialog(R.string.common_error_default_message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back clears the selection in the activity-scoped view model, which pops this screen
        // (see bindSubscription).
        activity?.handleBackPress(this) { viewModelLazy.reset() }
    }

    /**
     * Watchers are attached each time the fragment starts and removed in onStop, so no edits are
     * forwarded while it is stopped.
     */
    override fun onStart() {
        super.onStart()
        emailWatcher = binding.inputEmail1Val.doAfterTextChanged { viewModelLazy.setEmail(it.toString()) }
        confirmEmailWatcher = binding.inputEmail2Val.doAfterTextChanged { viewModelLazy.setConfirmEmail(it.toString()) }
        // The analytics page is sent on every start, including returns from the background.
        EulerianHelper.sendCategorizedPage("econsentement", "econsentement-abonnement", true, null)
    }

    override fun onStop() {
        super.onStop()
        emailWatcher?.let { binding.inputEmail1Val.removeTextChangedListener(it) }
        confirmEmailWatcher?.let { binding.inputEmail2Val.removeTextChangedListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers use viewLifecycleOwner, so they stop with the view and are not duplicated when
        // the view is recreated.
        viewModelLazy.subscribedIdsLiveData.observe(viewLifecycleOwner, ::handleSubscriptionsResponse)
        viewModelLazy.selectedSubscriptionLiveData.observe(viewLifecycleOwner, ::bindSubscription)
        viewModelLazy.emailLiveData.observe(viewLifecycleOwner) {
            // The field is rewritten only when it differs from the LiveData value. This stops the
            // watcher, the LiveData and this observer from feeding the same text back to the field
            // on every keystroke.
            if (it != binding.inputEmail1Val.text.toString()) binding.inputEmail1Val.updateText(it)
            validateEmail(it)
        }
        viewModelLazy.confirmEmailLiveData.observe(viewLifecycleOwner) {
            if (it != binding.inputEmail2Val.text.toString()) binding.inputEmail2Val.updateText(it)
            validateConfirmEmail(it)
        }
        // The OK button's enabled state comes only from emailValidLiveData, not from the per-field
        // checks above.
        viewModelLazy.emailValidLiveData.observe(viewLifecycleOwner) { binding.actionOk.isEnabled = it }
        // The check box writes straight into the view model, and trySubscribe presumably reads it
        // later.
        binding.actionCheck.setOnCheckedChangeListener { _, isChecked -> viewModelLazy.includeAllContracts = isChecked }
        binding.actionCancel.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            viewModelLazy.reset()
        }
        // If trySubscribe returns false, no request is made and a format error dialog is shown
        // instead.
        binding.actionOk.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            if (!viewModelLazy.trySubscribe()) showInfoDialog(R.string.log_demat_subscribe_label_email_error_format)
        }
    }

}

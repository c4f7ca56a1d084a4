/*
 * Shows the logged-in customer's personal data and banking list, and lets the user change the
 * avatar, postal address, email and phones through dialog destinations. Each editor dialog reports
 * back under its own fragment-result key; an OK result makes the update view model create an
 * advanced-authentication transaction. The UI state then asks this fragment to start the in-app
 * SCAD authentication activity, and that activity's result drives finalization, the data update
 * and the result dialog. State is shared through the activity-scoped view model (customer, saved
 * form, photo URI, banking list) and through `scadCaller` on the update view model, which must be
 * set before authentication is launched. One-shot fields of the UI state are consumed in the
 * observer and cleared right after, so a re-emitted state does not repeat them.
 */
package fr.selmevo.android.v3.feature.logged.customer.data.ui.update

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.data.model.realm.ScadRemoteEnrollmentState
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataUpdateBinding
import fr.selmevo.android.helper.CustomerHelper
import fr.selmevo.android.helper.PrefHelper
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity
import fr.selmevo.android.util.ui.ButterKnifeUtil
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.EmailAddress
import fr.selmevo.android.v3.data.business.PhoneNumber
import fr.selmevo.android.v3.data.business.PhoneType
import fr.selmevo.android.v3.data.business.PostalAddress
import fr.selmevo.android.v3.data.repository.advanced_auth.dto.AAFinalizeData
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataViewModel
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_address.CDEditorAddressDialog
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_email.CDEditorEmailDialog
import fr.selmevo.android.v3.feature.logged.customer.data.ui.editor_phone.CDEditorPhoneDialog
import fr.selmevo.android.v3.feature.logged.customer.data.ui.media_picker.CDMediaPickerDialog
import fr.selmevo.android.v3.feature.logged.customer.data.ui.result.CDResultDialog
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.AppScadAuthenticationResult
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.InAppScadCaller
import fr.selmevo.android.v3.feature.logged.customer.scad.authentication.ScadAppAuthenticationActivity
import fr.selmevo.android.v3.util.business.ScadUtil
import fr.selmevo.android.v3.util.extension.callNumber
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.handleError401
import fr.selmevo.android.v3.util.extension.launchActivity
import fr.selmevo.android.v3.util.extension.showNetworkError
import fr.selmevo.android.v3.util.extension.showToast
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.getAuthenticationResult
import fr.selmevo.android.v3.util.ui.getFragmentResult
import morpho.ccmid.sdk.data.TransactionType

/**
 * The base class receives the layout, this screen's navigation destination id and a screen name
 * string.
 */
class CDUpdateFragment :
    AbstractV3Fragment<FragmentV3LogCustomerDataUpdateBinding>(
        R.layout.fragment_v3_log_customer_data_update,
        R.id.customer_data_update,
        "scn_log_customer_data_update"
    ) {
    private val updateViewModel by viewModels<CDUpdateViewModel> {
        val customer = checkNotNull(customerDataViewModel.customer) { "Customer should be set" }
        val customerId = customer.customerId
        val contractBankingList = customerDataViewModel.contractBankingList
        val dataUpdateAllowed = customer.personalDataUpdateAllowed
        val enrollmentState = customer.enrollmentData.remoteEnrollmentState
        // Enrollment is required when the customer is not remotely enrolled, or when ScadUtil
        // rejects this app instance for the customer id and stored instance id; either condition
        // alone is enough.
        val shouldBeEnrolled = customer.enrollmentData.isNotRemotelyEnrolled
            || !ScadUtil.isAppInstanceValid(
                requireContext(),
                customer.customerId,
                customer.enrollmentData.instanceId
            )
        CDUpdateViewModel.Factory(
            customerId,
            contractBankingList,
            dataUpdateAllowed,
            enrollmentState,
            shouldBeEnrolled,
            this
        )
    }

    /**
     * Scoped to the activity, so the editor and picker dialogs shown from here read and write the
     * same instance (form resources, photo URI).
     */
    private val customerDataViewModel by activityViewModels<CustomerDataViewModel>()

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. On RESULT_OK both the caller stored at launch time and the
     * saved form must still be set, or checkNotNull throws.
     */
    private val resultLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val caller = checkNotNull(updateViewModel.scadCaller) { "Data should be set" }
            val data = checkNotNull(customerDataViewModel.formResources) { "Data should be set" }
            updateViewModel.finalizeAdvancedAuthenticationTransaction(caller, data)
        } else {
            // The caller is dropped on every non-OK result, so a later PENDING finalization does
            // not start another finalization with it.
            updateViewModel.scadCaller = null
            when (val scadResult = result.getAuthenticationResult()) {
                is AppScadAuthenticationResult.LOCKED -> updateViewModel.lockEnrollment(scadResult.reason)
                is AppScadAuthenticationResult.RESET -> activity?.launchActivity {
                    EnrollmentActivity.createRecoverIntent(it).addFlags(0)
                }
                is AppScadAuthenticationResult.CANCELED -> navigateToDestination(navResultPending())
                else -> updateViewModel.showToast(scadResult.reason)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses finish the whole activity instead of popping this fragment.
        activity?.handleBackPress(this) { it.finish() }
        // The media picker stores the chosen URI in the shared view model before returning OK. It
        // is consumed here and then nulled, so a later refresh does not reuse it.
        setFragmentResultListener(DMP_REQUEST_KEY) { _, result ->
            if (result.getFragmentResult() == FragmentResult.OK) {
                val uri = checkNotNull(customerDataViewModel.photoUri) { "Avatar URI should be set" }
                updateViewModel.refreshAvatar(context, uri)
                customerDataViewModel.photoUri = null
            }
        }
        // The email, address and phone editors all save their form in the shared view model before
        // returning OK. The check fails fast if that did not happen, and then an authentication
        // transaction is created for that form.
        setFragmentResultListener(DEE_REQUEST_KEY) { _, result ->
            if (result.getFragmentResult() == FragmentResult.OK) {
                checkNotNull(customerDataViewModel.formResources) { "Saved form should be set" }
                updateViewModel.createAdvancedAuthenticationTransaction()
            }
        }
        setFragmentResultListener(DEA_REQUEST_KEY) { _, result ->
            if (result.getFragmentResult() == FragmentResult.OK) {
                checkNotNull(customerDataViewModel.formResources) { "Saved form should be set" }
                updateViewModel.createAdvancedAuthenticationTransaction()
            }
        }
        setFragmentResultListener(DEP_REQUEST_KEY) { _, result ->
            if (result.getFragmentResult() == FragmentResult.OK) {
                checkNotNull(customerDataViewModel.formResources) { "Saved form should be set" }
                updateViewModel.createAdvancedAuthenticationTransaction()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // A categorized page event is sent on every start, including returns from the
        // authentication activity.
        EulerianHelper.sendCategorizedPage("profil", "profil-modification", true, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here leaves every observer and click listener below unregistered, so the view
        // stays inert until the disconnect takes effect.
        val customer = customerDataViewModel.customer ?: run {
            // Nothing should be observed if customer is not set.
            customerDataViewModel.requestDisconnect()
            return
        }

        updateViewModel.avatarLiveData.observe(viewLifecycleOwner) {
            val avatar = it?.avatar
            if (avatar != null) {
                CustomerHelper.loadImageUri(binding.imageAvatar, avatar)
            } else {
                binding.imageAvatar.setImageResource(CustomerHelper.getAvatarRes(customer.civility, true))
            }
        }
        // Called after the observer is attached so the loaded avatar reaches it. With no avatar,
        // the civility-based default image is shown.
        updateViewModel.refreshAvatar(view.context)
        updateViewModel.loadingState.observe(viewLifecycleOwner) { if (it) showLoader() else dismissLoader() }
        // This observer runs for every emitted state. Flags such as showScadAuthentication or
        // updateDataError are acted on once and then cleared through the view model.
        updateViewModel.uiStateLiveData.observe(viewLifecycleOwner) { state ->
            val style =
                if (state.updateEnabled && state.updateAllowed && !state.shouldBeEnrolled
                    && state.remoteEnrollmentState === ScadRemoteEnrollmentState.ACTIVATED
                ) {
                    // All four conditions must hold. For example, updateAllowed true but
                    // remoteEnrollmentState not ACTIVATED still disables the four edit actions.
                    ButterKnifeUtil.ENABLED
                } else {
                    ButterKnifeUtil.DISABLED
                }
            ButterKnife.apply(
                listOf(
                    binding.actionAddressUpdate,
                    binding.actionEmailUpdate,
                    binding.actionPhoneMobile,
                    binding.actionPhoneHome
                ),
                style
            )
            // The warnings are checked in order. "Update not allowed" wins even when enrollment is
            // also needed. The enrollment warning is skipped while the remote state is still
            // UNKNOWN, and otherwise the section is hidden.
            if (state.updateAllowed.not()) {
                binding.sectionPersonalWarning.visibility = View.VISIBLE
                binding.sectionPersonalWarning.setText(R.string.log_customer_data_update_section_personal_warning_label_update)
                binding.sectionPersonalWarning.setOnClickListener {
                    CrashlyticsUtil.logClick(it)
                    callNumber("0100000000")
                }
            } else if (state.shouldBeEnrolled && state.remoteEnrollmentState !== ScadRemoteEnrollmentState.UNKNOWN) {
                binding.sectionPersonalWarning.visibility = View.VISIBLE
                binding.sectionPersonalWarning.setText(R.string.log_customer_data_update_section_personal_warning_label_enrollment)
                binding.sectionPersonalWarning.setOnClickListener {
                    CrashlyticsUtil.logClick(it)
                    activity?.launchActivity { EnrollmentActivity.createRecoverIntent(it).addFlags(0) }
                }
            } else {
                binding.sectionPersonalWarning.visibility = View.GONE
            }
            // The loader only tracks the banking-data request; the global loader is driven by
            // loadingState.
            binding.loader.visibility = if (state.bankingDataLoading) View.VISIBLE else View.GONE
            // A null list leaves the current display untouched. An empty list hides the section
            // label. A non-empty list is stored in the shared view model and gets a fresh adapter
            // on each emission that carries it.
            state.bankingData?.let {
                if (it.isEmpty()) {
                    binding.labelBankingData.visibility = View.GONE
                } else {
                    customerDataViewModel.contractBankingList = it
                    binding.resultsList.adapter = CDUpdateBankingDataAdapter(it)
                    binding.labelBankingData.visibility = View.VISIBLE
                }
            }
            state.showScadAuthentication?.let {
                // The caller label is formatted with the form's type label. The caller is stored
                // in `scadCaller` inside `also`, before the intent is launched, so the result
                // callback can read it.
                val form = checkNotNull(customerDataViewModel.formResources) { "Form should be set" }
                // The request is cleared before launching, so the same authentication is not
                // launched again when a later state reaches this observer.
                updateViewModel.clearScadAuthentication()
                resultLauncher.launch(
                    ScadAppAuthenticationActivity.createIntent(
                        requireContext(),
                        InAppScadCaller.UPDATE_CUSTOMER(
                            it,
                            getString(R.string.log_customer_data_update_authentication_caller_label, form.typeLabel)
                        ).also { caller -> updateViewModel.scadCaller = caller },
                        PrefHelper.getScadUrl(),
                        PrefHelper.getScadAppId(),
                        PrefHelper.getScadKeyringId(),
                        TransactionType.AUTHENTICATION
                    )
                )
            }
            state.finalizationData?.let {
                // Cleared before the branches run because each branch may itself trigger new state
                // emissions.
                updateViewModel.clearFinalizationResult()
                val (finalizationResult, data) = it
                when (finalizationResult) {
                    is AAFinalizeData.OK -> {
                        updateViewModel.scadCaller = null
                        updateViewModel.updateCustomerData(data, finalizationResult.advancedAuthProof)
                    }
                    is AAFinalizeData.PENDING -> {
                        // A PENDING result is retried once. The first PENDING finds the stored
                        // caller, clears it and finalizes again; a second PENDING finds null and
                        // shows the pending result dialog.
                        val caller = updateViewModel.scadCaller
                        if (caller != null) {
                            updateViewModel.scadCaller = null
                            updateViewModel.finalizeAdvancedAuthenticationTransaction(caller, data)
                        } else {
                            navigateToDestination(navResultPending())
                        }
                    }
                    is AAFinalizeData.KO -> {
                        updateViewModel.scadCaller = null
                        navigateToDestination(navResultPending())
                    }
                }
            }
            // On success the result dialog is shown and only the labels for the returned data type
            // are refreshed. For a PhoneNumber of type HOME, only labelHomePhone changes.
            state.updateDataSuccess?.let {
                navigateToDestination(navResultSuccess())
                updateViewModel.resetTransientState()
                when (it) {
                    is EmailAddress -> binding.labelEmail.text = it.value
                    is PhoneNumber -> {
                        if (it.type === PhoneType.MOBILE) {
                            binding.labelMobilePhone.text = it.value
                        } else {
                            binding.labelHomePhone.text = it.value
                        }
                    }
                    is PostalAddress -> {
                        binding.labelStreet.text = it.street
                        binding.labelCity.text = it.city
                        binding.labelZipCode.text = it.zipCode
                        binding.labelExtra.text = it.extra
                        binding.labelExtra.isGone = it.extra.isEmpty()
                    }
                    else -> {}
                }
            }
            // Each error flag below is cleared right after it is handled, so the same error is not
            // shown again on the next emission.
            if (state.updateDataError) {
                navigateToDestination(navResultError())
                updateViewModel.clearUpdateError()
            }
            state.showToastLabel?.let {
                showToast(it)
                // Passing null clears the pending toast label.
                updateViewModel.showToast(null)
            }
            if (state.showErrorNetwork) {
                showNetworkError()
                updateViewModel.clearNetworkError()
            }
            if (state.showError401) {
                handleError401()
                updateViewModel.clearAuthenticationError()
            }
            // An unknown error resets the shared view model's transient state as well as this view
            // model's flags.
            if (state.showErrorUnknown) {
                customerDataViewModel.resetTransientState()
                updateViewModel.clearStatusFlags()
            }
        }

        // The labels start from the customer snapshot. Successful updates later overwrite
        // individual labels without reloading the customer.
        binding.apply {
            labelFullName.text = customer.fullName
            labelBirthDate.text = customer.birthDate
            labelMobilePhone.text = customer.personalContacts.mobilePhoneNumber
            labelHomePhone.text = customer.personalContacts.homePhoneNumber
            labelEmail.text = customer.personalContacts.email
            labelStreet.text = customer.postalAddress.street
            labelCity.text = customer.postalAddress.city
            labelZipCode.text = customer.postalAddress.zipCode
            labelExtra.text = customer.postalAddress.extra
            labelExtra.isGone = customer.postalAddress.extra.isBlank()
            // The divider is added in every onViewCreated call. The transparent drawable replaces
            // the default divider only when it resolves.
            resultsList.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
                ContextCompat.getDrawable(
                    resultsList.context,
                    R.drawable.shape_divider_transparent
                )?.let { setDrawable(it) }
            })
            // Toolbar navigation finishes the activity, the same as the back-press handler.
            toolbar.setupToolbar {
                activity?.finish()
            }
            // The picker returns through DMP_REQUEST_KEY, handled in onCreate.
            imageAvatar.setOnClickListener {
                CrashlyticsUtil.logClick(it)
                navigateToDestination(navMediaPicker())
            }
            actionAddressUpdate.setOnClickListener {
                CrashlyticsUtil.logClick(it)
                navigateToDestination(navEditorAddress())
            }
            actionEmailUpdate.setOnClickListener {
                CrashlyticsUtil.logClick(it)
                navigateToDestination(navEditorEmail())
            }
            actionPhoneMobile.setOnClickListener {
                CrashlyticsUtil.logClick(it)
                navigateToDestination(navEditorMobilePhone())
            }
            actionPhoneHome.setOnClickListener {
                CrashlyticsUtil.logClick(it)
                navigateToDestination(navEditorHomePhone())
            }
        }
    }

    /**
     * Each request key links one dialog to its listener in onCreate. The mobile and home phone
     * editors share DEP_REQUEST_KEY and differ only by the PhoneType argument.
     */
    companion object {
        private const val DMP_REQUEST_KEY = "dmp_request_key"
        private const val DEE_REQUEST_KEY = "dee_request_key"
        private const val DEA_REQUEST_KEY = "dea_request_key"
        private const val DEP_REQUEST_KEY = "dep_request_key"

        private fun navEditorAddress() = NavDestination(
            R.id.nav_customer_data_update_to_editor_address,
            CDEditorAddressDialog.createArguments(DEA_REQUEST_KEY)
        )

        private fun navEditorEmail() = NavDestination(
            R.id.nav_customer_data_update_to_editor_email,
            CDEditorEmailDialog.newArguments(DEE_REQUEST_KEY)
        )

        private fun navEditorHomePhone() = NavDestination(
            R.id.nav_customer_data_update_to_editor_phone,
            CDEditorPhoneDialog.createArgs(DEP_REQUEST_KEY, PhoneType.HOME)
        )

        private fun navMediaPicker() = NavDestination(
            R.id.nav_customer_data_update_to_media_picker,
            CDMediaPickerDialog.createArguments(DMP_REQUEST_KEY)
        )

        private fun navEditorMobilePhone() = NavDestination(
            R.id.nav_customer_data_update_to_editor_phone,
            CDEditorPhoneDialog.createArgs(DEP_REQUEST_KEY, PhoneType.MOBILE)
        )

        private fun navResultSuccess() = NavDestination(
            R.id.nav_customer_data_update_to_result,
            CDResultDialog.createSuccessArgs()
        )

        /**
         * The pending outcome uses the dialog's cancelled arguments. It is shown for a cancelled
         * authentication, a KO finalization and a PENDING finalization with no caller left.
         */
        private fun navResultPending() = NavDestination(
            R.id.nav_customer_data_update_to_result,
            CDResultDialog.createCancelledArgs()
        )

        /**
         * Shown when the view model raises updateDataError after an update attempt.
         */
        private fun navResultError() = NavDestination(
            R.id.nav_customer_data_update_to_result,
            CDResultDialog.createErrorArgs()
        )
    }
}

/*
 * Shows the customer's demat subscriptions as two lists, pending contracts and active contracts,
 * taken from a view model shared with the host activity. Work starts in onResume, which either
 * hides the content and fetches subscriptions or rebuilds the screen from the lists already held.
 * The fetch result arrives through subscribeResultLiveData and ends in refreshUi. A contract
 * tapped in an adapter is passed to the view model, and selectedSubscriptionLiveData then routes
 * to the subscription screen. The legals button downloads a file through downloadLiveData and
 * opens it as a PDF, and the subscriptionsLoaded flag decides whether a resume fetches again.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.manager

import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import butterknife.ButterKnife
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematManagerBinding
import fr.selmevo.android.helper.InternalStorageHelper
import fr.selmevo.android.util.ui.ButterKnifeUtil
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.data.container.LiveDataContainer
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematViewModel
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.subscription.CDSubscriptionFragment
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import java.io.File

/**
 * Implements both adapter listeners, so each adapter gets this fragment as its callback target for
 * contract taps.
 */
class DematManagerFragment :
    AbstractV3Fragment<FragmentV3LogCustomerDematManagerBinding>(
        R.layout.fragment_v3_log_customer_demat_manager,
        R.id.customer_demat_manager,
        "scn_log_customer_demat_manager"
    ),
    CDUnsubscribedAdapter.Listener,
    CDSubscribedAdapter.Listener {

    // region Variable
    private val viewModel by activityViewModels<CustomerDematViewModel>()
    // endregion

    // region Private Method
    private fun refreshUi() {
        // With no active and no pending contracts the screen has nothing to show, so a dialog
        // appears and the whole activity closes when it is dismissed.
        if (viewModel.activeSubscriptions.isEmpty() && viewModel.pendingSubscriptions.isEmpty()) {
            showInfoDialog(R.string.log_demat_manager_error_ineligible) {
                activity?.finish()
            }
        } else {
            // While this flag stays false, onResume calls refreshUi with the lists already held
            // instead of fetching again.
            viewModel.subscriptionsLoaded = false
            // Undoes the INVISIBLE state that onResume sets while a fetch is running.
            binding.scrollMain.visibility = View.VISIBLE

            // Manage Unsubscribed
            if (viewModel.pendingSubscriptions.isEmpty()) {
                ButterKnife.apply(
                    listOf(binding.labelTitleEligible, binding.listUnsubscribed),
                    ButterKnifeUtil.HIDE
                )
            } else {
                // If both lists are non-empty, the subscribed branch below runs later and its
                // description text replaces this one.
                binding.labelTopDescription.setText(R.string.log_demat_manager_label_description_top_none)
                // toList() gives the adapter a new list built from the current pending
                // subscriptions.
                binding.listUnsubscribed.adapter = CDUnsubscribedAdapter(this, viewModel.pendingSubscriptions.toList())

                ButterKnife.apply(
                    listOf(binding.labelTitleEligible, binding.listUnsubscribed),
                    ButterKnifeUtil.SHOW
                )
            }

            // Manage Subscribed
            if (viewModel.activeSubscriptions.isEmpty()) {
                ButterKnife.apply(
                    listOf(
                        binding.actionUnsubscribe,
                        binding.labelTitleSubscribed,
                        binding.labelSubtitleSubscribed,
                        binding.listSubscribed
                    ),
                    ButterKnifeUtil.HIDE
                )
            } else {
                binding.labelTopDescription.setText(R.string.log_demat_manager_label_description_top_base)
                binding.listSubscribed.adapter = CDSubscribedAdapter(this, viewModel.activeSubscriptions.toList())

                ButterKnife.apply(
                    listOf(
                        binding.actionUnsubscribe,
                        binding.labelTitleSubscribed,
                        binding.labelSubtitleSubscribed,
                        binding.listSubscribed
                    ),
                    ButterKnifeUtil.SHOW
                )
            }
        }
    }

    /**
     * Only ActivityNotFoundException is caught, which is thrown when no installed app handles the
     * PDF. Any other exception from opening the file propagates.
     */
    private fun displayPdf(context: Context, file: File) {
        try {
            viewModel.runWithExtendedTimeout {
                InternalStorageHelper.openPdf(context, file)
            }
        } catch (e: ActivityNotFoundException) {
            showInfoDialog(R.string.common_error_no_application_pdf)
        }
    }
    // endregion

    // region Overridden Method
    override fun onContractSelected(contractId: String) {
        // Navigation does not happen here; it follows when the view model publishes the selection
        // on selectedSubscriptionLiveData.
        viewModel.selectActiveSubscription(contractId)
    }

    override fun onContractSubscribeSelected(contractId: String) {
        viewModel.selectPendingSubscription(contractId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back press closes the host activity instead of popping back through this fragment.
        activity?.let {
            it.handleBackPress(this) {
                it.finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        viewModel.reset(true)

        if (viewModel.subscriptionsLoaded) {
            // The content stays hidden until a Success result on subscribeResultLiveData calls
            // refreshUi, which makes it visible again.
            binding.scrollMain.visibility = View.INVISIBLE
            viewModel.fetchContractsDematSubscriptions()
        } else {
            refreshUi()
        }
    }

    override fun onStart() {
        super.onStart()
        // Sends the analytics page event on every start, so returning from another screen reports
        // it again.
        EulerianHelper.sendCategorizedPage(
            "econsentement",
            "econsentement-gestion",
            true,
            null
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // region Subscription
        viewModel.subscribeResultLiveData.observe(viewLifecycleOwner) { data ->
            if (data.tryConsume()) return@observe

            // A true result means the container is still loading, so the loader is shown.
            // Otherwise the passed lambda dismisses the loader before the result is handled.
            if (data.runIfNotLoading { dismissLoader() }) {
                showLoader()
            } else {
                when (data) {
                    is LiveDataContainer.Success -> {
                        refreshUi()
                    }
                    is LiveDataContainer.ErrorNetwork -> {
                        // Errors while loading subscriptions close the activity, because the
                        // screen cannot be built without the lists.
                        showInfoDialog(R.string.common_error_connection_failed) {
                            activity?.finish()
                        }
                    }
                    else -> {
                        showInfoDialog(R.string.common_error_default_message) {
                            activity?.finish()
                        }
                    }
                }
            }
        }

        viewModel.selectedSubscriptionLiveData.observe(viewLifecycleOwner) {
            // A null selection is ignored, so no navigation happens.
            val data: DematSubscription = it ?: return@observe

            // Both cases go to the same destination. hasDematSubscribed only chooses between
            // update arguments and subscribe arguments.
            if (data.hasDematSubscribed) {
                navigateTo(
                    R.id.nav_customer_demat_manager_to_subscription,
                    CDSubscriptionFragment.updateArgs()
                )
            } else {
                navigateTo(
                    R.id.nav_customer_demat_manager_to_subscription,
                    CDSubscriptionFragment.subscribeArgs()
                )
            }
        }
        // endregion

        // region Download
        viewModel.downloadLiveData.observe(viewLifecycleOwner) { data ->
            if (data.tryConsume()) return@observe

            if (data.runIfNotLoading { dismissLoader() }) {
                showLoader()
            } else {
                when (data) {
                    is LiveDataContainer.Success -> {
                        // With no context, for example after the fragment has detached, the
                        // downloaded file is not opened.
                        context?.let { context ->
                            displayPdf(context, data.data)
                        }
                    }
                    is LiveDataContainer.ErrorReconnect -> {
                        // Unlike the subscription errors, download errors leave the screen open. A
                        // session error requests a disconnect only after its dialog is dismissed.
                        showInfoDialog(R.string.common_error_session_expired) {
                            viewModel.requestDisconnect()
                        }
                    }
                    is LiveDataContainer.ErrorNetwork -> {
                        showInfoDialog(R.string.common_error_connection_failed)
                    }
                    else -> {
                        showInfoDialog(R.string.common_error_default_message)
                    }
                }
            }
        }
        // endregion

        // region Listener
        binding.viewToolbar.setupToolbar {
            activity?.finish()
        }

        binding.actionTopLegals.setOnClickListenerWithLog {
            context?.let {
                // The download needs a context, so a tap while detached does nothing.
                viewModel.download(it)
            }
        }

        // This button is only visible when active subscriptions exist, because refreshUi hides it
        // otherwise.
        binding.actionUnsubscribe.setOnClickListenerWithLog {
            navigateTo(
                R.id.nav_customer_demat_manager_to_unsubscription
            )
        }
        // endregion
    }
    // endregion
}

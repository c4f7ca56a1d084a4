/*
 * Unsubscribe screen: the list, the OK button and the result all go through the activity-scoped
 * CustomerDematViewModel. Row toggles call toggleSubscription, and each
 * activeSubscriptionsLiveData emission enables OK and redraws the rows. OK calls unsubscribe, and
 * the result arrives on unsubscribedIdsLiveData, where it leads to a loader, a dialog or
 * navigation to the success screen.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.unsubscription

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogDematUnsubscriptionBinding
import fr.selmevo.android.v3.data.container.LiveDataContainer
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematViewModel
import fr.selmevo.android.v3.feature.logged.customer.demat.ui.success.DematSuccessFragment
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog

class CDUnsubscriptionFragment : AbstractV3Fragment<FragmentV3LogDematUnsubscriptionBinding>(
    R.layout.fragment_v3_log_demat_unsubscription,
    R.id.customer_demat_unsubscription,
    "scn_log_customer_demat_unsub"
), CDUnsubscriptionAdapter.Listener {
    /**
     * Shared with the other fragments of the same activity, so the selection lives outside this
     * fragment.
     */
    private val viewModel: CustomerDematViewModel by activityViewModels()

    /**
     * Branch order matters: a response for which tryConsume returns true does nothing. Otherwise,
     * the loader is shown when runIfNotLoading returns true.
     */
    private fun handleUnsubscriptionsResponse(response: LiveDataContainer<out Collection<String>>) = when {
        response.tryConsume() -> {}
        response.runIfNotLoading { dismissLoader() } -> showLoader()
        // A success holding an empty id collection gets the default error dialog; only a non-empty
        // one opens the success screen.
        response is LiveDataContainer.Success -> if (response.data.isEmpty()) showInfoDialog(R.string.common_error_default_message) else navigateTo(R.id.nav_customer_demat_unsubscription_to_success, DematSuccessFragment.createUnsubscribeArgs())
        // The disconnect request is passed as the dialog's callback.
        response is LiveDataContainer.ErrorReconnect -> showInfoDialog(R.string.common_error_session_expired) { viewModel.requestDisconnect() }
        response is LiveDataContainer.ErrorNetwork -> showInfoDialog(R.string.common_error_connection_failed)
        else -> showInfoDialog(R.string.common_error_default_message)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onUnsubscribe(contractId: String) {
        viewModel.toggleSubscription(contractId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.activity?.handleBackPress(this) { popBackStack() }
    }

    override fun onStart() {
        super.onStart()
        // Sent on every onStart, so coming back to the screen sends the page again.
        EulerianHelper.sendCategorizedPage("econsentement", "econsentement-desabonnement", true, null)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.unsubscribedIdsLiveData.observe(viewLifecycleOwner) {
            handleUnsubscriptionsResponse(it)
        }

        viewModel.activeSubscriptionsLiveData.observe(viewLifecycleOwner) {
            // OK is enabled only while at least one subscription is selected, so an empty list
            // keeps it disabled.
            binding.okButton.isEnabled = it.any { it.isSelectedForUnsubscription }
            // Rebinds every row from the adapter's own list, which is taken once when the adapter
            // is created below; the safe call tolerates no adapter being set.
            binding.subscribedList.adapter?.notifyDataSetChanged()
        }

        // A copy of activeSubscriptions at this moment becomes the adapter's list.
        binding.subscribedList.adapter = CDUnsubscriptionAdapter(this, viewModel.activeSubscriptions.toList())
        binding.toolbar.setupToolbar {
            popBackStack()
        }

        binding.cancelButton.setOnClickListenerWithLog {
            popBackStack()
        }

        binding.okButton.setOnClickListenerWithLog {
            viewModel.unsubscribe()
        }
    }
}

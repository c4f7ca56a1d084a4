/*
 * Shows a confirmation screen for one of three outcomes: subscribe, update or unsubscribe. The
 * outcome is an integer that one of the companion's bundle builders puts in the arguments. The
 * screen reads the activity-scoped CustomerDematViewModel and sets titles and labels for that
 * outcome. It lists only the subscriptions whose contract ids are in subscribedContractIds. Back
 * press and the OK button take the same navigation action, and onStart sends an analytics page
 * carrying those contract ids.
 */
package fr.selmevo.android.v3.feature.logged.customer.demat.ui.success

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import fr.selmevo.android.R
import fr.selmevo.android.analytics.eulerian.EulerianHelper
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematSuccessBinding
import fr.selmevo.android.v3.data.business.DematSubscription
import fr.selmevo.android.v3.feature.base.AbstractV3Fragment
import fr.selmevo.android.v3.feature.logged.customer.demat.CustomerDematViewModel
import fr.selmevo.android.v3.util.extension.handleBackPress
import fr.selmevo.android.v3.util.extension.setOnClickListenerWithLog
import java.util.ArrayList
import java.util.HashMap

class DematSuccessFragment : AbstractV3Fragment<FragmentV3LogCustomerDematSuccessBinding>(
	R.layout.fragment_v3_log_customer_demat_success,
	R.id.customer_demat_success,
	"scn_log_customer_demat_success"
) {
	companion object {
		/**
		 * Callers must build the arguments with one of these three builders, because onViewCreated
		 * throws on any other value or on a missing one.
		 */
		fun createSubscribeArgs(): Bundle = bundleOf(VAR_TYPE_NAME to TYPE_SUBSCRIBE)
		fun createUpdateArgs(): Bundle = bundleOf(VAR_TYPE_NAME to TYPE_UPDATE)
		fun createUnsubscribeArgs(): Bundle = bundleOf(VAR_TYPE_NAME to TYPE_UNSUBSCRIBE)
		private const val VAR_TYPE_NAME = "extra_var_1"
		private const val TYPE_SUBSCRIBE = 0
		private const val TYPE_UPDATE = 1
		private const val TYPE_UNSUBSCRIBE = -1
	}

	//region --------------------------------------------------------------------------------------  Variables
	private val viewModel by activityViewModels<CustomerDematViewModel>()
	//endregion

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Back press is replaced by the same navigation to the manager screen that the OK button
		// uses.
		activity?.handleBackPress(this) {
			navigateTo(R.id.nav_customer_demat_success_to_manager)
		}
	}

	override fun onStart() {
		super.onStart()
		EulerianHelper.sendCategorizedPage(
			"econsentement",
			"econsentement-confirmation",
			true,
			HashMap<String, String>().apply {
				// Contract ids are joined with "|", so ids A1 and B2 are sent as "A1|B2".
				put("rtgrefeconsentement", viewModel.subscribedContractIds.joinToString("|"))
			}
		)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// A missing arguments bundle or a missing key gives null, which falls to the else branch
		// and throws.
		when (arguments?.get(VAR_TYPE_NAME)) {
			TYPE_SUBSCRIBE -> {
				//Layout parameters from subscribe
				binding.viewToolbar.showTitleResource(R.string.log_demat_success_toolbar_title_subscribe, null)
				binding.labelListTop.setText(R.string.log_demat_success_label_main_top_subscribe)
				binding.labelListBottom.setText(R.string.log_demat_success_label_sub_subscribe)
				binding.labelEmailVal.text = viewModel.emailLiveData.value

				//List, display both pending and active contracts
				binding.listSubscribed.adapter = CDSuccessAdapter(
					ArrayList<DematSubscription>().apply {
						// Both lists are filtered by subscribedContractIds. Pending subscriptions
						// are listed first here, while the update branch lists active ones first.
						addAll(viewModel.pendingSubscriptions.filter { viewModel.subscribedContractIds.contains(it.contractId) })
						addAll(viewModel.activeSubscriptions.filter { viewModel.subscribedContractIds.contains(it.contractId) })
					}
				)
			}

			TYPE_UPDATE -> {
				//Layout parameters from update
				binding.viewToolbar.showTitleResource(R.string.log_demat_success_toolbar_title_update, null)
				binding.labelListTop.setText(R.string.log_demat_success_label_main_top_update)
				binding.labelListBottom.setText(R.string.log_demat_success_label_sub_update)
				binding.labelEmailVal.text = viewModel.emailLiveData.value

				//List, display both active and pending contracts
				binding.listSubscribed.adapter = CDSuccessAdapter(
					ArrayList<DematSubscription>().apply {
						addAll(viewModel.activeSubscriptions.filter { viewModel.subscribedContractIds.contains(it.contractId) })
						addAll(viewModel.pendingSubscriptions.filter { viewModel.subscribedContractIds.contains(it.contractId) })
					}
				)
			}

			TYPE_UNSUBSCRIBE -> {
				//Layout parameters from unsubscribe
				binding.viewToolbar.showTitleResource(R.string.log_demat_success_toolbar_title_unsubscribe, null)
				binding.labelListTop.setText(R.string.log_demat_success_label_main_top_unsubscribe)
				binding.labelListBottom.setText(R.string.log_demat_success_label_sub_unsubscribe)
				// No email is shown after unsubscribing, and pending subscriptions are left out of
				// the list.
				binding.labelEmailVal.text = ""

				//List, display only active contracts
				binding.listSubscribed.adapter = CDSuccessAdapter(
					viewModel.activeSubscriptions.filter { viewModel.subscribedContractIds.contains(it.contractId) }
				)
			}

			else -> throw IllegalArgumentException("Developer did not used craft bundle method defined below.")
		}

		//Actions
		binding.actionOk.setOnClickListenerWithLog {
			navigateTo(R.id.nav_customer_demat_success_to_manager)
		}

		//Refresh
		viewModel.reset()
	}
}

package fr.selmevo.android.v3.feature.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.afollestad.materialdialogs.MaterialDialog
import fr.selmevo.android.R
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.util.extension.createLoadingDialog
import fr.selmevo.android.v3.util.extension.findNavController
import fr.selmevo.android.v3.util.extension.logScreenView
import fr.selmevo.android.v3.util.ui.NavDestination

/**
 * Base fragment inflating a data-bound layout, tracking its screen, and owning a loading dialog
 * and an info dialog tied to its lifecycle.
 */
abstract class AbstractV3Fragment<DB : ViewDataBinding>(
  @LayoutRes private val layoutId: Int,
  @IdRes private val destinationId: Int,
  private val firebaseScreenKey: String,
) : Fragment() {

  /**
   * Non-null only between onCreateView and onDestroyView; [binding] throws outside that window.
   */
  private var bindingOrNull: DB? = null
  private var loadingDialog: Dialog? = null
  private var infoDialog: MaterialDialog? = null


  /**
   * Show basic info dialog
   * If [listener] is null, dialog just dismiss
   * Otherwise, [listener] is invoked after dismiss
   */
  protected fun showInfoDialog(
    @StringRes messageRes: Int,
    listener: (() -> Unit)? = null,
  ) = showMessageDialog(getString(messageRes), listener)

  /**
   * Show basic info dialog
   * If [listener] is null, dialog just dismiss
   * Otherwise, [listener] is invoked after dismiss
   */
  protected fun showMessageDialog(
    message: String,
    listener: (() -> Unit)?,
  ) {
    // The new dialog replaces any previous reference, so onResume re-shows only the latest one.
    infoDialog = MaterialDialog.Builder(requireContext())
      .content(message)
      .cancelable(false)
      .positiveText(android.R.string.ok)
      .onPositive { dialog, _ ->
        if (infoDialog === dialog) infoDialog = null
        dialog.dismissAndInvoke(listener)
      }
      .show()
  }

  /**
   * Create LoadingDialog and show it
   * Also, see [createLoadingDialog]
   */
  protected fun showLoader(@ColorInt color: Int = ContextCompat.getColor(requireContext(), R.color.colorAccentAccess)) {
    // The loader is built lazily; it stays null when the fragment has no activity, and then
    // nothing is shown.
    if (loadingDialog == null) {
      loadingDialog = activity?.let { createLoadingDialog(it, false, color) }
    } else {
      // Avoids calling show twice on a dialog that is already visible.
      if (loadingDialog?.isShowing == true) return
    }

    loadingDialog?.show()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)

    // Add layout resolution for tracking
    CrashlyticsUtil.logLayout(resources, layoutId)

    // attachToRoot is false because the fragment manager adds the returned root to the container
    // itself.
    bindingOrNull = DataBindingUtil.inflate(inflater, layoutId, container, false)
    return binding.root
  }

  /**
   * Reset nullable [bindingOrNull]
   */
  override fun onDestroyView() {
    super.onDestroyView()
    // Dropped so the binding does not keep the destroyed view hierarchy alive while the fragment
    // lives on the back stack.
    bindingOrNull = null
  }

  /**
   * Dismiss loader and hide the info dialog.
   * The info dialog is kept so that it is shown again in [onResume].
   */
  override fun onPause() {
    super.onPause()

    // The loader reference is cleared here, so a new one is built on the next showLoader call.
    dismissLoader()
    // reset is false, which keeps the reference so onResume shows the same dialog again.
    dismissDialog(false)
  }

  /**
   * Re show the dialog if needed
   */
  override fun onResume() {
    super.onResume()
    // Also re-shows a dialog that was created after the last pause, as long as it was not reset.
    infoDialog?.show()
  }


  override fun onStart() {
    super.onStart()
    activity?.let { it.logScreenView(this.firebaseScreenKey) }
  }

  /**
   * Navigate to [resId] with the current [NavController]
   */
  protected fun navigateTo(
    @IdRes resId: Int,
    withArgs: Bundle? = null,
  ) = getNavController()?.navigate(
    resId = resId,
    args = withArgs,
  )

  /**
   * Navigation with directions
   */
  protected fun navigateToDestination(order: NavDestination) = getNavController()
    ?.navigate(
      resId = order.navAction,
      args = order.args,
    )

  /**
   * PopBackStack current navController
   */
  protected fun popBackStack() = getNavController()?.popBackStack()

  /**
   * Pops the back stack up to [to].
   * If that fails, pops up to [fallbackTo] when it is given.
   */
  protected fun navigateUp(
    to: Int,
    fallbackTo: Int? = null
  ): Boolean {
    val navController = getNavController() ?: return false
    // inclusive is false, so the destination [to] itself stays on top of the stack.
    return if (navController.popBackStack(to, false)) {
      true
    } else {
      // Returns false when [fallbackTo] is null or the fallback pop also fails.
      fallbackTo?.let { navController.popBackStack(it, false) } ?: false
    }
  }

  /**
   * Dismiss current loading dialog
   */
  protected fun dismissLoader(){
    if(loadingDialog?.isShowing == true){
      loadingDialog?.dismiss()
      // Cleared only when the loader was showing; a built but hidden loader is kept for reuse.
      loadingDialog = null
    }
  }

  /**
   * @param reset will reset dialog nullable
   */
  protected fun dismissDialog(reset: Boolean = true) {
    if(infoDialog?.isShowing == true) infoDialog?.dismiss()
    // Once reset, a later onResume has nothing to show.
    if(reset) infoDialog = null
  }

  /**
   * [NavController] found for [destinationId]
   */
  protected fun getNavController() = findNavController(this, destinationId)

  /**
   * Get [DB] not Nullable (getBinding() from Java)
   */
  protected val binding: DB
    get() = bindingOrNull!!

  /**
   * Dismisses first so the callback runs with no dialog on screen.
   */
  private fun MaterialDialog.dismissAndInvoke(callback: (() -> Unit)?) {
    dismiss()
    callback?.invoke()
  }
}

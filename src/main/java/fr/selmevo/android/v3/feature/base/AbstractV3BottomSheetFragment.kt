/*
 * Base bottom sheet for v3 screens. It inflates a data-binding layout under the app theme, logs
 * that layout and a screen view, and navigates through the NavController found for destinationId.
 * The binding exists only between onCreateView and onDestroyView. postResult first pops this
 * destination and sends the fragment result only if that pop succeeded.
 */
package fr.selmevo.android.v3.feature.base

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import fr.selmevo.android.R
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.util.extension.findNavController
import fr.selmevo.android.v3.util.extension.logScreenView
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.toBundle

abstract class AbstractV3BottomSheetFragment<DB : ViewDataBinding>(
    @LayoutRes private val layoutId: Int,
    @IdRes private val destinationId: Int,
    private val firebaseScreenKey: String,
    private val transparent: Boolean = false
) : BottomSheetDialogFragment() {

    private var bindingOrNull: DB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (transparent)
            // The style must be set in onCreate, before the dialog is built, for the transparent
            // theme to apply.
            setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        CrashlyticsUtil.logLayout(resources, layoutId)
        // The inflater is wrapped in AppTheme, so the layout is styled by the app theme rather
        // than the bottom sheet dialog's theme.
        bindingOrNull =
            DataBindingUtil.inflate(inflater.cloneInContext(ContextThemeWrapper(activity, R.style.AppTheme)), layoutId, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views; reading binding after this throws.
        bindingOrNull = null
    }

    override fun onStart() {
        super.onStart()
        activity?.let {
            it.logScreenView(firebaseScreenKey)
        }
    }

    /**
     * Returns null, and does not navigate, when no controller is found.
     */
    protected fun navigate(order: NavDestination): Unit? =
        navController?.navigate(order.navAction, order.args)

    protected val navController: NavController?
        get() = findNavController(this, destinationId)

    /**
     * Non-null between onCreateView and onDestroyView (getBinding() from Java).
     */
    protected val binding: DB
        get() = bindingOrNull!!

    /**
     * Pops this destination (closing the dialog); returns null when no nav controller is found
     * for destinationId.
     */
    protected fun popBackStack() = navController?.popBackStack()

    /**
     * Reading this pops the back stack. It is true when something was popped, false when nothing
     * was, and null without a controller.
     */
    protected val isBackStackEmpty: Boolean?
        get() = navController?.popBackStack()

    protected fun postResult(requestKey: String, result: FragmentResult, vararg params: Pair<String, Any?>) {
        // The result is set only when the pop returned true; false or null leaves requestKey
        // without a result.
        if (isBackStackEmpty == true) {
            setFragmentResult(requestKey, toBundle(result, *params))
        }
    }
}

/*
 * Base dialog fragment for v3 screens. It inflates a data-binding layout, logs it and a screen
 * view, and optionally stretches the dialog to full width. Navigation goes through the
 * NavController found for destinationId. The binding is valid only while the view exists.
 * postResult delivers a fragment result only after this destination has been popped.
 */
package fr.selmevo.android.v3.feature.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavController

import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.util.extension.findNavController
import fr.selmevo.android.v3.util.extension.logScreenView
import fr.selmevo.android.v3.util.ui.FragmentResult
import fr.selmevo.android.v3.util.ui.NavDestination
import fr.selmevo.android.v3.util.ui.toBundle

abstract class AbstractV3DialogFragment<DB : ViewDataBinding>(
    @LayoutRes private val layoutId: Int,
    @IdRes private val destinationId: Int,
    private val firebaseScreenKey: String,
    private val fullWidth: Boolean = false
) : DialogFragment() {

    private var bindingOrNull: DB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        CrashlyticsUtil.logLayout(resources, layoutId)
        // Unlike the bottom sheet base, the plain inflater is used here, so the dialog's own theme
        // applies.
        bindingOrNull = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bindingOrNull = null
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart because the dialog window exists by then: width becomes
        // MATCH_PARENT and height WRAP_CONTENT.
        if (fullWidth) dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        activity?.let {
            it.logScreenView(firebaseScreenKey)
        }
    }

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
     * Every read pops the back stack, so checking it closes this destination.
     */
    protected val isBackStackEmpty: Boolean?
        get() = navController?.popBackStack()

    protected fun postResult(requestKey: String, result: FragmentResult, vararg params: Pair<String, Any?>) {
        // With no controller (null) or a failed pop (false), no result reaches requestKey.
        if (isBackStackEmpty == true) {
            setFragmentResult(requestKey, toBundle(result, *params))
        }
    }
}

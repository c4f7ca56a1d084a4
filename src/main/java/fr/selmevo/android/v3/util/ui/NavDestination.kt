/*
 * Holds a navigation action id with its optional argument Bundle.
 */
package fr.selmevo.android.v3.util.ui

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf

data class NavDestination(val navAction: Int, val args: Bundle? = null) {

    /**
     * Builds args with bundleOf, so zero extras give an empty Bundle rather than null.
     */
    constructor(
        @IdRes navAction: Int,
        vararg withExtras: Pair<String, Any?>
    ) : this(
        navAction = navAction,
        args = bundleOf(*withExtras)
    )
}

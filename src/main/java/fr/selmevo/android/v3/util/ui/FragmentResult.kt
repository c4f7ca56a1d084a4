/*
 * Outcome of a fragment, Serializable so a Bundle can carry it as one value.
 */
package fr.selmevo.android.v3.util.ui

import java.io.Serializable

sealed class FragmentResult : Serializable {

    data class CANCELLED(val reason : Any? = null) : FragmentResult()

    object OK : FragmentResult()

    companion object
}

/*
 * Lists the outcomes of the in-app authentication, each with a reason text, as a sealed
 * serializable hierarchy. toIntent puts the result object itself into a new Intent under
 * "sark_result", which works because the object is Serializable.
 */
package fr.selmevo.android.v3.feature.logged.customer.scad.authentication

import android.content.Intent
import java.io.Serializable

sealed class AppScadAuthenticationResult(open val reason: String) : Serializable {

    data class RESET(override val reason: String) : AppScadAuthenticationResult(reason)
    data class EXPIRED(override val reason: String) : AppScadAuthenticationResult(reason)
    data class LOCKED(override val reason: String) : AppScadAuthenticationResult(reason)
    data class UNKNOWN(override val reason: String) : AppScadAuthenticationResult(reason)
    data class CANCELED(override val reason: String) : AppScadAuthenticationResult(reason)

    fun toIntent(): Intent = Intent()
        .putExtra("sark_result", this)

    companion object
}

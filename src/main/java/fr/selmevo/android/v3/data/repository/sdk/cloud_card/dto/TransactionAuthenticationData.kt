/*
 * Models how a transaction is authenticated. It is either a biometric result carrying an optional
 * signature and an extras bundle with the success flag, or a PIN code passed straight through as
 * data with the PIN_SRP type.
 */
package fr.selmevo.android.v3.data.repository.sdk.cloud_card.dto

import android.os.Bundle

import java.security.Signature

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor

sealed class TransactionAuthenticationData(val authType: IAuthenticatorFactor.TYPE,
                                           val data: String) {

    data class BIOMETRY(private val success: Boolean,
                        val signature: Signature?,
                        val extras: Bundle? = Bundle().also {
                            it.putBoolean("FINGERPRINT_AUTH_SUCCESS_STATUS", success)
                        }) : TransactionAuthenticationData(IAuthenticatorFactor.TYPE.FINGER_DEVICE, "authData")

    data class CODE(private val code: String) : TransactionAuthenticationData(IAuthenticatorFactor.TYPE.PIN_SRP, code)
}

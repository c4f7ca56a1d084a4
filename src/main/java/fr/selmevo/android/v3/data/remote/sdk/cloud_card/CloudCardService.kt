/*
 * Wraps the callback-based CCMID terminal SDK as suspend functions that return a ResultBox instead
 * of throwing. Each method suspends with suspendCoroutine, starts one SDK call with a
 * CCMIDUIActions listener, and resumes from whichever final callback fires. onSuccess gives
 * Success, onError wraps the CcmidException, and onCancelled gives an Error holding a
 * CancellationException. Nothing is kept between calls, and the caller supplies the terminal
 * service each time.
 */
package fr.selmevo.android.v3.data.remote.sdk.cloud_card

import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.repository.sdk.cloud_card.dto.TransactionAuthenticationData
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import morpho.ccmid.android.sdk.service.CcmidTerminalService
import morpho.ccmid.android.sdk.service.ICcmidBasicTerminalService
import morpho.ccmid.android.sdk.service.async.CCMIDUIActions
import morpho.ccmid.api.error.exceptions.CcmidException
import morpho.ccmid.sdk.data.Transaction

object CloudCardService {

    /**
     * Cancels the given transaction through the SDK. Success carries only the Void? the SDK hands
     * back, so callers check the box type rather than its value.
     */
    suspend fun cancelTransaction(
        service: CcmidTerminalService,
        transaction: Transaction
    ): ResultBox<Void?> {
        // suspendCoroutine ignores coroutine cancellation, so the caller stays suspended until the
        // SDK fires one of the three final callbacks.
        return suspendCoroutine { continuation ->
            service.cancelTransaction(transaction,
                object: CCMIDUIActions<Void> {
                    override fun onSuccess(data: Void?) {
                        continuation.resume(ResultBox.Success(data))
                    }

                    override fun onError(ex: CcmidException) {
                        continuation.resume(ResultBox.Error(ex))
                    }

                    // A cancel from the SDK side becomes a returned Error value, not a thrown
                    // exception, so the calling coroutine itself is not cancelled.
                    override fun onCancelled() {
                        continuation.resume(ResultBox.Error(CancellationException("Call was cancelled")))
                    }

                    // Must not resume here, because resuming the same continuation a second time
                    // throws IllegalStateException once a final callback also fires.
                    override fun onPreExecute() {

                    }

                }
            )
        }
    }

    /**
     * Fetches pending transactions, handing keyringId and scadUrl straight to the SDK. An empty
     * list still comes back as Success.
     */
    suspend fun retrievePendingTransactions(
        service: CcmidTerminalService,
        keyringId: String,
        scadUrl: String,
    ) : ResultBox<List<Transaction>> {
        return suspendCoroutine { continuation ->
            service.retrievePendingTransactions(
                keyringId,
                scadUrl,
                object : CCMIDUIActions<List<Transaction>> {
                    override fun onSuccess(data: List<Transaction>) {
                        continuation.resume(ResultBox.Success(data))
                    }

                    override fun onError(ex: CcmidException) {
                        continuation.resume(ResultBox.Error(ex))
                    }

                    override fun onCancelled() {
                        continuation.resume(ResultBox.Error(CancellationException("Call was cancelled")))
                    }

                    override fun onPreExecute() {

                    }
                }
            )
        }
    }

    /**
     * Submits an authentication factor for a transaction. The TransactionAuthenticationData
     * subtype decides which extra arguments reach the SDK.
     */
    suspend fun validateTransaction(
        service: CcmidTerminalService,
        transaction: Transaction,
        authenticationData: TransactionAuthenticationData
    ): ResultBox<Void?> {
        return suspendCoroutine { continuation ->
            if (authenticationData is TransactionAuthenticationData.BIOMETRY) {
                // Inside run, data, authType, signature and extras come from the BIOMETRY
                // receiver. The callback's own data parameter below shadows that name.
                authenticationData.run {
                    // Biometric validation forwards the receiver's signature and extras along with
                    // the factor bytes, in NORMAL authentication mode.
                    service.validateAuthenticationFactor(
                        transaction,
                        data.toByteArray(),
                        authType,
                        ICcmidBasicTerminalService.AuthenticationMode.NORMAL,
                        signature,
                        extras,
                        object : CCMIDUIActions<Void> {
                            override fun onSuccess(data: Void?) {
                                continuation.resume(ResultBox.Success(data))
                            }

                            override fun onError(ex: CcmidException) {
                                continuation.resume(ResultBox.Error(ex))
                            }

                            override fun onCancelled() {
                                continuation.resume(ResultBox.Error(CancellationException("Call was cancelled")))
                            }

                            override fun onPreExecute() {

                            }

                        })
                }
            } else if (authenticationData is TransactionAuthenticationData.CODE) {
                authenticationData.run {
                    // A code factor sends the same transaction, bytes and mode, but passes null
                    // for both signature and extras.
                    service.validateAuthenticationFactor(
                        transaction,
                        data.toByteArray(),
                        authType,
                        ICcmidBasicTerminalService.AuthenticationMode.NORMAL,
                        null,
                        null,
                        object : CCMIDUIActions<Void> {
                            override fun onSuccess(data: Void?) {
                                continuation.resume(ResultBox.Success(data))
                            }

                            override fun onError(ex: CcmidException) {
                                continuation.resume(ResultBox.Error(ex))
                            }

                            override fun onCancelled() {
                                continuation.resume(ResultBox.Error(CancellationException("Call was cancelled")))
                            }

                            override fun onPreExecute() {

                            }

                        }
                    )
                }
            }
        }
    }

}

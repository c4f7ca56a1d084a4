/*
 * A dialog that runs a fingerprint-gated encryption or decryption of one string and posts the
 * outcome back under a caller-supplied request key. Callers build arguments with the companion
 * factories, which put the request key, the result key and a serializable Type into the bundle,
 * and the lazy extras read them back. onStart clears the error label and starts the matching
 * RxFingerprint flow, keeping its Subscription, while onStop and onDestroy unsubscribe it. An
 * authenticated result posts OK with the output under the result key, and flow errors or the
 * cancel button post CANCELLED with a BiometryError.
 */
package fr.selmevo.android.v3.feature.shared.biometry.capture

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.mtramin.rxfingerprint.RxFingerprint
import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult
import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult
import com.mtramin.rxfingerprint.data.FingerprintResult
import fr.selmevo.android.R
import fr.selmevo.android.databinding.FragmentV3SharedBiometryCaptureBinding
import fr.selmevo.android.util.custom.EasySubscriber
import fr.selmevo.android.util.ui.CrashlyticsUtil
import fr.selmevo.android.v3.data.business.BiometryError
import fr.selmevo.android.v3.feature.base.AbstractV3DialogFragment
import fr.selmevo.android.v3.util.extension.getExtraOrThrowLazy
import fr.selmevo.android.v3.util.provider.BiometryProvider
import fr.selmevo.android.v3.util.ui.FragmentResult
import java.io.Serializable
import rx.Subscription

class SharedBiometryCaptureDialog : AbstractV3DialogFragment<FragmentV3SharedBiometryCaptureBinding>(
    R.layout.fragment_v3_shared_biometry_capture,
    R.id.nav_destination_shared_biometry_capture,
    firebaseScreenKey = "scn_shared_bio_capture",
    fullWidth = true
) {

    /**
     * Holds the running fingerprint flow; each onStart replaces it, stop and cancel unsubscribe
     * it, and only onDestroy sets it back to null.
     */
    private var subscription: Subscription? = null

    private val requestKey by getExtraOrThrowLazy<String>(EXTRA_REQUEST_KEY)
    private val passwordKey by getExtraOrThrowLazy<String>(EXTRA_PASSWORD_KEY)
    /**
     * Selects which flow onStart launches; its payload is the string handed to RxFingerprint.
     */
    private val type by getExtraOrThrowLazy<Type>(EXTRA_TYPE)

    private fun returnResult(value: String) {
        // The OK result carries one pair, passwordKey mapped to the output string, so the caller
        // reads the value back under the key it supplied in the arguments.
        postResult(requestKey, FragmentResult.OK, passwordKey to value)
    }

    private fun cancelCapture(error: BiometryError) {
        // Unsubscribing before posting means the flow delivers no later events, such as an
        // AUTHENTICATED result, after the cancellation.
        subscription?.unsubscribe()
        postResult(requestKey, FragmentResult.CANCELLED(error))
    }

    private fun startDecryption(toDecrypt: String) {
        subscription = RxFingerprint.decrypt(requireContext(), toDecrypt).subscribe(object : EasySubscriber<FingerprintDecryptionResult>() {
            override fun onNext(decryptionResult: FingerprintDecryptionResult) {
                when (decryptionResult.result) {
                    // FAILED and HELP do not end the capture: they only show the library message,
                    // or a generic error text when it is null, and scanning continues.
                    FingerprintResult.FAILED, FingerprintResult.HELP -> {
                        binding.labelError.visibility = View.VISIBLE
                        binding.labelError.text = decryptionResult.message ?: getString(R.string.shared_biometry_error_unknown)
                    }
                    // Success posts the decrypted plaintext; any other result value is ignored.
                    FingerprintResult.AUTHENTICATED -> returnResult(decryptionResult.decrypted)
                    else -> { /* do nothing */
                    }
                }
            }

            override fun onError(error: Throwable) {
                when {
                    // clearBiometryState is reached only when the error is not a fingerprint auth
                    // error; a true return maps to INVALIDED_KEY, and anything else falls through
                    // to UNKNOWN.
                    BiometryProvider.isFingerprintAuthError(error) -> cancelCapture(BiometryError.CANCELLED)
                    BiometryProvider.clearBiometryState(error) -> cancelCapture(BiometryError.INVALIDED_KEY)
                    else -> cancelCapture(BiometryError.UNKNOWN)
                }
            }
        })
    }

    private fun startEncryption(toEncrypt: String) {
        subscription = RxFingerprint.encrypt(requireContext(), toEncrypt).subscribe(object : EasySubscriber<FingerprintEncryptionResult>() {
            override fun onNext(encryptionResult: FingerprintEncryptionResult) {
                when (encryptionResult.result) {
                    FingerprintResult.FAILED, FingerprintResult.HELP -> {
                        binding.labelError.visibility = View.VISIBLE
                        binding.labelError.text = encryptionResult.message ?: getString(R.string.shared_biometry_error_unknown)
                    }
                    FingerprintResult.AUTHENTICATED -> returnResult(encryptionResult.encrypted)
                    else -> { /* do nothing */
                    }
                }
            }

            override fun onError(error: Throwable) {
                when {
                    // Unlike decryption, there is no key-invalidation check here, so every
                    // non-auth error becomes UNKNOWN.
                    BiometryProvider.isFingerprintAuthError(error) -> cancelCapture(BiometryError.CANCELLED)
                    else -> cancelCapture(BiometryError.UNKNOWN)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        subscription?.unsubscribe()
        // Dropping the reference after unsubscribing leaves no handle to the flow once the dialog
        // is destroyed.
        subscription = null
    }

    override fun onStart() {
        super.onStart()
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when a
        // FAILED or HELP message appears.
        binding.labelError.visibility = View.INVISIBLE
        // Runs on every start, so after onStop has unsubscribed, returning to the dialog launches
        // a fresh flow and overwrites subscription.
        when (val t = type) {
            is Type.Decryption -> startDecryption(t.toDecrypt)
            is Type.Encryption -> startEncryption(t.toEncrypt)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops scanning while the dialog is not visible; the reference stays so later cleanup can
        // still reach it.
        subscription?.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionCancel.setOnClickListener {
            CrashlyticsUtil.logClick(it)
            // Produces the same CANCELLED code as a fingerprint auth error, so the caller cannot
            // tell the two apart.
            cancelCapture(BiometryError.CANCELLED)
        }
    }

    /**
     * Serializable so an instance can be stored in the argument Bundle through bundleOf; each
     * subclass carries one payload string.
     */
    sealed class Type : Serializable {
        class Encryption(val toEncrypt: String) : Type() {
            companion object {
                private const val serialVersionUID = 2874595832410266976
            }
        }

        class Decryption(val toDecrypt: String) : Type() {
            companion object {
                private const val serialVersionUID = -4399830405758713571L
            }
        }

        companion object {
            private const val serialVersionUID = 3544435015638676112L
        }
    }

    companion object {
        private const val EXTRA_REQUEST_KEY = "e_var_1"
        private const val EXTRA_PASSWORD_KEY = "e_var_2"
        private const val EXTRA_TYPE = "e_var_3"

        /**
         * The extra keys are private, so these factories build the bundle that the lazy extras
         * read.
         */
        fun createEncryptionArgs(
            requestKey: String,
            passwordKey: String,
            toEncrypt: String,
        ): Bundle = bundleOf(
            EXTRA_REQUEST_KEY to requestKey,
            EXTRA_PASSWORD_KEY to passwordKey,
            EXTRA_TYPE to Type.Encryption(toEncrypt),
        )

        fun createDecryptionArgs(
            requestKey: String,
            passwordKey: String,
            toDecrypt: String,
        ): Bundle = bundleOf(
            EXTRA_REQUEST_KEY to requestKey,
            EXTRA_PASSWORD_KEY to passwordKey,
            EXTRA_TYPE to Type.Decryption(toDecrypt),
        )
    }
}

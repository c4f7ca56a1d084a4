/*
 * Turns Retrofit calls and their failures into the app's result types. Callers wrap a suspend call
 * in tryFetch to get a ResultBox and check raw Response objects with requireSuccessBody or
 * checkSuccessCode, which throw HttpException for error statuses. Caught exceptions are then
 * mapped into a ResourceDataContainer error: an IOException through mapIOException and an
 * HttpException through mapHttpError. Server error payloads become RemoteError values, parsed
 * first in the legacy format and then in the API format.
 */
package fr.selmevo.android.v3.data.remote

import com.google.gson.annotations.SerializedName

import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.container.ResourceDataContainer.Error401
import fr.selmevo.android.v3.data.container.ResourceDataContainer.ErrorExpected
import fr.selmevo.android.v3.data.container.ResourceDataContainer.ErrorNetwork
import fr.selmevo.android.v3.data.container.ResourceDataContainer.ErrorUnknown
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.api.ApiUtil
import fr.selmevo.android.v3.data.remote.legacy.LegacyApiUtil

import java.io.IOException
import java.io.Serializable
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLException

import org.apache.http.conn.ConnectTimeoutException

import retrofit2.HttpException
import retrofit2.Response

object NetworkUtil {
    /**
     * The error is Serializable, and code is the value mapHttpError compares against the caller's
     * allowed codes.
     */
    sealed class RemoteError(val code: String?) : Serializable {
        class ErrorLegacy internal constructor(code: String, val message: String) : RemoteError(code)
        /**
         * Gson builds this in ApiUtil.parseApiError from an error body array. The constructor
         * passes a null code, and the JSON keys fill the annotated fields.
         */
        class ErrorApi protected constructor() : RemoteError(null) {
            @Suppress("unused")
            @SerializedName("ErrorsValueList")
            private val errorsValueList: List<String>? = null
            @SerializedName("shortlib")
            var shortLabel: String? = null
        }

        /**
         * This text becomes the message of the IllegalArgumentException when a parsed error has a
         * code the caller did not allow.
         */
        fun describe(): String {
            return when (this) {
                is ErrorLegacy -> {
                    "Received legacy srv error. Unexpected code ($code) and msg : $message"
                }
                is ErrorApi -> {
                    "Received api srv error. Unexpected code ($code) and msg : $shortLabel"
                }
            }
        }
    }

    /**
     * Connection-level failures count as network errors: an unresolved host, a socket error, a
     * socket or connect timeout, or TLS. Any other exception does not.
     */
    fun isNetworkError(exception: Exception): Boolean {
        return exception is UnknownHostException || exception is SocketException || exception is SocketTimeoutException
                || exception is ConnectTimeoutException || exception is SSLException
    }

    fun mapIOException(exception: IOException): ResourceDataContainer<Nothing> {
        return if (isNetworkError(exception)) {
            ErrorNetwork()
        } else {
            ErrorUnknown(exception)
        }
    }

    fun mapHttpError(exception: HttpException, vararg allowedErrorCodes: String): ResourceDataContainer<Nothing> {
        // A 401 is handled before any body parsing, so an unauthorized response never becomes
        // ErrorExpected.
        if(exception.code() == 401) {
            return Error401()
        }

        // The legacy format is tried first, and the API format only when the legacy parser returns
        // null.
        val remoteError = LegacyApiUtil.toRemoteError(exception) ?: ApiUtil.parseApiError(exception)
        return when {
            remoteError == null -> {
                ErrorUnknown(exception)
            }
            // With no allowed codes, every parsed error is expected. With allowed codes "A" and
            // "B", a remote code "C" becomes ErrorUnknown instead.
            allowedErrorCodes.isNotEmpty() && !allowedErrorCodes.contains(remoteError.code) -> {
                ErrorUnknown(IllegalArgumentException(remoteError.describe()))
            }
            else -> {
                ErrorExpected(remoteError)
            }
        }
    }

    /**
     * Any Exception thrown by remote is returned as ResultBox.Error instead of being rethrown.
     */
    suspend fun <T> tryFetch(remote: suspend () -> T): ResultBox<T> {
        return try {
            ResultBox.Success(remote())
        } catch (exception: Exception) {
            ResultBox.Error(exception)
        }
    }

    fun <T> requireSuccessBody(response: Response<T>, withSuccessCode: Int = 200): T {
        // Only the exact expected code yields the body. With the default 200, a 201 is successful
        // but still throws IllegalArgumentException, while a 404 throws HttpException for
        // mapHttpError.
        return if (withSuccessCode == response.code()) {
            response.body() ?: throw IllegalArgumentException("Success body should not be null.")
        } else {
            // For a non-success status, a null error body raises IllegalArgumentException before
            // any HttpException is thrown.
            if (response.isSuccessful) {
                throw IllegalArgumentException("Success code is set wrong. Expected: $withSuccessCode and received: ${response.code()}.")

            } else {
                (response.errorBody() ?: throw IllegalArgumentException("Error body should not be null"))
                throw HttpException(response)
            }
        }
    }

    /**
     * This runs the same checks as requireSuccessBody without reading the body. The default 204
     * suits responses with no content.
     */
    fun <T> checkSuccessCode(response: Response<T>, withSuccessCode: Int = 204) {
        if (withSuccessCode != response.code()) {
            if (response.isSuccessful) {
                throw IllegalArgumentException("Success code is set wrong. Expected: $withSuccessCode and received: ${response.code()}.")
            } else {
                (response.errorBody() ?: throw IllegalArgumentException("Error body should not be null"))
                throw HttpException(response)
            }
        }
    }
}

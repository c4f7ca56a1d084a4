/*
 * Declares the Retrofit service for a transaction-based authentication flow: one call creates a
 * transaction and three others act on an existing one by id. Each call returns an RxJava 1
 * Observable, so nothing is sent until it is subscribed. The instance comes from
 * DynamicAuthProvider, whose interceptor adds the Authorization header.
 */
package fr.selmevo.android.network.api;

import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionCancelBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionFinalizeResponse;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionValidateResponse;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface DynamicAuthApi {

    /**
     * The transactionId is URL-encoded into the path and the sessionId travels as a request
     * header. Retrofit leaves out a header whose value is null but rejects a null path value or
     * body.
     */
    @POST("advancedAuthentication/V1/transactions/{transactionId}/validate")
    Observable<PostAATransactionValidateResponse> validateTransaction(

            @Path("transactionId")
            String transactionId,

            @Header("sessionId")
            String sessionId,

            @Body
            PostAATransactionValidateBody validateBody
    );

    /**
     * Only call here without a path id or sessionId header; its body is written as JSON through
     * the Gson converter.
     */
    @POST("advancedAuthentication/V1/transactions")
    Observable<PostAATransactionResponse> createTransaction(
            @Body
            PostAATransactionBody validateBody
    );

    /**
     * Declared as Void, so the response body is closed without decoding and subscribers get a null
     * item, leaving only completion or error to act on.
     */
    @POST("advancedAuthentication/V1/transactions/{transactionId}/cancel")
    Observable<Void> cancelTransaction(

            @Path("transactionId")
            String transactionId,

            @Header("sessionId")
            String sessionId,

            @Body
            PostAATransactionCancelBody cancelBody
    );

    /**
     * Same path and header binding as validateTransaction, with its own body and response types.
     */
    @POST("advancedAuthentication/V1/transactions/{transactionId}/finalize")
    Observable<PostAATransactionFinalizeResponse> finalizeTransaction(
            @Path("transactionId")
            String transactionId,

            @Header("sessionId")
            String sessionId,

            @Body
            PostAATransactionFinalizeBody postAATransactionFinalizeBody
    );

}

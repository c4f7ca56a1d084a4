/*
 * Retrofit contract for the legacy authentication and contract endpoints. The authenticate, reset
 * and identify calls take a type in the query string. The reset response carries requestId and
 * signature, the same fields the challenge body sends with an otp. Calls about a customer take
 * customerId in the path and tokens in headers.
 */
package fr.selmevo.android.v3.data.remote.legacy

import fr.selmevo.android.data.model.ws.request.LaunchOptionsInputs
import fr.selmevo.android.data.model.ws.response.ContractList
import kotlin.Unit
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LegacyApiV3 {

    /**
     * The body carries identifier and password, with optional birth fields.
     */
    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication")
    suspend fun authenticate(
        @Query("type") type: String,
        @Body body: PostAuthenticationBody
    ): Response<PostAuthenticationResponse>

    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/reset")
    suspend fun resetAuthentication(
        @Query("type") type: String,
        @Body body: PostAuthenticationResetBody
    ): Response<PostAuthenticationResetResponse>

    /**
     * Revoke and refresh use the v2 path, the rest v3; Response<Unit> means no body is parsed.
     */
    @POST("SSA_CEC_B2C/remoting/rest/v2/authentication/revoke")
    suspend fun revokeAuthentication(
        @Body body: PostAuthenticationRevokeBody
    ): Response<Unit>

    @POST("SSA_CEC_B2C/remoting/rest/v2/authentication/refresh")
    suspend fun refreshAuthentication(
        @Body body: PostAuthenticationRefreshBody
    ): Response<PostAuthenticationRefreshResponse>

    @POST("SSA_CEC_B2C/remoting/rest/v3/identification")
    suspend fun identify(
        @Query("type") type: String,
        @Body body: PostIdentificationBody
    ): Response<PostIdentificationResponse>

    /**
     * Header names follow the annotations, not the parameter names: the idToken argument is sent
     * as Authorization and uat as the idToken header. The same pairing holds in
     * verifyAuthentication and listContractsWithLaunchOptions.
     */
    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/update/{customerId}")
    suspend fun updateAuthentication(
        @Header("Authorization") idToken: String,
        @Header("idToken") uat: String,
        @Path("customerId") customerId: String,
        @Body body: PostAuthenticationUpdateBody
    ) : Response<Unit>

    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/verification/{customerId}")
    suspend fun verifyAuthentication(
        @Header("Authorization") idToken: String,
        @Header("idToken") uat: String,
        @Path("customerId") customerId: String,
        @Body body: PostAuthenticationVerificationBody
    ) : Response<Unit>

    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/reset/trigger")
    suspend fun triggerReset(
        @Body body: PostAuthenticationResetTriggerBody
    ): Response<PostAuthenticationResetTriggerResponse>

    /**
     * Takes only the Authorization header, unlike the other customer calls, and answers with the
     * same type as authenticate.
     */
    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/reset/update/{customerId}")
    suspend fun updateReset(
        @Header("Authorization") idToken: String,
        @Path("customerId") customerId: String,
        @Body body: PostAuthenticationResetUpdateBody
    ): Response<PostAuthenticationResponse>

    @POST("SSA_CEC_B2C/remoting/rest/v3/authentication/reset/challenge")
    suspend fun resetChallenge(
        @Body body: PostAuthenticationResetChallengeBody
    ): Response<PostAuthenticationResetChallengeResponse>

    /**
     * Sends LaunchOptionsInputs as the body and parses the reply as ContractList.
     */
    @POST("SSA_CEC_B2C/remoting/rest/customer/listContractWithLaunchOptions/{customerId}")
    suspend fun listContractsWithLaunchOptions(
        @Header("Authorization") idToken: String,
        @Header("idToken") uat: String,
        @Path("customerId") customerId: String,
        @Body input: LaunchOptionsInputs
    ): Response<ContractList>
}

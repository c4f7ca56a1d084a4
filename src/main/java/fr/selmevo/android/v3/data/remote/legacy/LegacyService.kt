/*
 * Exposes the lender's authentication, password-reset and contract-listing web calls as suspend
 * functions that wrap each response in a result container. Every call goes through one lazily
 * built LegacyApiV3 instance, whose base URL comes from Endpoints.url and whose converter and HTTP
 * client come from LegacyApiUtil. Most functions run inside NetworkUtil.tryFetch and return a
 * ResultBox. refreshAuthentication maps failures by hand into a ResourceDataContainer.
 * revokeAuthentication only logs failures and returns nothing.
 */
package fr.selmevo.android.v3.data.remote.legacy

import fr.selmevo.android.network.Endpoints
import fr.selmevo.android.data.model.ws.request.LaunchOptionsInputs
import fr.selmevo.android.data.model.ws.response.ContractList
import fr.selmevo.android.v3.data.business.OtpChannel
import fr.selmevo.android.v3.data.container.ResourceDataContainer
import fr.selmevo.android.v3.data.container.ResultBox
import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.repository.launch.dto.IdentificationForm
import fr.selmevo.android.v3.data.repository.launch.dto.VerificationForm

import java.io.IOException

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

internal object LegacyService {

    /**
     * Volatile makes a write from one thread visible to others, so the unlocked first check in api
     * sees either null or the stored instance.
     */
    @Volatile
    private var cecApi: LegacyApiV3? = null

    // Built once on first use, double-checked under the object's lock.
    private val api: LegacyApiV3
        get() = cecApi ?: synchronized(LegacyService) {
            // This second null check inside the lock stops two threads that both saw null from
            // each building a client; the thread that enters second reuses the stored instance.
            cecApi ?: Retrofit.Builder()
                .baseUrl(Endpoints.url("https://cec.lender.example"))
                .addConverterFactory(GsonConverterFactory.create(LegacyApiUtil.getGson()))
                .client(LegacyApiUtil.getOkHttpClient())
                .build()
                .create(LegacyApiV3::class.java)
                .also { cecApi = it }
        }

    /**
     * Kotlin takes the first matching catch, so HttpException and IOException must stay above the
     * general Exception clause; otherwise both would fall into ErrorUnknown and skip the
     * NetworkUtil mappers.
     */
    suspend fun refreshAuthentication(
        body: PostAuthenticationRefreshBody
    ): ResourceDataContainer<PostAuthenticationRefreshResponse> {
        return try {
            ResourceDataContainer.Success(
                NetworkUtil.requireSuccessBody(
                    LegacyService.api.refreshAuthentication(body)
                )
            )
        } catch (exception: HttpException) {
            NetworkUtil.mapHttpError(exception)
        } catch (exception: IOException) {
            NetworkUtil.mapIOException(exception)
        } catch (exception: Exception) {
            // Only failures that are neither HTTP nor I/O errors are logged here before being
            // returned as ErrorUnknown.
            Timber.e(exception)

            ResourceDataContainer.ErrorUnknown(exception)
        }
    }

    /**
     * The caller gets no signal of success or failure; every exception is swallowed after logging.
     */
    suspend fun revokeAuthentication(
        body: PostAuthenticationRevokeBody
    ) {
        try {
            NetworkUtil.checkSuccessCode(
                LegacyService.api.revokeAuthentication(body)
            )
        } catch (exception: HttpException) {
            Timber.e(exception)
        } catch (exception: IOException) {
            // I/O failures are logged at warning level, while HTTP and other errors are logged at
            // error level.
            Timber.w(exception)
        } catch (exception: Exception) {
            Timber.e(exception)
        }
    }

    /**
     * form.type is passed alongside the body, so the same function serves every identification
     * variant.
     */
    suspend fun authentication(
        form: IdentificationForm,
        password: String
    ): ResultBox<PostAuthenticationResponse> {
        return NetworkUtil.tryFetch {
            // Because this when is used as an expression, it must cover every IdentificationForm
            // subtype. Adding a subtype means adding a branch here and in identification. PHONE
            // and EMAIL send only identifier and password, and LEGACY adds birth date and
            // department code.
            val body = when (form) {
                is IdentificationForm.PHONE,
                is IdentificationForm.EMAIL -> PostAuthenticationBody(
                    password = password,
                    identifier = form.identifier
                )

                is IdentificationForm.LEGACY -> PostAuthenticationBody(
                    password = password,
                    identifier = form.identifier,
                    birthDate = form.birthDate,
                    birthDepartmentCode = form.birthDepartmentCode
                )
            }
            NetworkUtil.requireSuccessBody(
                LegacyService.api
                    .authenticate(
                        type = form.type,
                        body = body
                    )
            )
        }
    }

    /**
     * The old and new passwords travel in one body. The result carries Unit, so success is decided
     * by the status code alone.
     */
    suspend fun authenticationUpdate(
        idToken: String,
        uat: String,
        customerId: String,
        previousPassword: String,
        updatedPassword: String
    ): ResultBox<Unit> {
        return NetworkUtil.tryFetch {
            // checkSuccessCode is used instead of requireSuccessBody because no response body is
            // read.
            NetworkUtil.checkSuccessCode(
                LegacyService.api
                    .updateAuthentication(
                        idToken = idToken,
                        uat = uat,
                        customerId = customerId,
                        body = PostAuthenticationUpdateBody(previousPassword, updatedPassword)
                    )
            )
        }
    }

    /**
     * Sends only the password in the body, together with the same idToken, uat and customerId
     * arguments as authenticationUpdate.
     */
    suspend fun authenticationVerification(
        idToken: String,
        uat: String,
        customerId: String,
        password: String
    ): ResultBox<Unit> {
        return NetworkUtil.tryFetch {
            NetworkUtil.checkSuccessCode(
                LegacyService.api
                    .verifyAuthentication(
                        idToken = idToken,
                        uat = uat,
                        customerId = customerId,
                        body = PostAuthenticationVerificationBody(password)
                    )
            )
        }
    }

    /**
     * The LaunchOptionsInputs are forwarded unchanged as the request input, and the parsed
     * ContractList is returned.
     */
    suspend fun getContracts(
        idToken: String,
        uat: String,
        customerId: String,
        options: LaunchOptionsInputs
    ): ResultBox<ContractList> {
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                LegacyService.api
                    .listContractsWithLaunchOptions(
                        idToken = idToken,
                        uat = uat,
                        customerId = customerId,
                        input = options
                    )
            )
        }
    }

    /**
     * Mirrors the branching in authentication but leaves out the password, so the LEGACY form
     * again adds birth date and department code.
     */
    suspend fun identification(
        form: IdentificationForm
    ): ResultBox<PostIdentificationResponse> {
        return NetworkUtil.tryFetch {
            val body = when (form) {
                is IdentificationForm.PHONE,
                is IdentificationForm.EMAIL -> PostIdentificationBody(
                    identifier = form.identifier
                )

                is IdentificationForm.LEGACY -> PostIdentificationBody(
                    identifier = form.identifier,
                    birthDate = form.birthDate,
                    birthDepartmentCode = form.birthDepartmentCode
                )
            }
            NetworkUtil.requireSuccessBody(
                LegacyService.api
                    .identify(
                        type = form.type,
                        body = body
                    )
            )
        }
    }

    /**
     * The requestId and signature are passed through unchanged with the user's otp; this function
     * builds nothing else.
     */
    suspend fun resetChallenge(
        requestId: String,
        signature: String,
        otp: String
    ): ResultBox<PostAuthenticationResetChallengeResponse> {
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                LegacyService.api.resetChallenge(
                    body = PostAuthenticationResetChallengeBody(
                        requestId = requestId,
                        signature = signature,
                        otp = otp
                    )
                )
            )
        }
    }

    /**
     * The OtpChannel is sent as the string from getChannelName, not as the enum or object itself.
     */
    suspend fun resetTrigger(
        requestId: String,
        signature: String,
        channel: OtpChannel
    ): ResultBox<PostAuthenticationResetTriggerResponse> {
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                LegacyService.api.triggerReset(
                    body = PostAuthenticationResetTriggerBody(
                        requestId = requestId,
                        signature = signature,
                        channel = channel.getChannelName()
                    )
                )
            )
        }
    }

    /**
     * Returns the same response type as authentication, and unlike authenticationUpdate it takes
     * no uat or previous password.
     */
    suspend fun resetUpdate(
        idToken: String,
        customerId: String,
        password: String
    ): ResultBox<PostAuthenticationResponse> {
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                LegacyService.api.updateReset(
                    idToken = idToken,
                    customerId = customerId,
                    body = PostAuthenticationResetUpdateBody(password = password)
                )
            )
        }
    }

    /**
     * Unlike identification, this does not branch on the form's subtype: birth date and department
     * code are always copied into the body.
     */
    suspend fun resetVerification(
        form: VerificationForm
    ): ResultBox<PostAuthenticationResetResponse> {
        return NetworkUtil.tryFetch {
            NetworkUtil.requireSuccessBody(
                LegacyService.api.resetAuthentication(
                    type = form.type,
                    body = PostAuthenticationResetBody(
                        identifier = form.identifier,
                        birthDate = form.birthDate,
                        birthDepartmentCode = form.birthDepartmentCode
                    )
                )
            )
        }
    }
}

/*
 * Builds the OkHttp clients and the shared Gson for the API, and parses API error bodies for
 * NetworkUtil.mapHttpError. Both clients share 9-second connect, write and read timeouts.
 * createHeadersClient adds an interceptor that puts two context headers on every request, and
 * getGson lazily creates the one Gson that parseApiError also uses.
 */
package fr.selmevo.android.v3.data.remote.api

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

import fr.selmevo.android.v3.data.remote.NetworkUtil

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.HttpException

object ApiUtil {
    private fun createClientBuilder(): OkHttpClient.Builder {
        val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)
        // The logging interceptor is added first, so it sees each request before the context
        // headers are attached.
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(9L, TimeUnit.SECONDS)
            .writeTimeout(9L, TimeUnit.SECONDS)
            .readTimeout(9L, TimeUnit.SECONDS)
    }

    private fun addHeaders(chain: Interceptor.Chain): Response {
        // OkHttp requests are immutable, so a rebuilt copy carries the headers down the chain.
        val request = chain.request().newBuilder()
        request.addHeader("context-applicationid", "YOUR_APPLICATION_ID");
        request.addHeader("context-partnerid", "YOUR_PARTNER_ID");
        return chain.proceed(request.build())
    }

    fun createHeadersClient(): OkHttpClient {
        return createClientBuilder().addInterceptor { chain -> addHeaders(chain) }.build()
    }

    @Volatile
    private var cachedGson: Gson? = null

    /**
     * The volatile field and the second null check inside synchronized make concurrent first calls
     * create only one Gson.
     */
    fun getGson(): Gson {
        if (cachedGson == null) {
            synchronized(this) {
                if (cachedGson == null) {
                    cachedGson = GsonBuilder()
                        .setLenient()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .setExclusionStrategies(RealmExclusionStrategy())
                        .create()
                }
            }
        }
        return cachedGson!!
    }

    fun parseApiError(thr: HttpException): NetworkUtil.RemoteError? = try {
        // Only bodies with a status below 500 are parsed. The body must be a JSON array, and only
        // its first element is returned: an empty array, a 5xx or malformed JSON all give null.
        val apis: Array<NetworkUtil.RemoteError.ErrorApi>? = if(thr.code() < 500) {
            getGson()
                .fromJson(thr.response()?.errorBody()?.charStream(), Array<NetworkUtil.RemoteError.ErrorApi>::class.java)
        } else null

        if(apis?.isNotEmpty() == true) {
            apis[0]
        } else null
    } catch (thrNested: JsonSyntaxException) {
        null
    } catch (thrNested: JsonIOException) {
        null
    }

    fun createClient() = createClientBuilder().build()
}

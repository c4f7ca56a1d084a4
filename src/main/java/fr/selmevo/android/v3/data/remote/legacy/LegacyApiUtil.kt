/*
 * Shared helpers for the legacy remote API. getOkHttpClient builds a fresh client on each call,
 * getGson caches one Gson instance, and toRemoteError reuses that instance to turn HTTP error
 * bodies into RemoteError.ErrorLegacy.
 */
package fr.selmevo.android.v3.data.remote.legacy

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import fr.selmevo.android.v3.data.remote.NetworkUtil
import io.realm.RealmObject
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.HttpException
import timber.log.Timber

object LegacyApiUtil {

    fun getOkHttpClient() = OkHttpClient.Builder().apply {

        // Level NONE logs nothing; raise it to see traffic.
        addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))

        // Ajoute les paramètres partenaire à chaque requête
        addInterceptor { chain ->
            with (chain.request()) {
                // Rebuilds each outgoing URL with the three partner parameters appended;
                // addQueryParameter adds rather than replaces, so a name already present appears
                // twice.
                chain.proceed(newBuilder()
                    .url(url().newBuilder()
                        .addQueryParameter("applicationId", "SELMEVO")
                        .addQueryParameter("partnerName", "MOB_SELMEVO_EC")
                        .addQueryParameter("frontChannel", "WEB_CACF")
                        .build())
                    .build())
            }
        }

        // Inside with, this is TimeUnit.SECONDS, so each timeout is 11 seconds.
        with(TimeUnit.SECONDS) {
            connectTimeout(11, this)
            writeTimeout(11, this)
            readTimeout(11, this)
        }

    }.build()


    /** Instance Gson partagée, créée à la première utilisation. */
    @Volatile
    private var gson: Gson? = null
    /**
     * The volatile field is rechecked under the lock, so concurrent first calls still store one
     * instance.
     */
    fun getGson() = gson ?: synchronized(this) {
        gson ?: GsonBuilder()
            .setLenient()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            // Exclut les champs liés à RealmObject
            .setExclusionStrategies(object : ExclusionStrategy {
                // Skips only fields declared by RealmObject itself; the fields of its subclasses
                // are still handled.
                override fun shouldSkipField(fa: FieldAttributes): Boolean = fa.declaringClass == RealmObject::class.java
                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            })
            .create()
            .also { gson = it }
    }


    /**
     * Malformed JSON or a read failure returns null through the catch blocks.
     */
    fun toRemoteError(thr: HttpException): NetworkUtil.RemoteError? = try {
        getGson().fromJson(thr.response()?.errorBody()?.charStream(), NetworkUtil.RemoteError.ErrorLegacy::class.java)?.let { error ->

            when (error.code) {

                // Erreurs techniques : message générique
                "Cec.context.not.defined",
                "Cec.ticket.sso.null",
                "cec.sso.exception",
                "10" -> {
                    Timber.e(thr)
                    // Keeps the code and swaps the message, e.g. "10" becomes ErrorLegacy("10",
                    // generic retry message); the !! holds because the code matched a literal.
                    NetworkUtil.RemoteError.ErrorLegacy(
                        error.code!!,
                        "L'application a rencontré une erreur inattendue, veuillez réessayer ultérieurement."
                    )
                }

                else -> error

            }

        }

   } catch (e: JsonSyntaxException) {
       null
   } catch (e: JsonIOException) {
       null
   }
}

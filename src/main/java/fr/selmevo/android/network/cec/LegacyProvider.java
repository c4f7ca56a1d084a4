/*
 * Builds and caches the Retrofit client for LegacyApi and shares its Gson with parseLegacyError. A
 * network interceptor rewrites every request: it appends three fixed query parameters and, once
 * AppSingleton reports the app ready, adds token headers read from Realm, except on two file
 * paths. parseLegacyError turns an HTTP error body into a LegacyError and replaces the message for
 * a fixed set of codes. It needs getApi to have run first so that the Gson exists.
 */
package fr.selmevo.android.network.cec;

import fr.selmevo.android.network.Endpoints;
import android.net.Uri;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import fr.selmevo.android.application.AppSingleton;
import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.helper.RealmHelper;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public final class LegacyProvider {

    /**
     * Written together under the getApi lock; gson is also read by parseLegacyError.
     */
    private static Retrofit retrofit;
    private static LegacyApi api;
    private static Gson gson;

    // --- Http client

    private static Request attachAuthHeaders(Request request) {

        // Create a copy of the request and add common headers
        Request.Builder newRequest = request.newBuilder();

        // Add common query parameters to the existing URL
        Uri uri = Uri.parse(request.url().toString()).buildUpon()
                .appendQueryParameter("applicationId", "LENDER")
                .appendQueryParameter("partnerName", "MOB_LENDER_EC")
                .appendQueryParameter("frontChannel", "WEB_FINANCE")
                .build();

        // Tokens are only attached once the application is ready
        if (AppSingleton.INSTANCE.getReady()) {
            // Add headers if we have a token available
            Realm realm = Realm.getDefaultInstance();
            // Realm is opened only inside the ready branch. Before readiness no database is
            // touched, and requests go out with the query parameters but no token headers.
            AuthToken authToken = RealmHelper.findAuthToken(realm);
            if (authToken != null) {

                // The path, not the full URL, is tested, so the two file segments match wherever
                // they appear in it.
                String path = uri.getPath();

                // Authorization carries the stored id token with a Bearer prefix, while the
                // idToken header carries the access token. Each header is set only when its own
                // value is non-null.
                if (authToken.getIdToken() != null) {
                    // A request whose path contains either file segment goes out without any token
                    // header.
                    if (!path.contains("files/PDF/Notice") && !path.contains("files/Soclear/")) {
                        newRequest.header("Authorization", "Bearer " + authToken.getIdToken());
                    }
                }

                if (authToken.getAccessToken() != null) {
                    if (!path.contains("files/PDF/Notice") && !path.contains("files/Soclear/")) {
                        newRequest.header("idToken", authToken.getAccessToken());
                    }
                }
            }
            // Closed inside the ready branch to match the open above; the token strings were
            // already copied into headers.
            realm.close();
        }

        // The URL built above replaces the original. Uri.appendQueryParameter does not check for
        // existing names, so a parameter the request already carried under one of the three names
        // would appear twice.
        return newRequest.url(uri.toString()).build();
    }

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // (Debug) optionally enable logging
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

        // (Prod) Set reasonable timeouts
        builder.connectTimeout(33, TimeUnit.SECONDS);
        builder.writeTimeout(33, TimeUnit.SECONDS);
        builder.readTimeout(33, TimeUnit.SECONDS);

        // (Prod) Add a network interceptor that adds common parameters and auth headers
        builder.addNetworkInterceptor(LegacyProvider::interceptRequest);

        // Registered as a network interceptor, so the parameters and headers are applied on each
        // network attempt, including redirects.
        return builder.build();
    }

    // --- Api

    public static synchronized LegacyApi getApi() {

        // Create new API if previous was destroyed
        if (retrofit == null || api == null) {
            // Same Gson setup as DynamicAuthProvider: dates with a numeric zone offset, lenient
            // parsing, and only RealmObject's own fields skipped.
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .setLenient()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .create();

            // Build the Retrofit builder
            retrofit = new Retrofit.Builder()
                    .baseUrl(Endpoints.url("https://cec.lender.example"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createHttpClient())
                    .build();

            // New API instance
            api = retrofit.create(LegacyApi.class);
        }

        // Later calls return the cached instance.
        return api;
    }

    // --- Extensions

    public static LegacyError parseLegacyError(Throwable t) {

        // Non-HTTP failures such as timeouts give null.
        if (t instanceof HttpException) {
            try {
                // Unlike parseApiError, every status is parsed, including 500 and above, and the
                // body is read as a single JSON object.
                LegacyError legacyError = gson.fromJson(((HttpException) t).response().errorBody().charStream(), LegacyError.class);
                // An empty body makes Gson return null, which is passed on as null.
                if (legacyError == null) {
                    return null;
                }
                // Four codes get a fixed user-facing message in place of the server's. The
                // comparisons are case-sensitive, so code 10 is rewritten, while any other code
                // keeps the server message.
                if ("Cec.context.not.defined".equals(legacyError.getCode()) || "Cec.ticket.sso.null".equals(legacyError.getCode()) || "cec.sso.exception".equals(legacyError.getCode()) || "10".equals(legacyError.getCode())) {
                    // The throwable is logged at debug level before the message is replaced.
                    Timber.d(t, "Error from LegacyProvider.parseError");
                    legacyError.setMessage("L'application a rencontré une erreur inattendue, veuillez réessayer ultérieurement.");
                }
                return legacyError;
            } catch (JsonSyntaxException | JsonIOException ignored) {
                // Malformed JSON yields null, the same result as a missing error.
                return null;
            }
        } else {
            return null;
        }
    }

    // -- Intercepters

    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        // The rewritten copy is what proceeds; the original request is not modified.
        return chain.proceed(attachAuthHeaders(chain.request()));
    }
}

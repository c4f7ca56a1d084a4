/*
 * Builds and caches, behind a synchronized lazy getter, the Retrofit client for DynamicAuthApi,
 * and shares one Gson instance between response decoding and error parsing. Every request passes
 * through a network interceptor that reads the stored auth token from Realm and, when one is
 * present, sets an Authorization header before the call continues. parseApiError reuses the cached
 * Gson to turn HTTP error bodies into the first ApiClientError, so getApi must have run before it.
 */
package fr.selmevo.android.network.api;

import fr.selmevo.android.network.Endpoints;
import android.net.Uri;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.network.api.model.ApiClientError;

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

public final class DynamicAuthProvider {

    /**
     * The three static fields are written together in getApi under its lock; gson is also read by
     * parseApiError.
     */
    private static Retrofit retrofit;
    private static DynamicAuthApi api;
    private static Gson gson;

    // --- Http client

    private static Request attachAuthToken(Request request) {

        // Create a copy of the request and add common headers
        Request.Builder newRequest = request.newBuilder();

        // Rebuild the URL from the original one
        Uri.Builder builder = Uri.parse(request.url().toString()).buildUpon();

        // Add headers if we have a token available
        Realm realm = Realm.getDefaultInstance();
        // The token is read from a Realm instance opened just above for this request alone, since
        // the interceptor runs on OkHttp worker threads and Realm instances are tied to the thread
        // that opened them.
        AuthToken authToken = RealmHelper.findAuthToken(realm);
        if (authToken != null) {
            // Both checks must pass: a stored token whose access token is null sends the request
            // without Authorization. header() replaces any Authorization value the request already
            // had.
            if (authToken.getAccessToken() != null) {
                newRequest.header("Authorization", authToken.getBearerAccessToken());
            }
        }

        // Closed only after the bearer string has been copied into the header, because managed
        // Realm objects cannot be read once their instance is closed.
        realm.close();

        // The URL is set from the reparsed copy with nothing appended, so the request keeps its
        // original address.
        return newRequest.url(builder.toString()).build();
    }

    private static OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // (Debug) optionally enable logging
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));

       // (Prod) Set reasonable timeouts
        builder.connectTimeout(33, TimeUnit.SECONDS);
        builder.writeTimeout(33, TimeUnit.SECONDS);
        builder.readTimeout(33, TimeUnit.SECONDS);

        // (Prod) Add a network interceptor that attaches the auth token to each request
        builder.addNetworkInterceptor(DynamicAuthProvider::interceptRequest);

        // Because interceptRequest is registered as a network interceptor, it runs on each actual
        // network attempt, including redirects, so the token is read again on every hop.
        return builder.build();
    }

    // --- Api

    public static synchronized DynamicAuthApi getApi() {

        // Create new API if previous was destroyed
        if (retrofit == null || api == null) {
            // Dates are read and written with a numeric zone offset, and lenient parsing accepts
            // slightly malformed JSON.
            gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .setLenient()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            // Only fields declared on RealmObject itself are skipped, so the
                            // fields of model subclasses are still serialized.
                            return f.getDeclaringClass().equals(RealmObject.class);
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            // No class is excluded outright.
                            return false;
                        }
                    })
                    .create();

            // Build the Retrofit builder
            retrofit = new Retrofit.Builder()
                    .baseUrl(Endpoints.url("https://api.lender.example/"))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(createHttpClient())
                    .build();

            // New API instance
            api = retrofit.create(DynamicAuthApi.class);
        }

        // Later calls return this same cached instance.
        return api;
    }

    // --- Extensions

    public static ApiClientError parseApiError(Throwable t) {

        // Only Retrofit HttpException errors carry a response body to parse; network failures and
        // other throwables yield null.
        if (t instanceof HttpException) {
            try {
                // Bodies of statuses below 500 are decoded as a JSON array, and 500 and above are
                // not read. For example, a 400 whose body holds two errors returns the first,
                // while a 503 returns null.
                ApiClientError[] errors = ((HttpException) t).code() < 500 ?
                        gson.fromJson(((HttpException) t).response().errorBody().charStream(), ApiClientError[].class) :
                        null;

                // An empty array, a null first element, or a body that Gson maps to null all give
                // null rather than an error object.
                if (errors == null || errors.length == 0 || errors[0] == null) {
                    return null;
                } else {
                    return errors[0];
                }
            } catch (JsonSyntaxException | JsonIOException ignored) {
                // Malformed or unreadable JSON also yields null, so callers see every failure as a
                // null result.
                return null;
            }
        } else {
            return null;
        }
    }

    // -- Intercepters

    private static Response interceptRequest(Interceptor.Chain chain) throws IOException {
        // The rewritten copy is what proceeds; newBuilder works on a copy, so the original request
        // is left unchanged.
        return chain.proceed(attachAuthToken(chain.request()));
    }
}

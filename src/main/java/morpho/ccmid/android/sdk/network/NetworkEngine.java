/*
 * Holds one process-wide set of preconfigured OkHttp clients for the Ccmid and IdP back ends. The
 * first getInstance call keeps the application context and at once builds two NetworkClient pairs,
 * so context arguments on later calls are ignored. Each client gets its own persistent cookie jar,
 * a logging interceptor, timeouts from app resources and a TLS socket factory from
 * SSLSocketFactoryHelper. In each pair the primary client uses the combined trust manager and the
 * secondary one the app trust manager.
 */
package morpho.ccmid.android.sdk.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import morpho.ccmid.android.sdk.network.cookies.PersistentCookieJar;
import morpho.ccmid.android.sdk.network.cookies.cache.SetCookieCache;
import morpho.ccmid.android.sdk.network.cookies.persistence.SharedPrefsCookiePersistor;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.ssl.SSLSocketFactoryHelper;
import morpho.ccmid.android.sdk.util.AppSettingsResources;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.cloudcard.sdk.R;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEngine {

    public enum Client {
        IDP,
        Cloudcard
    }
    
	protected NetworkClient syncHttpClientCcmid;
    protected NetworkClient syncHttpClientIdp;


	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built engine to
	 * other threads.
	 */
	protected volatile static NetworkEngine instance;

	protected Context context;
	private final static String TAG = NetworkEngine.class.getSimpleName();
	private final static Object lock = new Object();

    protected ArrayList<GenericNetworkModule> modules = new ArrayList<>();
    
	/**
	 * If building the TLS setup fails, the RuntimeException escapes here and instance stays null,
	 * so the next call tries again.
	 */
	public static NetworkEngine getInstance (Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) // Double check
					instance = new NetworkEngine(context);
			}
		}
		return instance;
	}
	
	protected NetworkEngine(Context context) {
		this.context = context.getApplicationContext();
		// Runs inside the constructor, so a subclass that overrides getSSLSocketFactoryHelper has
		// it called before the subclass's own fields are set.
		initNetworkClient();
	}


	public void cancelAllRequest() {
		LogUtil.log(Log.DEBUG, TAG, "canceling all network request", null);
		syncHttpClientCcmid.cancelAllRequests();
        syncHttpClientIdp.cancelAllRequests();
	}


	protected void initNetworkClient() {

		// Primary clients are built with false (combined trust manager) and secondary ones with
		// true (app trust manager). Each of the four clients comes from its own builder, so each
		// has its own cookie jar and interceptor instance.
		syncHttpClientCcmid = new NetworkClient(createClientBuilder(false).build(), createClientBuilder(true).build());

        syncHttpClientIdp = new NetworkClient(createClientBuilder(false).build(), createClientBuilder(true).build());
	}


	/**
	 * The flag only selects the trust manager, with true giving the app trust manager and false
	 * the combined one; no hostname verifier is set on the builder.
	 */
	private OkHttpClient.Builder createClientBuilder(boolean hostnameVerification) {

        SSLSocketFactoryHelper sslSocketFactoryHelper = getSSLSocketFactoryHelper();

        X509TrustManager trustManager;
        SSLSocketFactory sslSocketFactory;

        try {
            if (hostnameVerification) {
                trustManager = sslSocketFactoryHelper.getAppTrustManager();
            }
            else {
                trustManager = sslSocketFactoryHelper.getCombinedTrustManager();
            }

            sslSocketFactory = sslSocketFactoryHelper.createSocketFactory(trustManager);
        }
        catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "Could not create sslSocketFactory or trustManager", e);
            throw new RuntimeException(e);
        }

        return createClientBuilder()
                .sslSocketFactory(sslSocketFactory, trustManager);
    }

    /**
     * Returns a new helper on each call, so every client builder works with a fresh one.
     */
    public SSLSocketFactoryHelper getSSLSocketFactoryHelper() {
        return new SSLSocketFactoryHelper(context);
    }

	private OkHttpClient.Builder createClientBuilder() {

        // Each timeout starts from the SDK's default resource value in seconds. It is replaced by
        // the app's integer of the matching NETWORK_TIMEOUT_* name when that lookup succeeds and
        // kept when the lookup throws NotFoundException. For example, defining only the read value
        // changes just the read timeout.
        int connectTimeout = context.getResources().getInteger(R.integer.default_network_timeout_connect_sec);
        int readTimeout = context.getResources().getInteger(R.integer.default_network_timeout_read_sec);
        int writeTimeout = context.getResources().getInteger(R.integer.default_network_timeout_write_sec);

        try {
            connectTimeout = AppSettingsResources.getIntegerByName(context, "NETWORK_TIMEOUT_CONNECT_SEC");
        }
        catch (Resources.NotFoundException e) {/* do nothing - default already set */}

        try {
            readTimeout = AppSettingsResources.getIntegerByName(context,"NETWORK_TIMEOUT_READ_SEC");
        }
        catch (Resources.NotFoundException e) {/* do nothing - default already set */}

        try {
            writeTimeout = AppSettingsResources.getIntegerByName(context, "NETWORK_TIMEOUT_WRITE_SEC");
        }
        catch (Resources.NotFoundException e) {/* do nothing - default already set */}

		return new OkHttpClient.Builder()
                .cookieJar(newCCMIDDefaultCookieJar())
                .addInterceptor(newCCMIDInterceptor())
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS);
    }

    /**
     * Each jar gets its own new in-memory cache plus a persistor built on the engine's application
     * context.
     */
    private CookieJar newCCMIDDefaultCookieJar() {
        return new PersistentCookieJar(new SetCookieCache() , new SharedPrefsCookiePersistor(context));
    }

    private Interceptor newCCMIDInterceptor() {

        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();

                // Passes the request on unchanged and only watches the result. The status is
                // logged at verbose level, a 200 response is also logged at debug level, and the
                // returned response is a rebuilt copy with the same content.
                Response response = chain.proceed(request);
                Response.Builder responseBuilder = response.newBuilder();
                int statusCode = response.code();

                Log.v(TAG, "Status code: " + statusCode);
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    // redirects are passed on unchanged
                }
                else if (statusCode == HttpURLConnection.HTTP_OK) {
                    LogUtil.log(Log.DEBUG, TAG, response.toString(), null);
                }

                return responseBuilder.build();
            }
        };

    }

	/**
	 * Not implemented; only logs an error.
	 *
	 * @deprecated
	 */
    @Deprecated
	public void setSSLFactory(Client clientType, SSLSocketFactory sslSocketFactory) {

        LogUtil.log(android.util.Log.ERROR,TAG, "'setSSLFactory' Not implemented yet",
                new UnsupportedOperationException("Not implemented yet"));
    }

	/**
	 * @deprecated Timeouts are read from the int resources NETWORK_TIMEOUT_CONNECT_SEC,
	 * NETWORK_TIMEOUT_READ_SEC and NETWORK_TIMEOUT_WRITE_SEC; this method only logs a warning.
	 */
    @Deprecated
	public void setTimeOut (int timeOutInMilliSec){

        LogUtil.log(android.util.Log.WARN,TAG, "'setTimeOut' No longer available. Define int resources " +
                "NETWORK_TIMEOUT_CONNECT_SEC, NETWORK_TIMEOUT_READ_SEC, and/or NETWORK_TIMEOUT_WRITE_SEC, instead",
                new UnsupportedOperationException("No longer available. Define int resources " +
                        "NETWORK_TIMEOUT_CONNEC_SEC, NETWORK_TIMEOUT_READ_SEC, and/or NETWORK_TIMEOUT_WRITE_SEC, instead"));
	}

	public NetworkClient getSyncHttpClientCcmid() {
		return syncHttpClientCcmid;
	}

    public NetworkClient getSyncHttpClientIdp () { return syncHttpClientIdp; }
}

/*
 * Builds TLS socket factories whose trust comes from a given X509TrustManager, and supplies two
 * such managers. One is backed only by certificates bundled under the app's ssl-certificates
 * assets folder. The other is a combined manager that tries the platform's default trust store
 * first and falls back to the bundled store. Both managers are static, built lazily once per
 * process under LOCK and shared by every instance, while the default manager is built when the
 * class loads. The call path runs from getCombinedTrustManager to getAppTrustManager to
 * buildKeyStore with listCertificateAssets, and the result is handed to createSocketFactory.
 */
package morpho.ccmid.android.sdk.network.ssl;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.common.collect.ObjectArrays;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;

/**
 * helper for creation of SSL Socket Factory creation in the context of this project
 */
public class SSLSocketFactoryHelper {
	
	private static final String LOG_TAG = SSLSocketFactoryHelper.class
			.getSimpleName();

	protected static final Object        LOCK= new Object();
  
	protected static X509TrustManager	 appTrustManager;
    
	protected static X509TrustManager combinedTrustManager;

	private final Context context;

	public SSLSocketFactoryHelper(Context context) {
		// Keeping the application context avoids holding on to a shorter-lived context such as an
		// Activity, since the helper only needs assets.
		this.context = context.getApplicationContext();
	}

	private KeyStore buildKeyStore() throws GeneralSecurityException {
		final KeyStore caStore = KeyStore.getInstance(KeyStore.getDefaultType());
		try {
			// Loading with null creates an empty store; a KeyStore must be loaded before any
			// entries can be added.
			caStore.load(null, null);
		} catch (IOException e) {
			throw new GeneralSecurityException(e);
		}

		// Build key store
		final CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
		final List<String> assetFiles = listCertificateAssets("ssl-certificates");
		final AssetManager assetManager = context.getAssets();

		for (final String certFile : assetFiles) {
			Log.v(LOG_TAG, "Loading file: " + certFile);
			InputStream inputstream = null;
			final X509Certificate certificate;
			try {
				inputstream = assetManager.open("ssl-certificates"+ File.separator +certFile);
				certificate = (X509Certificate) certFactory.
						generateCertificate(inputstream);
				// A certificate that is expired or not yet valid throws here. Like any parse
				// error, it is logged and skipped instead of failing the whole store.
				certificate.checkValidity();
			} catch (final IOException e) {
				LogUtil.log(Log.ERROR, LOG_TAG,
						"Could not load file", e);
				continue;
			} catch (final Exception e) {
				LogUtil.log(Log.DEBUG, LOG_TAG,
						"Could not load certificate", e);
				continue;
			} finally {
				// This also runs on the continue paths, so each opened stream is closed.
				Closeables.closeQuietly(inputstream);
			}
			// The asset file name becomes the alias of the entry.
			caStore.setCertificateEntry(certFile, certificate);
		}
		return caStore;
	}

	protected List<String> listCertificateAssets(String folder) {
		final AssetManager assets = context.getResources().getAssets();
		List<String> files;

		try {
			final String[] list = assets.list(folder);
			files = Arrays.asList(list);
		} catch (final IOException e) {
			LogUtil.log(Log.INFO, LOG_TAG,
					"Did not find folder: " + folder, null);
			// A listing failure gives an empty list, so the store, and the app trust manager built
			// on it, holds no certificates.
			files = new ArrayList<String>();
		}
		return files;
	}

	public SSLSocketFactory createSocketFactory(X509TrustManager manager) {
		try {
			final SSLContext context = SSLContext.getInstance("TLS");
			// Only the given manager decides trust, and the random source comes from
			// SP800SecureRandomHelper. Any setup failure is rethrown as an unchecked exception.
			context.init(null, new TrustManager[] { manager },
                    SP800SecureRandomHelper.createRandom());
			return context.getSocketFactory();
		} catch (final GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public X509TrustManager getAppTrustManager() throws GeneralSecurityException {
		synchronized (LOCK) {
		  // All checks and writes happen under LOCK, so the store is built at most once. If
		  // building throws, the field stays null and a later call tries again.
		  if (appTrustManager != null) {
		    return appTrustManager;
		  }
		  // Create trust manager from the bundled certificates
		  final KeyStore store = buildKeyStore();
		  TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		  factory.init(store);
		  appTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
		  return appTrustManager;
		}
	}

	//default trust manager
  	private static final X509TrustManager defaultTrustManager;
  	static {
  	    try {
  	      final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
  	      // A null KeyStore makes the factory use the platform's system trust store.
  	      factory.init((KeyStore) null);
  	      defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
  	    } catch (Exception e) {
  	      LogUtil.log(Log.ERROR, LOG_TAG, "Could not init default TrustManager", e);
  	      // Rethrowing makes class initialization fail, so the helper cannot be used without a
  	      // default manager.
  	      throw new RuntimeException(e);
  	    }
  	  }
	
  public X509TrustManager getCombinedTrustManager() throws GeneralSecurityException {
    synchronized (LOCK){
        if(combinedTrustManager != null){
            return combinedTrustManager;
        }

        // Calling getAppTrustManager while already holding LOCK works because Java monitors are
        // reentrant.
        final X509TrustManager appManager = getAppTrustManager();

        combinedTrustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                try {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                } catch (final CertificateException e) {
                    LogUtil.log(Log.DEBUG, LOG_TAG,
                            "Could not trust server with system default TrustManager: " + e, null);
                    LogUtil.log(Log.DEBUG, LOG_TAG, "Trying app defined TrustManager...", null);
                    appManager.checkClientTrusted(chain, authType);
                }
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                // The system store is tried first, and the bundled store is asked only if the
                // system store rejects the chain. The bundled store's exception, if any, is the
                // one the caller sees.
                try {
                    defaultTrustManager.checkServerTrusted(chain, authType);
                } catch (final CertificateException e) {
                    LogUtil.log(Log.DEBUG, LOG_TAG,
                            "Could not trust server with system default TrustManager: " + e, null);
                    LogUtil.log(Log.DEBUG, LOG_TAG, "Trying app defined TrustManager...", null);
                    appManager.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // The issuers of both managers are joined on every call, with the system ones
                // first.
                return ObjectArrays.concat(defaultTrustManager.getAcceptedIssuers(), appManager.getAcceptedIssuers(),X509Certificate.class);
            }
        };

        return combinedTrustManager;
    }
}

}

package morpho.ccmid.android.sdk.network.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Delegate class for custom x509 trust manager
 *
 */
public class CCMIDTrustManager implements X509TrustManager {
    /**
     * The delegate's accepted issuers, read when this trust manager is made.
     */
    private X509Certificate[] acceptedIssuers;
    /**
     * delegate of X509 trust manager
     */
    private X509TrustManager delegate;

    /**
     * @param delegate the trust manager that makes the checks
     */
    public CCMIDTrustManager(X509TrustManager delegate) {
        this.delegate = delegate;
        this.acceptedIssuers = delegate.getAcceptedIssuers();
    }

    /**
     * check if client is trusted
     * @param chain array of certificates
     * @param authType String representing type of authentication of trust manager
     * @throws CertificateException
     * @see X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], String)
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Both trust checks are passed unchanged to the delegate.
        delegate.checkClientTrusted(chain, authType);
    }

    /**
     * check if server is trusted
     * @param chain array of certificates
     * @param authType String representing type of authentication of trust manager
     * @throws CertificateException
     * @see X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], String)
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    /**
     * get array of issuers
     * @return array of issuers
     * @see X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.acceptedIssuers;
    }
}

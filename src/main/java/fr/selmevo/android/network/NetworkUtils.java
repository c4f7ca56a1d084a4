/*
 * Classifies a failure as network-related by its exception type, either for any Throwable or for a
 * Ccmid library exception.
 */
package fr.selmevo.android.network;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;

import org.apache.http.conn.ConnectTimeoutException;

@Deprecated
public final class NetworkUtils {

    /**
     * Cette méthode va permettre de vérifier si la cause de l'exception provient d'un problème
     * réseau ou non.
     */
    public static boolean isNetworkException(Throwable throwable) {
        // Only the object's own type is tested, not its cause chain, so a network exception
        // wrapped inside another exception gives false, and so does null.
        return throwable instanceof UnknownHostException || throwable instanceof SocketException
                || throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException
                || throwable instanceof SSLException;
    }

    public static boolean isCcmidNetworkException(CcmidException ce) {
        // Subclasses of CcmidNetworkException also count as network failures; any other
        // CcmidException, or null, gives false.
        return ce instanceof CcmidNetworkException;
    }
}

/*
 * Pairs two OkHttp clients so that callers can cancel or reset both together. Cancelling goes
 * through each client's dispatcher, which ends queued and running calls. Cookie clearing touches a
 * jar only when it is a PersistentCookieJar and leaves any other jar as it is.
 */
package morpho.ccmid.android.sdk.network;

import morpho.ccmid.android.sdk.network.cookies.PersistentCookieJar;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class NetworkClient {

    private OkHttpClient primaryClient;
    private OkHttpClient secondaryClient;

    /**
     * Both clients must be non-null, since the cancel and clear methods dereference them without
     * checks.
     */
    public  NetworkClient(OkHttpClient primary, OkHttpClient secondary) {
        this.primaryClient = primary;
        this.secondaryClient = secondary;
    }

    public void cancelAllRequests() {
        primaryClient.dispatcher().cancelAll();
        secondaryClient.dispatcher().cancelAll();
    }

    public void clearCookies() {
        CookieJar cookieJar = primaryClient.cookieJar();
        if (cookieJar != null && cookieJar instanceof PersistentCookieJar) {
            ((PersistentCookieJar)primaryClient.cookieJar()).clear();
        }
        cookieJar = secondaryClient.cookieJar();
        if (cookieJar != null && cookieJar instanceof PersistentCookieJar) {
            ((PersistentCookieJar)secondaryClient.cookieJar()).clear();
        }
    }

    public OkHttpClient getPrimaryClient() { return primaryClient; }

    public OkHttpClient getSecondaryClient() { return secondaryClient;}
}

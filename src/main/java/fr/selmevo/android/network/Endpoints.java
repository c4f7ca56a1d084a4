/*
 * Maps production URLs onto one replaceable origin: url() swaps a production URL's scheme and
 * authority for the current origin and keeps the rest. setOrigin changes that origin at run time,
 * and the volatile field makes the change seen by all threads.
 */
package fr.selmevo.android.network;

import java.net.URI;

/**
 * The one place the app reads its servers' addresses from. Every URL is the production one unless
 * a run or a test points the app at other servers (the local stub) by setting one origin; each URL
 * then keeps its path on that origin. The system property {@code selmevo.servers.origin} sets it
 * too.
 */
public final class Endpoints {

    private static volatile String origin = System.getProperty("selmevo.servers.origin");

    private Endpoints() {
    }

    /**
     * @param newOrigin scheme, host and port, e.g. "http://127.0.0.1:8765"; null for production
     */
    public static void setOrigin(String newOrigin) {
        origin = newOrigin;
    }

    /**
     * @return the production URL, or the same path and query on the origin set
     */
    public static String url(String productionUrl) {
        // Read once, so a concurrent setOrigin cannot change the value between the check and its
        // use; an empty origin counts as production.
        String current = origin;
        if (current == null || current.isEmpty()) {
            return productionUrl;
        }
        URI uri = URI.create(productionUrl);
        String productionOrigin = uri.getScheme() + "://" + uri.getRawAuthority();
        return current + productionUrl.substring(productionOrigin.length());
    }
}

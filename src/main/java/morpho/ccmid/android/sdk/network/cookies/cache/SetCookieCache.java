/*
 * Keys each cookie by an identity string in an insertion-ordered map. A later cookie with the same
 * identity overwrites the earlier one. Iteration follows the order in which cookies last arrived.
 */
package morpho.ccmid.android.sdk.network.cookies.cache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/**
 * In-memory cookie store. A cookie replaces a stored one with the same name, domain, path,
 * secure flag and host-only flag, as a Set-Cookie header does in a browser.
 */
public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public SetCookieCache() {
    }

    /**
     * Adds the cookies, each replacing the stored cookie with the same identity.
     */
    public void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            String key = identity(cookie);
            // Removed first so that a replaced cookie moves to the end, like a new one.
            cookies.remove(key);
            cookies.put(key, cookie);
        }
    }

    public void clear() {
        cookies.clear();
    }

    /**
     * Iterates over the stored cookies; the iterator's remove() drops a cookie from the cache.
     */
    @Override
    public Iterator<Cookie> iterator() {
        // The map's values view supports remove, which deletes the whole entry from the map.
        return cookies.values().iterator();
    }

    /**
     * The fields that tell two cookies apart; value, expiry and httpOnly are not part of it.
     */
    private static String identity(Cookie cookie) {
        // For example, "sid|example.com|/|true|false" is a secure cookie named sid for example.com
        // and its subdomains, on path /.
        return cookie.name() + '|' + cookie.domain() + '|' + cookie.path() + '|'
                + cookie.secure() + '|' + cookie.hostOnly();
    }
}

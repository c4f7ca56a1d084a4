/*
 * Implements OkHttp's CookieJar on two stores: SetCookieCache answers every request, and
 * SharedPrefsCookiePersistor mirrors the persistent cookies. The constructor seeds the cache from
 * storage, saveFromResponse writes to both stores, and loadForRequest prunes expired cookies from
 * both as it filters. All public methods are synchronized on the jar, so the cache's
 * unsynchronized map is used by one thread at a time.
 */
package morpho.ccmid.android.sdk.network.cookies;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import morpho.ccmid.android.sdk.network.cookies.cache.SetCookieCache;
import morpho.ccmid.android.sdk.network.cookies.persistence.SharedPrefsCookiePersistor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp cookie jar that serves cookies from memory and also writes the persistent ones to
 * SharedPreferences, so they survive a restart. Session cookies live in memory only.
 */
public class PersistentCookieJar implements CookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;

    /**
     * Fills the memory cache with the cookies stored by an earlier run.
     */
    public PersistentCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        // Stored cookies may already be expired; the first loadForRequest removes them.
        this.cache.addAll(persistor.loadAll());
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cache.addAll(cookies);
        // Session cookies still went into the cache above, so they last until the process ends or
        // clear is called.
        persistor.saveAll(filterPersistentCookies(cookies));
    }

    /**
     * Returns the unexpired cookies that match the url. Expired cookies met on the way are
     * dropped from memory and from storage.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookiesToRemove = new ArrayList<Cookie>();
        List<Cookie> validCookies = new ArrayList<Cookie>();
        long now = System.currentTimeMillis();

        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            Cookie currentCookie = it.next();
            // The test is strictly earlier than now, so a cookie expiring at this very millisecond
            // is still sent.
            if (currentCookie.expiresAt() < now) {
                cookiesToRemove.add(currentCookie);
                // Removing through the iterator drops the entry from the cache's map without
                // breaking the loop.
                it.remove();
            } else if (currentCookie.matches(url)) {
                validCookies.add(currentCookie);
            }
        }

        if (!cookiesToRemove.isEmpty()) {
            // Expired session cookies are passed too; removing a key that was never stored leaves
            // the preferences unchanged.
            persistor.removeAll(cookiesToRemove);
        }
        return validCookies;
    }

    /**
     * Drops every cookie, from memory and from storage.
     */
    public synchronized void clear() {
        cache.clear();
        persistor.clear();
    }

    private static List<Cookie> filterPersistentCookies(List<Cookie> cookies) {
        List<Cookie> persistentCookies = new ArrayList<Cookie>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistentCookies.add(cookie);
            }
        }
        return persistentCookies;
    }
}

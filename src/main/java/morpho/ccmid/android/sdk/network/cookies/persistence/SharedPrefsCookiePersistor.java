/*
 * Serializes each cookie to a JSON string under a key built from its scheme, domain, path and
 * name, and rebuilds cookies from those strings on load. Every write uses one editor per call and
 * commit, so the file is updated before the method returns. Entries that no longer decode are
 * deleted during loadAll, so each broken entry is logged and removed only once.
 */
package morpho.ccmid.android.sdk.network.cookies.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import morpho.ccmid.android.sdk.util.LogUtil;

import okhttp3.Cookie;

/**
 * Keeps persistent cookies in the SharedPreferences file "CookiePersistence", one entry per
 * cookie, keyed by scheme, domain, path and name, with the cookie's fields as JSON.
 */
public class SharedPrefsCookiePersistor {

    private static final String TAG = SharedPrefsCookiePersistor.class.getSimpleName();
    private static final String PREFERENCES_NAME = "CookiePersistence";

    private final SharedPreferences sharedPreferences;

    public SharedPrefsCookiePersistor(Context context) {
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns every stored cookie, expired ones included; the jar drops those. An entry that
     * cannot be read is removed and skipped.
     */
    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        List<String> brokenKeys = new ArrayList<String>();
        // getAll returns every value in the file; a value that is not a String decodes to null and
        // is treated as broken.
        for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
            Cookie cookie = decode(entry.getValue());
            if (cookie != null) {
                cookies.add(cookie);
            } else {
                brokenKeys.add(entry.getKey());
            }
        }
        if (!brokenKeys.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (String key : brokenKeys) {
                editor.remove(key);
            }
            // commit writes to disk synchronously on the calling thread.
            editor.commit();
        }
        return cookies;
    }

    /**
     * Stores the cookies, each replacing the entry with the same key.
     */
    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // The key has no hostOnly part, so a host-only cookie and a domain cookie with the
            // same name, domain and path share one entry, and the later save wins.
            editor.putString(createCookieKey(cookie), encode(cookie));
        }
        editor.commit();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            // Removal uses the same key as saving, so it deletes the stored cookie with that
            // scheme, domain, path and name, whatever its value.
            editor.remove(createCookieKey(cookie));
        }
        editor.commit();
    }

    public void clear() {
        // Clears only the CookiePersistence file, not other preferences.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Example: "https://example.com/api|JSESSIONID".
     */
    private static String createCookieKey(Cookie cookie) {
        // The scheme comes only from the secure flag, not from the URL that set the cookie.
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    private static String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            // Stored as epoch milliseconds, the same unit Cookie.expiresAt uses.
            json.put("expiresAt", cookie.expiresAt());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
            return json.toString();
        } catch (JSONException e) {
            // Only non-finite numbers make put fail, and expiresAt is a long.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Rebuilds a cookie written by encode, or returns null when the value is not one.
     */
    private static Cookie decode(Object stored) {
        // saveAll writes only strings, so a value of any other type cannot be a cookie.
        if (!(stored instanceof String)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject((String) stored);
            // Calling expiresAt on the builder marks the cookie persistent, which matches the fact
            // that only persistent cookies are saved.
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .expiresAt(json.getLong("expiresAt"))
                    .path(json.getString("path"));
            String domain = json.getString("domain");
            // hostOnlyDomain rebuilds a cookie that matches only that exact host; domain also
            // matches its subdomains.
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            // Missing keys raise JSONException, and values the Cookie builder rejects raise
            // IllegalArgumentException. All of them end here, and loadAll then deletes the entry.
            LogUtil.log(Log.WARN, TAG, "Dropping unreadable stored cookie", e);
            return null;
        }
    }
}

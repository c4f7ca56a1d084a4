/*
 * Collects name/value pairs and, in getUrlWithQueryString, splices them into a URL. Any fragment
 * is cut off first, a separator is chosen according to the query already present, the form-encoded
 * pairs are added, and the fragment is put back last.
 */
package morpho.ccmid.android.sdk.network.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Query parameters of a GET request. They are kept in the order they were put and appended to a
 * URL in application/x-www-form-urlencoded form, UTF-8, so names and values may hold any
 * character.
 */
public class RequestParams {

    private static final String ENCODING = "UTF-8";

    /**
     * Insertion-ordered, so parameters appear in the URL in put order; replacing a name keeps its
     * first position.
     */
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();

    public RequestParams() {
    }

    /**
     * Adds a parameter, replacing an earlier one of the same name. A null name or value is
     * ignored, so optional values can be put without a check.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    /**
     * Returns url followed by the encoded parameters, e.g. "http://h/p?a=1&b=x+y". With no
     * parameters url is returned unchanged. A query already in url is kept and extended with
     * '&', and a fragment stays at the end.
     */
    public String getUrlWithQueryString(String url) {
        // A null url stays null, and with no parameters even a url carrying a fragment is returned
        // untouched.
        if (url == null || urlParams.isEmpty()) {
            return url;
        }

        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }

        String separator;
        if (url.indexOf('?') < 0) {
            separator = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            separator = "";
        } else {
            separator = "&";
        }
        return url + separator + getParamString() + fragment;
    }

    /**
     * Builds "name=value" pairs joined by '&', each part form-encoded.
     */
    private String getParamString() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        return result.toString();
    }

    private static String encode(String text) {
        try {
            // Form encoding turns a space into '+' and non-ASCII characters into UTF-8 percent
            // escapes: "é" becomes "%C3%A9".
            return URLEncoder.encode(text, ENCODING);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform.
            throw new IllegalStateException(e);
        }
    }
}

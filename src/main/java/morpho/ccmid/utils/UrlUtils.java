/*
 * Appends a slash to a URL unless it already ends with one.
 */
package morpho.ccmid.utils;

public class UrlUtils {

    public static String withTrailingSlash(String url) {

        if (!url.endsWith("/")) {
            return url.concat("/");
        }
        return url;
    }
}

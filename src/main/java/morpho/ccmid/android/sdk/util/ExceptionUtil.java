package morpho.ccmid.android.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Fluent wrapper around one exception. When it is null, every put method does nothing and
 * getException returns null.
 */
public class ExceptionUtil {

    public ExceptionUtil(CcmidException sdkException) {
        this.exception = sdkException;
    }

    /** Put the given key and value in the {@link CcmidException#getUserInfo()}, or do nothing if the given exception is null. */
    public static CcmidException putUserInfo(CcmidException e, String info, String value) {
        if (e == null) {
            return null;
        }
        e.getUserInfo().put(info, value);
        return e;
    }

    /** Put all the given values in the {@link CcmidException#getUserInfo()}, or do nothing if the given sdkException is null. */
    public static CcmidException putAllUserInfo(CcmidException e, Map<String, String> userInfos) {
        if (e == null) {
            return null;
        }
        e.getUserInfo().putAll(userInfos);
        return e;
    }

    /** Add a timestamp entry in the {@link CcmidException#getUserInfo()}, or do nothing if the given exception is null. */
    public static CcmidException addTimestamp(CcmidException sdkException) {
        // The timestamp is in the default time zone, with milliseconds and a numeric zone offset,
        // for example "HH:mm:ss.SSS +0100".
        return putUserInfo(sdkException, "exceptionTimestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date()));
    }

    public ExceptionUtil putInfo(String info, String value) {
        putUserInfo(exception, info, value);
        return this;
    }

    public ExceptionUtil putInfoMap(Map<String, String> userInfo) {
        putAllUserInfo(exception, userInfo);
        return this;
    }

    public ExceptionUtil withTimestamp() {
        addTimestamp(exception);
        return this;
    }

    public CcmidException getException() {
        return exception;
    }

    private final CcmidException exception;

}

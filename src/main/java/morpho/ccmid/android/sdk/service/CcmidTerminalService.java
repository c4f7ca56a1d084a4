/*
 * Keeps one terminal service per process, created lazily by getInstance with double-checked
 * locking on a volatile field and a private lock object; all operations come from
 * CcmidBasicTerminalService.
 */
package morpho.ccmid.android.sdk.service;

import android.content.Context;

/**
 * The terminal service of the CCMID SDK. One instance is kept per process, built on the
 * application context so it never holds on to a shorter-lived context given by the caller.
 */
public class CcmidTerminalService extends CcmidBasicTerminalService {

	private static volatile CcmidTerminalService instance = null;
	private static final Object lock = new Object();

	/**
	 * Returns the process-wide service, creating it on the first call.
	 * @param context any context; only its application context is kept
	 */
	public static CcmidTerminalService getInstance(Context context) {
		// The null check runs on every call, even after the instance exists, so a null context
		// always fails.
		if (context == null) {
			throw new IllegalArgumentException("Context may not be null");
		}
		// The first read skips locking once the service exists; the second check inside the lock
		// stops two racing threads from both building one. Later calls ignore their context, so
		// the first caller's context is the one kept.
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					// When getApplicationContext returns null, the given context itself is passed
					// on.
					instance = new CcmidTerminalService(context.getApplicationContext() != null ? context.getApplicationContext() : context);
				}
			}
		}
		return instance;
	}

	private CcmidTerminalService(Context context) {
		super(context);
	}
}

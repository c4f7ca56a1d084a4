package morpho.ccmid.android.sdk.service.async;

import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The callbacks of an asynchronous service operation. {@link CcmidServiceAsyncTask} calls them on
 * the UI thread: onPreExecute before the operation starts, then exactly one of onSuccess, onError
 * or onCancelled.
 *
 * @param <T> the type of the operation's result
 */
public interface CCMIDUIActions<T> {

	/**
	 * Called before the operation starts.
	 */
	void onPreExecute();

	/**
	 * Called when the operation completed without error.
	 * @param result the result of the operation, possibly null
	 */
	void onSuccess(T result);

	/**
	 * Called when the operation failed. Exceptions other than CcmidException are given wrapped in
	 * a CcmidException.
	 */
	void onError(CcmidException e);

	/**
	 * Called instead of onSuccess or onError when the operation was cancelled.
	 */
	void onCancelled();
}

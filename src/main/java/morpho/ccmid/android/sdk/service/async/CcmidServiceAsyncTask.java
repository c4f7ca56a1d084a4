package morpho.ccmid.android.sdk.service.async;

import android.os.AsyncTask;

import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The AsyncTask implementation which runs an operation on a separate thread.
 * Passes back to the UI thread options for success (with results),
 * cancellation, and error handling.
 */
public abstract class CcmidServiceAsyncTask<ResultType> extends AsyncTask<Void, Void, CcmidServiceAsyncTask.AsyncTaskResult<ResultType>> {

	protected final CCMIDUIActions<ResultType> uiActions;

	protected CcmidServiceAsyncTask(CCMIDUIActions<ResultType> uiActions) {
		this.uiActions = uiActions;
	}

	@Override
	protected AsyncTaskResult<ResultType> doInBackground(Void... voids) {
		// Holds either a value or an error; onPostExecute treats a non-null error as failure even
		// when a value is also set.
		AsyncTaskResult<ResultType> result = new AsyncTaskResult<ResultType>();
		try {
			result.value = runOperation();
		} catch (CcmidException e) {
			result.error = e;
		} catch (Exception e) {
			result.error = new CcmidException("Uncaught Exception", e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<ResultType> result) {
		// doInBackground always returns a non-null result, so null here can only come from a
		// subclass override.
		if (result == null) {
			throw new IllegalArgumentException("Result may not be null");
		}
		if (result.error != null) {
			uiActions.onError(result.error);
		} else {
			// A null value is still reported as success when no error was recorded.
			uiActions.onSuccess(result.value);
		}
	}
	
	/**
	 * Override to do the work of the client/server operation.
	 * Will be run in a different thread. Must return the result of the
	 * operation, which will be used to pass to the main thread for
	 * success. Any exceptions can be thrown and a wrapping
	 * exception of <code>CcmidException</code> will be used.
	 */
	protected abstract ResultType runOperation() throws CcmidException;
	

	@Override
	protected void onCancelled() {
		// Only the no-argument onCancelled is overridden, so neither onSuccess nor onError runs
		// after cancellation.
		uiActions.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		uiActions.onPreExecute();
	}

    /**
     * Plain holder passed from the worker thread to the UI thread; error takes precedence over
     * value.
     */
    static public class AsyncTaskResult< T >
    {
    	public T value;
    	public CcmidException error;
    }
    
}

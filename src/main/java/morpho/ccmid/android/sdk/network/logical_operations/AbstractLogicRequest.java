package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The abstract class for request
 * 
 */
public abstract class AbstractLogicRequest<ResultType> {

    /** The lock object to use when it is necessary to lock request */
    protected final static Object lockObject = new Object();

    /**
     * Execute the request
     * 
     * @param networkParameter
     *            the parameter for the request (not null). Must contain the required fields
     * @return the result of the request
     * @throws CcmidException
     *             on any error
     */
    public abstract ResultType execute(NetworkParameter networkParameter) throws CcmidException;

    /**
     * Prepare the request
     * 
     * @param appCtx
     *            the application context
     */
    protected void onPrepare(Context appCtx) {
        // do nothing
    }
}

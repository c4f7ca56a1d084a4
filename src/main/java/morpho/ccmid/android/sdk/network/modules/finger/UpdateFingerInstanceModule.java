/*
 * Sends a finger update event for a transaction and returns a Bundle that carries only the
 * caller's UNIQUE_ID, if any. The request JSON comes from AbstractEnrollFingerModule. This class
 * overrides the URL path with the versioned updateAfs path because UPDATE_FINGER is not in the
 * base switch. After the synchronous post, a non-2xx status goes to the inherited error handler.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>UpdateFingerInstanceModule</code> is used to update a finger on the server.
 */
public class UpdateFingerInstanceModule extends AbstractEnrollFingerModule {

    private static final String logTag = UpdateFingerInstanceModule.class.getSimpleName();

    /**
     * Instantiates a new finger update module.
     *
     * @param context the context
     */
    public UpdateFingerInstanceModule(final Context context) {
        super(NetworkRequest.UPDATE_FINGER, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * No enrolment data is ever put in the result; the Bundle is empty unless a non-null UNIQUE_ID
     * was passed.
     */
    public Bundle execute(final NetworkParameter parameter) throws CcmidException {
        Bundle response;

        try {
            final Context context = parameter.getContext();
            final CryptoContext cryptoContext = parameter.getCryptoContext();
            final Bundle params = parameter.getBundle();

            final NetworkEvent networkEvent = NetworkEvent.UPDATE_FINGER_DEVICE;
            // Any Transaction subtype is accepted because no cast is applied.
            final Transaction transaction = parameter.getTransaction();
            final String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(),
                "events");

            JSONObject jsonObject = buildRequestJson(parameter, networkEvent);
            if (params.containsKey("UNIQUE_ID")) {
                // The id is added only when its value is non-null; a JSON failure is printed and
                // the post goes ahead without it.
                if (params.getString("UNIQUE_ID") != null) {
                    try {
                        jsonObject.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            executePost(context, logTag, url, jsonObject);

            response = new Bundle();
            final int statusCode = getStatusCode();
            final JSONObject responseJson = getResponseJson();

            // For example, 302 / 100 is 3 and takes the error path, while 200 and 299 both divide
            // to 2.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            }

            // This check sits outside the status branch, so the id is echoed after a success and
            // also whenever handleResponseError returns.
            if (params.containsKey("UNIQUE_ID")) {
                if (params.getString("UNIQUE_ID") != null) {
                    response.putString("UNIQUE_ID", params.getString("UNIQUE_ID"));
                }
            }

        } catch (final CcmidException exc) {
            // Without an IOException catch, transport errors from the post are wrapped as
            // validation failures by the generic catch.
            throw exc;
        } catch (final Exception unknownEx) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", unknownEx);
        }

        return response;
    }

    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        // The stored API version for this context and server fills {version} in the updateAfs
        // path, since the base switch has no UPDATE_FINGER case.
        final int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", apiVersion);
    }
}

/*
 * Sends a finger-device creation event for a registration transaction and reports acceptance in a
 * Bundle. The request JSON and URL path come from AbstractEnrollFingerModule, which maps
 * CREATE_FINGER to the registrations path and adds the public key and encrypted app key when
 * present. After the synchronous post, the status decides between error handling and a fixed
 * enrolment result.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>CreateFingerInstanceModule</code> sends a <code>CREATE_FINGER_DEVICE</code> request to the server.
 */
public class CreateFingerInstanceModule extends AbstractEnrollFingerModule {

    private static final String logTag = CreateFingerInstanceModule.class.getSimpleName();

    /**
     * Instantiates a new finger creator module.
     *
     * @param context the context
     */
    public CreateFingerInstanceModule(final Context context) {
        // CREATE_FINGER is one of the types the inherited buildUrlPath switch handles, so no
        // override is needed here.
        super(NetworkRequest.CREATE_FINGER, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    public Bundle execute(final NetworkParameter parameter) throws CcmidException {
        Bundle response;

        try {
            final Context context = parameter.getContext();
            final CryptoContext cryptoContext = parameter.getCryptoContext();
            final Bundle params = parameter.getBundle();

            final NetworkEvent networkEvent = NetworkEvent.CREATE_FINGER_DEVICE;
            // A transaction of any other type raises ClassCastException, which the generic catch
            // reports as a validation failure.
            final RegistrationTransaction transaction = (RegistrationTransaction) parameter.getTransaction();
            final String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(),
                "events");

            JSONObject jsonObject = buildRequestJson(parameter, networkEvent);
            if (params.containsKey("UNIQUE_ID")) {
                try {
                    // A JSONException is printed and the id is dropped, and a null id removes the
                    // key.
                    jsonObject.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            executePost(context, logTag, url, jsonObject);

            response = new Bundle();
            final int statusCode = getStatusCode();
            final JSONObject responseJson = getResponseJson();

            // For example, 204 / 100 is 2 and counts as success, while 401 / 100 is 4.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            } else {
                // The success result is built from fixed constructor values with ACCEPTED status,
                // not from the response body, which is read only for error handling.
                response.putParcelable("ENROLMENT_DATA", new EnrolmentData(
                    0,
                    1,
                    IEnrolmentData.STATUS_ENROLLMENT.ACCEPTED,
                    ""));
            }
        } catch (final CcmidException exc) {
            // With no separate IOException catch here, transport errors from the post are wrapped
            // like any other non-Ccmid exception.
            throw exc;
        } catch (final Exception unknownEx) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", unknownEx);
        }

        return response;
    }
}

/*
 * Sends a sensor-device creation event for a registration transaction and returns a fixed accepted
 * enrolment result on success. It reuses the finger base class's buildRequestJson for the device
 * public key and encrypted app key. It overrides buildUrlPath because CREATE_SENSOR is not among
 * the request types the base switch handles. Status codes outside 2xx go to the inherited error
 * handler.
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
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>CreateSensorInstanceModule</code> sends a <code>CREATE_SENSOR_DEVICE</code> request to the server.
 */
public class CreateSensorInstanceModule extends AbstractEnrollFingerModule {

    private static final String logTag = CreateSensorInstanceModule.class.getSimpleName();

    /**
     * Instantiates a new sensor creator module.
     *
     * @param context the context
     */
    public CreateSensorInstanceModule(final Context context) {
        // The base stores CREATE_SENSOR, for which its switch would return null, hence the
        // override at the end of this class.
        super(NetworkRequest.CREATE_SENSOR, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    public Bundle execute(final NetworkParameter parameter) throws CcmidException {
        Bundle response;

        try {
            final Context context = parameter.getContext();
            final CryptoContext cryptoContext = parameter.getCryptoContext();
            final Bundle params = parameter.getBundle();

            final NetworkEvent networkEvent = NetworkEvent.CREATE_SENSOR_DEVICE;
            // A non-registration transaction fails the cast, and the generic catch turns that into
            // a validation failure.
            final RegistrationTransaction transaction = (RegistrationTransaction) parameter.getTransaction();
            final String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(),
                "events");

            JSONObject jsonObject = buildRequestJson(parameter, networkEvent);
            if (params.containsKey("UNIQUE_ID")) {
                try {
                    // A null id removes the key, and a JSON failure is only printed, so the post
                    // still happens.
                    jsonObject.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            executePost(context, logTag, url, jsonObject);

            response = new Bundle();
            final int statusCode = getStatusCode();
            final JSONObject responseJson = getResponseJson();

            // Any status whose hundreds digit is not 2, such as 500 or 302, goes to error
            // handling.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            } else {
                // Success yields constant enrolment values with ACCEPTED status; the response body
                // is not parsed on this path.
                response.putParcelable("ENROLMENT_DATA", new EnrolmentData(
                    0,
                    1,
                    IEnrolmentData.STATUS_ENROLLMENT.ACCEPTED,
                    ""));
            }
        } catch (final CcmidException exc) {
            // Ccmid exceptions pass through unchanged; everything else, including IOException from
            // the post, is wrapped by the next catch.
            throw exc;
        } catch (final Exception unknownEx) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", unknownEx);
        }

        return response;
    }

    /**
     * Without this override the inherited switch returns null for CREATE_SENSOR; here the stored
     * API version fills the registrations path.
     */
    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        final int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
    }
}

/*
 * Sends a face-device update event for a transaction and returns the server's enrolment data, plus
 * the caller's UNIQUE_ID when a non-null one was given. execute builds the URL from the versioned
 * updateAfs path and the transaction id, then takes the event body from buildRequestJson. It posts
 * the body synchronously and reads the status and response JSON back from the base module.
 * buildRequestJson encrypts and signs a supplied face image with the device authenticator session
 * and can add a reset flag. An IOException becomes a network exception, Ccmid exceptions pass
 * through, and anything else becomes a validation failure.
 */
package morpho.ccmid.android.sdk.network.modules.face.face_device;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.network.responses.EnrolmentData;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>UpdateFaceDeviceModule</code> is used to update a face device on the server.
 */
public class UpdateFaceDeviceModule extends GenericNetworkModule<Bundle> {

    private static final String logTag = UpdateFaceDeviceModule.class.getSimpleName();

    /**
     * Instantiates a new face update module.
     *
     * @param context the context
     */
    public UpdateFaceDeviceModule(final Context context) {
        // Binds the update request type to the shared synchronous Ccmid client that the base
        // module posts with.
        super(NetworkRequest.UPDATE_FACE_DEVICE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * On a 2xx status the Bundle holds ENROLMENT_DATA and the passed UNIQUE_ID if it is non-null;
     * otherwise handleResponseError runs, and if that call returns, the Bundle is left empty.
     */
    public Bundle execute(final NetworkParameter parameter) throws CcmidException {
        Bundle response;

        try {
            final Context context = parameter.getContext();
            final CryptoContext cryptoContext = parameter.getCryptoContext();
            final Bundle params = parameter.getBundle();

            final NetworkEvent networkEvent = NetworkEvent.UPDATE_FACE_DEVICE;
            // No cast is applied, so any Transaction subtype is accepted here, unlike in the
            // creation module.
            final Transaction transaction = parameter.getTransaction();
            final String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(),
                "events");

            JSONObject jsonObject = buildRequestJson(parameter, networkEvent);
            if (params.containsKey("UNIQUE_ID")) {
                // Both the key and a non-null value are required, so a UNIQUE_ID mapped to null is
                // left out of the request instead of being passed to put.
                if (params.getString("UNIQUE_ID") != null) {
                    try {
                        jsonObject.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
                    } catch (JSONException e) {
                        // A JSON failure is printed and the request goes ahead without the id.
                        e.printStackTrace();

                    }
                }
            }
            executePost(context, logTag, url, jsonObject);
            response = new Bundle();
            final int statusCode = getStatusCode();
            final JSONObject responseJson = getResponseJson();

            // Statuses 200 to 299 divide to 2 and count as success; for example, 500 / 100 is 5
            // and triggers error handling.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            } else {
                // The full response JSON is parsed into EnrolmentData; an exception from that
                // parse is wrapped by the generic catch.
                response.putParcelable("ENROLMENT_DATA", new EnrolmentData(responseJson));
                if (params.containsKey("UNIQUE_ID")) {
                    if (params.getString("UNIQUE_ID") != null) {
                        // The id is echoed from the request parameters rather than read from the
                        // server response, so callers get back exactly what they sent.
                        response.putString("UNIQUE_ID", params.getString("UNIQUE_ID"));
                    }
                }
            }
        } catch (final IOException io) {
            // Network-level IOExceptions from the post become CcmidNetworkException.
            throw new CcmidNetworkException("Unable to get data from remote server", io);
        } catch (final CcmidException exc) {
            // Rethrowing before the generic catch keeps any CcmidException raised above from being
            // rewrapped as a validation failure.
            throw exc;
        } catch (final Exception unknownEx) {
            // Everything else, including runtime errors, is reported as an unparseable server
            // response.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", unknownEx);
        }

        return response;
    }

    /**
     * Starts from buildEventJson, adds encryptedContent and hmac when an image is present, and
     * adds resetStore when that flag is present.
     */
    protected JSONObject buildRequestJson(final NetworkParameter parameter, final NetworkEvent networkEvent) throws SecurityException, CcmidException {
        final JSONObject json;
        final CryptoContext cryptoContext = parameter.getCryptoContext();
        final Bundle params = parameter.getBundle();

        json = buildEventJson(networkEvent, params);
        try {
            if (params.containsKey("AUTHENTICATION_DATA")) {
                final byte[] image = params.getByteArray("AUTHENTICATION_DATA");
                final DeviceAuthenticator deviceAuthenticator = parameter.getAuthenticator();

                // A null image under the key adds nothing, so the request then carries no capture.
                if (image != null) {
                    // Encryption uses the captureImage label and signing uses the capture label
                    // over a one-element list holding the ciphertext, so the hmac covers the
                    // encrypted bytes.
                    byte[] encryptedImage = deviceAuthenticator.getSession().encrypt(image, "captureImage");
                    byte[] hmac = deviceAuthenticator.getSession().sign(Arrays.asList(encryptedImage), "capture");

                    json.put("encryptedContent", StringUtils.encodeBase64ToString(encryptedImage));
                    json.put("hmac", StringUtils.encodeBase64ToString(hmac));
                }
            }

            if (params.containsKey("PARAM_MSC_RESET_STORE")) {
                // A missing flag writes nothing; a present one is copied as a JSON boolean.
                json.put("resetStore", params.getBoolean("PARAM_MSC_RESET_STORE"));
            }

        } catch (final JSONException e) {
            // JSON and authenticator failures map to Ccmid exceptions, which execute passes
            // through unchanged.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (final DeviceAuthenticatorException e) {
            throw new CcmidDeviceAuthenticationException("Device authentication encryption exception", e);
        }

        return json;
    }

    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        // Uses the same stored API version lookup as creation, but against the updateAfs path.
        final int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/updateAfs", apiVersion);
    }
}

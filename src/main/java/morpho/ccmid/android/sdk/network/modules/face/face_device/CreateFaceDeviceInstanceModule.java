/*
 * Sends a face-device creation event for a registration transaction and returns the server's
 * enrolment data in a Bundle. execute gets the versioned registrations path, builds the event JSON
 * through buildRequestJson, adds an optional UNIQUE_ID and posts it synchronously. It then reads
 * the status code and response JSON that the inherited executePost left on the module.
 * buildRequestJson encrypts and signs a supplied capture with the session of the parameter's
 * device authenticator. Failures are mapped onto Ccmid exception types.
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
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <code> CreateFaceDeviceInstanceModule </code> sends a <code> CREATE_FACE_DEVICE </code> request to the server.
 */
public class CreateFaceDeviceInstanceModule extends GenericNetworkModule<Bundle> {

    private static final String logTag = CreateFaceDeviceInstanceModule.class.getSimpleName();

    /**
     * Instantiates a new face creator module.
     *
     * @param context the context
     */
    public CreateFaceDeviceInstanceModule(final Context context) {
        // The request type and the synchronous Ccmid HTTP client from the shared NetworkEngine are
        // handed to the base module, which performs the post.
        super(NetworkRequest.CREATE_FACE_DEVICE, NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
    }

    /**
     * Returns a Bundle holding ENROLMENT_DATA on a 2xx status; on any other status
     * handleResponseError is called, and if it returns, the Bundle comes back empty.
     */
    public Bundle execute(final NetworkParameter parameter) throws CcmidException {
        Bundle response;

        try {
            final Context context = parameter.getContext();
            final CryptoContext cryptoContext = parameter.getCryptoContext();
            final Bundle params = parameter.getBundle();

            final NetworkEvent networkEvent = NetworkEvent.CREATE_FACE_DEVICE;
            // The transaction must be a RegistrationTransaction; any other type raises
            // ClassCastException, which the last catch wraps as a validation failure.
            final RegistrationTransaction transaction = (RegistrationTransaction) parameter.getTransaction();
            // The URL joins the server URL, the versioned path from buildUrlPath, the transaction
            // id and an events segment.
            final String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(),
                "events");

            JSONObject jsonObject = buildRequestJson(parameter, networkEvent);
            if (params.containsKey("UNIQUE_ID")) {
                try {
                    // A JSONException here is only printed, so the request is still sent without
                    // the id; a null value removes the key instead of failing.
                    jsonObject.put("UNIQUE_ID", params.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Status, failure and response JSON are not returned by this call; they are read from
            // the module right after it.
            executePost(context, logTag, url, jsonObject);

            response = new Bundle();
            final int statusCode = getStatusCode();
            final JSONObject responseJson = getResponseJson();

            // Integer division groups statuses by hundreds: 201 / 100 is 2 and counts as success,
            // while 404 / 100 is 4 and goes to error handling.
            if (statusCode / 100 != 2) {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJson);
            } else {
                // The whole response JSON is parsed into EnrolmentData; any exception from that
                // parse is wrapped by the generic catch below.
                response.putParcelable("ENROLMENT_DATA", new EnrolmentData(responseJson));
            }
        } catch (final IOException io) {
            // Transport failures from the post surface as CcmidNetworkException.
            throw new CcmidNetworkException("Unable to get data from remote server", io);
        } catch (final CcmidException exc) {
            // Rethrowing here keeps any CcmidException, such as those from buildRequestJson, from
            // being rewrapped by the generic catch below.
            throw exc;
        } catch (final Exception unknownEx) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", unknownEx);
        }

        return response;
    }

    protected JSONObject buildRequestJson(final NetworkParameter parameter, final NetworkEvent networkEvent) throws SecurityException, CcmidException {
        final JSONObject json;
        final CryptoContext cryptoContext = parameter.getCryptoContext();
        final Bundle params = parameter.getBundle();

        json = buildEventJson(networkEvent, params);
        try {
            if (params.containsKey("AUTHENTICATION_DATA")) {
                final byte[] image = params.getByteArray("AUTHENTICATION_DATA");
                final DeviceAuthenticator deviceAuthenticator = parameter.getAuthenticator();

                // A key that is present with a null value adds neither field, and the
                // authenticator session is only used when image bytes exist.
                if (image != null) {
                    // The image is encrypted under the captureImage label, and the ciphertext
                    // rather than the plain image is then signed under the capture label;
                    // Arrays.asList on a byte[] gives a one-element list holding that array.
                    byte[] encryptedImage = deviceAuthenticator.getSession().encrypt(image, "captureImage");
                    byte[] hmac = deviceAuthenticator.getSession().sign(Arrays.asList(encryptedImage), "capture");

                    // Both binary values go into the JSON as Base64 strings.
                    json.put("encryptedContent", StringUtils.encodeBase64ToString(encryptedImage));
                    json.put("hmac", StringUtils.encodeBase64ToString(hmac));
                }
            }

            if (params.containsKey("PARAM_MSC_RESET_STORE")) {
                // resetStore is written only when the key exists, and getBoolean yields false for
                // a value that is not a boolean.
                json.put("resetStore", params.getBoolean("PARAM_MSC_RESET_STORE"));
            }
        } catch (final JSONException e) {
            // JSON and authenticator errors become the two Ccmid exception types, which execute
            // passes through unchanged.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (final DeviceAuthenticatorException e) {
            throw new CcmidDeviceAuthenticationException("Device authentication encryption exception", e);
        }

        return json;
    }

    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        // The API version stored for this context and server URL fills the {version} placeholder
        // of the registrations path.
        final int apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
    }
}

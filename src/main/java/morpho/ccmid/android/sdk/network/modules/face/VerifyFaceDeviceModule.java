/*
 * Posts the face-device verification event for a transaction and applies what the server returns.
 * processVerification builds the URL from the server URL, the path chosen by request type, the
 * transaction id and "events". buildRequestBody encrypts and signs the face image and liveness
 * value through the device authenticator session. After the POST, a returned device token is saved
 * into the session and a returned template into the transaction's face factor. Finally a new
 * roaming crypto context is built and set on the caller's CryptoContext, so the result lives in
 * those shared objects rather than in the returned empty Bundle.
 */
package morpho.ccmid.android.sdk.network.modules.face;

import android.content.Context;
import android.os.Bundle;

import com.google.common.primitives.Ints;

import java.util.Arrays;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.RoamingCryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.utils.CryptoUtils;
import morpho.cloudcard.sdk.R;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyFaceDeviceModule extends GenericNetworkModule<Bundle> {

    private static final String TAG = "VerifyFaceDeviceModule";
    /**
     * Keeps the request type so that buildUrlPath can switch on it to pick the endpoint.
     */
    private NetworkRequest request2;


    public VerifyFaceDeviceModule(NetworkRequest request, NetworkClient httpClient) {
        super(request, httpClient);
        this.request2 = request;
    }

    /**
     * The parameter must carry a non-null transaction, crypto context and bundle. CcmidException
     * subtypes propagate unchanged, and any other failure is wrapped as
     * CcmidRequestValidationFailureException.
     */
    public Bundle processVerification(NetworkParameter parameter) throws CcmidException {

        try {
            Context context = parameter.getContext();
            CryptoContext cryptoContext  = parameter.getCryptoContext();
            Bundle serverResponseAuth = parameter.getBundle();
            Transaction transaction = parameter.getTransaction();

            // This IllegalArgumentException is caught by the outer generic catch and reaches the
            // caller as a CcmidRequestValidationFailureException.
            if (transaction == null) {
                throw new IllegalArgumentException("Transaction can't be null");
            }

            String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), transaction.getId(), "events");

            NetworkEvent event = getEvent();
            JSONObject requestData = buildRequestBody(parameter, event);

            // UNIQUE_ID from the bundle is copied into the body. A JSONException here is only
            // printed, and the request goes on without the field.
            if (serverResponseAuth.containsKey("UNIQUE_ID")) {
                try {
                    requestData.put("UNIQUE_ID", serverResponseAuth.getString("UNIQUE_ID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // The algorithm check runs only when VersionUtils reports that the server supports
            // FACIAL_ALGORITHM_ALGO_CHANGE; otherwise the body is sent without it.
            if (VersionUtils.serverSupportsFunctionality(context, cryptoContext.getServerUrl(), VersionUtils.ServerFunctionality.FACIAL_ALGORITHM_ALGO_CHANGE)) {
                // Registrations skip the biometric algorithm check
                if (!(transaction instanceof RegistrationTransaction)) {
                    String algorithm = serverResponseAuth.getString("PARAM_FACE_BIOMETRIC_ALGORITHM");
                    if (algorithm == null) {
                        // A missing algorithm in the bundle stops the verification with an
                        // access-denied CcmidException, which the outer catch rethrows as is.
                        throw new CcmidException(context.getString(R.string.access_denied), new Throwable());
                    }
                    // The comparison ignores case. If the transaction's algorithm is null the
                    // check fails, so the mismatch branch runs. On a mismatch, encryptedPhoto is
                    // sent only when the bundle holds PARAM_FACE_DEVICE_PHOTO.
                    if (!algorithm.equalsIgnoreCase(transaction.getBiometricAlgorithm())) {
                        try {
                            if (serverResponseAuth.containsKey("PARAM_FACE_DEVICE_PHOTO")) {
                                requestData.put("encryptedPhoto", serverResponseAuth.getString("PARAM_FACE_DEVICE_PHOTO"));
                            }
                        } catch (JSONException e) {
                            LogUtil.log(6, TAG, "Unable to create JSON message", e);
                        }

                    }
                }
            }

            // Status and JSON are read after the POST from the state that executePost leaves in
            // the module.
            executePost(context, TAG, url, requestData);
            int statusCode = getStatusCode();
            JSONObject response = getResponseJson();

            // Integer division groups statuses by hundreds: 204/100 is 2 and is accepted, while
            // 401/100 is 4 and goes to handleResponseError.
            if ((statusCode / 100) != 2){
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), response);
            }

            // The token is Base64-decoded and saved through the session of a
            // DeviceAuthenticationImpl. An IllegalStateException is only logged. A different
            // authenticator type would fail the cast and be wrapped by the outer catch.
            if (response.has("encryptedDeviceToken")){
                    String deviceToken = response.getString("encryptedDeviceToken");
                    byte[] deviceTokenBytes = Base64.decodeBase64(deviceToken.getBytes());
                    try {
                        ((DeviceAuthenticationImpl) parameter.getAuthenticator()).getSession().saveDeviceToken(deviceTokenBytes);
                     } catch (IllegalStateException e) {
                        LogUtil.log(6, TAG, "Unable to update device token", e );
                    }

            }
            if (response.has("encryptedTemplate")) {
                String encryptedTemplate = response.getString("encryptedTemplate");
                // Any exception from looking up the FACE_DEVICE factor or setting its template is
                // logged and does not fail the verification.
                try {
                    transaction.getAuthenticatorFactor(IAuthenticatorFactor.TYPE.FACE_DEVICE).setTemplate(encryptedTemplate);
                } catch (Exception e) {
                    LogUtil.log(6, TAG, "Unable to update template", e);
                }
            }
            // Fresh transcipher key and its derived value for the roaming context
            byte[] key = SP800SecureRandomHelper.generateRandomBytes(32);
            // A fixed byte string, always the same, serves as the second input of the derivation.
            byte[] client_static = "12345678".getBytes();

            // kdfTrans comes from CryptoUtils.sha256Concat over the 32 random key bytes followed
            // by the fixed bytes, so it changes with every key.
            byte[] kdfTrans =CryptoUtils.sha256Concat(key, client_static);

            RoamingCryptoContext roamingCryptoContext = new RoamingCryptoContext();
            roamingCryptoContext.setTranscipherKey(key);
            roamingCryptoContext.setKdfTrans(kdfTrans);
            // Any roaming context the crypto context held before is replaced. Later steps that use
            // this CryptoContext see the new key.
            cryptoContext.setRoamingCryptoContext(roamingCryptoContext);


            return new Bundle();


        } catch (CcmidException e) {
            // CcmidException is rethrown as is so that access-denied and response errors keep
            // their type; only the other exceptions get wrapped.
            throw e;
        }catch (Exception e) {
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        }
    }


    /**
     * The body starts from buildEventJson. The face fields are added only when AUTHENTICATION_DATA
     * is in the bundle, and the template only when PARAM_FACE_DEVICE_TEMPLATE is.
     */
    protected JSONObject buildRequestBody(NetworkParameter parameter, NetworkEvent event) throws CcmidException, SecurityException {
        parameter.getCryptoContext();
        Bundle serverResponseAuth = parameter.getBundle();
        JSONObject eventJson = buildEventJson(event, serverResponseAuth);

        try {
            DeviceAuthenticator deviceAuthenticator = parameter.getAuthenticator();
            if (serverResponseAuth.containsKey("AUTHENTICATION_DATA")) {

                byte[] faceData = serverResponseAuth.getByteArray("AUTHENTICATION_DATA");
                // The image and the liveness value are encrypted under separate labels,
                // verificationImage and verificationLiveness.
                byte[] encryptedContent = deviceAuthenticator.getSession().encrypt(faceData, "verificationImage");

                // Guava's Ints.toByteArray gives four big-endian bytes: a liveness of 1 becomes 00
                // 00 00 01, and a missing key defaults to 0, giving 00 00 00 00.
                byte[] livenessData = Ints.toByteArray(serverResponseAuth.getInt("PARAM_MSC_LIVENESS_IS_ALIVE", 0));
                byte[] encryptedLivenessData = deviceAuthenticator.getSession().encrypt(livenessData, "verificationLiveness");

                // The HMAC covers the encrypted liveness first and the encrypted image second.
                // Changing this order would change the signature.
                byte[] hmac = deviceAuthenticator.getSession().sign(Arrays.asList(encryptedLivenessData, encryptedContent), "verification");
                eventJson.put("hmac", StringUtils.encodeBase64ToString(hmac));

                eventJson.put("encryptedLivenessData", StringUtils.encodeBase64ToString(encryptedLivenessData));
                eventJson.put("encryptedContent", StringUtils.encodeBase64ToString(encryptedContent));
            }

            if(serverResponseAuth.containsKey("PARAM_FACE_DEVICE_TEMPLATE")){
                // The template string is passed on exactly as it was stored in the bundle.
                eventJson.put("encryptedTemplate", serverResponseAuth.getString("PARAM_FACE_DEVICE_TEMPLATE"));
            }

        } catch (JSONException e) {
            // JSON failures surface as CcmidRequestValidationFailureException, and session encrypt
            // or sign failures as CcmidDeviceAuthenticationException.
            throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
        } catch (DeviceAuthenticatorException e) {
            throw new CcmidDeviceAuthenticationException("Device authentication encryption exception", e);
        }

        return eventJson;
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // Each supported face-device request maps to its versioned transactions path. Any other
        // request type falls through to null.
        switch (request2) {
            case VERIFY_AUTHENTICATION_FACE_DEVICE:
                return resolveVersionedUrl("api/{version}/transactions/authentications", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
            case VERIFY_DELETE_FACE_DEVICE:
                return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
            case VERIFY_REGISTRATION_VERIFY_FACE_DEVICE:
                return resolveVersionedUrl("api/{version}/transactions/registrations", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
            case VERIFY_SIGNATURE_FACE_DEVICE:
                return resolveVersionedUrl("api/{version}/transactions/signatures", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
            case VERIFY_UPDATE_FACE_DEVICE:
                return resolveVersionedUrl("api/{version}/transactions/updateAfs", AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl));
        }
        return null;
    }

    /**
     * Subclasses can override this to post a different event through the same flow.
     */
    protected NetworkEvent getEvent() {
        return NetworkEvent.VERIFY_FACE_DEVICE;
    }
}

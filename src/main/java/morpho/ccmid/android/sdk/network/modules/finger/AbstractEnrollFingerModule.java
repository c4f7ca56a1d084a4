/*
 * Shared base for finger and sensor network modules. It builds the event JSON with a device public
 * key and an encrypted derived app key, and maps its request type to a versioned transaction URL
 * path. Subclasses supply execute and override buildUrlPath for request types the switch does not
 * list. The derived key comes from the stored tk and the transaction's application instance id and
 * is encrypted with the crypto context before it is sent.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;
import morpho.ccmid.android.sdk.network.modules.NetworkRequest;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract flow to enroll or authenticate a finger.
 */
public abstract class AbstractEnrollFingerModule extends GenericNetworkModule<Bundle> {
    /**
     * Kept so buildUrlPath can choose a path by request type.
     */
    private NetworkRequest requestType;

    /**
     * Instantiates a new abstract enrol module.
     *
     * @param requestType the request type
     * @param client      the ccmid client that will be used
     */
    public AbstractEnrollFingerModule(final NetworkRequest requestType, final NetworkClient client) {
        super(requestType, client);
        this.requestType = requestType;
    }

    /**
     * Adds devicePublicKey and encryptedKdfAppKey only when AUTHENTICATION_DATA is present;
     * otherwise the plain event JSON is returned.
     */
    protected JSONObject buildRequestJson(final NetworkParameter parameter,
                                          final NetworkEvent networkEvent) throws SecurityException, CcmidException {
        final JSONObject json;
        final Context context = parameter.getContext();
        final CryptoContext cryptoContext = parameter.getCryptoContext();
        final Bundle params = parameter.getBundle();

        json = buildEventJson(networkEvent, params);

        try {
            if (params.containsKey("AUTHENTICATION_DATA")) {
                final Transaction transaction = parameter.getTransaction();

                // The AUTHENTICATION_DATA bytes are sent, Base64-encoded, as the device public
                // key.
                json.put("devicePublicKey", StringUtils.encodeBase64ToString(params.getByteArray("AUTHENTICATION_DATA")));

                // String.getBytes uses the platform default charset for both the application
                // instance id and tk.
                final byte[] appId = transaction.getApplicationInstance().getId().getBytes();
                final byte[] tk = TidTkHolder.getInstance(context).getTk().getBytes();
                // tk goes first and appId second into sha256Concat, and the result is encrypted
                // with the crypto context using the inherited useKeyDerivation setting before
                // Base64 encoding.
                final byte[] kdf = CryptoUtils.sha256Concat(tk, appId);
                json.put("encryptedKdfAppKey",
                    StringUtils.encodeBase64ToString(cryptoContext.encryptData(kdf, this.useKeyDerivation)));
            }

        } catch (final JSONException e) {
            // JSONException is caught before the general Exception so it keeps its
            // validation-failure type; any other error, such as a NullPointerException from a
            // missing transaction, becomes a plain CcmidException.
            throw new CcmidRequestValidationFailureException("Error building JSON request", e);
        } catch (Exception e) {
            throw new CcmidException("Error building JSON request", e);
        }

        return json;
    }

    @Override
    protected String buildUrlPath(final Context context, final String serverUrl) {
        final int apiVersion;

        // Each listed case reads the API version for this context and server and fills {version};
        // for example, CREATE_FINGER maps to the registrations path and VERIFY_SIGNATURE_SENSOR to
        // the signatures path.
        switch (requestType) {
            case CREATE_FINGER:
                apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
                return resolveVersionedUrl("api/{version}/transactions/registrations", apiVersion);
            case VERIFY_AUTHENTICATION_SENSOR:
                apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
                return resolveVersionedUrl("api/{version}/transactions/authentications", apiVersion);
            case VERIFY_DELETE_SENSOR:
                apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
                return resolveVersionedUrl("api/{version}/transactions/deleteKeyrings", apiVersion);
            case VERIFY_SIGNATURE_SENSOR:
                apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
                return resolveVersionedUrl("api/{version}/transactions/signatures", apiVersion);
            case VERIFY_UPDATE_SENSOR:
                apiVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
                return resolveVersionedUrl("api/{version}/transactions/updateAfs", apiVersion);
            default:
                // Request types outside these five return null, so subclasses built with other
                // types, such as CREATE_SENSOR and UPDATE_FINGER, override this method.
                return null;
        }
    }

}

/*
 * Sends an OAuth style authorize GET to an identity provider to obtain an authentication
 * transaction for a root keyring. authorize checks the keyring id and the Idp from the request
 * bundle, then appends "authorize" to the IdP URL. It sends the client id, keyring id, response
 * type, redirect URI and the app instance id registered for that IdP. On a 2xx reply the JSON
 * body, the crypto context and the app instance id build the AuthenticationTransaction. Other
 * replies go to handleResponseError, and requests use the IdP HTTP client with its cookies cleared
 * first.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.model.Idp;
import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.AuthenticationTransaction;
import morpho.ccmid.utils.UrlUtils;

import org.json.JSONObject;

public class AuthorizeModule extends
        GenericNetworkModule<AuthenticationTransaction> {

    private static final String TAG = AuthorizeModule.class.getSimpleName();

    public AuthenticationTransaction authorize(NetworkParameter request)
            throws CcmidException {

        // set variables

        try {
            Context context = request.getContext();
            CryptoContext cryptoContext = request.getCryptoContext();
            Bundle params = request.getBundle();

            // check parameters

            String rootKeyringId = params
                    .getString("KEYRING_ID");
            // The Idp is read as a Serializable; a bundle value of another type fails the cast,
            // and the generic catch turns that into a request validation failure.
            Idp idp = (Idp) params
                    .getSerializable("IDP");

            // This IllegalArgumentException, and the one for an invalid Idp, are caught below and
            // rethrown as CcmidRequestValidationFailureException.
            if (rootKeyringId == null) {
                throw new IllegalArgumentException("The keyring id is null");
            }

            if (idp == null || idp.getClientId() == null
                    || idp.getIdpUrl() == null) {
                throw new IllegalArgumentException("The idp is not valid");
            }

            // get the request's url

            String authorizeUrl = UrlUtils.withTrailingSlash(idp.getIdpUrl())
                    + buildUrlPath(context, idp.getIdpUrl());

            // authorize

            String appInstanceId = TidTkHolder.getInstance(context).getTid(
                    idp.getIdpUrl());
            RequestParams args = new RequestParams();

            args.put("client_id",
                    idp.getClientId());
            args.put("keyring_id", rootKeyringId);
            // Asks for a token response delivered to the fixed cloudcard redirect scheme.
            args.put("response_type", "token");
            args.put("redirect_uri",
                    "cloudcard://oauthresponse");
            args.put("app_instance_id",
                    appInstanceId);

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept", "application/json");
            // Unlike the event modules, UNIQUE_ID travels as a header and defaults to an empty
            // string when absent.
            headers.put("UNIQUE_ID", params.getString("UNIQUE_ID", ""));

            // Cookies are cleared on the shared IdP client so none from an earlier exchange are
            // sent with this request.
            client.clearCookies();
            executeGet(context, TAG, authorizeUrl, args, headers);

            int statusCode = getStatusCode();
            JSONObject parsedJson = getResponseJson();

            // Stays null if handleResponseError returns without throwing, so callers may receive
            // null.
            AuthenticationTransaction authenticationTransaction = null;
            if (statusCode / 100 == 2) {
                authenticationTransaction = new AuthenticationTransaction(
                        parsedJson, cryptoContext, appInstanceId);
            } else {
                handleResponseError(cryptoContext, getStatusCode(),
                        getFailure(), parsedJson);
            }

            return authenticationTransaction;
        } catch (CcmidException e) {
            throw e;
        } catch (Exception e) {
            throw new CcmidRequestValidationFailureException(
                    "Unable to parse server response", e);
        }
    }

    public AuthorizeModule(Context context) {
        // Uses the engine's synchronous IdP client rather than the CCMID one.
        super(NetworkRequest.AUTHORIZE, NetworkEngine.getInstance(context)
                .getSyncHttpClientIdp());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        // The path is fixed and unversioned, and ignores both arguments.
        return "authorize";
    }
}

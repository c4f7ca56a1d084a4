/*
 * Asks the server to delete a keyring. It checks that the Bundle holds an app instance session id
 * and a keyring id, builds the versioned deleteKeyrings URL, and posts a JSON body authorised by
 * the session id. A 2xx reply becomes a DeleteTransaction tied to the TID stored for that server.
 * Any other outcome goes to handleResponseError, which throws.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.DeleteTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeleteTransactionModule extends GenericNetworkModule<DeleteTransaction>
{
    // Tag for console trace.
    private static final String deleteLogTag = "GetDeleteTransactionModule";

    public DeleteTransaction requestDeleteTransaction( NetworkParameter networkParameter ) throws CcmidException
    {
        try
        {
            // These lines aim to ease reference readability. The objects are only referenced and not cloned!
            // More readable form of the dataContainer, for locality reference
            Context context = networkParameter.getContext();
            CryptoContext cryptoContext = networkParameter.getCryptoContext();
            Bundle dataContainer = networkParameter.getBundle();

            // Gets the session id of the application
            String appInstanceSessionId = dataContainer.getString( "APP_INSTANCE_SESSION_ID" );
            // A missing id throws IllegalArgumentException, which the JSONException handler below
            // does not catch, so it reaches the caller unchanged.
            if ( appInstanceSessionId == null ) throw new IllegalArgumentException( "The session id is null" );

            String keyringId = dataContainer.getString( "KEYRING_ID" );
            if ( keyringId == null ) throw new IllegalArgumentException( "The keyring id is null" );

            // Builds the url
            String baseUrl = cryptoContext.getServerUrl();
            String urlPath = buildUrlPath( context, cryptoContext.getServerUrl() );
            String url = buildUrl( baseUrl, urlPath, null, null );
            // Headers
            Map<String, String> headers = new HashMap<String, String>();
            headers.put( "Accept", "application/json" );
            headers.put( "Authorization", "AppInstanceSession id=" + appInstanceSessionId );

            // Parameters
            JSONObject postData = buildEventJson( null, dataContainer );

            // Placed in the body only so that executePost moves it into a UNIQUE_ID header and
            // removes it from the body.
            if ( dataContainer.containsKey( "UNIQUE_ID" ) && dataContainer.getString( "UNIQUE_ID" ) != null) {
                postData.put( "UNIQUE_ID", dataContainer.getString( "UNIQUE_ID" ) );
            }
            postData.put( "keyringId", keyringId );

            // Sends the delete request
            executePost( context, deleteLogTag, url, postData );
            // HTTP return code
            int statusCode = getStatusCode();
            JSONObject jsonResponse = getResponseJson();
            DeleteTransaction deleteTransaction;

            // Integer division keeps 200 to 299: 204 / 100 is 2. The 0 left by a failed or
            // unparsable exchange gives 0 and takes the error branch.
            if ( statusCode / 100 == 2 ) { // Successful request
                String serverTid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());
                deleteTransaction = new DeleteTransaction( jsonResponse, cryptoContext, serverTid);
                if(dataContainer.getString("UNIQUE_ID") != null) {
                    deleteTransaction.setUniqueId(dataContainer.getString("UNIQUE_ID"));
                }

            } else {
                handleResponseError(cryptoContext, getStatusCode(), getFailure(), jsonResponse);
                return null;
            }
            return deleteTransaction;
        }
        catch ( JSONException jsonException )
        {
            throw new CcmidRequestValidationFailureException("Unable to parse", jsonException);
        }
    }

    @Override
    protected String buildUrlPath( Context context, String serverUrl )
    {
        // For API version 4 this yields api/v4/transactions/deleteKeyrings; resolveVersionedUrl
        // also sets useKeyDerivation for this instance.
        String baseUrl = "api/{version}/transactions/deleteKeyrings";
        int protocolVersion = AccountSettingsDAO.getInstance().getApiVersion( context, serverUrl );
        return resolveVersionedUrl(baseUrl, protocolVersion);
    }

    public GetDeleteTransactionModule( Context context )
    {
        super( NetworkRequest.GET_DELETE_TRANSACTION, NetworkEngine.getInstance( context ).getSyncHttpClientCcmid() );
    }
}

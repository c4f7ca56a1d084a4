/*
 * Fetches the registration transaction for an identity that does not yet have an app-instance
 * session. fetchRegistrationTransaction requires a registration session id, GETs the versioned
 * transactions/registrations path followed by the identity, and authorizes with a
 * RegistrationSession header. On a 2xx reply it builds a RegistrationTransaction from the JSON. It
 * then fills in the activation code, the session ids and a fallback unique id from the input
 * bundle. Finally it marks every factor to manage as NOT_ENROLED through setFactorsStatus.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;

import java.util.HashMap;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.ManagmentTransaction;
import morpho.ccmid.sdk.data.RegistrationTransaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

import org.json.JSONObject;

/**
 * Network module allowing to reach the registration transaction remote resource in order to query the registration transaction
 */
public class GetRegistrationTransactionModule extends GenericNetworkModule<RegistrationTransaction> {

    private static final String logTag = GetRegistrationTransactionModule.class.getSimpleName();


    /**
     * Constructor
     * @param appContext The Application Context
     */
    public GetRegistrationTransactionModule(Context appContext) {
        // Binds the module to the GET_REGISTRATION_TRANSACTION request and the synchronous client
        // of the NetworkEngine instance.
        super(NetworkRequest.GET_REGISTRATION_TRANSACTION, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
    }

    @Override
    protected String buildUrlPath(Context context, String serverUrl) {
        int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        return resolveVersionedUrl("api/{version}/transactions/registrations", accountVersion);
    }

    /**
     * Sets the factor of the {@link ManagmentTransaction} instance to the provided status
     * @param managementTransaction The {@link ManagmentTransaction} instance
     * @param factorStatus The status
     */
    protected void setFactorsStatus(ManagmentTransaction managementTransaction , IAuthenticatorFactor.STATUS factorStatus){
        // Applies the same status to every factor from getAuthenticatorFactorsToManage; an empty
        // collection leaves the transaction unchanged.
        for (IAuthenticatorFactor factor : managementTransaction.getAuthenticatorFactorsToManage()){
            factor.setStatus(factorStatus);
        }
    }

    public RegistrationTransaction fetchRegistrationTransaction(NetworkParameter networkParam) throws CcmidException {
        Context context = networkParam.getContext();
        CryptoContext cryptoContext = networkParam.getCryptoContext();
        BaseBundle params = networkParam.getBundle();
        RegistrationTransaction registrationTransaction = null;


        String sessionId = params.getString("REGISTRATION_SESSION_ID");
        // A missing registration session id is reported as a CcmidServiceException before any
        // request is built.
        if(sessionId==null){
            throw new CcmidServiceException("The activation id is null");
        }

        // Building the url
        // The actual call will address the "api/{version}/transactions/registrations/{identity}" remote url
        String identity = new String(cryptoContext.getIdentity());
        String url = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), identity, null);

        // Build the authorization header
        Map<String,String> headers = new HashMap<>();
        // The RegistrationSession scheme is used because the caller holds only a registration
        // session, whose id is also kept on the transaction below.
        headers.put("Authorization", "RegistrationSession id="+sessionId);
        headers.put("Accept", "application/json");
        headers.put("UNIQUE_ID", params.getString("UNIQUE_ID", ""));

        RequestParams requestParams = new RequestParams();
        executeGet(context, logTag, url, requestParams, headers);
        int responseCode = getStatusCode();
        JSONObject responseJSON = getResponseJson();
        if(responseCode / 100 == 2){

            // Remote call is successful
            String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());

            // IS_ROAMING counts only when present and true; with the key absent the flag is false
            // and getBoolean is not reached.
            boolean isRoaming = params.containsKey("IS_ROAMING") && params.getBoolean("IS_ROAMING");

            // Generating the registration transaction instance
            registrationTransaction = new RegistrationTransaction(responseJSON, cryptoContext, tid, isRoaming, this.useKeyDerivation);
            // The activation code is rebuilt from the crypto context password bytes with the
            // platform default charset.
            registrationTransaction.setActivationCode(new String(cryptoContext.getPassword()));
            // The session context carries no app-instance session; the registration session id
            // from the input is stored on the transaction instead.
            registrationTransaction.getSessionContext().setAppInstanceSessionId(null); // No appInstanceSession available
            registrationTransaction.setRegistrationSessionId(sessionId);

            // Use the provided unique id when the response has none
            if (params.containsKey("UNIQUE_ID") && params.getString("UNIQUE_ID") != null && registrationTransaction.getUniqueId() == null){
                // Only fills a gap: a unique id already parsed from the response is kept over the
                // bundle value.
                registrationTransaction.setUniqueId(params.getString("UNIQUE_ID"));
            }
            // Disable factors
            setFactorsStatus(registrationTransaction, IAuthenticatorFactor.STATUS.NOT_ENROLED);

        } else {
            handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
        }

        // Null when the status was not 2xx and handleResponseError returned normally.
        return registrationTransaction;
    }
}

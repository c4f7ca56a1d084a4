/*
 * Sends an update-sensor event for one transaction to the server and echoes back the caller's
 * UNIQUE_ID when one was supplied. executeRequest gets the versioned path from buildUrlPath and
 * the event body from the inherited buildRequestJson. It then posts the body over the synchronous
 * client taken in the constructor and checks the status before building the result Bundle.
 */
package morpho.ccmid.android.sdk.network.modules.finger;

import android.content.Context;
import android.os.BaseBundle;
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

public class UpdateSensorInstanceModule extends AbstractEnrollFingerModule {

	private static final String logTag = "UpdateSensorInstanceModule";
	
	/**
	 * Constructor
	 * @param context: Context of the application to access the account settings
	 */
	public UpdateSensorInstanceModule(Context context){
		super(NetworkRequest.UPDATE_SENSOR,NetworkEngine.getInstance(context).getSyncHttpClientCcmid());
	}

	public Bundle executeRequest(NetworkParameter parameter) throws CcmidException {
		try {
			Context context = parameter.getContext();
			CryptoContext cryptoContext = parameter.getCryptoContext();
			BaseBundle bundle = parameter.getBundle();
			NetworkEvent networkEvent = NetworkEvent.UPDATE_SENSOR_DEVICE;
			Transaction transaction = parameter.getTransaction();
			String urlPathResolve = buildUrlPath(context,cryptoContext.getServerUrl());
			String url = buildUrl(cryptoContext.getServerUrl(), urlPathResolve,transaction.getId(), 
					"events");

			JSONObject jsonRequest = buildRequestJson(parameter,networkEvent);
			// UNIQUE_ID is added only when the key is present with a non-null value. A
			// JSONException from put is printed and swallowed, so the post still goes out without
			// the id.
			if(bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null){
				try {
					jsonRequest.put("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			executePost(context, logTag, url, jsonRequest);
			Bundle result = new Bundle();
			int returnedCode = getStatusCode();
			JSONObject contents = getResponseJson();
			// Integer division keeps the hundreds digit: 204/100 is 2 and skips error handling,
			// while 409/100 is 4 and hands status, failure and body to handleResponseError.
			if(returnedCode /100 != 2){
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), contents);
			}
			if(bundle.containsKey("UNIQUE_ID") && bundle.getString("UNIQUE_ID") != null){
				result.putString("UNIQUE_ID", bundle.getString("UNIQUE_ID"));
			}
			return result;
		} catch (CcmidException e) {
			// CcmidException subtypes keep their type. Any other exception, such as a JSON parse
			// error, is wrapped as a validation failure.
			throw e;
		} catch (Exception e) {
			throw new CcmidRequestValidationFailureException("Unable to parse server response", e);
		}
	}

	@Override
	protected String buildUrlPath(Context context, String serverUrl) {
		String url  = "api/{version}/transactions/updateAfs";
        // The API version stored for this server URL is passed with the template to
        // resolveVersionedUrl.
        int version = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
        url = resolveVersionedUrl(url, version);
		return url;
	}
	
}

package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import morpho.ccmid.android.sdk.network.NetworkEngine;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.TidTkHolder;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.AuthenticationTransaction;
import morpho.ccmid.sdk.data.SignatureTransaction;
import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.utils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network module allowing to reach the pending transaction remote resource in order to get a list of all pending transactions
 */
public class GetPendingTransactionsModule extends GenericNetworkModule<List<Transaction>>
{
	private static final String logTag = GetPendingTransactionsModule.class.getSimpleName();


	/**
	 * Constructor 
	 * @param appContext The Application Context
	 */
	public GetPendingTransactionsModule(Context appContext) 
	{
		super(NetworkRequest.GET_PENDING_TRANSACTIONS, NetworkEngine.getInstance(appContext).getSyncHttpClientCcmid());
	}
	

	@Override
	protected String buildUrlPath(Context context, String serverUrl) 
	{
		int accountVersion = AccountSettingsDAO.getInstance().getApiVersion(context, serverUrl);
		return resolveVersionedUrl("api/{version}/appInstances"	, accountVersion);
	}
	
	/**
	 * Check if the provided instance is the one targetted by the transaction  
	 * @param context The Application Context 
	 * @param pendingTransactionJSON The JSONObject related to the transaction to check
	 * @param serverUrl The Server Url
	 * @return true if the provided instance is the one targetted by the transaction, false otherwise
	 * @throws JSONException
	 */
	private boolean matchesTargetInstance(Context context, JSONObject pendingTransactionJSON, String serverUrl) throws JSONException
	{
		// A transaction without targetAppInstanceId matches every instance; one with an empty or
		// different id is skipped, and ids are compared ignoring case.
		if (pendingTransactionJSON.has("targetAppInstanceId")) 
		{
			String targetTid = pendingTransactionJSON.getString("targetAppInstanceId");
			String tid = TidTkHolder.getInstance(context).getTid(serverUrl);
			if (TextUtils.isEmpty(targetTid) || !targetTid.equalsIgnoreCase(tid))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Fetches the pending transactions from the remote server
	 * @param networkParam The network parameter
	 * @return The list of pending signature and authentication transactions
	 * @throws CcmidException
	 */
	public List<Transaction> fetchPendingTransactions(NetworkParameter networkParam) throws CcmidException 
	{
		try 
		{
			Context context = networkParam.getContext(); 
			CryptoContext cryptoContext = networkParam.getCryptoContext();
			BaseBundle inputParams = networkParam.getBundle();

			List<Transaction> pendingTransactions = new ArrayList<Transaction>(); 

			String sessionId = inputParams.getString("APP_INSTANCE_SESSION_ID");
			String keyringId = inputParams.getString("KEYRING_ID");

			if(sessionId==null)
				throw new IllegalArgumentException("The session id is null");
			if(keyringId==null)
				throw new IllegalArgumentException("The keyring id is null");

			// Builds "keyrings/{keyringId}/pendingTransactions/", each segment ending with a
			// slash.
			String secondPath = UrlUtils.withTrailingSlash("keyrings") + UrlUtils.withTrailingSlash(keyringId) + UrlUtils.withTrailingSlash("pendingTransactions");
			// Here the identity bytes, decoded as UTF-8, form the instance segment rather than the
			// stored tid; an unsupported encoding is reported as a network exception.
			String targetUrl = buildUrl(cryptoContext.getServerUrl(), buildUrlPath(context, cryptoContext.getServerUrl()), new String(cryptoContext.getIdentity(), "UTF-8"), secondPath);

			Map<String,String> headers = new HashMap<>();
			headers.put("Accept", "application/json");
			headers.put("Authorization", "AppInstanceSession id="+sessionId);
			headers.put("UNIQUE_ID", inputParams.getString("UNIQUE_ID", ""));

			RequestParams requestParams = new RequestParams();
			executeGet(context, logTag, targetUrl, requestParams, headers);

			int responseCode = getStatusCode();
			JSONObject responseJSON = getResponseJson();
			if(responseCode / 100 == 2) 
			{				
				String tid = TidTkHolder.getInstance(context).getTid(cryptoContext.getServerUrl());
				// Either array may be absent and is then skipped.
				if (responseJSON.has("signatureTransactions")) 
				{
					JSONArray transactionsArray = responseJSON.getJSONArray("signatureTransactions");
					for(int i=0; i < transactionsArray.length(); i++) 
					{
						JSONObject transactionJSON = transactionsArray.getJSONObject(i);
						// The URL passed here is the full request URL, which serves as the key for
						// the tid lookup inside the match.
						if (matchesTargetInstance(context, transactionJSON, targetUrl))
						{
							// Signature transactions are added first, so on a duplicate id the
							// signature entry is the one kept.
							addTransactionIfAbsent(pendingTransactions, new SignatureTransaction(transactionJSON, cryptoContext, tid));
						}
					}
				}


				if (responseJSON.has("authenticationTransactions")) 
				{
					JSONArray transactionsArray = responseJSON.getJSONArray("authenticationTransactions");
					for(int i=0; i < transactionsArray.length(); i++) {
						JSONObject transactionJSON = transactionsArray.getJSONObject(i);
						if (matchesTargetInstance(context, transactionJSON, targetUrl))
						{
							AuthenticationTransaction trascation=new AuthenticationTransaction(transactionJSON, cryptoContext, tid);
							if (inputParams.containsKey("UNIQUE_ID") ){
								String deviceId = inputParams.getString("UNIQUE_ID");
							}
							addTransactionIfAbsent(pendingTransactions, trascation);
						}
					}
				}


			} else {
				handleResponseError(cryptoContext, getStatusCode(), getFailure(), responseJSON);
			}

			return pendingTransactions;

		} catch (IOException exception){
			throw enrichException(new CcmidNetworkException("Unable to get data from remote server", exception));
		} catch (JSONException exception){
			throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", exception));
		}
	}
	
	/**
	 * Adds a Transaction object if no transaction with the same id is already present
	 * @param transactions The List of Transaction
	 * @param newTransaction The potentially new transaction to add into the list
	 */
	protected void addTransactionIfAbsent(List<Transaction> transactions, Transaction newTransaction){
		// Linear scan on each insert: n transactions cost O(n²) comparisons, which is acceptable
		// for short pending lists.
		for (Transaction existingTransaction : transactions){
			if (existingTransaction.getId().equals(newTransaction.getId())){
				// not adding element to the list if the id already exists
				return;
			}
		}
		transactions.add(newTransaction);
		
	}

}

/*
 * Base for modules that each send one request to the server. A subclass supplies its path through
 * buildUrlPath, builds a body with buildEventJson, buildSrpJson or buildDeviceAuthJson, and calls
 * executeGet or executePost. Each execute call clears the shared state, adds the API key and SDK
 * version headers, picks the primary or secondary OkHttpClient from the host check, and blocks on
 * the call. It then stores the status code, the parsed JSON and any failure in fields that the
 * caller reads back. On a non-2xx result, handleResponseError always throws a CcmidException that
 * carries the request context gathered by enrichException.
 */
package morpho.ccmid.android.sdk.network.modules;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.google.common.net.MediaType;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

import morpho.ccmid.android.sdk.network.NetworkClient;
import morpho.ccmid.android.sdk.network.NetworkEvent;
import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.http.RequestParams;
import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;
import morpho.ccmid.android.sdk.storage.OfflineAuthenticationHolder;
import morpho.ccmid.android.sdk.util.AppSettingsResources;
import morpho.ccmid.android.sdk.util.ExceptionUtil;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.android.sdk.util.StringUtils;
import morpho.ccmid.android.sdk.util.VersionUtils;
import morpho.ccmid.api.error.ErrorCode;
import morpho.ccmid.api.error.exceptions.CcmidDeviceAuthenticationException;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidNetworkException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.error.exceptions.CcmidSSLConnectionException;
import morpho.ccmid.api.error.exceptions.CcmidServiceException;
import morpho.ccmid.api.error.exceptions.ExceptionFactory;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.utils.CryptoUtils;
import morpho.ccmid.utils.UrlUtils;
import morpho.cloudcard.sdk.R;
import morpho.etis.android.sdk.deviceauthenticator.client.DeviceAuthenticationImpl;
import morpho.etis.deviceauthenticator.exceptions.DeviceAuthenticatorException;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationInitResponse;
import morpho.etis.deviceauthenticator.messages.DeviceAuthenticationRequest;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds the state of one request at a time. Each executeGet or executePost overwrites the fields,
 * so results must be read before the next request on the same instance starts.
 */
public abstract class GenericNetworkModule<ResultType>
{
    // Tag for console trace.
    private static final String logTag = "GenericNetworkModule";

    /**
     * Its name() labels the debug log lines and is recorded as network.requestName by
     * enrichException.
     */
    protected NetworkRequest request;
    /**
     * Provides the two OkHttpClient instances; the execute methods choose one for each request.
     */
    protected NetworkClient client;

    // JSONObject response: holds the response returned by the server.
    protected JSONObject responseJson = null;

    // HTTP status code returned by the network layer.
    protected int statusCode = 0;

    // HTTP error
    protected Throwable failure;

    // Use key derivation for HMAC computation and decryption of data received. It is set to true only
    // if the version of the server is KEY_DERIVATION_MIN_VERSION or greater.
    protected boolean useKeyDerivation;

    // Data collected that's needed if a CcmidException must be enriched.
    private String requestUrl;
    /**
     * Set just before the blocking call. It stays null when header validation fails and no request
     * is sent.
     */
    private String requestTimestamp;
    /**
     * Set only once the call returns a response, so it stays null when the connection itself
     * fails.
     */
    private String responseTimestamp;
    /**
     * Copy of the received code kept for error reports, because the catch blocks may later reset
     * statusCode to 0.
     */
    private String originalStatusCode;
    /**
     * Raw body text, or the Base64 JSON wrapper for binary bodies. It is kept for error reports
     * even when it does not parse.
     */
    private String responseString;

    public GenericNetworkModule( NetworkRequest request, NetworkClient client )
    {
        this.request = request;
        this.client = client;
    }

    /**
     * Reads the whole body, which consumes the response, so it can run only once per Response. A
     * non-empty body of the MediaType.OCTET_STREAM type is returned as {"SERVER_RESPONSE": "<base64>"} so
     * that it can pass the same JSON parsing as text bodies. Any other body, including an empty
     * one, is returned as text.
     */
    private String readResponseBody( Response response ) throws IOException, JSONException
    {
        String responseBodyAsString;
        // contentType() returns null when the header is absent; such a body is read as text.
        okhttp3.MediaType contentType = response.body().contentType();
        // A missing Content-Type becomes an empty string, so the equality test below is false and
        // the body is read as text.
        String headerValue = ( contentType != null ) ? contentType.toString() : "";

        // contentLength() is -1 when the length is unknown, for example with chunked transfer, so
        // such a body is read as text even when typed as octet-stream. The type must match
        // exactly, so a value carrying parameters also takes the text route.
        if ( ( response.body().contentLength() > 0 ) &&
                ( headerValue.equals(MediaType.OCTET_STREAM.toString())) )
        {
            // Binary content is wrapped as Base64 into a JSON object
            byte[] responseData = IOUtils.toByteArray( response.body().byteStream());
            JSONObject base64Response = new JSONObject();
            base64Response.put( "SERVER_RESPONSE", new String( Base64.encodeBase64( responseData )));
            responseBodyAsString = base64Response.toString();

            // The stream is closed here by hand; string() in the other branch closes the body
            // itself.
            response.body().close();
        }
        else
        {
            responseBodyAsString = response.body().string();
        }

        return responseBodyAsString;
    }

    /**
     * Accepts only an object or an array at the top level. An array such as [1,2] comes back as
     * {"response":[1,2]}. A bare string, number, boolean or null throws JSONException, which the
     * execute methods treat as a failed request.
     */
    private JSONObject parseJson(String responseString) throws JSONException
    {
            Object obj = new JSONTokener(responseString).nextValue();
            JSONObject json;
            if (obj instanceof JSONObject)
            {
                json = (JSONObject) obj;
            }
            else if (obj instanceof JSONArray)
            {
                json = new JSONObject();
                json.put("response", obj);
            }
            else
            {
                throw new JSONException("Could not parse response: " + responseString);
            }
        return json;
    }

    /**
     * The header is optional: when the value resource is missing, nothing is added and the name is
     * never looked up. When the value is present, it must be 1 to 192 letters, digits, hyphens or
     * underscores, and the name 1 to 32 letters, hyphens or underscores. Otherwise an IOException
     * stops the request before it is sent, and the execute methods record it as a network failure.
     */
    private void addApiKeyHeader(Context context, Map<String, String> headers) throws IOException
    {
        // Get the value of the api_key header from Preference
        String apiKeyHeaderValue = null;
        try {
            apiKeyHeaderValue = AppSettingsResources.getStringByName( context, "PREFERENCE_APIKEY_HEADER_VALUE" );
        } catch ( Resources.NotFoundException e ) {
            // Nothing to do, API KEY as HTTP header stays disabled
        }

        if ( apiKeyHeaderValue != null ) {
            // Check the apiKeyHeaderValue according to the HTTP Header format recommendation
            String apiKeyHeaderValuePattern = "[A-Za-z0-9\\-\\_]{1,192}";
            Pattern apiKeyhHeaderValuePattern = Pattern.compile( apiKeyHeaderValuePattern, Pattern.CASE_INSENSITIVE );
            if ( !apiKeyhHeaderValuePattern.matcher( apiKeyHeaderValue ).matches() ) {
                throw new IOException( "The api key header attribute value does not match the required HTTP Header format" );
            }

            // Get the name of the api_key header from Preference
            String apiKeyHeaderName = "apikey";
            try {
                apiKeyHeaderName = AppSettingsResources.getStringByName( context, "PREFERENCE_APIKEY_HEADER_NAME" );
            } catch ( Resources.NotFoundException e ) {
                // Nothing to do, default value is used
            }

            // Check the apiKeyHeaderName according to the HTTP Header format recommendation
            String apiKeyHeaderNamePattern = "[A-Za-z\\-\\_]{1,32}";
            Pattern apiKeyhHeaderNamePattern = Pattern.compile( apiKeyHeaderNamePattern, Pattern.CASE_INSENSITIVE );
            if ( !apiKeyhHeaderNamePattern.matcher( apiKeyHeaderName ).matches() ) {
                throw new IOException( "The api key header attribute name does not match the required HTTP Header format" );
            }

            // Add the api key header
            headers.put( apiKeyHeaderName, apiKeyHeaderValue );
        }
    }

    /**
     * Adds ccmid-version on every call; if the resource is missing, the server receives the
     * literal undefined.
     */
    private void addSdkVersionHeader( Context context, Map<String, String> headers )
    {
        // Get the ccmid_sdk_version string resource
        String ccmid_sdk_version = "undefined";
        try {
            ccmid_sdk_version = "Android SDK v" + context.getResources().getString( R.string.ccmid_sdk_version );
        } catch ( Resources.NotFoundException e ) {
            Log.e( logTag, "Did not find ccmid_sdk_version string resource" );
        }

        // Add the header
        headers.put( "ccmid-version", ccmid_sdk_version );
    }

    /**
     * Adds headers into the caller's map, so the map passed in is changed. Results are stored in
     * fields, not returned. After a response, statusCode and responseJson hold the server's answer
     * whatever the HTTP code. On IOException or JSONException, failure is set and responseJson
     * becomes an empty object.
     */
    protected void executeGet ( Context context, String logTag, String url, RequestParams params, Map<String, String> headers )
    {
        // Clears the earlier request's values, so stale data from a previous call on this instance
        // cannot reach the caller or enrichException.
        resetState();

        // Only show the request url on console (more compact)
        LogUtil.log(Log.DEBUG, "network", "NETWORK_RELATED " + request.name() + " -> GET URL: " + url, null);
        LogUtil.log(Log.DEBUG, "network", "NETWORK_RELATED " + request.name() + " -> GET Request headers: " + headersToString(headers), null);

        try {
            addApiKeyHeader( context, headers );

            addSdkVersionHeader( context, headers );

            // Copies headers into the okhttp Headers
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                headerBuilder.add(header.getKey(), header.getValue());
            }

            // The query string from params is appended here. This full URL, not the bare one, is
            // what the host check and the error reports see.
            String absoluteUrl = params.getUrlWithQueryString( url );
            okhttp3.Request getRequest =
                    new okhttp3.Request.Builder()  // Builds the okhttp Request object
                            .url( absoluteUrl )
                            .headers( headerBuilder.build() )
                            .build();
            requestUrl = absoluteUrl;

            OkHttpClient requestHttpClient;
            String networkState;
            // Allowed hosts go to the secondary client and are logged as pinning ENABLED; every
            // other host uses the primary client.
            if (AccountSettingsDAO.getInstance().isHostAllowed(context, absoluteUrl)) {
                requestHttpClient = client.getSecondaryClient();
                networkState = "ENABLED";
            } else {
                requestHttpClient = client.getPrimaryClient();
                networkState = "DISABLED";
            }
            Log.i(GenericNetworkModule.logTag, "Certificate Pinning status: " + networkState);

            // Saves the request timestamp
            requestTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date());
            // Does the request
            okhttp3.Response response = requestHttpClient.newCall (getRequest).execute();
            // Saves the response timestamp
            responseTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date());

            // Set before the body is read, so a body that fails to parse still leaves the real
            // code in statusCode, unless that code is 2xx.
            setStatusCode( response.code() );

            originalStatusCode = Integer.toString(statusCode);
            responseString = readResponseBody( response );
            JSONObject jsonObject = parseJson(responseString);

            setResponseJson(jsonObject);
            // responseJson is stored for both outcomes. Callers judge success from the status
            // code; this branch only chooses the log text.
            if ( response.isSuccessful() )
            {
                LogUtil.log( Log.DEBUG, logTag, "onSuccess: " + jsonObject.toString(), null );
            }
            else
            {
                Object obj = new JSONTokener( responseString ).nextValue();
                if (obj instanceof String)
                {
                    LogUtil.log( Log.DEBUG, logTag, "onFailure: " + obj.toString(), null );
                }
                else {
                    LogUtil.log( Log.DEBUG, logTag, "onFailure", null );
                }
            }
        } catch (IOException e) {
            LogUtil.log(Log.DEBUG, logTag, "onFailure: " + e.getMessage(), null);
            setFailure(e);
            // A 2xx code is cleared so that callers testing statusCode / 100 == 2 do not take a
            // broken exchange as success. For example, a 200 with body abc fails parsing and
            // leaves statusCode 0, failure set to the JSONException and responseJson empty.
            // Non-2xx codes are kept.
            if (statusCode >= 200 && statusCode < 300) {
                setStatusCode(0);
            }
            // An empty object rather than null, so callers can read it, and handleResponseError
            // maps the stored failure instead of treating it as a server error.
            setResponseJson(new JSONObject());
        } catch (JSONException e) {
            LogUtil.log(Log.DEBUG, logTag, "onFailure: " + e.getMessage(), null);
            setFailure(e);
            if (statusCode >= 200 && statusCode < 300) {
                setStatusCode(0);
            }
            setResponseJson(new JSONObject());
        }
        LogUtil.log( Log.DEBUG, "network", "NETWORK_RELATED " + request.name() + " <- GET Response: " + getResponseJson(), null );
    }

    /**
     * Same flow as executeGet, with a JSON body. The headers map is created here, so the only
     * headers this code sets are the API key, the SDK version and UNIQUE_ID.
     */
    protected void executePost( Context context, String logTag, String url, JSONObject postData )
    {
        resetState();
        try
        {
            // Only show the request url on console (more compact)
            LogUtil.log( Log.DEBUG, "network", "NETWORK_RELATED " + request.name() + " -> POST URL: " + url, null );

            Map<String, String> headers = new HashMap<String, String>();
            addApiKeyHeader( context, headers );

            addSdkVersionHeader( context, headers );

            // The unique id is moved from the body to the headers
            if (postData.has("UNIQUE_ID") && postData.getString("UNIQUE_ID") != null) {
                headers.put("UNIQUE_ID", postData.getString("UNIQUE_ID"));
                postData.remove("UNIQUE_ID");
            }

            // Copies headers into the okhttp Headers
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                headerBuilder.add(header.getKey(), header.getValue());
            }

            // The body is sent as UTF-8 JSON text.
            RequestBody requestBody =
                    RequestBody.create( okhttp3.MediaType.parse( "application/json; charset=utf-8" ), postData.toString() );

            okhttp3.Request postRequest =
                    new okhttp3.Request.Builder()  // Builds the okhttp POST request object
                    .url( url )
                    .headers( headerBuilder.build() )
                    .post( requestBody )
                    .build();
            // No query string is added here, so the URL recorded for errors is exactly the one
            // passed in.
            requestUrl = url;

            OkHttpClient requestHttpClient;
            String networkState;
            if (AccountSettingsDAO.getInstance().isHostAllowed(context, url)) {
                requestHttpClient = client.getSecondaryClient();
                networkState = "ENABLED";
            } else {
                requestHttpClient = client.getPrimaryClient();
                networkState = "DISABLED";
            }
            Log.i(GenericNetworkModule.logTag, "Certificate Pinning status: " + networkState);

            // Saves the request timestamp
            requestTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(new Date());
            // Does the request
            okhttp3.Response response = requestHttpClient.newCall (postRequest).execute();
            // Saves the response timestamp
            responseTimestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format( new Date() );

            setStatusCode( response.code() );

            originalStatusCode = Integer.toString(statusCode);
            responseString = readResponseBody( response );
            JSONObject jsonObject = parseJson(responseString);

            setResponseJson(jsonObject);
            if ( response.isSuccessful() )
            {
                LogUtil.log( Log.DEBUG, logTag, "onSuccess: " + jsonObject.toString(), null );
            }
            else
            {
                Object obj = new JSONTokener( responseString ).nextValue();
                if (obj instanceof String)
                {
                    LogUtil.log( Log.DEBUG, logTag, "onFailure: " + obj.toString(), null );
                }
                else {
                    LogUtil.log( Log.DEBUG, logTag, "onFailure", null );
                }
            }
        } catch (IOException e) {
            LogUtil.log(Log.DEBUG, logTag, "onFailure: " + e.getMessage(), null);
            setFailure(e);
            if (statusCode >= 200 && statusCode < 300) {
                setStatusCode(0);
            }
            setResponseJson(new JSONObject());
        } catch (JSONException e) {
            LogUtil.log(Log.DEBUG, logTag, "onFailure: " + e.getMessage(), null);
            setFailure(e);
            if (statusCode >= 200 && statusCode < 300) {
                setStatusCode(0);
            }
            setResponseJson(new JSONObject());
        }
        LogUtil.log(Log.DEBUG, "network", "NETWORK_RELATED " + request.name() + " <- POST Response: " + getResponseJson(), null);
    }

    /**
     * Does nothing unless the last response holds both encryptedSharedKeyOTP and encryptedC. Each
     * value is Base64-decoded, then decrypted with the crypto context, then stored together with
     * offlineTid and a null first argument.
     */
    protected void saveOfflineAuthData(Context context, CryptoContext cryptoContext, String offlineTid) throws JSONException, GeneralSecurityException {

        //verify if exists OTP for offline auth and save
        if ((responseJson != null) && (responseJson.has("encryptedSharedKeyOTP")) && (responseJson.has("encryptedC"))){
            byte[] encryptedDecodedOtp = Base64.decodeBase64(responseJson.getString("encryptedSharedKeyOTP").getBytes());
            byte[] encryptedDecodedC = Base64.decodeBase64(responseJson.getString("encryptedC").getBytes());

            // This local flag compares the stored API version with DEVICE_AUTH_SHA256_MIN_VERSION.
            // It hides the useKeyDerivation field, which resolveVersionedUrl sets from
            // KEY_DERIVATION_MIN_VERSION.
            boolean useKeyDerivation = ( AccountSettingsDAO.getInstance().getApiVersion( context, cryptoContext.getServerUrl() ) >= VersionUtils.DEVICE_AUTH_SHA256_MIN_VERSION.getValue() ) ? true : false;

            byte[] decodedOTP = cryptoContext.decryptData( encryptedDecodedOtp, useKeyDerivation );
            byte[] decodedC = cryptoContext.decryptData( encryptedDecodedC, useKeyDerivation );

            OfflineAuthenticationHolder.getInstance(context).saveOfflineAuthDataInAppLocalStorage( null, decodedC, decodedOTP, offlineTid );
        }
    }

    /**
     * Always throws. A non-empty JSON body takes precedence over the transport error and is
     * reported as a server error; otherwise the type of the Throwable chooses the exception.
     */
    protected void handleResponseError(CryptoContext cryptoContext, int statusCode, Throwable e, JSONObject responseJson) throws CcmidException {

        if (responseJson != null && responseJson.length() > 0){
            handleServerError(cryptoContext, responseJson);
        } else {
            // Tests run from specific to general. SocketTimeoutException is an
            // InterruptedIOException, and both, like SSLException and ConnectException, are
            // IOExceptions, so moving a broader test up would hide the narrower ones. A null
            // Throwable matches none of them and gets the generic message.
            if (e instanceof SSLException) {
                throw enrichException(new CcmidSSLConnectionException("SSLConnectionException",e));
            } else if (e instanceof ConnectException) {
                throw enrichException(new CcmidNetworkException("ConnectException",e));
            } else if (e instanceof SocketTimeoutException) {
                throw enrichException(new CcmidNetworkException("SocketTimeoutException",e));
            } else if (e instanceof InterruptedIOException) {
                throw enrichException(new CcmidNetworkException("TimeoutException",e));
            } else if (e instanceof IOException) {
                throw enrichException(new CcmidNetworkException("ConnectionErrorException",e));
            } else {
                throw enrichException(new CcmidNetworkException("Unable to get data from remote server",e));
            }
        }
    }

    /**
     * Marks the crypto context as failed and stores the exception as its failure reason before
     * throwing, so code holding the context can see why it ended.
     */
    protected void handleServerError(CryptoContext cryptoContext, JSONObject responseJson) throws CcmidException {
        try {
            cryptoContext.setStatus(CryptoContext.SRPStatus.FAILURE);
            CcmidException ccmidException = createServerException(responseJson);
            cryptoContext.setFailureReason(ccmidException);
            throw enrichException(ccmidException);
        } catch (NullPointerException e) {
            throw enrichException(new CcmidRequestValidationFailureException("Unable to parse server response", e));
        }
    }

    /**
     * Besides filling the placeholder, this sets useKeyDerivation, which the HMAC builders read,
     * so it must run before them. Example: api/{version}/x with version 3 gives api/v3/x, and the
     * flag depends on whether 3 reaches KEY_DERIVATION_MIN_VERSION.
     */
    protected String resolveVersionedUrl(String baseUrl, int protocolVersion){
        // Replaces {version} with vXX into the URL
        baseUrl = baseUrl.replace( "{version}", "v"+protocolVersion );
        useKeyDerivation = ( protocolVersion >= VersionUtils.KEY_DERIVATION_MIN_VERSION.getValue() ) ? true : false;
        // Returns the final URL
        return baseUrl;
    }

    /**
     * baseUrl, urlPath and paramName each pass through UrlUtils.withTrailingSlash before joining.
     * paramValue is appended unchanged and ends the URL. A null paramName or paramValue is left
     * out.
     */
    protected String buildUrl( String baseUrl, String urlPath, String paramName, String paramValue ){

        // Concatenates URL with path elements.
        baseUrl = UrlUtils.withTrailingSlash( baseUrl ) + UrlUtils.withTrailingSlash( urlPath );

        // Adds the optional parameter
        if ( paramName != null ) {
            baseUrl += UrlUtils.withTrailingSlash( paramName );
        }

        // Adds the optional parameter value
        if ( paramValue != null ) {
            baseUrl += paramValue;
        }

        // Returns the final URL
        return baseUrl;
    }

    /**
     * Returns the path appended to the server URL; GetDeleteTransactionModule builds it through
     * resolveVersionedUrl, which also sets useKeyDerivation.
     */
    protected abstract String buildUrlPath( Context context, String serverUrl );


    /**
     * Reads the values recorded by the last execute call, so it must run before the next request
     * resets them; values never set are passed as null. statusCode reflects any reset to 0, while
     * originalStatusCode keeps the code as received.
     */
    protected CcmidException enrichException( CcmidException exception )
    {
        ExceptionUtil exceptionUtil = new ExceptionUtil( exception ).withTimestamp()
                .putInfo("network.requestName", request.name() )
                .putInfo("network.requestUrl", requestUrl )
                .putInfo("network.requestTimestamp", requestTimestamp )
                .putInfo("network.responseTimestamp", responseTimestamp )
                .putInfo("network.responseString", responseString )
                .putInfo("network.responseJson", responseJson != null ? responseJson.toString(): null )
                .putInfo("network.originalStatusCode", originalStatusCode )
                .putInfo("network.statusCode", Integer.toString( statusCode ) );
        return exceptionUtil.getException();
    }

    /**
     * Reads code, then message, then detail, and the first exception skips the remaining reads.
     * Example: in {"code":"X","message":"m"}, if X is no ErrorCode constant, valueOf throws, the
     * error stays UNKNOWN_EXCEPTION and message stays null.
     */
    protected CcmidException createServerException( JSONObject jsonObject )
    {
        ErrorCode errorCode = ErrorCode.UNKNOWN_EXCEPTION;

        // Assigns a more specific error code if the server returned an error message
        String message = null;
        String technicalMessage = null;
        try {
            // Gets the server returned error code if available
            if ( (jsonObject != null) && (jsonObject.has("code") ) ) {
                errorCode = ErrorCode.valueOf( jsonObject.getString("code") );
            }
            // Gets the server returned message if available
            message = ( ( jsonObject != null ) && ( jsonObject.has( "message" ) ) ) ?
                    jsonObject.getString("message"): null;
            // Gets the server returned detail if available
            technicalMessage = ( ( jsonObject != null ) && ( jsonObject.has( "detail" ) ) ) ?
                    jsonObject.getString("detail"): null;
        } catch( Exception e ) {
            // Keeps the values read so far
        }
        return ExceptionFactory.createExceptionFromError( errorCode, message, technicalMessage );
    }

    /**
     * Copies into the body only the non-null values of four Bundle keys, under names the server
     * expects. type is added only when event is not null. dataContainer itself must not be null.
     */
    protected JSONObject buildEventJson( NetworkEvent event, Bundle dataContainer ) throws CcmidException
    {
        try
        {
            JSONObject eventJson = new JSONObject();
            if( event != null ) eventJson.put( "type", event.name() );
            String appInstanceSessionId = dataContainer.getString( "APP_INSTANCE_SESSION_ID" );
            if( appInstanceSessionId != null ) eventJson.put( "appInstanceSessionId", appInstanceSessionId );
            String encryptedKdfAppKeyPin = dataContainer.getString( "encryptedKdfAppKeyPin" );
            if( encryptedKdfAppKeyPin != null ) eventJson.put( "encryptedKdfAppKeyPin", encryptedKdfAppKeyPin );
            String registrationSessionId = dataContainer.getString( "REGISTRATION_SESSION_ID" );
            if( registrationSessionId != null ) eventJson.put( "registrationSessionId", registrationSessionId );
            String cancellationReason = dataContainer.getString( "cancellationReason" );
            if( cancellationReason != null ) eventJson.put( "cancellationReason", cancellationReason );
            return eventJson;
        }
        catch ( JSONException e )
        {
            throw ExceptionFactory.createExceptionFromErrorCode( ErrorCode.REQUEST_VALIDATION_FAILURE, e );
        }
    }

    /**
     * Starts from buildEventJson and adds the client challenge M1. When there is a preceding
     * context, it also adds an HMAC that links this context to it. For VERIFY_APP_INSTANCE only,
     * it adds four Base64 fields from the authenticator's request. Each checked failure becomes an
     * enriched CcmidException.
     */
    protected JSONObject buildDeviceAuthJson( NetworkParameter networkParameter, NetworkEvent event ) throws SecurityException, CcmidException
    {
        DeviceAuthenticator deviceAuthenticator = networkParameter.getAuthenticator();
        try
        {
            // More readable form of the dataContainer, for locality reference
            CryptoContext cryptoContext = networkParameter.getCryptoContext();
            Bundle dataContainer = networkParameter.getBundle();

            JSONObject json = buildEventJson( event, dataContainer );
            json.put( "clientChallenge", StringUtils.encodeBytes(cryptoContext.getM1()) );
            CryptoContext precedentSRPContext = cryptoContext.getPrecedentSRPContext();

            if ( precedentSRPContext != null )
            {
                // The HMAC input joins this SRP type, this identity, the previous type, the
                // previous identity and M1 as a string, keyed with the previous context's K. The
                // server must build the same string, so the order and the encodings must stay as
                // they are.
                String hmacHeader = cryptoContext.getSRPType()
                        + new String( cryptoContext.getIdentity(), "UTF-8" )
                        + precedentSRPContext.getSRPType()
                        + new String( precedentSRPContext.getIdentity(), "UTF-8" )
                        + StringUtils.bytesToString(cryptoContext.getM1());
                byte[] hmac = CryptoUtils.hmacSha256(precedentSRPContext.getK(), hmacHeader.getBytes("UTF-8"), useKeyDerivation);
                json.put( "hmac", StringUtils.encodeBytes(hmac) );
            }

            if ( event == NetworkEvent.VERIFY_APP_INSTANCE )
            {
                // Expects the init response stored under DEVICE_AUTHENTICATION_INIT_RESPONSE, and
                // an authenticator that is a DeviceAuthenticationImpl. Any other type raises
                // ClassCastException, which is handled below.
                DeviceAuthenticationInitResponse response = (DeviceAuthenticationInitResponse) dataContainer.getSerializable("DEVICE_AUTHENTICATION_INIT_RESPONSE");
                DeviceAuthenticationImpl deviceAuthenticationImpl = (DeviceAuthenticationImpl) deviceAuthenticator;
                DeviceAuthenticationRequest request = deviceAuthenticationImpl.createAuthenticationRequest(response);
                byte[] signature = request.getSignature();
                json.put( "signature", new String( Base64.encodeBase64( signature ) ) );
                byte[] encryptedMasterSecret = request.getEncryptedMasterSecret();
                json.put( "encryptedMasterSecret", new String( Base64.encodeBase64( encryptedMasterSecret ) ) );
                byte[] encryptedDeviceStaticId = request.getEncryptedDeviceStaticId();
                json.put( "encryptedDeviceStaticId", new String( Base64.encodeBase64( encryptedDeviceStaticId ) ) );
                byte[] encryptedDeviceToken = request.getEncryptedDeviceToken();
                json.put( "encryptedDeviceToken", new String( Base64.encodeBase64( encryptedDeviceToken ) ) );
            }

            return json;
        }
        catch (NoSuchAlgorithmException e ) {
            throw enrichException( new CcmidServiceException( "Unable to instanciate algorithm", e ) );
        }
        catch ( IOException e ) {
            throw enrichException( ExceptionFactory.createExceptionFromErrorCode( ErrorCode.CONNECTION_LOST, e ) );
        }
        catch ( JSONException e ) {
            throw enrichException( ExceptionFactory.createExceptionFromErrorCode( ErrorCode.REQUEST_VALIDATION_FAILURE, e ) );
        }
        catch ( InvalidKeyException e ) {
            throw enrichException( new CcmidServiceException( "Unable to secure data", e ) );
        }
        catch ( DeviceAuthenticatorException ee ) {
            // Adds the authenticator's identity, profile, hashed identity and key id, plus the
            // exception's own info map, on top of the request context.
            throw new ExceptionUtil( enrichException( new CcmidDeviceAuthenticationException( "Unable to initialize authenticator", ee ) ) )
                    .putInfo( "deviceauth.tid", deviceAuthenticator.getIdentity() )
                    .putInfo( "deviceauth.serverId", deviceAuthenticator.getProfile() )
                    .putInfo( "deviceauth.storageId", deviceAuthenticator.getHashedIdentity() )
                    .putInfo( "deviceauth.keyId", deviceAuthenticator.getKeyId() )
                    .putInfoMap( ee.getInfoMap() )
                    .getException();
        }
        catch ( IllegalStateException iee ) {
            throw enrichException( new CcmidDeviceAuthenticationException( "Unable to initialize authenticator", iee.getMessage(), iee ) );
        }
        catch ( ClassCastException cce ) {
            throw enrichException( new CcmidServiceException( "Unable to initialize authenticator", cce ) );
        }
    }

    /**
     * Same shape as buildDeviceAuthJson, but sends the SRP public value A as lowercase hex with no
     * leading zeros, so A = 255 gives ff. That hex string takes the place of M1 at the end of the
     * HMAC input.
     */
    protected JSONObject buildSrpJson( CryptoContext cryptoContext, NetworkEvent event, Bundle dataContainer ) throws CcmidException
    {
        try
        {
            JSONObject json = buildEventJson( event, dataContainer );
            json.put( "clientPublicKey", cryptoContext.getA().toString( 16 ) );
            CryptoContext precedentSRPContext = cryptoContext.getPrecedentSRPContext();

            if ( precedentSRPContext != null )
            {
                String hmacHeader = cryptoContext.getSRPType()
                        + new String( cryptoContext.getIdentity(), "UTF-8" )
                        + precedentSRPContext.getSRPType()
                        + new String( precedentSRPContext.getIdentity(), "UTF-8" )
                        + cryptoContext.getA().toString( 16 );

                byte[] hmac = CryptoUtils.hmacSha256(precedentSRPContext.getK(), hmacHeader.getBytes("UTF-8"), useKeyDerivation);
                json.put( "hmac", StringUtils.encodeBytes(hmac) );
            }

            return json;
        }
        catch ( NoSuchAlgorithmException e ) {
            throw enrichException( new CcmidServiceException( "Unable to instanciate algorithm", e ) );
        }
        catch ( IOException e ) {
            throw enrichException( ExceptionFactory.createExceptionFromErrorCode( ErrorCode.CONNECTION_LOST, e ) );
        }
        catch ( JSONException e ) {
            throw enrichException( ExceptionFactory.createExceptionFromErrorCode( ErrorCode.REQUEST_VALIDATION_FAILURE, e ) );
        }
        catch ( InvalidKeyException e ) {
            throw enrichException( new CcmidServiceException( "Unable to secure data", e ) );
        }
    }

    /**
     * Sets VERIFIED only when the context accepts the challenge. A SecurityException maps to
     * REQUEST_VALIDATION_FAILURE. Any other exception gets a message chosen by SRP type, which is
     * null for types other than TK, ACODE and PIN.
     */
    protected void verifyServerChallenge( byte[] serverChallenge, CryptoContext cryptoContext ) throws CcmidException
    {
        try {
            cryptoContext.verifyServerChallenge( serverChallenge );
            cryptoContext.setStatus( CryptoContext.SRPStatus.VERIFIED );
        } catch( SecurityException e ) {
            throw ExceptionFactory.createExceptionFromErrorCode(ErrorCode.REQUEST_VALIDATION_FAILURE,e);
        } catch( Exception e ) {
            String message = null;
            switch(cryptoContext.getSRPType()) {
                case TK:
                    message = "Invalid Terminal Authentication";
                    break;
                case ACODE:
                    message = "Invalid Activation Code";
                    break;
                case PIN:
                    message = "Invalid Pin";
                    break;
                default:
                    break;

            }
            throw new CcmidRequestValidationFailureException(message, e);
        }
    }

    // Resets the module state to be able to reuse it
    private void resetState()
    {
        // Called first by both execute methods. statusCode stays 0 and responseJson null until the
        // new request records its own values.
        setResponseJson( null );
        setStatusCode( 0 );
        setFailure( null );

        requestUrl = null;
        requestTimestamp = null;
        responseTimestamp = null;
        originalStatusCode = null;
        responseString = null;
    }

    private String headersToString(Map<String, String> headers)
    {
        return headers.toString();
    }

    /**
     * Gets the JSON response in the module
     */
    protected JSONObject getResponseJson() { return responseJson; }

    protected void setStatusCode(int statusCode) { this.statusCode = statusCode; }

    protected void setResponseJson(JSONObject responseJson) { this.responseJson = responseJson; }

    protected int getStatusCode() { return statusCode; }

    public void setFailure(Throwable failure) { this.failure = failure; }

    public Throwable getFailure() {
        return failure;
    }
}

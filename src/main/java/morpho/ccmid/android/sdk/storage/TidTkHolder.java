/*
 * Supplies a terminal id for each server host, and one terminal key for the app, both kept in the
 * "idemia.ccmid.host-tid-map" SharedPreferences. On first creation it reads a legacy "tid|tk"
 * file, if present, into memory. getTid gives a host not yet mapped the legacy tid, or a freshly
 * generated one, and stores it under the host name. getTk does the same under "terminalKey". Hosts
 * come from the endpoint URL's host part, so endpoints that differ only in path or port share one
 * id.
 */
package morpho.ccmid.android.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.NoSuchElementException;

import morpho.etis.android.sdk.deviceauthenticator.client.utils.SP800SecureRandomHelper;

/**
 *  This class is responsible for managing tid [terminal id] and tk [terminal key]
 *  
 */
public class TidTkHolder {
	private String tid = null;
	private String tk = null;
	private static final int TID_LENGTH = 64;
	private static final int TK_LENGTH 	= 128;
	private static final String TID_TK_APP_LOCAL_STORAGE_SIMPLE_FILENAME = "tid";
	private static final String TID_TK_APP_SHARED_PREFERENCE = "idemia.ccmid.host-tid-map";
	private static final String TERMINAL_KEY = "terminalKey";
	private SharedPreferences pSharedPref;

	private static TidTkHolder instance = null;
	
	public static TidTkHolder getInstance(Context ctx){
	    if(instance == null){
	        instance = new TidTkHolder(ctx);
	    }
	    return instance;
	}
	
	private TidTkHolder(Context ctx){
		// In a new object this field is always null, so the preferences file is always opened
		// here; later accesses read it back through the static instance.
		if(pSharedPref == null)
			pSharedPref = ctx.getSharedPreferences(TID_TK_APP_SHARED_PREFERENCE, Context.MODE_PRIVATE);
		loadTidTk( ctx );
	}
	
    /**
     * Loads tid and tk from the legacy "tid|tk" file in app local storage, if present
     * @param ctx
     */
    private void loadTidTk(Context ctx ){
        try {
        File fileDir = ctx.getFilesDir();
        File f = new File(fileDir.getAbsolutePath()+"/"+TID_TK_APP_LOCAL_STORAGE_SIMPLE_FILENAME);
	    	// Without the legacy file, tid and tk stay null and the getters generate fresh values.
	    	if(f.exists()){
		    	try {
					String tidTk = readTidTkFromAppLocalStorage(ctx);
					// split takes a regex, hence the escaped pipe. A file without "|" makes arr[1]
					// throw, which the outer catch turns into a RuntimeException; an IOException
					// while reading leaves both fields null.
					String[] arr = tidTk.split("\\|");
					tid = arr[0];
					tk = arr[1];
				} catch (IOException e) {
					
				}
        }
        } catch(Exception e) {
            throw new RuntimeException("Internal Error", e);
        }
    }
    
    /**
     * @param ctx
     * @return
     * @throws IOException
     */
    private String readTidTkFromAppLocalStorage(Context ctx) throws IOException{
        String tidTk = "";
        FileInputStream fis = ctx.openFileInput(TID_TK_APP_LOCAL_STORAGE_SIMPLE_FILENAME);
        DataInputStream dis = new DataInputStream(fis);
        // The buffer is sized from available() and filled by one read; the bytes are decoded as
        // UTF-8, matching writeTidTkInAppLocalStorage.
        byte[] barr = new byte[fis.available()];
        dis.read(barr, 0, fis.available());
        fis.close();
        tidTk = new String(barr, "UTF-8");
        return tidTk;
    }
    
    /**
     * 
     * @param key
     * @param value
     */
    private void saveTerminalIdInSharedPref(String key, String value){
        SharedPreferences.Editor editor = getSharedPrefInstance().edit();
        editor.putString(key, value);
        editor.commit();
    }
    
    /**
     * 
     * @param value
     */
    private void saveTerminalKeyInSharePref(String value){
        SharedPreferences.Editor editor = getSharedPrefInstance().edit();
        editor.putString(TERMINAL_KEY, value);
        editor.commit();
    }

    
    /**
     * @param tid
     * @param tk
     * @param ctx
     * @throws UnsupportedEncodingException
     * @throws IOException
     */
    private void writeTidTkInAppLocalStorage(String tid, String tk, Context ctx) throws UnsupportedEncodingException, IOException{
        
        FileOutputStream fos = ctx.openFileOutput(TID_TK_APP_LOCAL_STORAGE_SIMPLE_FILENAME, Context.MODE_PRIVATE);
        DataOutputStream dos = new DataOutputStream(fos);
        // Same "tid|tk" layout that loadTidTk splits apart.
        String outVal = tid + "|" +tk;
        byte[] barr = outVal.getBytes("UTF-8");
        dos.write(barr);
        fos.close();
    }

    public static boolean doesDataExist(Context ctx ){
        try {
            File fileDir = ctx.getFilesDir();
            File f = new File(fileDir.getAbsolutePath()+"/"+TID_TK_APP_LOCAL_STORAGE_SIMPLE_FILENAME);
            // Checks only the legacy file, not the SharedPreferences entries.
            if(f.exists())
                return true;
            else
                return false;
        } catch(Exception e) {
            throw new RuntimeException("Internal Error", e);
        }
    }
    
    /**
     * 
     * @param endpoint
     * @return
     * @throws NoSuchElementException
     */
    private String getHostFromUrl(String endpoint) throws NoSuchElementException{
    	URL ccmidURL;
        try {
            // A malformed endpoint surfaces as an unchecked RuntimeException wrapping the
            // MalformedURLException.
            ccmidURL = new URL(endpoint);
        } catch ( MalformedURLException mue ) {
            throw new RuntimeException( mue );
        }
        return ccmidURL.getHost();
    }
    
    /**
     * @param endpoint
     * @return tid
     */
    public String getTid( String endpoint ){
    	String host = getHostFromUrl(endpoint);
    	SharedPreferences sharedPref = getSharedPrefInstance();
        
        // check for it in shared prefs
        if (sharedPref != null && sharedPref.contains(host)) {
            return (sharedPref.getString(host, null));
        } else {
        	// The legacy tid is reused unchanged for every host seen for the first time, so all
        	// such hosts share it.
        	String hostTid = tid;
        	if(hostTid == null){
        		try {
        			hostTid = generateTid();
        			saveTerminalIdInSharedPref(host, hostTid);
        		} catch (NoSuchAlgorithmException e) {
        			throw new RuntimeException(e);
        		}
        	}
        	else {
        		saveTerminalIdInSharedPref(host, hostTid);
        	}
        	return hostTid;
        	
        }
    }
    
    /**
     * @return tk
     */
    public String getTk(){
    	SharedPreferences sharedPref = getSharedPrefInstance();
        // A stored key takes precedence and also overwrites the in-memory tk field.
        if (sharedPref != null && sharedPref.contains(TERMINAL_KEY)) {
            tk = sharedPref.getString(TERMINAL_KEY , null);
        } else {
        	if(tk == null){
        		try {
        			tk = generateTk();
        		} catch (NoSuchAlgorithmException e) {
        			throw new RuntimeException(e);
        		}
        	}
        	// Written whether legacy or newly generated, so later calls are served from
        	// SharedPreferences.
        	saveTerminalKeyInSharePref( tk );
        }
    	return tk;
    }
    
    /**
     * 
     * @param endpoint
     */
    public void updateTerminalIdForGivenHost(String endpoint){
    	// Replaces the host's stored id with a new random one, which getTid then returns; if
    	// generation throws NoSuchAlgorithmException, the old entry stays.
    	String host = getHostFromUrl(endpoint);
    	try {
			saveTerminalIdInSharedPref(host, generateTid());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Generate a SecureRandom String of length TID_LENGTH
     * @return String
     * @throws NoSuchAlgorithmException
     */
    private String generateTid() throws NoSuchAlgorithmException{
        // TID_LENGTH gives 64 characters.
        return SP800SecureRandomHelper.generateRandomString(TID_LENGTH);
    }
    
    /**
     * Generate a SecureRandom String of the helper's default length
     * @return String
     * @throws NoSuchAlgorithmException
     */
    private String generateTk() throws NoSuchAlgorithmException{
        // Length comes from the helper's default rather than from this class.
        return SP800SecureRandomHelper.generateRandomString();
    }
    
    SharedPreferences getSharedPrefInstance(){
        // Reads through the static instance, so it must not be called before getInstance has
        // assigned it, such as from within the constructor.
        return instance.pSharedPref;
    }
 }

package morpho.ccmid.android.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.cloudcard.sdk.R;

/**
 * The AccountSettingsDAO Class represents the communication interface to store/retrieve account settings
 * in local storage
 * 
 *
 */
public class AccountSettingsDAO {

    private SharedPreferences enhKeyEncryptionPrefs = null;
    private SharedPreferences apiVersionPrefs = null;
    private SharedPreferences appInstanceApiVersionPrefs = null;
    private static AccountSettingsDAO instance = null;
    private static final String logTag = AccountSettingsDAO.class.getName();

    /**
     * Lazy singleton with no synchronization; two threads calling first at once can each build an
     * instance.
     */
    public static AccountSettingsDAO getInstance() {
        if (instance == null) {
            instance = new AccountSettingsDAO();
        }
        return instance;
    }

    private SharedPreferences getApiVersionPrefs(Context ctx) {
        if (apiVersionPrefs == null) {
            // Cached after the first call, so the Context passed first decides which preferences
            // object is held.
            apiVersionPrefs = ctx.getSharedPreferences("acc_settings_api_version",
                    Context.MODE_PRIVATE);
        }
        return apiVersionPrefs;
    }
    
    private SharedPreferences getAppInstanceApiVersionPrefs(Context ctx) {
        if (appInstanceApiVersionPrefs == null) {
        	appInstanceApiVersionPrefs = ctx.getSharedPreferences("idemia.ccmid.settings.appinstance.apiversion",
                    Context.MODE_PRIVATE);
        }
        return appInstanceApiVersionPrefs;
    }

    /**
     * Get enhancedKeyEncryptionEnabled shared preference
     * 
     * @param ctx
     * @return
     */
    private SharedPreferences getEnhKeyEncryptionPrefs(Context ctx) {
        if (enhKeyEncryptionPrefs == null) {
            enhKeyEncryptionPrefs = ctx.getSharedPreferences("acc_settings_enh_key_encryption",
                    Context.MODE_PRIVATE);
        }
        return enhKeyEncryptionPrefs;
    }

    /**
     * Get API version from shared preferences.
     * 
     * @param ctx
     * @param account
     * 
     * @return api version number
     */
    public int getApiVersion(Context ctx, String account) {
        SharedPreferences prefs = getApiVersionPrefs(ctx);
        // An absent or null account falls back to version 4; hasApiVersion tells the fallback
        // apart from a stored 4.
        int apiVersion = 4;
        if (account != null) {
            if (prefs.contains(account)) {
                apiVersion = prefs.getInt(account, 4);
            }
        }
        return apiVersion;
    }
    
    /**
     * 
     * Set API version in shared preference
     * 
     * @param ctx
     * @param account
     * @param apiVersion
     */
    public void setApiVersion(Context ctx, String account, int apiVersion) {
    	// Drops the cached preferences so the next read fetches them again through
    	// getApiVersionPrefs.
    	apiVersionPrefs = null;
        SharedPreferences prefs = ctx.getSharedPreferences("acc_settings_api_version", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(account, apiVersion);
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        editor.commit();
    }

    /**
     * 
     * Enables enhanced key encryption
     * @param account
     */
    public void setEnhKeyEncryption(Context ctx, String account, boolean isEnabled) {
        // Same cache reset as in setApiVersion, for the enhanced key encryption preferences.
        enhKeyEncryptionPrefs = null;
        SharedPreferences prefs = ctx.getSharedPreferences("acc_settings_enh_key_encryption", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(account, isEnabled);
        editor.commit();
    }
    
    public void setAppUpdateStatus(Context ctx,boolean isAppUpdated){
    	SharedPreferences prefs = ctx.getSharedPreferences("app_update_status", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = prefs.edit();
    	// The preferences file and its single key share the name "app_update_status".
    	editor.putBoolean("app_update_status", isAppUpdated);
    	editor.commit();
    }
    
    /**
     * 
     * Get flag indicates the app is updated
     * 
     * @param ctx
     * @return - boolean true if app is updated
     */
    public boolean getAppUpdateStatus(Context ctx){
    	SharedPreferences prefs = ctx.getSharedPreferences("app_update_status",Context.MODE_PRIVATE);
    	// Reads false until setAppUpdateStatus has stored a value.
    	boolean isAppUpdated = prefs.getBoolean("app_update_status", false);
    	return isAppUpdated;
    }
    
    public int getAppInstanceApiVersion(Context ctx, String endpoint) {
        SharedPreferences prefs = getAppInstanceApiVersionPrefs(ctx);
        // Keyed by endpoint rather than account; defaults to version 4 in the same way as
        // getApiVersion.
        int apiVersion = 4;
        if (endpoint != null) {
            if (prefs.contains(endpoint)) {
                apiVersion = prefs.getInt(endpoint, 4);
            }
        }
        return apiVersion;
    }

    public void setAppInstanceApiVersion(Context ctx, String endpoint, int apiVersion) {
    	appInstanceApiVersionPrefs = null;
        SharedPreferences prefs = ctx.getSharedPreferences("idemia.ccmid.settings.appinstance.apiversion", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(endpoint, apiVersion);
        editor.commit();
    }
    
    /**
     * Returns if an API version is available for given account
     * 
     * @param ctx
     * @param account
     * @return boolean if an API version is available for given account
     */
    public boolean hasApiVersion(Context ctx, String account) {
        SharedPreferences prefs = getApiVersionPrefs(ctx);
        boolean hasApiVersion = false;
        if (account != null) {
            if (prefs.contains(account)) {
                hasApiVersion = true;
            }
        }
        return hasApiVersion;
    }
    
    public boolean hasAppInstanceApiVersion(Context ctx, String endpoint) {
        SharedPreferences prefs = getAppInstanceApiVersionPrefs(ctx);
        boolean hasApiVersion = false;
        if (endpoint != null) {
            if (prefs.contains(endpoint)) {
                hasApiVersion = true;
            }
        }
        return hasApiVersion;
    }
    /**
     * Check whether provided host is allowed by CCMID CloudCard SDK
     * 
     * @param ctx
     * @param hostName
     * @return boolean whether provided host is allowed or not
     */
    public boolean isHostAllowed(Context ctx, String hostName) {
        String[] hosts = null;
        try {
            // Any failure to load the allowed-host list denies every host.
            hosts = ctx.getResources().getStringArray(R.array.resourceId);
        } catch (Resources.NotFoundException e) {
            LogUtil.log(Log.ERROR, logTag, e.getMessage(), null);
            return false;
        }
        for (String host : hosts) {
            try {
				// Only the host part of hostName is compared, ignoring case; scheme, port and path
				// play no part. hostName is parsed again on every loop pass.
				if(host.equalsIgnoreCase((new URL(hostName).getHost()))){
				    return true;
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
        }
        return false;
    }

    /**
     * checks whether enhanced key encryption is enabled or not for given
     * account
     * 
     * @param account
     * @return
     */
    public boolean isEnhKeyEncryptionEnabled(Context ctx, String account) {
        SharedPreferences prefs = getEnhKeyEncryptionPrefs(ctx);
        boolean enhKey = false;
        // Unlike the other getters there is no null check on account before contains is called.
        if (prefs.contains(account)) {
            enhKey = prefs.getBoolean(account, false);
        }
        return enhKey;
    }
}

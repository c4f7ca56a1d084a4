/*
 * Keeps an SRP key size and a terminal friendly name in memory, backed by the
 * "ccmid_terminal_prefs" SharedPreferences file. The single instance loads both values once, when
 * first created. Setters update memory and write through, except that the key size is persisted
 * only when flagged as added during configuration. Empty keys or values are ignored, so a stored
 * value can be replaced but never cleared.
 */
package morpho.ccmid.android.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import morpho.ccmid.utils.StringUtils;

public class CcmidTerminalPrefs {
	private static CcmidTerminalPrefs instance = null;
	private String srpKeySize = null;
	private String terminalFriendlyName = null;
	//True once an srpKeySize value has been stored in the preferences
	private boolean srpKeySizeSaved = false;

	public static CcmidTerminalPrefs getInstance(Context ctx){
		if(instance == null){
			// Only the context of the first call is used to load preferences; contexts passed
			// later are ignored here.
			instance = new CcmidTerminalPrefs( ctx );
		}
		return instance;
	}
	
	private CcmidTerminalPrefs(Context ctx ) {
		loadPrefs(ctx);
	}

	private void saveToPrefs(Context ctx, String key, String val) {
		//do nothing
		if( StringUtils.isEmpty( key ) || StringUtils.isEmpty( val ) ) {
			return;
		}
		
		SharedPreferences prefs = ctx.getSharedPreferences("ccmid_terminal_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key , val);
		editor.commit();
	}	

	private void loadPrefs(Context ctx ) {
		SharedPreferences prefs = ctx.getSharedPreferences("ccmid_terminal_prefs", Context.MODE_PRIVATE);
		// srpKeySizeSaved reflects that the key exists in the file, whatever value it holds.
		if (prefs.contains("srpKeySize")) {
			srpKeySize = prefs.getString("srpKeySize", null);
			srpKeySizeSaved = true;
		} 
		if (prefs.contains("terminalFriendlyName")) {
			terminalFriendlyName = prefs.getString("terminalFriendlyName", null);
		}
	}

	public void setTerminalFriendlyName(Context ctx, String terminalFriendlyName ) {
		//if not valid, do nothing
		if( StringUtils.isEmpty( terminalFriendlyName ) ) {
			return;
		}
		//otherwise, save or update
		this.terminalFriendlyName = terminalFriendlyName;
		saveToPrefs( ctx, "terminalFriendlyName", terminalFriendlyName );
	}

	public void setSrpKeySize( Context ctx, String srpKeySize, boolean addedDuringConfiguration ) {
		//if not valid, do nothing
		if( StringUtils.isEmpty( srpKeySize ) ) {
			return;
		}
		//otherwise, save or update
		this.srpKeySize = srpKeySize;
		// When false, the new size lives only in memory for this process; after a restart,
		// loadPrefs yields the previously persisted size, or null if none was stored.
		if (addedDuringConfiguration) {
			saveToPrefs(ctx, "srpKeySize", srpKeySize);
			srpKeySizeSaved = true;
		}
	}

	public String getDefaultSrpKeySize() {
		// Fixed value, independent of whatever size is stored or set.
		return "SRP1024";
	}
	
	public String getSrpKeySize() {
		return srpKeySize;
	}
	
	public String getTerminalFriendlyName() {
		return terminalFriendlyName;
	}

	public boolean isSrpKeySizeSaved() {
		return srpKeySizeSaved;
	}
}

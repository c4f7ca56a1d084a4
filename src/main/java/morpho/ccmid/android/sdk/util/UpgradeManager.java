/*
 * Records the host app's version code in a private preferences file. When the stored code is
 * missing or differs, it raises the app-update flag in AccountSettingsDAO and only then saves the
 * new code. Because the flag is written first, a crash between the two writes leaves the old code
 * in place and the change is detected again on the next run, not lost. The method is synchronized
 * on the class, so concurrent calls run one after another.
 */
package morpho.ccmid.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import morpho.ccmid.android.sdk.storage.AccountSettingsDAO;

/**
 * Detects that the host app was installed or updated since the SDK last ran. On a change the
 * app-update flag of {@link AccountSettingsDAO} is set, so the next terminal authentication
 * fetches the server API level again before relying on the stored one.
 */
public final class UpgradeManager {

    private static final String TAG = UpgradeManager.class.getSimpleName();
    /**
     * The name of the preferences file holding only the last version code seen.
     */
    private static final String UPGRADE_PREFS = "idemia.ccmid.settings.upgrade";
    /**
     * Written with putLong and read with getLong, so both sides must keep the long type.
     */
    private static final String KEY_APP_VERSION_CODE = "appVersionCode";

    /**
     * Compares the app's version code with the one recorded on the previous run and records the
     * current one. Runs once when the terminal service is built.
     */
    public static synchronized void checkAndUpgrade(Context context) {
        // Checked first, as both the package lookup and the preferences below need the context.
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null");
        }

        long currentVersionCode;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // API 28 added getLongVersionCode, which also carries the major version in its high 32
            // bits; older systems only give the int versionCode, widened to long.
            currentVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without the app's own version nothing can be compared; the stored settings are kept.
            LogUtil.log(Log.ERROR, TAG, "Could not read the app version", e);
            // Returning leaves both the stored code and the update flag as they were.
            return;
        }

        // Read on every call; only a missing or different code leads to any write.
        SharedPreferences prefs = context.getSharedPreferences(UPGRADE_PREFS, Context.MODE_PRIVATE);
        // No recorded version means a fresh install or an update from a release without this
        // check: both count as an update.
        if (!prefs.contains(KEY_APP_VERSION_CODE) || prefs.getLong(KEY_APP_VERSION_CODE, -1) != currentVersionCode) {
            LogUtil.log(Log.INFO, TAG, "App installed or updated (version code " + currentVersionCode + ")", null);
            // Written before the version code, so an interrupted run cannot record the new code
            // without the flag.
            AccountSettingsDAO.getInstance().setAppUpdateStatus(context, true);
            // commit writes synchronously, so the code is on disk before the method returns.
            prefs.edit().putLong(KEY_APP_VERSION_CODE, currentVersionCode).commit();
        }
    }

    private UpgradeManager() {}
}

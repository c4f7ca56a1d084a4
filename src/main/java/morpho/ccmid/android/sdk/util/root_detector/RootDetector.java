/*
 * Runs three independent checks in turn: the build tags, file existence at fixed paths, then
 * package manager lookups. It reports rooted as soon as one finds something, since the ||
 * short-circuits. Each positive check logs a warning naming what it found, so the log shows only
 * the first sign. A check that cannot run, such as a denied path or a missing package manager,
 * counts as finding nothing. Nothing is cached, so every isDeviceRooted call repeats the file and
 * package lookups.
 */
package morpho.ccmid.android.sdk.util.root_detector;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;

import morpho.ccmid.android.sdk.util.LogUtil;

/**
 * Tells whether the device looks rooted: a build signed with test keys, an su binary or a
 * superuser APK in one of the usual places, or an installed root management app. The result is
 * reported to the server when the application instance authenticates.
 */
public class RootDetector {

    private static final String TAG = RootDetector.class.getSimpleName();

    /**
     * Places where rooting tools install su (or its daemon) and the superuser APK.
     */
    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/system/xbin/daemonsu",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/system/bin/.ext/su",
            "/system/usr/we-need-root/su",
            "/data/local/su",
            "/data/local/bin/su",
            "/data/local/xbin/su",
            "/cache/su",
            "/data/su",
            "/dev/su",
            "/su/bin/su",
            "/sbin/magisk",
            "/system/bin/magisk",
    };

    /**
     * Packages of the common root management apps.
     */
    private static final String[] ROOT_MANAGEMENT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.zhiqupk.root.global",
            "com.smedialink.oneclickroot",
            "com.alephzain.framaroot",
    };

    /**
     * Used only to reach the PackageManager in hasRootManagementApp.
     */
    private final Context context;

    public RootDetector(Context context) {
        // Checked here so hasRootManagementApp can call getPackageManager without testing the
        // context for null.
        if (context == null) {
            throw new IllegalArgumentException("Context may not be null");
        }
        this.context = context;
    }

    /**
     * @return true when any of the checks finds a sign of rooting
     */
    public boolean isDeviceRooted() {
        // Later checks do not run once one succeeds; test keys alone, for example, skip every file
        // and package lookup.
        return isBuiltWithTestKeys() || hasSuBinary() || hasRootManagementApp();
    }

    /**
     * Release builds are signed with release keys; custom and rooted ROMs often carry test keys.
     */
    private boolean isBuiltWithTestKeys() {
        // Build.TAGS may be null, hence the guard below.
        String buildTags = Build.TAGS;
        // contains matches anywhere in the comma-separated tags, e.g. "release-keys,test-keys"
        // counts as test keys.
        if (buildTags != null && buildTags.contains("test-keys")) {
            LogUtil.log(Log.WARN, TAG, "Build signed with test keys", null);
            return true;
        }
        return false;
    }

    private boolean hasSuBinary() {
        // Stops at the first path found; the order of SU_PATHS only decides which path is logged.
        for (String path : SU_PATHS) {
            try {
                // exists() returns false both for a missing file and for one it cannot read, so
                // only a file that is found counts.
                if (new File(path).exists()) {
                    LogUtil.log(Log.WARN, TAG, "Root binary found: " + path, null);
                    return true;
                }
            } catch (SecurityException e) {
                // A path that may not even be checked gives no evidence either way.
                LogUtil.log(Log.DEBUG, TAG, "Cannot check " + path, e);
            }
        }
        return false;
    }

    private boolean hasRootManagementApp() {
        PackageManager packageManager = context.getPackageManager();
        // Without a package manager no lookup can run, and that counts as no app found.
        if (packageManager == null) {
            return false;
        }
        for (String packageName : ROOT_MANAGEMENT_PACKAGES) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the log line means this one is installed.
                packageManager.getPackageInfo(packageName, 0);
                LogUtil.log(Log.WARN, TAG, "Root management app installed: " + packageName, null);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }
}

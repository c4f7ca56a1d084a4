/*
 * Fills the inherited terminal description fields from android.os.Build and the caller's push ID,
 * and tags the notification provider as Google. The Context constructor prefers a friendly name
 * stored in CcmidTerminalPrefs and takes the app ID from the application's package. The other
 * constructor takes the package name as given and does not read preferences.
 */
package morpho.ccmid.android.sdk.model;

import android.content.Context;
import android.os.Build;

import morpho.ccmid.android.sdk.storage.CcmidTerminalPrefs;
import morpho.ccmid.sdk.model.GenericTerminalMetadata;
import morpho.ccmid.utils.StringUtils;

public class AndroidTerminalMetadata extends GenericTerminalMetadata {

    public AndroidTerminalMetadata(Context context, String pushId)
    {
        super();

        terminalManufacturer = Build.MANUFACTURER;
        terminalModel =  Build.MODEL;
        terminalOS = Build.VERSION.RELEASE;

        // An empty stored name falls back to brand and device joined by a space and upper-cased;
        // for example, brand abc and device xy1 give ABC XY1.
        if (StringUtils.isEmpty(CcmidTerminalPrefs.getInstance(context).getTerminalFriendlyName())) {
            terminalFriendlyName = Build.BRAND + " " + Build.DEVICE;
            terminalFriendlyName = terminalFriendlyName.toUpperCase();
        }
        else {
            terminalFriendlyName = CcmidTerminalPrefs.getInstance(context).getTerminalFriendlyName();
        }

        notificationServiceProvider = "Google";
        terminalPushID = pushId;

        appID = context.getApplicationInfo().packageName;

    }

    public AndroidTerminalMetadata(String pushId, String appPackageName)
    {
        super();

        terminalManufacturer = Build.MANUFACTURER;
        terminalModel =  Build.MODEL;
        terminalOS = Build.VERSION.RELEASE;

        terminalFriendlyName = Build.BRAND + " " + Build.DEVICE;
        terminalFriendlyName = terminalFriendlyName.toUpperCase();

        notificationServiceProvider = "Google";
        terminalPushID = pushId;

        appID = appPackageName;
    }
}

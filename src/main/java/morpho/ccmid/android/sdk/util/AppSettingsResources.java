package morpho.ccmid.android.sdk.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks resources up by name in the calling app's package at run time, so the host app supplies
 * the values without compile-time ids.
 */
public class AppSettingsResources {

    /**
     * Return Integer value from the calling app resources
     * @throws Resources.NotFoundException if no integer resource has the given name
     */
    public static int getIntegerByName(Context context, String name) throws Resources.NotFoundException {
        int resources= context.getResources().getIdentifier(name, "integer", context.getPackageName());
        // getIdentifier returns 0 when no resource of that name and type exists.
        if (resources == 0) {
            throw new Resources.NotFoundException("Could not find the desired resource");
        }
        return context.getResources().getInteger(resources);
    }

    /**
     * Return String value from the calling app resources
     * @throws Resources.NotFoundException if no string resource has the given name
     */
    public static String getStringByName(Context context, String name) throws Resources.NotFoundException {
        int resources= context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resources == 0) {
            throw new Resources.NotFoundException("Could not find the desired resource");
        }
        return context.getResources().getString(resources);
    }
}

/*
 * Declares a Bundle module whose constructor passes a null request type and a null client to the
 * base and whose buildUrlPath always throws AbstractMethodError.
 */
package morpho.ccmid.android.sdk.network.modules.face.face_device;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.modules.GenericNetworkModule;

public class RoamingFaceDeviceInstanceModule extends GenericNetworkModule<Bundle> {

    protected String buildUrlPath(final Context context, final String serverUrl) {
        throw new AbstractMethodError();
    }

    protected RoamingFaceDeviceInstanceModule() {
        super(null, null);
    }

}

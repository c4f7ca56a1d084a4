/*
 * Makes the same session-id check and onPrepare call as the data-license request, then runs
 * RequestLKMSLicenseModule. Of that module's result Bundle it returns only the byte array stored
 * under LKMS_LICENSE.
 */
package morpho.ccmid.android.sdk.network.logical_operations.license;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.license.RequestLKMSLicenseModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestLKMSLicense extends AbstractLogicRequest<byte[]> {

	@Override
	public byte[] execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		if (parameter.getBundle().containsKey("APP_INSTANCE_SESSION_ID")) {
			onPrepare(context);
			Bundle dataBundle = new RequestLKMSLicenseModule(context).execute(parameter);
			// If the result Bundle has no LKMS_LICENSE entry, the cast yields null and the caller
			// receives null. A value of any other type throws ClassCastException here.
			return (byte[]) dataBundle.getSerializable("LKMS_LICENSE");
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}

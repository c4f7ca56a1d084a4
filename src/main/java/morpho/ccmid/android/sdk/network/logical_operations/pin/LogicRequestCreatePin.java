/*
 * Creates a new PIN instance in one network step and returns the enrolment data that step
 * produces. The request bundle must hold APP_INSTANCE_SESSION_ID, KEYRING_ID and
 * AUTHENTICATION_DATA, and the module's response bundle is then read under ENROLMENT_DATA.
 */
package morpho.ccmid.android.sdk.network.logical_operations.pin;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.pin.CreatePinInstanceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestCreatePin extends AbstractLogicRequest<IEnrolmentData>
{
	@Override
	public IEnrolmentData execute(final NetworkParameter networkParam) throws CcmidException
	{
		final Context context = networkParam.getContext();
		final BaseBundle baseBundleParam = networkParam.getBundle();
		if(! baseBundleParam.containsKey("APP_INSTANCE_SESSION_ID"))
		{
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
		// Unlike the other PIN requests in this package, this one also requires KEYRING_ID. As in
		// the others, the checks run before onPrepare, so a missing key throws
		// IllegalArgumentException before any network step.
		if(! baseBundleParam.containsKey("KEYRING_ID"))
		{
			throw new IllegalArgumentException("You must add the key: KEYRING_ID");
		}
		if(! baseBundleParam.containsKey("AUTHENTICATION_DATA"))
		{
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		}
		//Preparation
		this.onPrepare(context);
		//Create a new PIN instance
		final CreatePinInstanceModule createPinInstanceModule = new CreatePinInstanceModule(context);
		final Bundle baseBundleResponse = createPinInstanceModule.runCreatePinInstance(networkParam);
		// If ENROLMENT_DATA is absent, getParcelable yields null and that null is returned; a
		// Parcelable of another type fails the cast with ClassCastException.
		final IEnrolmentData enrolmentData = (IEnrolmentData) baseBundleResponse.getParcelable("ENROLMENT_DATA");

		return enrolmentData;
	}
}

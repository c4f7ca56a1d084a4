/*
 * Creates a password instance. It requires a session id, KEYRING_ID and AUTHENTICATION_DATA,
 * checked in that order. After onPrepare, CreatePasswordInstanceModule runs once, and the
 * ENROLMENT_DATA entry of its result Bundle is returned as IEnrolmentData.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.password.CreatePasswordInstanceModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestCreatePassword extends AbstractLogicRequest<IEnrolmentData> {

	@Override
	public IEnrolmentData execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();
		if (bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			// Nested checks mean only the first missing key in the order session id, KEYRING_ID,
			// AUTHENTICATION_DATA is reported, even when several are absent.
			if (bundle.containsKey("KEYRING_ID")) {
				if (bundle.containsKey("AUTHENTICATION_DATA")) {
					onPrepare(context);
					// create password instance module
					CreatePasswordInstanceModule module = new CreatePasswordInstanceModule(context);
					Bundle result = module.execute(parameter);
					// getParcelable returns null when ENROLMENT_DATA is absent, so the caller may
					// receive null. An entry that does not implement IEnrolmentData throws
					// ClassCastException.
					return (IEnrolmentData) result.getParcelable("ENROLMENT_DATA");
				} else {
					throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
				}
			} else {
				throw new IllegalArgumentException("You must add the key: KEYRING_ID");
			}
		} else {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		}
	}
}

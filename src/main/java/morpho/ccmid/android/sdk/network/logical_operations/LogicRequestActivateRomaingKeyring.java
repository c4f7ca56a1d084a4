/*
 * Activates a roaming keyring and returns the enrolment data the server sends back. After the same
 * two key checks as the non-roaming request, it calls ActivateRoamingKeyringModule and pulls the
 * ENROLMENT_DATA parcelable out of the bundle that module returns.
 */
package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.ActivateRoamingKeyringModule;
import morpho.ccmid.android.sdk.network.responses.IEnrolmentData;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * The request to activate a roaming keyring
 *
 */
public class LogicRequestActivateRomaingKeyring  extends AbstractLogicRequest<IEnrolmentData> {


    /**
     * {@inheritDoc}
     *
     */
    @Override
    public IEnrolmentData execute(NetworkParameter networkParameter) throws CcmidException {
        final Context context = networkParameter.getContext();
        final Bundle parametersBundle = networkParameter.getBundle();

        // Session id is checked before keyring id, so a bundle missing both reports
        // APP_INSTANCE_SESSION_ID.
        if (!parametersBundle.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        if (!parametersBundle.containsKey("KEYRING_ID")) {
            throw new IllegalArgumentException("You must add the key: KEYRING_ID");
        }

        onPrepare(context);

        final ActivateRoamingKeyringModule activateModule = new ActivateRoamingKeyringModule(context);

        final Bundle activateRoamingKeyringBundle = activateModule.activateRoamingKeyring(networkParameter);

        // Bundle.getParcelable yields null when ENROLMENT_DATA is absent, so callers may receive
        // null.
        return activateRoamingKeyringBundle.getParcelable("ENROLMENT_DATA");
    }
}

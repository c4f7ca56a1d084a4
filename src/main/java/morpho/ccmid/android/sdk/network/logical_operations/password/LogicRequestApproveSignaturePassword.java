/*
 * Approves a signature by password in three ordered steps: password-signature init,
 * password-signature verify, then CreateSignatureModule.createSignature. All three steps use the
 * same NetworkParameter, and all run only after both required keys are found and onPrepare has
 * been called.
 */
package morpho.ccmid.android.sdk.network.logical_operations.password;

import android.content.Context;
import android.os.BaseBundle;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.logical_operations.AbstractLogicRequest;
import morpho.ccmid.android.sdk.network.modules.CreateSignatureModule;
import morpho.ccmid.android.sdk.network.modules.password.InitPasswordSignatureModule;
import morpho.ccmid.android.sdk.network.modules.password.VerifyPasswordSignatureModule;
import morpho.ccmid.api.error.exceptions.CcmidException;

public class LogicRequestApproveSignaturePassword extends AbstractLogicRequest<Void> {

	@Override
	public Void execute(NetworkParameter parameter) throws CcmidException {
		final Context context = parameter.getContext();
		BaseBundle bundle = parameter.getBundle();

		// Missing keys are rejected up front in a fixed order. With neither key present, the
		// exception names APP_INSTANCE_SESSION_ID.
		if (!bundle.containsKey("APP_INSTANCE_SESSION_ID")) {
			throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
		} else if (!bundle.containsKey("AUTHENTICATION_DATA")) {
			throw new IllegalArgumentException("You must add the key: AUTHENTICATION_DATA");
		} else {
			onPrepare(context);
			//INIT MODULE
			InitPasswordSignatureModule initPasswordSignatureModule = new InitPasswordSignatureModule(context);
			initPasswordSignatureModule.execute(parameter);
			//VERIFY MODULE
			VerifyPasswordSignatureModule verifyPasswordSignatureModule = new VerifyPasswordSignatureModule(context);
			// Verification follows init directly. A CcmidException from either step ends execute
			// before the signature step is reached.
			verifyPasswordSignatureModule.execute(parameter);
			//CREATE SIGNATURE MODULE
			CreateSignatureModule createSignatureModule = new CreateSignatureModule(context);
			// Signature creation is last and happens only when init and verify both returned
			// without throwing. This call uses createSignature, not execute.
			createSignatureModule.createSignature(parameter);
			return null;
		}
	}

}

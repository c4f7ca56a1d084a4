/*
 * Builds a user update transaction and, when the server JSON lists factor updates, applies their
 * retry and delay policy to the matching factors already held in the keyring. Each array entry is
 * parsed into a factor of its declared type by AuthenticatorFactorFactory, and then five of its
 * settings are copied onto the local factor of that type. The parent constructor must run first,
 * because the keyring and the application instance are read through inherited getters.
 */
package morpho.ccmid.sdk.data;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactorFactory;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A transaction object corresponding to a User update.
 *
 */
public class UpdateTransaction extends ManagmentTransaction {

    private static final String TAG = "UpdateTransaction";

    /**
     * JSON array key; each element is a factor object that must hold a "type" string naming a TYPE
     * constant.
     */
    private static final String KEY_UPDATE_AUTHENTICATION_FACTORS = "updateAuthenticationTransactionFactors";

    /**
     * Create a Update Transaction
     *
     * @param pcs
     *            passed on to the parent transaction
     */
    public UpdateTransaction(String pcs) {
        super(pcs);
    }

    /**
     * Create a Update Transaction
     *
     * @param jsonData
     *            data to include in the transaction
     * @param agreementCryptoContext
     *            crypto context related to the transaction
     * @throws CcmidException
     */
    public UpdateTransaction(JSONObject jsonData, CryptoContext agreementCryptoContext, String pcs)
            throws CcmidException {
        super(jsonData, agreementCryptoContext, pcs);

        // Without the key, the transaction is built from the parent data alone and no local factor
        // changes.
        if (jsonData.has(KEY_UPDATE_AUTHENTICATION_FACTORS)) {
            // An exception from any entry ends the loop; entries before it keep their copied
            // values, and the constructor still returns normally.
            try {
                JSONArray authenticatorUpdateFactors = jsonData.getJSONArray(KEY_UPDATE_AUTHENTICATION_FACTORS);
                for (int count = 0; count < authenticatorUpdateFactors.length(); count++) {
                    JSONObject obj = authenticatorUpdateFactors.getJSONObject(count);
                    // valueOf matches the exact constant name, so "PIN_SRP" leads to a
                    // PinSrpAuthenticatorFactor while "pin_srp" throws.
                    IAuthenticatorFactor.TYPE type = IAuthenticatorFactor.TYPE.valueOf(obj.getString("type"));
                    IAuthenticatorFactor admFactor = AuthenticatorFactorFactory.getAuthenticatorFactor(type, obj);
                    IAuthenticatorFactor localFactor = getKeyring().getAuthenticatorFactor(type,
                            getApplicationInstance().getId());
                    // Only the maximum and remaining registration and verification attempts and
                    // the verification delay list are copied; the local factor's other fields stay
                    // as they were.
                    localFactor.setMaxRegistrationRetriesAllowed(admFactor.getMaxRegistrationRetriesAllowed());
                    localFactor.setMaxVerificationRetriesAllowed(admFactor.getMaxVerificationRetriesAllowed());
                    localFactor.setRemainingRegistrationAttempts(admFactor.getRemainingRegistrationAttempts());
                    localFactor.setRemainingVerificationAttempts(admFactor.getRemainingVerificationAttempts());
                    localFactor.setVerificationAttemptDelays(admFactor.listVerificationAttemptDelays());
                }

            } catch (Exception e) {

            }

        }

    }
}

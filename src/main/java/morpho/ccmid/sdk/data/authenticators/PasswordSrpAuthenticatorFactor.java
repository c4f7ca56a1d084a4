package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 * Password Authenticator Factor model. No additional fields are needed for this model.
 *
 */
public class PasswordSrpAuthenticatorFactor extends AbstractPasswordAuthenticatorFactor {

    /**
     * Password registration is always a single capture; both the copy and JSON constructors set
     * this after the parent has run.
     */
    private static int DEFAULT_MAX_CAPTURES = 1;

    public PasswordSrpAuthenticatorFactor() {
        super(TYPE.PASSWORD_SRP);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public PasswordSrpAuthenticatorFactor(final PasswordSrpAuthenticatorFactor authFactor) {
        super(authFactor);
        // Captures are forced to 1 whatever the copied factor held.
        setRegistrationCaptures(DEFAULT_MAX_CAPTURES);
    }

    /**
     * Create an Password Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public PasswordSrpAuthenticatorFactor(final JSONObject json) throws CcmidException {
        super(json, TYPE.PASSWORD_SRP);
        setRegistrationCaptures(DEFAULT_MAX_CAPTURES);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final PasswordSrpAuthenticatorFactor clone = (PasswordSrpAuthenticatorFactor) super.clone();
        return clone;
    }

}

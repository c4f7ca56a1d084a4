/*
 * Models the PIN factor, whose pattern is rebuilt from its length bounds by the copy and JSON
 * constructors and by both length setters.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

/**
 *
 *         Pin Authenticator Factor model. No additional fields are needed for this model.
 *
 */
public class PinSrpAuthenticatorFactor extends AbstractPasswordAuthenticatorFactor {

    public PinSrpAuthenticatorFactor() {
        super(TYPE.PIN_SRP);
    }

    @Override
    public void setMaxLength(int maxLength) {
        super.setMaxLength(maxLength);
        // Each bound change rebuilds the pattern, so a pattern from JSON or setRegex is replaced
        // once a length is set.
        this.regex = generateRegex(minLength, maxLength);
    }

    @Override
    public void setMinLength(int minLength) {
        super.setMinLength(minLength);
        this.regex = generateRegex(minLength, maxLength);
    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    public PinSrpAuthenticatorFactor(final PinSrpAuthenticatorFactor authFactor) {
        super(authFactor);
        this.regex = generateRegex(this.minLength, this.maxLength);
    }

    /**
     * Create an Pin Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public PinSrpAuthenticatorFactor(final JSONObject json) throws CcmidException {
        super(json, TYPE.PIN_SRP);
        this.regex = generateRegex(this.minLength, this.maxLength);
    }

    /**
     * Requires at least one digit and a total length within the bounds; bounds 4 and 6 give
     * "(?=.*[0-9]).{4,6}$", which matches "ab12" but not "abcd".
     */
    private String generateRegex(int minimum, int maximum) {
        return "(?=.*[0-9]).{" + minimum + "," + maximum + "}$";
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        final PinSrpAuthenticatorFactor clone = (PinSrpAuthenticatorFactor) super.clone();

        return clone;
    }

}

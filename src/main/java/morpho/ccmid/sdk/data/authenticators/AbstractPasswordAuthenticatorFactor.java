/*
 * Holds the password-style settings shared by the PIN and password factors: a pattern, length
 * bounds, an offline flag and three HOTP values. Values reach an instance in one of three ways.
 * The JSON constructor reads whichever keys are present, the copy constructor takes another
 * factor's values, and configurePolicySettings overlays an admin factor's pattern and length
 * bounds. The setters can be overridden, and PinSrpAuthenticatorFactor hooks the two length
 * setters, so clone and configurePolicySettings go through the setters rather than writing the
 * fields directly.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract model for Password Authenticator Factor. It contains:
 * <ul>
 * <li>isOfflineAuthenticationAllowed: whether the password may be used offline to authenticate
 * <li>hotpResynch: HOTP resynchronisation setting
 * <li>hotpMinSize: minimum HOTP size
 * <li>hotpMaxSize: maximum HOTP size
 * <li>regex: pattern the password must match
 * <li>minLength: Specifies the minimum length of a password for normal use
 * <li>maxLength: Specifies the maximum length of a password for normal use
 * </ul>
 *
 * Getter and setter are also defined for each of these fields
 *
 *
 */
public abstract class AbstractPasswordAuthenticatorFactor extends AuthenticatorFactor {

    /**
     * Wire names differ from the field names: minSize and maxSize fill minLength and maxLength.
     */
    private static final String KEY_MAX_SIZE = "maxSize";
    private static final String KEY_MIN_SIZE = "minSize";
    private static final String KEY_REGEX = "regex";
    private static final String KEY_OFFLINE_AUTHENTICATION_ALLOWED = "offlineAuthenticationAllowed";
    private static final String KEY_HOTP_RESYNCH = "hotpResynch";
    private static final String KEY_HOTP_MIN_SIZE = "hotpMinSize";
    private static final String KEY_HOTP_MAX_SIZE = "hotpMaxSize";

    /**
     * Field initializers apply these to any factor that is not given HOTP values: 8 for the
     * maximum size, 6 for the minimum size and 10 for resynch.
     */
    private static int DEFAULT_HOTP_MAX_SIZE = 8;
    private static int DEFAULT_HOTP_MIN_SIZE = 6;
    private static int DEFAULT_HOTP_RESYNCH = 10;

    protected boolean isOfflineAuthenticationAllowed = false;

    protected int hotpResynch = DEFAULT_HOTP_RESYNCH;
    protected int hotpMinSize = DEFAULT_HOTP_MIN_SIZE;
    protected int hotpMaxSize = DEFAULT_HOTP_MAX_SIZE;

    protected String regex;

    /**
     * Both bounds stay 0 until they are set from JSON, a copy, an admin factor or a setter.
     */
    protected int minLength = 0;
    protected int maxLength = 0;

    /**
     * Starts from the parent's clone, then reapplies the pattern and lengths through the setters;
     * in PinSrpAuthenticatorFactor the two length setters rebuild the pattern, so the clone's
     * pattern is derived from its bounds.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        final AbstractPasswordAuthenticatorFactor clone = (AbstractPasswordAuthenticatorFactor) super.clone();
        clone.setRegex(regex);
        clone.setMinLength(minLength);
        clone.setMaxLength(maxLength);
        return clone;
    }

    protected AbstractPasswordAuthenticatorFactor(final TYPE aType) {
        super(aType);
    }

    @Override
    public void configurePolicySettings(IAuthenticatorFactor adminFactor) {
        super.configurePolicySettings(adminFactor);
        // The admin factor must belong to this password family; any other factor makes this cast
        // throw ClassCastException after the parent settings have already been applied.
        AbstractPasswordAuthenticatorFactor adminPasswordFactor = (AbstractPasswordAuthenticatorFactor) adminFactor;
        // The pattern is set before the lengths, so an overriding length setter can replace it;
        // HOTP and offline settings are left unchanged.
        this.setRegex(adminPasswordFactor.getRegex());
        this.setMinLength(adminPasswordFactor.getMinLength());
        this.setMaxLength(adminPasswordFactor.getMaxLength());

    }

    /**
     * Copy constructor
     *
     * @param authFactor
     */
    protected AbstractPasswordAuthenticatorFactor(final AbstractPasswordAuthenticatorFactor authFactor) {
        // The HOTP and offline fields are copied along with the password settings.
        super(authFactor);
        this.regex = authFactor.getRegex();
        this.minLength = authFactor.getMinLength();
        this.maxLength = authFactor.getMaxLength();
        this.isOfflineAuthenticationAllowed = authFactor.isOfflineAuthenticationAllowed();
        this.hotpResynch = authFactor.getHotpResynch();
        this.hotpMinSize = authFactor.getHotpMinSize();
        this.hotpMaxSize = authFactor.getHotpMaxSize();
    }

    /**
     * Create an Abstract Password Authenticator factor from an existing JSON
     *
     * @param json
     * @throws CcmidException
     */
    public AbstractPasswordAuthenticatorFactor(final JSONObject json, final TYPE aType) throws CcmidException {
        // The parent reads the shared fields first, and a failure there propagates before any key
        // below is read.
        super(json, aType);

        try {

            // Each key is optional; a missing key leaves the initializer's value, so JSON without
            // minSize keeps minLength at 0.
            if (json.has(KEY_REGEX)) {
                this.regex = json.getString(KEY_REGEX);
            }

            if (json.has(KEY_MIN_SIZE)) {
                this.minLength = json.getInt(KEY_MIN_SIZE);
            }

            if (json.has(KEY_MAX_SIZE)) {
                this.maxLength = json.getInt(KEY_MAX_SIZE);
            }

            if (json.has(KEY_OFFLINE_AUTHENTICATION_ALLOWED)) {
                this.isOfflineAuthenticationAllowed = json.getBoolean(KEY_OFFLINE_AUTHENTICATION_ALLOWED);
            }

            // Without the key, the getter returns the value the initializer set, 10 unless a
            // subclass overrides the getter, so the field normally stays unchanged.
            if (json.has(KEY_HOTP_RESYNCH)) {
                this.hotpResynch = json.getInt(KEY_HOTP_RESYNCH);
            } else {
                this.hotpResynch = this.getHotpResynch();
            }

            if (json.has(KEY_HOTP_MAX_SIZE)) {
                this.hotpMaxSize = json.getInt(KEY_HOTP_MAX_SIZE);
            } else {
                this.hotpMaxSize = this.getHotpMaxSize();
            }

            if (json.has(KEY_HOTP_MIN_SIZE)) {
                this.hotpMinSize = json.getInt(KEY_HOTP_MIN_SIZE);
            } else {
                this.hotpMinSize = this.getHotpMinSize();
            }

        } catch (final JSONException e) {
            // A key holding the wrong kind of value, such as minSize set to "abc", raises
            // JSONException and is reported here with the cause kept.
            throw new CcmidRequestValidationFailureException("Unable to parse PasswordAuthenticatorFactor.", e);
        } catch (final Exception e) {
            // Any other exception is also wrapped as CcmidRequestValidationFailureException, with
            // the original exception kept as its cause.
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e);
        }
    }

    public int getHotpMaxSize() {
        return this.hotpMaxSize;
    }

    public int getHotpMinSize() {
        return this.hotpMinSize;
    }

    public int getHotpResynch() {
        return this.hotpResynch;
    }

    public int getMaxLength() {
        return this.maxLength;
    }

    public int getMinLength() {
        return this.minLength;
    }

    public String getRegex() {
        return this.regex;
    }

    public boolean isOfflineAuthenticationAllowed() {
        return this.isOfflineAuthenticationAllowed;
    }

    public void setHotpMaxSize(final int hotpMaxSize) {
        this.hotpMaxSize = hotpMaxSize;
    }

    public void setHotpMinSize(final int hotpMinSize) {
        this.hotpMinSize = hotpMinSize;
    }

    public void setHotpResynch(final int hotpResynch) {
        this.hotpResynch = hotpResynch;
    }

    public void setMaxLength(final int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(final int minLength) {
        this.minLength = minLength;
    }

    /**
     * Setter for isOfflineAuthenticationAllowed; callers must use this exact spelling.
     */
    public void setOfflineAuthenticationAlllowed(final boolean offlineAuthenticationAlllowed) {
        this.isOfflineAuthenticationAllowed = offlineAuthenticationAlllowed;
    }

    public void setRegex(final String regex) {
        this.regex = regex;
    }

}

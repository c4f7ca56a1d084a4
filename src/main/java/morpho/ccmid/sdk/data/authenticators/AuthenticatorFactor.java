/*
 * Holds the configuration and runtime state of one authenticator factor: policy flags, attempt
 * budgets and delays for authentication, verification and registration, a lock date, status and
 * captured biometric data. State is built in one of three ways: the type-only constructor sets
 * defaults, the JSON constructor layers optional payload keys over those defaults, and the copy
 * constructor or clone duplicate another instance with fresh lists. configurePolicySettings later
 * pulls policy values from another factor of the same type without touching its counters or
 * status. setStatus keeps previousStatus as the last differing status, and isLocked relies on that
 * to restore a factor once its lock has expired.
 */
package morpho.ccmid.sdk.data.authenticators;

import android.util.Log;

import java.util.ArrayList;
import java.util.Date;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.utils.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the factor TYPE through the protected constructors. Every constructor and
 * clone end with the three lists non-null, and the add, remove and list methods depend on that.
 */
public abstract class AuthenticatorFactor implements IAuthenticatorFactor
{
    /**
     * Tag for the debug log line written when an unknown factor name in the update list is
     * skipped.
     */
    private static final String TAG = AuthenticatorFactor.class.getSimpleName();

    /**
     * Defaults used when a payload omits the matching key: five attempts for each attempt budget,
     * a registration attempt delay of 20 and three registration captures.
     */
    private static int DEFAULT_MAX_RETRIES = 5;
    private static int DEFAULT_DELAY = 20;
    private static int DEFAULT_MAX_CAPTURES = 3;

    private static final String KEY_UPDATE_ALLOWED = "updateAllowed";
    private static final String KEY_RESET_ALLOWED = "resetAllowed";
    private static final String KEY_REGISTRATION_REQUIRED = "registrationRequired";
    private static final String KEY_VERIFY_AFTER_REGISTER = "verifyAfterRegister";
    private static final String KEY_AUTHENTICATION_SIGNATURE_ALLOWED = "signatureAllowed";
    private static final String KEY_RESET_AFTER_LAST_ATTEMPT = "resetAfterLastAttempt";
    private static final String KEY_REMAINING_ATTEMPTS = "remainingAttempts";
    private static final String KEY_REMAINING_AUTH_ATTEMPTS = "authenticationAttempts";
    private static final String KEY_REMAINING_REGISTRATION_ATTEMPTS = "registrationAttempts";
    private static final String KEY_AUTHENTICATION_ATTEMPT_DELAYS = "authenticationAttemptDelays";
    private static final String KEY_VERIFICATION_ATTEMPT_DELAYS = "verificationAttemptDelays";
    private static final String KEY_REGISTRATION_CAPTURES = "registrationCaptures";
    private static final String KEY_BIOMETRIC_PROVIDED = "biometricProvided";
    private static final String KEY_REGISTRATION_MAX_ATTEMPTS = "registrationMaxAttempts";
    private static final String KEY_REGISTRATION_ATTEMPT_DELAY = "registrationAttemptDelay";
    private static final String KEY_STATUS = "status";
    private static final String KEY_APPLICATION_INSTANCE_ID = "appInstanceId";
    private static final String KEY_LOCKED_UNTIL = "lockedUntil";
    private static final String KEY_AUTH_LOCKED_UNTIL = "authenticationLockedUntil";
    private static final String KEY_VERIFICATION_LOCKED_UNTIL = "verificationLockedUntil";
    private static final String KEY_UPDATE_AUTHENTICATION_FACTORS = "updateAuthenticationFactors";
    private static final String KEY_REMAINING_VERIFICATION_ATTEMPTS = "verificationAttempts";

    /**
     * Biometric template; null after the type-only constructor and only set through setTemplate,
     * clone or the copy constructor.
     */
    protected String template;
    /**
     * Kept up to date by setStatus, so it holds the status in force before the latest real change.
     * isLocked restores it when a LOCKED factor's lock has expired.
     */
    protected IAuthenticatorFactor.STATUS previousStatus;
    /**
     * Lock end date, or null when no lock is set. getLockedUntil throws while it is null.
     */
    protected Date lockedUntil;
    protected String applicationInstanceId;

    /**
     * Each last-attempt time stays null until its setter is called, and its getter throws
     * IllegalStateException while it is null.
     */
    protected Date lastRegistrationAttemptTime;
    protected Date lastAuthenticationAttemptTime;
    protected Date lastVerificationAttemptTime;

    protected IAuthenticatorFactor.STATUS status;
    protected IAuthenticatorFactor.TYPE type;

    protected String photo;
    protected String biometricAlgorithm;
    /**
     * Set only by setCompleted or taken from another factor by the copy constructor; a field
     * default of false otherwise.
     */
    protected boolean completed;

    /* configured settings */
    protected boolean isUpdateAllowed = false;
    protected boolean isResetAllowed = false;
    protected boolean isRegistrationRequired = false;
    protected boolean isVerifyAfterRegister = false;
    protected boolean isAuthenticationSignatureAllowed = false;
    protected boolean isResetAfterLastAttempt = false;
    protected int registrationCaptures;
    protected boolean biometricProvided;
    /**
     * Registration budget and pacing. Both start from the defaults and can be overridden by the
     * payload keys registrationMaxAttempts and registrationAttemptDelay.
     */
    protected int maxRegistrationRetriesAllowed;
    protected int registrationAttemptDelay;

    /**
     * Authentication budget. The maximum is replaced by the delay count plus one when the payload
     * carries authenticationAttemptDelays, and the remaining count falls back to that maximum when
     * the payload gives no count.
     */
    protected int maxAuthenticationRetriesAllowed = DEFAULT_MAX_RETRIES;
    protected int remainingAuthenticationAttempts = DEFAULT_MAX_RETRIES;
    /**
     * Delays in payload order. The JSON constructor derives the maximum from the payload array's
     * length, so the two stay consistent only when filled from a payload.
     */
    protected ArrayList<Integer> authenticationDelaysAttempts;

    protected int maxVerificationRetriesAllowed = DEFAULT_MAX_RETRIES;
    protected int remainingVerificationAttempts = DEFAULT_MAX_RETRIES;
    protected ArrayList<Integer> verificationDelaysAttempts;

    protected int remainingRegistrationAttempts = DEFAULT_MAX_RETRIES;
    /**
     * Factor types allowed for updates; addAllowedUpdateAuthenticatorFactors keeps it free of
     * duplicates.
     */
    protected ArrayList<TYPE> allowedUpdateAuthenticatorFactors;

    /**
     * Sets defaults and creates the three lists empty. The JSON constructor runs this first, so
     * payload values override these defaults and delays are appended to empty lists.
     */
    protected AuthenticatorFactor(TYPE type)
    {
        template = null;
        registrationCaptures = DEFAULT_MAX_CAPTURES;
        maxRegistrationRetriesAllowed = DEFAULT_MAX_RETRIES;
        registrationAttemptDelay = DEFAULT_DELAY;

        applicationInstanceId = null;
        status = previousStatus = STATUS.UNKNOWN;
        lockedUntil = null;
        lastRegistrationAttemptTime = null;
        lastAuthenticationAttemptTime = null;
        lastVerificationAttemptTime = null;
        photo = null;
        biometricAlgorithm = null;

        allowedUpdateAuthenticatorFactors = null;
        authenticationDelaysAttempts = null;
        verificationDelaysAttempts = null;
        biometricProvided = false;

        this.type = type;
        this.status = STATUS.UNKNOWN;
        this.previousStatus = STATUS.UNKNOWN;
        // The lists are created here, after being nulled above, so later add calls never meet a
        // null list.
        allowedUpdateAuthenticatorFactors = new ArrayList<IAuthenticatorFactor.TYPE>();
        authenticationDelaysAttempts = new ArrayList<Integer>();
        verificationDelaysAttempts = new ArrayList<Integer>();
        biometricProvided = false;
    }

    /**
     * Reads each supported key only when present, so a missing key keeps the default from
     * this(type). The order of reads matters: the remaining-attempt fallbacks at the end read
     * maxima that the delay arrays and registrationMaxAttempts set earlier.
     */
    public AuthenticatorFactor(JSONObject authenticationRequestPayload, TYPE type) throws CcmidException
    {
        this(type);

        try
        {
            if (authenticationRequestPayload.has(KEY_UPDATE_ALLOWED))
                isUpdateAllowed = authenticationRequestPayload.getBoolean(KEY_UPDATE_ALLOWED);

            if (authenticationRequestPayload.has(KEY_RESET_ALLOWED))
                isResetAllowed = authenticationRequestPayload.getBoolean(KEY_RESET_ALLOWED);

            if (authenticationRequestPayload.has(KEY_REGISTRATION_REQUIRED))
                isRegistrationRequired = authenticationRequestPayload.getBoolean(KEY_REGISTRATION_REQUIRED);

            if (authenticationRequestPayload.has(KEY_VERIFY_AFTER_REGISTER))
                isVerifyAfterRegister = authenticationRequestPayload.getBoolean(KEY_VERIFY_AFTER_REGISTER);

            if (authenticationRequestPayload.has(KEY_AUTHENTICATION_SIGNATURE_ALLOWED))
                isAuthenticationSignatureAllowed = authenticationRequestPayload.getBoolean(KEY_AUTHENTICATION_SIGNATURE_ALLOWED);

            if (authenticationRequestPayload.has(KEY_RESET_AFTER_LAST_ATTEMPT))
                isResetAfterLastAttempt = authenticationRequestPayload.getBoolean(KEY_RESET_AFTER_LAST_ATTEMPT);

            // Example: authenticationAttemptDelays [30, 60] gives a maximum of 3 attempts and
            // appends 30 and 60 to the list; an empty array gives a maximum of 1 and no delays.
            if (authenticationRequestPayload.has(KEY_AUTHENTICATION_ATTEMPT_DELAYS))
            {
                JSONArray authenticationDelaysAttempts = authenticationRequestPayload.getJSONArray(KEY_AUTHENTICATION_ATTEMPT_DELAYS);

                maxAuthenticationRetriesAllowed = authenticationDelaysAttempts.length() + 1; // one more attempt than there are delays

                for (int j = 0; j < authenticationDelaysAttempts.length(); ++j)
                    addAuthenticationAttemptDelays(authenticationDelaysAttempts.getInt(j));
            }

            // Same derivation for verification: n delays give n + 1 allowed verification attempts.
            if (authenticationRequestPayload.has(KEY_VERIFICATION_ATTEMPT_DELAYS))
            {
                JSONArray verificationDelaysAttempts = authenticationRequestPayload.getJSONArray(KEY_VERIFICATION_ATTEMPT_DELAYS);
                maxVerificationRetriesAllowed = verificationDelaysAttempts.length() + 1;
                for (int i = 0; i < verificationDelaysAttempts.length(); ++i)
                    addVerificationAttemptDelays(verificationDelaysAttempts.getInt(i));
            }

            if (authenticationRequestPayload.has(KEY_REGISTRATION_CAPTURES))
                registrationCaptures = authenticationRequestPayload.getInt(KEY_REGISTRATION_CAPTURES);

            if (authenticationRequestPayload.has(KEY_BIOMETRIC_PROVIDED))
                biometricProvided = authenticationRequestPayload.getBoolean(KEY_BIOMETRIC_PROVIDED);

            if (authenticationRequestPayload.has(KEY_REGISTRATION_MAX_ATTEMPTS))
                maxRegistrationRetriesAllowed = authenticationRequestPayload.getInt(KEY_REGISTRATION_MAX_ATTEMPTS);

            if (authenticationRequestPayload.has(KEY_REGISTRATION_ATTEMPT_DELAY))
                registrationAttemptDelay = authenticationRequestPayload.getInt(KEY_REGISTRATION_ATTEMPT_DELAY);

            // Only the first present key among lockedUntil, authenticationLockedUntil and
            // verificationLockedUntil is used; the others are ignored even if present. The
            // getTime() of the parsed value becomes the lock date.
            if (authenticationRequestPayload.has(KEY_LOCKED_UNTIL))
                lockedUntil = DateParser.parse(authenticationRequestPayload.getString(KEY_LOCKED_UNTIL)).getTime();
            else if (authenticationRequestPayload.has(KEY_AUTH_LOCKED_UNTIL))
                lockedUntil = DateParser.parse(authenticationRequestPayload.getString(KEY_AUTH_LOCKED_UNTIL)).getTime();
            else if (authenticationRequestPayload.has(KEY_VERIFICATION_LOCKED_UNTIL))
                lockedUntil = DateParser.parse(authenticationRequestPayload.getString(KEY_VERIFICATION_LOCKED_UNTIL)).getTime();

            // Each name must match a TYPE constant exactly. An unknown name makes valueOf throw,
            // and the inner catch logs it and moves on, so one bad entry does not reject the whole
            // payload. Repeated names are dropped by the add method.
            if (authenticationRequestPayload.has(KEY_UPDATE_AUTHENTICATION_FACTORS))
            {
                JSONArray authenticationFactors = authenticationRequestPayload.getJSONArray(KEY_UPDATE_AUTHENTICATION_FACTORS);
                for (int i = 0; i < authenticationFactors.length(); ++i)
                {
                    try
                    {
                        this.addAllowedUpdateAuthenticatorFactors(TYPE.valueOf(authenticationFactors.getString(i)));
                    }
                    catch (Exception ex)
                    {
                        Log.d(TAG, "Caught exception in AuthenticatorFactor<init>: " + ex.toString());
                    }
                }
            }
            // Assigned to the field directly rather than through setStatus, so previousStatus
            // stays UNKNOWN. A name that is not a STATUS constant throws in valueOf and ends in
            // the outer generic catch.
            if (authenticationRequestPayload.has(KEY_STATUS))
                status = STATUS.valueOf(authenticationRequestPayload.getString(KEY_STATUS));

            if (authenticationRequestPayload.has(KEY_APPLICATION_INSTANCE_ID))
                applicationInstanceId = authenticationRequestPayload.getString(KEY_APPLICATION_INSTANCE_ID);
            // remainingAttempts wins over authenticationAttempts; with neither key the budget
            // starts full. Example: with three delays and no count key, remaining is 4 and
            // getAuthenticationRetriesCounter returns 0.
            if (authenticationRequestPayload.has(KEY_REMAINING_ATTEMPTS))
                remainingAuthenticationAttempts = authenticationRequestPayload.getInt(KEY_REMAINING_ATTEMPTS);
            else if (authenticationRequestPayload.has(KEY_REMAINING_AUTH_ATTEMPTS))
                remainingAuthenticationAttempts = authenticationRequestPayload.getInt(KEY_REMAINING_AUTH_ATTEMPTS);
            else
                remainingAuthenticationAttempts = this.getMaxAuthenticationRetriesAllowed();

            // Falls back to the verification maximum, which is 5 unless verificationAttemptDelays
            // set it above.
            if (authenticationRequestPayload.has(KEY_REMAINING_VERIFICATION_ATTEMPTS))
                remainingVerificationAttempts = authenticationRequestPayload.getInt(KEY_REMAINING_VERIFICATION_ATTEMPTS);
            else
                remainingVerificationAttempts = this.getMaxVerificationRetriesAllowed();

            // Falls back to maxRegistrationRetriesAllowed, so this read must stay after the
            // registrationMaxAttempts read.
            if (authenticationRequestPayload.has(KEY_REMAINING_REGISTRATION_ATTEMPTS))
                remainingRegistrationAttempts = authenticationRequestPayload.getInt(KEY_REMAINING_REGISTRATION_ATTEMPTS);
            else
                remainingRegistrationAttempts = this.getMaxRegistrationRetriesAllowed();
        }
        catch (JSONException ex)
        {
            // Missing types, wrong value types and other JSON access errors are reported as a
            // request validation failure.
            throw new CcmidRequestValidationFailureException("Unable to parse AuthenticatorFactor.", ex);
        }
        catch (Exception ex)
        {
            // Any other failure, such as an unknown status name or a null payload, is wrapped in
            // the same exception type with a different message, so callers handle only
            // CcmidRequestValidationFailureException.
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", ex);
        }
    }

    /**
     * Ignores a type already present, so the list behaves as a set kept in insertion order.
     */
    @Override
    public void addAllowedUpdateAuthenticatorFactors(TYPE type)
    {
        if (!allowedUpdateAuthenticatorFactors.contains(type))
            allowedUpdateAuthenticatorFactors.add(type);
    }

    /**
     * Appends without checks, so repeated delays are kept. The JSON constructor,
     * configurePolicySettings, clone and the copy constructor all fill the list through this
     * method.
     */
    @Override
    public void addAuthenticationAttemptDelays(Integer authenticationAttemptDelay)
    {
        this.authenticationDelaysAttempts.add(authenticationAttemptDelay);
    }

    @Override
    public void addVerificationAttemptDelays(Integer verificationAttemptDelay)
    {
        this.verificationDelaysAttempts.add(verificationAttemptDelay);
    }

    /**
     * super.clone() makes a field-by-field copy that would share the three lists with this object,
     * so they are replaced and refilled below. The Date fields stay shared references, because
     * their setters store the given Date as is; completed is carried over by the field-by-field
     * copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        AuthenticatorFactor retVal = null;
        /* create a clone of myself */
        retVal = (AuthenticatorFactor) super.clone();

        // The new lists must be installed before the loops at the end, otherwise the add calls
        // would write into this object's lists.
        retVal.setAuthenticationAttemptDelays(new ArrayList<Integer>());
        retVal.setVerificationAttemptDelays(new ArrayList<Integer>());
        retVal.setAllowedUpdateAuthenticatorFactors(new ArrayList<TYPE>());
        retVal.setType(this.type);
        retVal.setUpdateAllowed(isUpdateAllowed);
        retVal.setRegistrationRequired(isRegistrationRequired);
        retVal.setResetAllowed(isResetAllowed);
        retVal.setVerifyAfterRegister(isVerifyAfterRegister);
        retVal.setMaxAuthenticationRetriesAllowed(maxAuthenticationRetriesAllowed);
        retVal.setRemainingAuthenticationAttempts(remainingAuthenticationAttempts);
        retVal.setMaxVerificationRetriesAllowed(maxVerificationRetriesAllowed);
        retVal.setRemainingVerificationAttempts(remainingVerificationAttempts);
        retVal.setMaxRegistrationRetriesAllowed(maxRegistrationRetriesAllowed);
        retVal.setRemainingRegistrationAttempts(remainingRegistrationAttempts);
        retVal.setRegistrationAttemptDelay(registrationAttemptDelay);
        retVal.setRegistrationCaptures(registrationCaptures);
        // setStatus returns at once because the copy already holds this status, so the clone keeps
        // this object's previousStatus.
        retVal.setStatus(status);
        retVal.setTemplate(template);
        retVal.setPhoto(photo);
        retVal.setBiometricAlgorithm(biometricAlgorithm);
        retVal.setApplicationInstanceId(applicationInstanceId);
        retVal.setLockedUntil(lockedUntil);
        retVal.setResetAfterLastAttempt(isResetAfterLastAttempt);
        retVal.setAuthenticationSignatureAllowed(isAuthenticationSignatureAllowed);
        retVal.setLastAuthenticationAttemptTime(lastAuthenticationAttemptTime);
        retVal.setLastVerificationAttemptTime(lastVerificationAttemptTime);
        retVal.setLastRegistrationAttemptTime(lastRegistrationAttemptTime);
        retVal.setBiometricProvided(biometricProvided);

        for (Integer delay: this.authenticationDelaysAttempts) {
            retVal.addAuthenticationAttemptDelays(new Integer(delay));
        }

        for (Integer delay: this.verificationDelaysAttempts) {
            retVal.addVerificationAttemptDelays(new Integer(delay));
        }

        // Reads this object's list, which is still intact because only the clone's reference was
        // replaced.
        for (TYPE type: listAllowedUpdateAuthenticatorFactors()) {
            retVal.addAllowedUpdateAuthenticatorFactors(type);
        }

        return retVal;
    }

    /**
     * Copies policy only: flags, maxima, captures, registration delay, attempt delays and allowed
     * update types. Remaining counters, status, lock, times and biometric data of this factor are
     * left as they are. Delays and update types are appended to what is already here; types are
     * deduplicated but delays are not, so a second call doubles the delay lists.
     */
    @Override
    public void configurePolicySettings(IAuthenticatorFactor otherAuthenticator)
    {
        // The factors must share a TYPE; otherwise IllegalArgumentException is thrown before
        // anything is changed.
        if (this.type != otherAuthenticator.getType())
            throw new IllegalArgumentException("Authenticator factors are not from the same type: " + this.type);

        this.setUpdateAllowed(otherAuthenticator.isUpdateAllowed());
        this.setResetAllowed(otherAuthenticator.isResetAllowed());
        this.setRegistrationRequired(otherAuthenticator.isRegistrationRequired());
        this.setResetAfterLastAttempt(otherAuthenticator.isResetAfterLastAttempt());
        this.setVerifyAfterRegister(otherAuthenticator.isVerifyAfterRegister());
        this.setAuthenticationSignatureAllowed(otherAuthenticator.isAuthenticationSignatureAllowed());
        this.setMaxAuthenticationRetriesAllowed(otherAuthenticator.getMaxAuthenticationRetriesAllowed());
        this.setMaxVerificationRetriesAllowed(otherAuthenticator.getMaxVerificationRetriesAllowed());
        this.setRegistrationCaptures(otherAuthenticator.getRegistrationCaptures());
        this.setBiometricProvided(otherAuthenticator.isBiometricProvided());

        for (Integer delay: otherAuthenticator.listAuthenticationAttemptDelays()) {
            this.addAuthenticationAttemptDelays(new Integer(delay));
        }

        for (Integer delay : otherAuthenticator.listVerificationAttemptDelays()) {
            this.addVerificationAttemptDelays(new Integer(delay));
        }

        this.setMaxRegistrationRetriesAllowed(otherAuthenticator.getMaxRegistrationRetriesAllowed());
        this.setRegistrationAttemptDelay(otherAuthenticator.getRegistrationAttemptDelay());

        for (TYPE type: otherAuthenticator.listAllowedUpdateAuthenticatorFactors()) {
            this.addAllowedUpdateAuthenticatorFactors(type);
        }
    }

    @Override
    public String getApplicationInstanceId()
    {
        return this.applicationInstanceId;
    }

    /**
     * Attempts used so far, derived rather than stored. Example: maximum 5 and 3 remaining gives
     * 2. Nothing stops remaining from exceeding the maximum, which makes the result negative.
     */
    @Override
    public int getAuthenticationRetriesCounter()
    {
        return maxAuthenticationRetriesAllowed - remainingAuthenticationAttempts;
    }

    @Override
    public java.lang.String getBiometricAlgorithm()
    {
        return biometricAlgorithm;
    }

    /**
     * Throws IllegalStateException rather than returning null while no authentication time has
     * been set, so callers must set it or catch.
     */
    @Override
    public Date getLastAuthenticationAttemptTime() throws IllegalStateException
    {
        if (this.lastAuthenticationAttemptTime==null)
            throw new IllegalStateException("This authenticator factor has not been used to perform an authentication");

        return this.lastAuthenticationAttemptTime;
    }

    /**
     * Same rule as the authentication time: throws while no registration time has been set.
     */
    @Override
    public Date getLastRegistrationAttemptTime() throws IllegalStateException
    {
        if (this.lastRegistrationAttemptTime==null)
            throw new IllegalStateException("This authenticator factor has not been used to perform a registration");

        return this.lastRegistrationAttemptTime;
    }

    /**
     * Same rule again for verification: throws while no verification time has been set.
     */
    @Override
    public Date getLastVerificationAttemptTime() throws IllegalStateException
    {
        if (this.lastVerificationAttemptTime==null)
            throw new IllegalStateException("This authenticator factor has not been used to perform a verification");

        return this.lastVerificationAttemptTime;
    }


    /**
     * Throws while no lock date is set. isLocked can be asked first, but it clears this date for
     * LOCKED or REGISTRATION_LOCKED factors whose lock has passed.
     */
    @Override
    public Date getLockedUntil() throws IllegalStateException
    {
        if (this.lockedUntil==null)
            throw new IllegalStateException("This authenticator factor is not locked");

        return this.lockedUntil;
    }

    @Override
    public int getMaxAuthenticationRetriesAllowed()
    {
        return maxAuthenticationRetriesAllowed;
    }

    @Override
    public int getMaxRegistrationRetriesAllowed()
    {
        return this.maxRegistrationRetriesAllowed;
    }

    @Override
    public int getMaxVerificationRetriesAllowed()
    {
        return this.maxVerificationRetriesAllowed;
    }

    @Override
    public java.lang.String getPhoto()
    {
        return photo;
    }

    @Override
    public IAuthenticatorFactor.STATUS getPreviousStatus()
    {
        return previousStatus;
    }

    @Override
    public int getRegistrationAttemptDelay()
    {
        return this.registrationAttemptDelay;
    }

    @Override
    public int getRegistrationCaptures()
    {
        return this.registrationCaptures;
    }

    /**
     * Registration attempts used. Example: maximum 5 and remaining 5 gives 0 before any attempt.
     */
    @Override
    public int getRegistrationRetriesCounter()
    {
        return maxRegistrationRetriesAllowed - remainingRegistrationAttempts;
    }

    @Override
    public int getRemainingAuthenticationAttempts()
    {
        return remainingAuthenticationAttempts;
    }

    @Override
    public int getRemainingRegistrationAttempts()
    {
        return this.remainingRegistrationAttempts;
    }

    @Override
    public int getRemainingVerificationAttempts()
    {
        return this.remainingVerificationAttempts;
    }

    @Override
    public IAuthenticatorFactor.STATUS getStatus()
    {
        return status;
    }

    @Override
    public java.lang.String getTemplate()
    {
        return template;
    }

    @Override
    public IAuthenticatorFactor.TYPE getType()
    {
        return type;
    }

    /**
     * Verification attempts used, derived the same way as the other two counters.
     */
    @Override
    public int getVerificationRetriesCounter()
    {
        return maxVerificationRetriesAllowed - remainingVerificationAttempts;
    }

    @Override
    public boolean isAuthenticationSignatureAllowed()
    {
        return isAuthenticationSignatureAllowed;
    }

    @Override
    public boolean isBiometricProvided()
    {
        return biometricProvided;
    }

    @Override
    public boolean isCompleted()
    {
        return completed;
    }

    /**
     * Has side effects: besides answering, it moves a LOCKED or REGISTRATION_LOCKED factor out of
     * that status once no future lock date remains.
     */
    @Override
    public boolean isLocked()
    {
        // Locked only while a lock date is set and lies in the future; a LOCKED status without a
        // date does not count as locked.
        if ((lockedUntil != null) && (System.currentTimeMillis() < lockedUntil.getTime()))
            return true;
        else if (status==STATUS.LOCKED) {
            this.setStatus(this.previousStatus);
            lockedUntil = null;
        } else if (status==STATUS.REGISTRATION_LOCKED) {
            this.setStatus(AuthenticatorFactor.STATUS.BLOCKED);
            lockedUntil = null;
        }
        // Other statuses reach here with lockedUntil untouched, even when that date has passed.
        return false;
    }

    @Override
    public boolean isRegistrationRequired()
    {
        return isRegistrationRequired;
    }

    @Override
    public boolean isResetAfterLastAttempt()
    {
        return isResetAfterLastAttempt;
    }

    @Override
    public boolean isResetAllowed()
    {
        return isResetAllowed;
    }

    @Override
    public boolean isUpdateAllowed()
    {
        return isUpdateAllowed;
    }

    @Override
    public boolean isVerifyAfterRegister()
    {
        return isVerifyAfterRegister;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect this factor and any
     * factor later copied from it.
     */
    @Override
    public ArrayList<TYPE> listAllowedUpdateAuthenticatorFactors()
    {
        return allowedUpdateAuthenticatorFactors;
    }

    /**
     * Live list as well; callers editing it change the delays this factor holds.
     */
    @Override
    public ArrayList<Integer> listAuthenticationAttemptDelays()
    {
        return this.authenticationDelaysAttempts;
    }

    /**
     * Live list as well, same rule as the authentication delays.
     */
    @Override
    public ArrayList<Integer> listVerificationAttemptDelays()
    {
        return this.verificationDelaysAttempts;
    }

    /**
     * Removes one occurrence; since adds are deduplicated, none can remain unless a list with
     * repeats was installed through setAllowedUpdateAuthenticatorFactors.
     */
    @Override
    public void removeAllowedUpdateAuthenticatorFactors(TYPE authenticatorFactor)
    {
        if (allowedUpdateAuthenticatorFactors.contains(authenticatorFactor))
            allowedUpdateAuthenticatorFactors.remove(authenticatorFactor);
    }

    /**
     * The parameter is an Integer, so ArrayList.remove(Object) is chosen over remove(int index):
     * the first element equal to the value goes, not the element at that position. Example: delays
     * [30, 60, 30] and value 30 leave [60, 30]; an absent value changes nothing.
     */
    @Override
    public void removeAuthenticationAttemptDelays(Integer authenticationAttemptDelay)
    {
        this.authenticationDelaysAttempts.remove(authenticationAttemptDelay);

    }

    /**
     * Same Object overload as for authentication delays: removes the first equal value only.
     */
    @Override
    public void removeVerificationAttemptDelays(Integer verificationAttemptDelay)
    {
        this.verificationDelaysAttempts.remove(verificationAttemptDelay);

    }

    /**
     * Stores the given list itself, so the caller keeps a live handle on it. A null list makes
     * later add, remove and contains calls throw NullPointerException.
     */
    @Override
    public void setAllowedUpdateAuthenticatorFactors(ArrayList<IAuthenticatorFactor.TYPE> allowedUpdateAuthenticatorFactors)
    {
        this.allowedUpdateAuthenticatorFactors = allowedUpdateAuthenticatorFactors;
    }

    @Override
    public void setApplicationInstanceId(String applicationInstanceId)
    {
        this.applicationInstanceId = applicationInstanceId;
    }

    /**
     * Stores the list itself; a null list makes later adds and the copy loops throw
     * NullPointerException.
     */
    @Override
    public void setAuthenticationAttemptDelays(ArrayList<Integer> authenticationAttemptDelays)
    {
        this.authenticationDelaysAttempts = authenticationAttemptDelays;
    }

    @Override
    public void setAuthenticationSignatureAllowed(boolean authenticationSignatureAllowed)
    {
        this.isAuthenticationSignatureAllowed = authenticationSignatureAllowed;
    }

    @Override
    public void setBiometricAlgorithm(java.lang.String biometricAlgorithm)
    {
        this.biometricAlgorithm = biometricAlgorithm;
    }

    @Override
    public void setBiometricProvided(boolean biometricProvided)
    {
        this.biometricProvided = biometricProvided;
    }

    @Override
    public void setCompleted(boolean completed)
    {
        this.completed = completed;
    }

    @Override
    public void setLastAuthenticationAttemptTime(Date lastAuthenticationAttemptTime)
    {
        this.lastAuthenticationAttemptTime = lastAuthenticationAttemptTime;
    }

    @Override
    public void setLastRegistrationAttemptTime(Date lastRegistrationAttemptTime)
    {
        this.lastRegistrationAttemptTime = lastRegistrationAttemptTime;
    }

    @Override
    public void setLastVerificationAttemptTime(Date lastVerificationAttemptTime)
    {
        this.lastVerificationAttemptTime = lastVerificationAttemptTime;
    }

    @Override
    public void setLockedUntil(Date lockedUntil)
    {
        this.lockedUntil = lockedUntil;
    }

    @Override
    public void setMaxAuthenticationRetriesAllowed(int maxAuthenticationRetriesAllowed)
    {
        this.maxAuthenticationRetriesAllowed = maxAuthenticationRetriesAllowed;
    }

    @Override
    public void setMaxRegistrationRetriesAllowed(int maxRegistrationRetriesAllowed)
    {
        this.maxRegistrationRetriesAllowed = maxRegistrationRetriesAllowed;
    }

    @Override
    public void setMaxVerificationRetriesAllowed(int maxVerificationRetriesAllowed)
    {
        this.maxVerificationRetriesAllowed = maxVerificationRetriesAllowed;
    }

    @Override
    public void setPhoto(java.lang.String photo)
    {
        this.photo = photo;
    }

    @Override
    public void setPreviousStatus(IAuthenticatorFactor.STATUS previousStatus)
    {
        this.previousStatus = previousStatus;
    }

    @Override
    public void setRegistrationAttemptDelay(int registrationAttemptDelay)
    {
        this.registrationAttemptDelay = registrationAttemptDelay;
    }

    @Override
    public void setRegistrationCaptures(int registrationCaptures)
    {
        this.registrationCaptures = registrationCaptures;
    }

    @Override
    public void setRegistrationRequired(boolean registrationRequired)
    {
        this.isRegistrationRequired = registrationRequired;
    }

    @Override
    public void setRemainingAuthenticationAttempts(int remainingAuthenticationAttempts)
    {
        this.remainingAuthenticationAttempts = remainingAuthenticationAttempts;
    }

    @Override
    public void setRemainingRegistrationAttempts(int remainingRegistrationAttempts)
    {
        this.remainingRegistrationAttempts = remainingRegistrationAttempts;
    }

    @Override
    public void setRemainingVerificationAttempts(int remainingVerificationAttempts)
    {
        this.remainingVerificationAttempts = remainingVerificationAttempts;
    }

    @Override
    public void setResetAfterLastAttempt(boolean resetAfterLastAttempt)
    {
        this.isResetAfterLastAttempt = resetAfterLastAttempt;
    }

    @Override
    public void setResetAllowed(boolean resetAllowed)
    {
        this.isResetAllowed = resetAllowed;
    }

    /**
     * Records a change only when the status actually differs, so repeating the current status does
     * not overwrite previousStatus. Example: UNKNOWN, then LOCKED, then LOCKED again leaves
     * previousStatus UNKNOWN.
     */
    @Override
    public void setStatus(IAuthenticatorFactor.STATUS newStatus)
    {
        if (this.status == newStatus) // nothing to do
            return;

        this.previousStatus = this.status;  // update previous status
        this.status = newStatus;
    }

    @Override
    public void setTemplate(java.lang.String template)
    {
        this.template = template;
    }

    @Override
    public void setType(TYPE type)
    {
        this.type = type;
    }

    @Override
    public void setUpdateAllowed(boolean updateAllowed)
    {
        this.isUpdateAllowed = updateAllowed;
    }

    /**
     * Stores the list itself, with the same null rule as setAuthenticationAttemptDelays.
     */
    @Override
    public void setVerificationAttemptDelays(ArrayList<Integer> verificationAttemptDelays)
    {
        this.verificationDelaysAttempts = verificationAttemptDelays;
    }

    @Override
    public void setVerifyAfterRegister(boolean verifyAfterRegister)
    {
        this.isVerifyAfterRegister = verifyAfterRegister;
    }

    /**
     * Resets every field to the same defaults as the type-only constructor, then takes values from
     * other through its getters. lockedUntil and the three last-attempt times are not taken from
     * other and stay null, while completed and the signature flag are copied.
     */
    protected AuthenticatorFactor(AuthenticatorFactor other)
    {
        this.template = null;
        this.registrationCaptures = DEFAULT_MAX_CAPTURES;
        this.maxRegistrationRetriesAllowed = DEFAULT_MAX_RETRIES;
        this.registrationAttemptDelay = DEFAULT_DELAY;
        this.applicationInstanceId = null;
        this.status = this.previousStatus = STATUS.UNKNOWN;
        this.biometricProvided = false;
        this.lockedUntil = null;
        this.lastRegistrationAttemptTime = null;
        this.lastAuthenticationAttemptTime = null;
        this.lastVerificationAttemptTime = null;
        this.photo = null;
        this.biometricAlgorithm = null;
        this.allowedUpdateAuthenticatorFactors = null;
        this.authenticationDelaysAttempts = null;
        this.verificationDelaysAttempts = null;

        this.type = other.getType();
        this.isUpdateAllowed = other.isUpdateAllowed();
        this.isResetAllowed = other.isResetAllowed();
        this.isRegistrationRequired = other.isRegistrationRequired();
        this.isVerifyAfterRegister = other.isVerifyAfterRegister();
        this.isAuthenticationSignatureAllowed = other.isAuthenticationSignatureAllowed();
        this.maxAuthenticationRetriesAllowed = other.getMaxAuthenticationRetriesAllowed();
        this.remainingAuthenticationAttempts = other.getRemainingAuthenticationAttempts();
        this.maxVerificationRetriesAllowed = other.getMaxVerificationRetriesAllowed();
        this.remainingVerificationAttempts = other.getRemainingVerificationAttempts();
        this.maxRegistrationRetriesAllowed = other.getMaxRegistrationRetriesAllowed();
        this.registrationAttemptDelay = other.getRegistrationAttemptDelay();
        this.remainingRegistrationAttempts = other.getRemainingRegistrationAttempts();
        this.registrationCaptures = other.getRegistrationCaptures();
        this.isResetAfterLastAttempt = other.isResetAfterLastAttempt();
        this.biometricProvided = other.isBiometricProvided();
        this.completed = other.isCompleted();
        this.template = other.getTemplate();
        this.photo = other.getPhoto();
        this.biometricAlgorithm = other.getBiometricAlgorithm();
        // Both statuses are assigned directly; going through setStatus would overwrite
        // previousStatus with this object's UNKNOWN.
        this.status = other.getStatus();
        this.previousStatus = other.getPreviousStatus();
        this.applicationInstanceId = other.getApplicationInstanceId();
        // Fresh lists filled element by element, so later changes to other's lists do not reach
        // this copy.
        allowedUpdateAuthenticatorFactors = new ArrayList<IAuthenticatorFactor.TYPE>();
        authenticationDelaysAttempts = new ArrayList<Integer>();
        verificationDelaysAttempts = new ArrayList<Integer>();

        for (Integer delay: other.listAuthenticationAttemptDelays()) {
            this.addAuthenticationAttemptDelays(new Integer(delay));
        }

        for (Integer delay: other.listVerificationAttemptDelays()) {
            this.addVerificationAttemptDelays(new Integer(delay));
        }

        // Added through the deduplicating method, so repeats in other's list are dropped here.
        for (TYPE type: other.listAllowedUpdateAuthenticatorFactors()) {
            this.addAllowedUpdateAuthenticatorFactors(type);
        }
    }

}

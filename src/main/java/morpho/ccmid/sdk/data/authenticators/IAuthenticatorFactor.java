/*
 * Declares the contract for every authenticator factor: its type and status, retry limits and
 * counters for registration, verification and authentication, delay lists, attempt times,
 * biometric data and update permissions. Implementations are Serializable and Cloneable, and the
 * concrete classes override clone. AuthenticatorFactorFactory chooses the implementation from a
 * TYPE value. UpdateTransaction and configurePolicySettings copy policy between two factors of the
 * same type through these getters and setters.
 */
package morpho.ccmid.sdk.data.authenticators;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * Interface for AuthenticatorFactor
 *
 *
 */
public interface IAuthenticatorFactor extends Serializable, Cloneable {

    /**
     * Ten states a factor can report; getPreviousStatus and setPreviousStatus hold the state
     * before the current one.
     */
    public static enum STATUS {
        VALID, SUSPENDED, LOCKED, BLOCKED, REGISTRATION_LOCKED, REGISTRATION_BLOCKED, NOT_ENROLED, SKIPPED, MUST_CHANGE, UNKNOWN
    };

    /**
     * TYPE.valueOf matches these names as text when update JSON is parsed, so renaming a constant
     * changes the accepted input; OTP and UNKNOWN have no dedicated class in the factory and yield
     * UnknownAuthenitcatorFactor.
     */
    public static enum TYPE {
        UNKNOWN, PIN_SRP, FACE_DEVICE, PASSWORD_SRP, OTP, PUK_SRP, FINGER_DEVICE, EDOC_DEVICE, SENSOR_DEVICE
    };

    public void addAllowedUpdateAuthenticatorFactors(TYPE updateType);

    public void addAuthenticationAttemptDelays(Integer delay);

    public void addVerificationAttemptDelays(Integer b);

    /**
     * Copies an admin factor's policy onto this factor; the password family also requires the
     * admin factor to belong to that family.
     */
    public void configurePolicySettings(IAuthenticatorFactor adminFactor) throws IllegalArgumentException;

    public String getApplicationInstanceId();

    public int getAuthenticationRetriesCounter();

    public String getBiometricAlgorithm();

    /**
     * The time getters declare IllegalStateException, so callers must be ready to handle it.
     */
    public Date getLastAuthenticationAttemptTime() throws IllegalStateException;

    public Date getLastRegistrationAttemptTime() throws IllegalStateException;

    public Date getLastVerificationAttemptTime() throws IllegalStateException;

    public Date getLockedUntil() throws IllegalStateException;

    public int getMaxAuthenticationRetriesAllowed();

    public int getMaxRegistrationRetriesAllowed();

    public int getMaxVerificationRetriesAllowed();

    public String getPhoto();

    public STATUS getPreviousStatus();

    public int getRegistrationAttemptDelay();

    public int getRegistrationCaptures();

    public int getRegistrationRetriesCounter();

    public int getRemainingAuthenticationAttempts();

    public int getRemainingRegistrationAttempts();

    public int getRemainingVerificationAttempts();

    public STATUS getStatus();

    public String getTemplate();

    public TYPE getType();

    public int getVerificationRetriesCounter();

    public boolean isAuthenticationSignatureAllowed();

    public boolean isBiometricProvided();

    public boolean isCompleted();

    public boolean isLocked();

    public boolean isRegistrationRequired();

    public boolean isResetAfterLastAttempt();

    public boolean isResetAllowed();

    public boolean isUpdateAllowed();

    public boolean isVerifyAfterRegister();

    public ArrayList<TYPE> listAllowedUpdateAuthenticatorFactors();

    public ArrayList<Integer> listAuthenticationAttemptDelays();

    /**
     * UpdateTransaction passes this list straight into another factor's
     * setVerificationAttemptDelays.
     */
    public ArrayList<Integer> listVerificationAttemptDelays();

    public void removeAllowedUpdateAuthenticatorFactors(TYPE updateType);

    public void removeAuthenticationAttemptDelays(Integer d);

    public void removeVerificationAttemptDelays(Integer b);

    public void setAllowedUpdateAuthenticatorFactors(ArrayList<TYPE> authenticatorFactorsAllowedToUpdate);

    public void setApplicationInstanceId(String aApplicationInstanceId);

    public void setAuthenticationAttemptDelays(ArrayList<Integer> authenticationAttemptDelays);

    public void setAuthenticationSignatureAllowed(boolean authenticationSignatureAllowed);

    public void setBiometricAlgorithm(String biometricAlgorithm);

    public void setBiometricProvided(boolean biometricProvided);

    public void setCompleted(boolean completed);

    public void setLastAuthenticationAttemptTime(Date lastAuthenticationAttemptTime);

    public void setLastRegistrationAttemptTime(Date lastRegistrationAttemptTime);

    public void setLastVerificationAttemptTime(Date lastVerificationAttemptTime);

    public void setLockedUntil(Date lockedUntil);

    public void setMaxAuthenticationRetriesAllowed(int maxAuthenticationRetriesAllowed);

    public void setMaxRegistrationRetriesAllowed(int maxRegistrationRetriesAllowed);

    public void setMaxVerificationRetriesAllowed(int maxVerificationRetriesAllowed);

    public void setPhoto(String photo);

    public void setPreviousStatus(STATUS previousStatus);

    public void setRegistrationAttemptDelay(int registrationAttemptDelay);

    /**
     * The password constructors in PasswordSrpAuthenticatorFactor that take a factor or JSON set
     * this to 1.
     */
    public void setRegistrationCaptures(int maxRegistrationCaptures);

    public void setRegistrationRequired(boolean registrationRequired);

    public void setRemainingAuthenticationAttempts(int remainingAuthenticationAttempts);

    public void setRemainingRegistrationAttempts(int remainingRegistrationAttempts);

    public void setRemainingVerificationAttempts(int remainingVerificationAttempts);

    public void setResetAfterLastAttempt(boolean resetAfterLastAttempt);

    public void setResetAllowed(boolean resetAllowed);

    public void setStatus(STATUS status);

    public void setTemplate(String biometricTemplate);

    /**
     * Each concrete constructor shown passes its own TYPE to the parent.
     */
    public void setType(TYPE type);

    public void setUpdateAllowed(boolean updateAllowed);

    public void setVerificationAttemptDelays(ArrayList<Integer> verificationAttemptDelays);

    public void setVerifyAfterRegister(boolean verifyAfterRegister);

}

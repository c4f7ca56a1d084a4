/*
 * Holds a keyring's server-side state: identifiers, policy, status, signature token, dates,
 * authenticator factors and per-application-instance terminal metadata. It is built from a server
 * JSON object. The JSON constructor parses the policy before the factors, because each factor read
 * afterward is configured from that policy's settings for its type. Factors live in one shared
 * list, and callers filter it per application instance with getAuthenticatorFactors(String), which
 * also keeps PUK_SRP factors for every instance and sorts the result. Server URL and pending
 * request count never come from JSON and are set through setters.
 */
package morpho.ccmid.sdk.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.NoSuchElementException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Policy;
import morpho.ccmid.sdk.data.authenticators.AuthenticatorFactorFactory;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.comparators.SortComparatorsByRegistrationRequired;
import morpho.ccmid.utils.DateParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Keyring implements Serializable {

  /**
   * Kept fixed so serialized keyrings stay readable by this class; changing it makes earlier
   * serialized forms fail to deserialize.
   */
  private static final long                   serialVersionUID                   = -360320938008585632L;

  /**
   * Log tag for the factor parsing errors that the JSON constructor swallows.
   */
  private static final String TAG = "Keyring";
  // Module Constants & TAGs

  private static final String                 KEY_ID                             = "id"; //$NON-NLS-1$
  /**
   * JSON field names read by the JSON constructor; each is optional, and a missing one leaves that
   * field's default in place.
   */
  private static final String                 KEY_PAN                            = "pan"; //$NON-NLS-1$
  private static final String                 KEY_POLICY                         = "policy"; //$NON-NLS-1$
  private static final String                 KEY_STATUS                         = "status"; //$NON-NLS-1$
  private static final String                 KEY_SIGNATURE_TOKEN                = "signatureToken"; //$NON-NLS-1$
  private static final String                 KEY_APPLICATION_INSTANCE_COUNT     = "appInstanceCount"; //$NON-NLS-1$
  private static final String                 KEY_CREATION                       = "creation"; //$NON-NLS-1$
  private static final String                 KEY_UPDATE                         = "update"; //$NON-NLS-1$
  /**
   * Array of factor objects; each element carries its own "type" under KEY_TYPE, which picks the
   * concrete factor built for it.
   */
  private static final String                 KEY_AUTHENTICATOR_FACTORS          = "authenticationFactors"; //$NON-NLS-1$
  private static final String                 KEY_APPLICATION_INSTANCE_METADATA  = "appInstanceMetadatas"; //$NON-NLS-1$
  private static final String                 KEY_TYPE                           = "type"; //$NON-NLS-1$

  String                                      id;
  String                                      pan;

  SignatureToken                              signatureToken                     = null;

  /**
   * Read as given from JSON; it is not derived from, or checked against, the size of
   * appInstanceTerminalsMetadata.
   */
  private int                                 appInstanceCount                   = 0;

  Date                                        creation                           = null;
  Date                                        update                             = null;

  /**
   * One list for all application instances; getAuthenticatorFactors() with no argument returns
   * this very list, so changes made through it change the keyring.
   */
  ArrayList<IAuthenticatorFactor>             authenticatorFactors               = null;

  ArrayList<ITerminalMetadata>                appInstanceTerminalsMetadata       = null;

  /**
   * Defaults used when the JSON omits policy or status: an empty Policy here and SUSPENDED below.
   */
  Policy                                      policy                             = new Policy();

  KeyringStatus                               keyringStatus                      = KeyringStatus.SUSPENDED;

  private String                              serverUrl;
  /**
   * Never read from JSON; changed through its setter and decrementPendingRequestCount, which keeps
   * it at zero or above.
   */
  private int                                 pendingRequestCount;

  /**
   * Starts with a default SignatureToken and empty lists, so the add, remove and filter methods
   * never iterate a null collection.
   */
  public Keyring() {
    signatureToken = new SignatureToken();
    authenticatorFactors = new ArrayList<IAuthenticatorFactor>();
    appInstanceTerminalsMetadata = new ArrayList<ITerminalMetadata>();
  }

  /**
   * Factors equal to one already present are ignored; after each add the whole list is re-sorted,
   * so its order follows SortComparatorsByRegistrationRequired and not insertion order.
   */
  public void addAuthenticatorFactor(IAuthenticatorFactor factor) {
    if (!authenticatorFactors.contains(factor)) {
      authenticatorFactors.add(factor);
      Collections.sort(authenticatorFactors, new SortComparatorsByRegistrationRequired());
    }
  }

  public void decrementPendingRequestCount() {
    // Clamps at zero: a decrement at 0 gives -1, which is reset to 0, so extra decrements do no
    // harm.
    pendingRequestCount--;
    if (pendingRequestCount < 0) {
      pendingRequestCount = 0;
    }
  }

  /**
   * Returns the {@link IAuthenticatorFactor} matching the given {@link IAuthenticatorFactor.TYPE} and {@code applicationInstanceId}
   *
   * @param type The {@link IAuthenticatorFactor.TYPE}
   * @param applicationInstanceId The application instance id
   * @return The found {@link IAuthenticatorFactor}
   * @throws NoSuchElementException if no element found
   * @throws IllegalArgumentException if {@code applicationInstanceId} is null
   * @see #getAuthenticatorFactors(String)
   */
  public IAuthenticatorFactor getAuthenticatorFactor(IAuthenticatorFactor.TYPE type, String applicationInstanceId)
      throws NoSuchElementException, IllegalArgumentException {

    // Searches the filtered, sorted list, so when several factors share a type the first in
    // comparator order wins; a PUK_SRP factor is found whatever instance id is passed.
    for (IAuthenticatorFactor factor : getAuthenticatorFactors(applicationInstanceId)) {
      if (factor.getType() == type) {
        return factor;
      }
    }
    throw new NoSuchElementException("Authenticator factor settings not found for: " + type
                    + " and ApplicationInstanceId: "+applicationInstanceId);
  }

  /**
   * Return list of {@link morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor} matching
   * with {@code applicationInstanceId} and sorted by presence of mandatory factor for register
   * application instance
   *
   * @param applicationInstanceId The application instance Id of list of {@link IAuthenticatorFactor}
   * @return this list
   * @throws IllegalArgumentException if {@code applicationInstanceId} is null
   * @see SortComparatorsByRegistrationRequired
   */
  public ArrayList<IAuthenticatorFactor> getAuthenticatorFactors(String applicationInstanceId) throws IllegalArgumentException {

    if (applicationInstanceId == null) {
      throw new IllegalArgumentException("ApplicationInstance can't be null");
    }

    ArrayList<IAuthenticatorFactor> filteredAuthenticatorFactors = new ArrayList<IAuthenticatorFactor>();
    for (IAuthenticatorFactor factor : authenticatorFactors) {
      // PUK_SRP factors are kept whatever the application instance.
      if (factor.getType() == IAuthenticatorFactor.TYPE.PUK_SRP) {
        filteredAuthenticatorFactors.add(factor);
      }
      else if (applicationInstanceId.equals(factor.getApplicationInstanceId())) {
        // Factors whose instance id is null never match, since equals is called on the non-null
        // argument.
        filteredAuthenticatorFactors.add(factor);
      }
    }
    // A new list is built and sorted on every call, so callers may change it without touching the
    // keyring's own list.
    Collections.sort(filteredAuthenticatorFactors, new SortComparatorsByRegistrationRequired());
    return filteredAuthenticatorFactors;
  }

  public void removeAuthenticatorFactor(IAuthenticatorFactor factor) {
    // Matching uses equals; only the first equal element is removed, and a factor that is not
    // present is ignored.
    if (authenticatorFactors.contains(factor)) {
      authenticatorFactors.remove(factor);
    }
  }

  public ArrayList<IAuthenticatorFactor> getAuthenticatorFactors() {
    return authenticatorFactors;
  }

  public Keyring(JSONObject jsonObject,
                 CryptoContext cryptoContext) throws CcmidException {
    // Calling this() first gives every field its default, so each JSON key that is absent simply
    // leaves that default.
    this();

    try {
      if (jsonObject.has(KEY_ID)) {
        id = jsonObject.getString(KEY_ID);
      }

      if (jsonObject.has(KEY_PAN)) {
        pan = jsonObject.getString(KEY_PAN);
      }

      if (jsonObject.has(KEY_POLICY)) {
        // Must run before the factor loop below, which asks this policy for each factor type's
        // settings.
        policy = new Policy(jsonObject.getJSONObject(KEY_POLICY), cryptoContext);
      }

      if (jsonObject.has(KEY_STATUS)) {
        // An unknown status string makes valueOf throw IllegalArgumentException, which the last
        // catch reports as a server data failure.
        keyringStatus = KeyringStatus.valueOf(jsonObject.getString(KEY_STATUS));
      }

      if (jsonObject.has(KEY_SIGNATURE_TOKEN)) {
        signatureToken = new SignatureToken(jsonObject.getJSONObject(KEY_SIGNATURE_TOKEN), cryptoContext);
      }

      if (jsonObject.has(KEY_APPLICATION_INSTANCE_COUNT)) {
        appInstanceCount = jsonObject.getInt(KEY_APPLICATION_INSTANCE_COUNT);
      }

      if (jsonObject.has(KEY_CREATION)) {
        creation = DateParser.parse(jsonObject.getString(KEY_CREATION)).getTime();
      }
      if (jsonObject.has(KEY_UPDATE)) {
        update = DateParser.parse(jsonObject.getString(KEY_UPDATE)).getTime();
      }

      if (jsonObject.has(KEY_AUTHENTICATOR_FACTORS)) {
        JSONArray json = jsonObject.getJSONArray(KEY_AUTHENTICATOR_FACTORS);

        // Each element has its own try block, so one bad factor is logged and skipped while the
        // rest still load.
        for (int index = 0; index < json.length(); ++index) {
          try {
            JSONObject object = json.getJSONObject(index);

            // The type name must equal an IAuthenticatorFactor.TYPE constant exactly; otherwise
            // valueOf throws and only this element is dropped.
            IAuthenticatorFactor.TYPE type = IAuthenticatorFactor.TYPE.valueOf(object.getString(KEY_TYPE));
            IAuthenticatorFactor factor = AuthenticatorFactorFactory.getAuthenticatorFactor(type, object);
            factor.configurePolicySettings(policy.getAuthenticatorFactorSettings(type));

            // Added directly rather than through addAuthenticatorFactor, so these factors are
            // neither de-duplicated nor sorted here; the filtered getter sorts its own copy.
            authenticatorFactors.add(factor);
          }
          catch (Exception e) {
            // An invalid factor is skipped, the others are still read.
            Log.d(TAG, "Caught exception in Keyring<init>: " + e.toString());
          }
        }
      }

      if (jsonObject.has(KEY_APPLICATION_INSTANCE_METADATA)) {
        JSONArray jsonAppInstances = jsonObject.getJSONArray(KEY_APPLICATION_INSTANCE_METADATA);

        // Unlike the factor loop, there is no per-element catch: one malformed metadata entry
        // fails the whole constructor.
        for (int i = 0; i < jsonAppInstances.length(); i++) {
          appInstanceTerminalsMetadata.add(new GenericTerminalMetadata(jsonAppInstances.getJSONObject(i)));
        }
      }
    }
    catch (JSONException e) {
      // JSONException is caught first so malformed JSON gets its own message; every other failure,
      // such as enum or date parsing errors, falls through to the generic catch.
      throw new CcmidRequestValidationFailureException("Unable to parse ActivationContext.", e);
    }
    catch (Exception e) {
      throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e);
    }
  }

  public int getAppInstanceCount() {
    return appInstanceCount;
  }

  /**
   * Returns the live list; setAppInstanceTerminalsMetadata replaces it outright.
   */
  public ArrayList<ITerminalMetadata> getAppInstanceTerminalsMetadata() {
    return appInstanceTerminalsMetadata;
  }

  public Date getCreation() {
    return creation;
  }

  public String getId() {
    return id;
  }

  public KeyringStatus getKeyringStatus() {
    return keyringStatus;
  }

  public String getPan() {
    return pan;
  }

  public int getPendingRequestCount() {
    return pendingRequestCount;
  }

  public Policy getPolicy() {
    return policy;
  }

  public String getServerUrl() {
    return serverUrl;
  }

  public SignatureToken getSignatureToken() {
    return signatureToken;
  }

  public Date getUpdate() {
    return update;
  }

  public void setAppInstanceCount(int appInstanceCount) {
    this.appInstanceCount = appInstanceCount;
  }

  public void setAppInstanceTerminalsMetadata(ArrayList<ITerminalMetadata> appInstanceTerminalsMetadata) {
    this.appInstanceTerminalsMetadata = appInstanceTerminalsMetadata;
  }

  public void setCreation(Date creation) {
    this.creation = creation;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKeyringStatus(KeyringStatus keyringStatus) {
    this.keyringStatus = keyringStatus;
  }

  public void setPan(String pan) {
    this.pan = pan;
  }

  public void setPendingRequestCount(int pendingRequestCount) {
    this.pendingRequestCount = pendingRequestCount;
  }

  public void setPolicy(Policy policy) {
    this.policy = policy;
  }

  public void setServerUrl(String serverUrl) {
    this.serverUrl = serverUrl;
  }

  public void setSignatureToken(SignatureToken signatureToken) {
    this.signatureToken = signatureToken;
  }

  public void setUpdate(Date update) {
    this.update = update;
  }
}

package morpho.ccmid.sdk.model;

import android.util.Log;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import morpho.ccmid.api.network.CryptoContext;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

/**
 * The {@link SessionContext} represents the authenticated session context.
 * <ul>
 *  <li>It keeps reference to the application instance session id as well as the authentication context.</li>
 *  <li>A {@link SessionContext} has an expiration time. It is not a real session expiration time,
 *  but a time when a user authentication is required.</li>
 * </ul>
 * <p>
 * <h2>Serialization</h2>
 * This model is {@link java.io.Serializable}. Special care has been taken regarding the {@link #deviceAuthenticator} stored. See {@link #readObject(ObjectInputStream)}, {@link
 * #writeObject(ObjectOutputStream)} and {@link #deviceAuthenticatorCache}. Also note, that his special behavior will only occur if an {@link java.io.ObjectOutputStream} and {@link
 * java.io.ObjectInputStream} are used to serialize and respectively deserialize the object.
 */
public class SessionContext implements Serializable, Cloneable
{
  /**
   * The device authenticator is transient. It is carried across serialization only through the
   * static cache, keyed by appInstanceSessionId.
   */
  private static final long serialVersionUID = 6139885969017475614L;

  private static final String TAG = "SessionContext";

  /**
   * Time to live of an authenticated session, after which the user needs to authenticate again.
   */
  public static final long DEFAULT_SESSION_EXPIRATION_TIME_MS = TimeUnit.SECONDS.toMillis(300);

  private String appInstanceSessionId;

  private final long expirationTime;

  private CryptoContext authenticationContext;

  private transient DeviceAuthenticator deviceAuthenticator;

  /**
   * Cache for the instance of a {@link DeviceAuthenticator}. Please note the use of the {@link WeakReference}. <b>NO STRONG REFERENCE SHOULD EVER BE USED HERE</b>.
   */
  private static final Map<String, WeakReference<DeviceAuthenticator>> deviceAuthenticatorCache = new ConcurrentHashMap<>();

  /**
   * Construct an empty {@link SessionContext} with expiration time set to
   * {@link #DEFAULT_SESSION_EXPIRATION_TIME_MS} from now.
   */
  public SessionContext()
  {
    // Expires 300000 ms after construction, so getCreationTime returns the moment of construction.
    this(System.currentTimeMillis() + DEFAULT_SESSION_EXPIRATION_TIME_MS);
  }

  /**
   * Construct an empty {@link SessionContext} with expiration time set to
   * {@code expirationTime}.
   */
  protected SessionContext(final long expirationTime)
  {
    this.expirationTime = expirationTime;
  }

  @Override
  public SessionContext clone()
  {
    try {
      // The clone is shallow. It shares the CryptoContext and the DeviceAuthenticator with the
      // original.
      final SessionContext clone = (SessionContext) super.clone();
      return clone;
    } catch (CloneNotSupportedException e) {
      throw new RuntimeException(e); // Should never happen
    }
  }

  /**
   * @return the application instance's session Id or {@code null} if this session context
   *         has not been initialized yet
   */
  public String getAppInstanceSessionId()
  {
    return appInstanceSessionId;
  }

  public CryptoContext getAuthenticationContext()
  {
    return authenticationContext;
  }

  /**
   * Compute the time at which this {@link SessionContext} has been created
   *
   * @return the time in milliseconds in UTC format, at which this {@link SessionContext}
   *         has been created
   *
   * @see #getExpirationTime()
   */
  public long getCreationTime()
  {
    // derived from the expiration time, so it is a constant for this session
    return expirationTime - DEFAULT_SESSION_EXPIRATION_TIME_MS;
  }

  /**
   * @return The {@link DeviceAuthenticator} bound to the session or {@code null} if it hasn't been set or has been removed from the cache (see {@link #deviceAuthenticatorCache}).
   *
   * @see #setDeviceAuthenticator(DeviceAuthenticator)
   * @see #SessionContext()
   */
  public DeviceAuthenticator getDeviceAuthenticator()
  {
    return deviceAuthenticator;
  }

  /**
   * Gets the number of elapsed milliseconds since the session creation.
   *
   * @return The number of elapsed milliseconds since the session creation
   */
  public long getElapsedTime()
  {
    return System.currentTimeMillis() - getCreationTime();
  }

  /**
   * @return the time at which the {@link SessionContext} expires, to be comparable to {@link System#currentTimeMillis()}
   *
   * @see #getCreationTime()
   */
  public long getExpirationTime()
  {
    return expirationTime;
  }

  /**
   * Gets the number of milliseconds before the session expires.
   *
   * @return The number of milliseconds before the session expires
   */
  public long getRemainingTime()
  {
    // Turns negative once expired.
    return expirationTime - System.currentTimeMillis();
  }

  /**
   * Determine whether this {@link SessionContext} has expired (i.e. now > expiration time)
   *
   * @return {@code true} if {@link SessionContext} has expired or not
   */
  public boolean isExpired()
  {
    // Strictly greater, so at exactly expirationTime the session still counts as live.
    return (System.currentTimeMillis() > expirationTime);
  }

  /**
   * @param appInstanceSessionId
   *        the application instance's session Id, to set
   */
  public void setAppInstanceSessionId(final String appInstanceSessionId)
  {
    this.appInstanceSessionId = appInstanceSessionId;
  }

  public void setAuthenticationContext(final CryptoContext authenticationContext)
  {
    this.authenticationContext = authenticationContext;
  }

  /**
   * Stores a {@link DeviceAuthenticator} instance bound to this session. Please note, the {@link DeviceAuthenticator} will not be serialized, but stored _globally_
   * in {@link #deviceAuthenticatorCache} through a {@link WeakReference}, so it is only kept alive while something else still references it.
   * @param deviceAuthenticator The {@link DeviceAuthenticator} instance to be bound to this session.
   * @see #readObject(ObjectInputStream)
   */
  public void setDeviceAuthenticator(final DeviceAuthenticator deviceAuthenticator)
  {
    // Does not touch the cache. The cache is only filled when the object goes through writeObject.
    this.deviceAuthenticator = deviceAuthenticator;
  }

  /**
   * Helper method to restore the {@link DeviceAuthenticator} instance from the {@link #deviceAuthenticatorCache} in the {@link WeakReference}, if still found.
   * @param ois The {@link ObjectInputStream} executing deserialization
   * @throws IOException
   * @throws ClassNotFoundException
   */
  private void readObject(final ObjectInputStream ois) throws IOException, ClassNotFoundException
  {
    // The authenticator can only be restored when a session id was serialized, since the cache is
    // keyed by it.
    ois.defaultReadObject();
    if(appInstanceSessionId == null){
      Log.d(TAG, "appInstanceSessionId null, no deviceAuthenticator restored from serialization cache");
      return;
    } else {
      Log.v(TAG, "Reading deviceAuthenticator from serialization cache");
    }


    final WeakReference<DeviceAuthenticator> deviceAuthenticatorWeakRef = deviceAuthenticatorCache.get(appInstanceSessionId);
    if(deviceAuthenticatorWeakRef == null){
      Log.e(TAG, "deviceAuthenticator reference not found in serialization cache for appInstanceSessionId: " + appInstanceSessionId);
      return;
    }

    // Can yield null if the authenticator was collected after serialization. Callers must handle a
    // null from getDeviceAuthenticator.
    this.deviceAuthenticator = deviceAuthenticatorWeakRef.get();
    if(this.deviceAuthenticator == null){
      Log.w(TAG, "deviceAuthenticator not found (removed from serialization cache)");
    }
  }

  /**
   * Helper method to store the {@link DeviceAuthenticator} instance in the {@link #deviceAuthenticatorCache} in a {@link WeakReference}.
   * @param oos The {@link ObjectOutputStream} executing serialization.
   * @throws IOException
   */
  private void  writeObject(final ObjectOutputStream oos) throws IOException{
    oos.defaultWriteObject();

    if(appInstanceSessionId == null || this.deviceAuthenticator == null){
      return;
    }

    // Try to check if there is already a DeviceAuthenticator in the cache, which is valid.
    final WeakReference<DeviceAuthenticator> oldWeakReference = deviceAuthenticatorCache.get(appInstanceSessionId);
    // An existing live entry is kept, so a different authenticator later written for the same
    // session id is not stored. Deserialized copies then get the first one.
    if(oldWeakReference != null && oldWeakReference.get() != null){
      Log.v(TAG, "deviceAuthenticator already in serialization cache, writing ignored");
      return;
    }

    Log.d(TAG, "Writing deviceAuthenticator in serialization cache");
    // Stores only a weak reference. The authenticator survives only while this object, or another
    // holder, keeps a strong reference.
    deviceAuthenticatorCache.put(appInstanceSessionId, new WeakReference<>(deviceAuthenticator));
  }
}

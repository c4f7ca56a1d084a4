/*
 * Describes a SENSOR_DEVICE factor that carries an optional challenge, received as Base64 text in
 * JSON and stored as raw bytes. The parent parses the shared fields first, and this class then
 * decodes the challenge only if its key is present. The copy constructor, getter and setter all
 * pass the array reference itself, so copies share one buffer.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorDeviceAuthenticatorFactor extends AuthenticatorFactor
{
    /**
     * Key for client's sensor device challenge
     */
    private static final String KEY_SENSOR_DEVICE_CHALLENGE = "sensorDeviceChallenge"; //$NON-NLS-1$
    
    /**
     * Null until the JSON supplies the challenge key or the setter is called.
     */
    byte[] sensorDeviceChallenge = null;

    /**
     * Constructor - SensorDeviceAuthenticatorFactor.
     */
    public SensorDeviceAuthenticatorFactor()
    {
        super(TYPE.SENSOR_DEVICE);
    }

    /**
     * Constructor.
     * 
     * @param factor
     *            - the factor to clone
     */
    public SensorDeviceAuthenticatorFactor(final SensorDeviceAuthenticatorFactor factor)
    {
        super(factor);
        // Assigns the same array, so writing into one factor's challenge changes the other's too.
        sensorDeviceChallenge = factor.sensorDeviceChallenge;
    }

    public SensorDeviceAuthenticatorFactor(final JSONObject json) throws CcmidException
    {
        super(json, TYPE.SENSOR_DEVICE);

        try
        {
            if (json.has(KEY_SENSOR_DEVICE_CHALLENGE))
            {
                String base64SensorDeviceChallenge = json.getString(KEY_SENSOR_DEVICE_CHALLENGE);
                // For example, the text AQID decodes to the three bytes 1, 2, 3.
                sensorDeviceChallenge = Base64.decodeBase64(base64SensorDeviceChallenge.getBytes());
            }
        }
        catch (final JSONException e)
        {
            throw new CcmidRequestValidationFailureException("Unable to parse SensorDeviceAuthenticatorFactor.", e); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            // Any failure other than a JSONException during decoding is rewrapped with a different
            // message.
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e); //$NON-NLS-1$
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return (SensorDeviceAuthenticatorFactor) super.clone();
    }
    
    
    /**
     * @return the sensor device challenge
     */
    public byte[] getSensorDeviceChallenge()
    {
        return sensorDeviceChallenge;
    }

    /**
     * Set the sensor device challenge
     * 
     * @param sensorDeviceChallenge
     *        the sensor device challenge
     */
    public void setSensorDeviceChallenge(byte[] sensorDeviceChallenge)
    {
        this.sensorDeviceChallenge = sensorDeviceChallenge;
    }
}

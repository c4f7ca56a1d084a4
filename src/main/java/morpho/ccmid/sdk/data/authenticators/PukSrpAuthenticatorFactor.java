/*
 * Describes a PUK_SRP password factor with a validation regex and an optional expiration date. The
 * regex is built from the inherited minimum and maximum lengths. Each length setter and each
 * non-default constructor rebuilds the regex after the bounds change, so the pattern tracks them.
 * The JSON constructor first lets the parent parse the shared fields. It then reads the expiration
 * from either an absolute date or a lifetime in seconds, and finally reads a size key that pins
 * both bounds to one value.
 */
package morpho.ccmid.sdk.data.authenticators;

import java.util.Date;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.utils.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

public class PukSrpAuthenticatorFactor extends AbstractPasswordAuthenticatorFactor
{
    /**
     * The expiration date key.
     */
    private static final String KEY_EXPIRATION = "expiration";

    /**
     * The size key. Can be used instead of MinLength to set the size.
     */
    private static final String KEY_SIZE = "size";

    /**
     * Time to live key, can be set in second instead of expiration date that uses time stamp.
     */
    private static final String KEY_TIME_TO_LIVE = "timeToLive";
    
    /**
     * Stays null when the JSON carries neither expiration key and no setter is called.
     */
    Date expirationDate;
    
    /**
     * Constructor - PukSrpAuthenticatorFactor.
     */
    public PukSrpAuthenticatorFactor()
    {
        super(TYPE.PUK_SRP);
    }
    
    @Override
    public void setMaxLength(int maxLength)
    {
        super.setMaxLength(maxLength);
        // Rebuilt with the current minLength so the pattern reflects both bounds after either one
        // changes.
        regex = generateRegex(minLength, maxLength);
    };
    
    @Override
    public void setMinLength(int minLength)
    {
        super.setMinLength(minLength);
        regex = generateRegex(minLength, maxLength);
    };

    /**
     * Constructor.
     * 
     * @param factor
     *            - the factor to clone
     */
    public PukSrpAuthenticatorFactor(final PukSrpAuthenticatorFactor factor)
    {
        super(factor);
        regex = generateRegex(minLength, maxLength);
    }

    public PukSrpAuthenticatorFactor(final JSONObject json) throws CcmidException
    {
        super(json, TYPE.PUK_SRP);

        try
        {
            regex = generateRegex(minLength, maxLength);
            
            if (json.has(KEY_EXPIRATION))
            {
                // An absolute expiration takes precedence; timeToLive is read only when expiration
                // is absent.
                expirationDate = DateParser.parse(json.getString(KEY_EXPIRATION)).getTime();
            }
            else if (json.has(KEY_TIME_TO_LIVE))
            {
                final int timeToLive = json.getInt(KEY_TIME_TO_LIVE);
                // Seconds become milliseconds from now, e.g. timeToLive 300 gives an expiry five
                // minutes after parsing.
                expirationDate = new Date(System.currentTimeMillis() + timeToLive * 1000);
            }

            if (json.has(KEY_SIZE))
            {
                final int size = json.getInt(KEY_SIZE);
                // Size overrides any bounds parsed by the parent, e.g. size 8 yields the regex
                // (?=.*[0-9]).{8,8}$.
                minLength = maxLength = size;
                regex = generateRegex(minLength, maxLength);
            }
        }
        catch (final JSONException e)
        {
            throw new CcmidRequestValidationFailureException("Unable to parse PukSrpAuthenticatorFactor.", e); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            // Other failures, such as those from DateParser, are wrapped in the same exception
            // type with a different message.
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e); //$NON-NLS-1$
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return (PukSrpAuthenticatorFactor) super.clone();
    }

    protected String generateRegex(int minLength2, int maxLength2) {
        // The lookahead demands at least one digit anywhere in the input, then the length range
        // applies to the whole input, e.g. bounds 4 and 6 give (?=.*[0-9]).{4,6}$.
        return "(?=.*[0-9]).{" + minLength2 + "," + maxLength2 +"}$";
    }

    public Date getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate)
    {
        this.expirationDate = expirationDate;
    }
}

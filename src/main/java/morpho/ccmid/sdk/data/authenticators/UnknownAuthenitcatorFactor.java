/*
 * Fallback factor typed UNKNOWN whose fields come only from the parent's JSON parsing; only
 * subclasses and this package can use the empty constructor.
 */
package morpho.ccmid.sdk.data.authenticators;

import morpho.ccmid.api.error.exceptions.CcmidException;

import org.json.JSONObject;

public class UnknownAuthenitcatorFactor extends AuthenticatorFactor
{
    protected UnknownAuthenitcatorFactor ()
    {
        super(TYPE.UNKNOWN);
    }
    
    public UnknownAuthenitcatorFactor (final JSONObject json) throws CcmidException
    {
        super(json,TYPE.UNKNOWN); 
    }

}

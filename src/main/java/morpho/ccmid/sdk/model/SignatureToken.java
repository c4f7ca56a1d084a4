/*
 * Holds a signature token's certificate state, an optional X.509 certificate and its creation,
 * update and expiration dates, either as defaults or read from a server JSON object. The JSON
 * constructor starts from the defaults, maps the state string, decodes and parses the certificate,
 * and then reads the dates. When the JSON gives no expiration, the certificate's end of validity
 * is used. Any parse failure is rethrown as CcmidRequestValidationFailureException.
 */
package morpho.ccmid.sdk.model;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.utils.DateParser;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains the signature token matching the certificate status.  The creation
 * date and the expiration date are provided.
 */
public class SignatureToken implements Serializable {

    private static final long serialVersionUID = -771531294586777872L;

    private static final String KEY_X509_STATE = "x509State";  //$NON-NLS-1$
    private static final String KEY_X509_CERTIFICATE = "x509Certificate";  //$NON-NLS-1$
    private static final String KEY_CREATION = "creation";  //$NON-NLS-1$
    private static final String KEY_UPDATE = "update";  //$NON-NLS-1$
    private static final String KEY_EXPIRATION = "expiration";  //$NON-NLS-1$

    /**
     * State string the server sends for a failed certificate; no constant has this name, so it is
     * mapped to NOK by hand.
     */
    private static final String X509STATE_API_VALUE_KO="KO";

    Date creation = null;
    Date update = null;
    Date expiration = null;
    X509State x509State = null;
    X509Certificate x509Certificate = null;

    /**
     * Defaults are a NOK state, creation and update set to now, and no certificate or expiration.
     */
    public SignatureToken() {
        this.x509State = X509State.NOK;
        this.creation = new Date();
        this.update = new Date();
    }//end of SignatureToken

    public SignatureToken(JSONObject jsonObject,CryptoContext cryptoContext) throws CcmidException {
        this();
        try {
            if (jsonObject.has(KEY_X509_STATE)) {
                if(jsonObject.getString(KEY_X509_STATE).equals(X509STATE_API_VALUE_KO)){
                    x509State=X509State.NOK;
                }else{
                    // Any other string must equal an X509State constant name exactly; otherwise
                    // valueOf throws and the generic catch reports it.
                    x509State = X509State.valueOf(jsonObject.getString(KEY_X509_STATE));
                }
            }

            if(jsonObject.has(KEY_X509_CERTIFICATE)){
                final CertificateFactory cf = CertificateFactory.getInstance("X.509"); //$NON-NLS-1$
                // The Base64 text is decoded to raw certificate bytes before parsing; a bad
                // certificate makes generateCertificate throw, which the generic catch reports.
                final byte[] x509certificate = Base64.decodeBase64(jsonObject.getString(
                                KEY_X509_CERTIFICATE)
                    .getBytes());
                x509Certificate = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(
                   x509certificate));
            }

            if (jsonObject.has(KEY_CREATION)) {
                creation = DateParser.parse(jsonObject.getString(KEY_CREATION)).getTime();
            }

            if (jsonObject.has(KEY_UPDATE)) {
                update = DateParser.parse(jsonObject.getString(KEY_UPDATE)).getTime();
            }

            // Expiration is taken from the explicit JSON value first, then from the certificate's
            // notAfter, and otherwise stays null.
            if(jsonObject.has(KEY_EXPIRATION)){
                expiration = DateParser.parse(jsonObject.getString(KEY_EXPIRATION)).getTime();
            }else if(x509Certificate != null){
                // Otherwise, the expiration is taken from the given certificate
                expiration = x509Certificate.getNotAfter();
            }
        }
        catch (JSONException e) {
            throw new CcmidRequestValidationFailureException(
                "Unable to parse ActivationContext.", e); //$NON-NLS-1$
        }
        catch (Exception e) {
            // Catches all remaining failures, such as enum, certificate or date errors, under one
            // message.
            throw new CcmidRequestValidationFailureException(
                "Unable to decrypt server data", e); //$NON-NLS-1$
        }
    }

    public Date getCreation(){
        return creation;
    }

    public Date getExpiration(){
        return expiration;
    }

    public Date getUpdate(){
        return update;
    }

    public X509Certificate getX509Certificate(){
        return x509Certificate;
    }

    public X509State getX509State(){
        return x509State;
    }

    public void setCreation(Date creation) {
        this.creation = creation;
    }

    public void setExpiration(Date expiration){
        this.expiration=expiration;
    }

    public void setUpdate(Date update){
        this.update=update;
    }

    public void setX509Certificate(X509Certificate x509Certificate){
        this.x509Certificate = x509Certificate;
    }

    public void setX509State(X509State x509State){
        this.x509State = x509State;
    }
}

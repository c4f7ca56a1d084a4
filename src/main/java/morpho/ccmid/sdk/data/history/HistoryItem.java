/*
 * Holds one entry of a user's transaction history, filled from a server JSON object or through
 * setters. Status and type are each kept twice, as an enum and as raw text. Paired setters keep
 * the two in step: the enum setter stores the constant's name, and the text setter parses the
 * text, falling back to UNKNOWN while keeping the original string. The JSON constructor starts
 * from the defaults and reads each key only if present, routing status and type through the text
 * setters. Equality and hashing look only at type and id.
 */
package morpho.ccmid.sdk.data.history;

import java.io.Serializable;
import java.util.Date;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.TransactionStatus;
import morpho.ccmid.sdk.data.TransactionType;
import morpho.ccmid.sdk.model.GenericTerminalMetadata;
import morpho.ccmid.sdk.model.ITerminalMetadata;
import morpho.ccmid.utils.DateParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to represent an item of user history of transactions.
 */
public final class HistoryItem implements Serializable
{
    /**
     * Generated Serial Version UID
     */
    private static final long serialVersionUID = -1835183023670978602L;

    /**
     * The items for Json.
     */
    private static final String KEY_TRANSACTION_TYPE = "transactionType"; //$NON-NLS-1$
    private static final String KEY_TRANSACTION_STATUS = "transactionStatus"; //$NON-NLS-1$
    private static final String KEY_TRANSACTION_ID = "transactionId"; //$NON-NLS-1$
    private static final String KEY_TRANSACTION_CREATION = "creation"; //$NON-NLS-1$
    private static final String KEY_TRANSACTION_UPDATE = "update"; //$NON-NLS-1$

    /**
     * Keys for the two application instance ids and their nested metadata objects, each optional
     * in the JSON.
     */
    private static final String KEY_APPLICATION_INSTANCE_ID = "appInstanceId"; //$NON-NLS-1$
    private static final String KEY_ROAMING_APPLICATION_INSTANCE_ID = "roamingAppInstanceId"; //$NON-NLS-1$

    private static final String KEY_APPLICATION_INSTANCE_METADATA = "appInstanceMetadata"; //$NON-NLS-1$
    private static final String KEY_ROAMING_APPLICATION_INSTANCE_METADATA = "roamingAppInstanceMetadata"; //$NON-NLS-1$


	/**
	 * Null unless the JSON or a setter provides a value.
	 */
	String appInstanceId = null;
    String roamingAppInstanceId = null;

    TransactionStatus transactionStatus = TransactionStatus.UNKNOWN;
    /**
     * Raw status text; it may name no enum constant, in which case transactionStatus is UNKNOWN
     * while this field keeps the text.
     */
    String transactionStatusMessage = null;

    /**
     * The ID of the transaction.
     */
    String transactionId = null;

    /**
     * The date of creation of the transaction.
     */
    Date creation = null;

    /** 
     * The date of the last transactions update
     */
    Date update = null;

    /**
     * The type of the transaction.
     */
    TransactionType transactionType = TransactionType.UNKNOWN;
    /**
     * Raw type text, kept alongside transactionType the same way as the status text.
     */
    String transactionTypeMessage = null;

    /**
     * The JSON constructor stores a GenericTerminalMetadata here; the setter accepts any
     * implementation.
     */
    ITerminalMetadata appInstanceTerminalMetadata = null;

    ITerminalMetadata roamingAppInstanceTerminalMetadata = null;

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof HistoryItem)
        {
            HistoryItem one = (HistoryItem)obj;
            // Only type and id decide equality, so two items with different status or dates are
            // equal. Enums compare by reference, and two null ids count as equal.
            return ((one.getTransactionType() == getTransactionType())
                    && (one.getTransactionId() == null ? getTransactionId() == null : one.getTransactionId().equals(getTransactionId())));
        }
        else
        {
            // Falls back to identity, which is false for null or any object that is not a
            // HistoryItem.
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode()
    {
        // Mixes the same two fields as equals: hash = type.hashCode() * 37 + id.hashCode(), and a
        // null id adds nothing.
        int hc = transactionType.hashCode();

        hc = hc*37;
        if (transactionId != null)
        {
            hc += transactionId.hashCode();
        }

        return hc;
    }

    

    /**
     * Set transaction status.
     * 
     * @param transactionStatus The transactionStatus to set
     */
    public void setTransactionStatus(TransactionStatus transactionStatus) {
        this.transactionStatus = transactionStatus;
        // A null argument is stored first, then name() throws NullPointerException before the
        // message is updated.
        this.transactionStatusMessage = transactionStatus.name();
    }

    /**
     * Set transaction status message.
     * 
     * @param transactionStatusMessage The transactionStatusMessage to set
     */
    public void setTransactionStatusMessage(String transactionStatusMessage) {
        this.transactionStatusMessage = transactionStatusMessage;
        
        try 
        {
            // valueOf throws for null or for text that names no constant; both cases fall back to
            // UNKNOWN and leave the raw text as given.
            this.transactionStatus = TransactionStatus.valueOf(transactionStatusMessage);
        }
        catch (Exception e) 
        {
            this.transactionStatus = TransactionStatus.UNKNOWN;
        }
    }

    
    /**
     * Set the transaction type.
     * 
     * @param transactionType The transactionType to set
     */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
        this.transactionTypeMessage = transactionType.name();
    }

    /**
     * Set String representation of the transaction type.
     * 
     * @param transactionTypeMessage The transactionTypeMessage to set
     */
    public void setTransactionTypeMessage(String transactionTypeMessage) {
        this.transactionTypeMessage = transactionTypeMessage;
        
        try 
        {
            this.transactionType = TransactionType.valueOf(transactionTypeMessage);
        }
        catch (Exception e) 
        {
            this.transactionType = TransactionType.UNKNOWN;
        }
    }

    /**
     * Constructor.
     */
    public HistoryItem()
    {
        super();
    }

    /**
     * JSON Constructor.
     */
    public HistoryItem(JSONObject json) throws CcmidException
    {
        // Runs the defaults first, so every absent key leaves its field null or UNKNOWN.
        this();
        try
        {
            if (json.has(KEY_APPLICATION_INSTANCE_ID))
        	{
                appInstanceId = json.getString(KEY_APPLICATION_INSTANCE_ID);
            }

            if (json.has(KEY_ROAMING_APPLICATION_INSTANCE_ID))
            {
                roamingAppInstanceId = json.getString(KEY_ROAMING_APPLICATION_INSTANCE_ID);
            }

            if (json.has(KEY_TRANSACTION_ID))
            {
                transactionId = json.getString(KEY_TRANSACTION_ID);
            }

            if (json.has(KEY_TRANSACTION_STATUS))
            {
                // Goes through the text setter so an unrecognized status becomes UNKNOWN instead
                // of failing the whole parse.
                setTransactionStatusMessage(json.getString(KEY_TRANSACTION_STATUS));
            }

            if (json.has(KEY_TRANSACTION_TYPE))
            {
                setTransactionTypeMessage(json.getString(KEY_TRANSACTION_TYPE));
            }

            if (json.has(KEY_TRANSACTION_CREATION))
            {
                creation = DateParser.parse(json.getString(KEY_TRANSACTION_CREATION)).getTime();
            }

            if (json.has(KEY_TRANSACTION_UPDATE))
            {
                update = DateParser.parse(json.getString(KEY_TRANSACTION_UPDATE)).getTime();
            }
            
            if (json.has(KEY_APPLICATION_INSTANCE_METADATA))
            {
                JSONObject appInstanceMetadataData = json.getJSONObject(KEY_APPLICATION_INSTANCE_METADATA);
                // getJSONObject throws JSONException if the value is not an object, which aborts
                // the whole item.
                appInstanceTerminalMetadata = new GenericTerminalMetadata(appInstanceMetadataData);
            }

            if (json.has(KEY_ROAMING_APPLICATION_INSTANCE_METADATA))
            {
                JSONObject roamingAppInstanceMetadataData = json.getJSONObject(KEY_ROAMING_APPLICATION_INSTANCE_METADATA);
                roamingAppInstanceTerminalMetadata = new GenericTerminalMetadata(roamingAppInstanceMetadataData);
            }
        }
        catch (final JSONException e)
        {
            throw new CcmidRequestValidationFailureException("Unable to parse HistoryItem.", e); //$NON-NLS-1$
        }
        catch (final Exception e)
        {
            // Exceptions other than JSONException, including any from DateParser or the metadata
            // parser, are rewrapped with a different message.
            throw new CcmidRequestValidationFailureException("Unable to decrypt server data", e); //$NON-NLS-1$
        }
    }

    /**
     * @deprecated use {@link HistoryItem#HistoryItem(JSONObject)} instead.
     */
    @Deprecated
    public HistoryItem(JSONObject json, CryptoContext cryptoContext) throws CcmidException	
	{
		// The crypto context is ignored; parsing is identical to the single-argument constructor.
		this(json);
	}



	public String getAppInstanceId()
	{
		return appInstanceId;
	}

	/**
	 * Get metadata about the terminal used by the user during this transaction. 
	 */
	public ITerminalMetadata getAppInstanceTerminalMetadata()
	{
		return appInstanceTerminalMetadata;
	}

    public Date getCreation()
    {
        return creation;
    }

    public String getRoamingAppInstanceId()
    {
        return roamingAppInstanceId;
    }

    /**
     * Get metadata about the terminal used by the user during this transaction. 
     */
    public ITerminalMetadata getRoamingAppInstanceTerminalMetadata()
    {
        return roamingAppInstanceTerminalMetadata;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public TransactionStatus getTransactionStatus()
    {
        return transactionStatus;
    }

    /**
     * May differ from getTransactionStatus().name() when the server sent an unrecognized value.
     */
    public String getTransactionStatusMessage()
    {
        return transactionStatusMessage;
    }

    public TransactionType getTransactionType()
    {
        return transactionType;
    }

    public String getTransactionTypeMessage()
    {
        return transactionTypeMessage;
    }

    public Date getUpdate()
    {
        return update;
    }

    public void setAppInstanceId(final String appInstanceId)
    {
        this.appInstanceId = appInstanceId;
    }

    /**
     * Set metadata about the terminal used by the user during this transaction. 
     */
    public void setAppInstanceTerminalMetadata(final ITerminalMetadata appInstanceTerminalMetadata)
    {
        this.appInstanceTerminalMetadata = appInstanceTerminalMetadata;
    }

    public void setCreation(final Date creation)
    {
        this.creation = creation;
    }

    public void setRoamingAppInstanceId(final String roamingAppInstanceId)
    {
        this.roamingAppInstanceId = roamingAppInstanceId;
    }

    /**
     * Set metadata about the terminal used by the user during this transaction. 
     */
    public void setRoamingAppInstanceTerminalMetadata(final ITerminalMetadata roamingAppInstanceTerminalMetadata)
    {
        this.roamingAppInstanceTerminalMetadata = roamingAppInstanceTerminalMetadata;
    }

    /**
     * Changing the id changes equals and hashCode, so do not change it while the item sits in a
     * hash-based collection.
     */
    public void setTransactionId(final String transactionId)
    {
        this.transactionId = transactionId;
    }

    public void setUpdate(final Date update)
    {
        this.update = update;
    }
}

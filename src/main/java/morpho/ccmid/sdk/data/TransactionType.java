/*
 * Fieldless constants; renaming one breaks both the parsing of server text and the naming of the
 * type in requests.
 */
package morpho.ccmid.sdk.data;

/**
 * Kind of a CCMID transaction, as named by the server (history items, push notifications) and by
 * the request that retrieves an existing transaction. Matched by name through valueOf, so the
 * constant names are part of the wire format.
 */
public enum TransactionType {
	AUTHENTICATION, SIGNATURE, ROAMING, UPDATE_AF, DELETE_KEYRING, UNKNOWN
}

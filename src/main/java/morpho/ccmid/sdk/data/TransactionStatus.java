/*
 * Four fieldless constants; renaming any of them changes which server status strings match.
 */
package morpho.ccmid.sdk.data;

/**
 * Server status of a transaction listed in the user history. The server text is matched by name
 * through valueOf; UNKNOWN is the fallback for a status this client does not know.
 */
public enum TransactionStatus {
	CREATED, FINISHED, CANCELED, UNKNOWN
}

/*
 * Fieldless constants; only OK matches its API text by name.
 */
package morpho.ccmid.sdk.model;

/**
 * State of the keyring's signature certificate. The API sends "OK" or "KO"; "KO" is mapped to NOK
 * by {@link SignatureToken}.
 */
public enum X509State {
    OK, NOK
}

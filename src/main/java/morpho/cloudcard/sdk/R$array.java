/*
 * Holds one integer constant identifying an array resource.
 */
package morpho.cloudcard.sdk;

public final class R$array {

    public static final int resourceId = 2130903040;
}

/*
 * Holds two integer constants identifying string resources.
 */
package morpho.cloudcard.sdk;

public final class R$string {

    public static final int firstStringResourceId = 2131951705;
    public static final int secondStringResourceId = 2131952137;
}

/*
 * Holds three integer constants identifying integer resources.
 */
package morpho.cloudcard.sdk;

public final class R$integer {

    public static final int firstResourceId = 2131427329;
    public static final int secondResourceId = 2131427331;
    public static final int thirdResourceId = 2131427333;
}

package morpho.ccmid.android.sdk.account;

/**
 * The type of the account managers of the SDK, implemented through
 * {@link UtilGenericAccountManager}, which notifies its {@link IUtilAccountManagerListener}s.
 */
public interface IUtilGenericAccountManager {
}

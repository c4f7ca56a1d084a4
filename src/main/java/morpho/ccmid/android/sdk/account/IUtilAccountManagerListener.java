package morpho.ccmid.android.sdk.account;

import android.accounts.Account;

/**
 * The interface for listeners to the account manager
 */
public interface IUtilAccountManagerListener {
	
	/**
	 * The kind of account request
	 */
	public enum ACCOUNT_REQUEST{
		/**
		 * CREATE and REMOVE are the values the shown notifiers send through onAccountRequest. The
		 * shown code never sends REMOVE_ALL_ACCOUNTS or LIST.
		 */
		CREATE,
		REMOVE,
		REMOVE_ALL_ACCOUNTS,
		LIST
	}
	
	/**
	 * The account has been added to the account manager
	 * @param acc
	 */
	public void onAccountAdded(Account acc);
	/**
	 * The account has been removed from the account manager 
	 * @param acc
	 */
	public void onAccountRemoved(Account acc);
	/**
	 * The account has been created
	 * @param acc
	 */
	public void onAccountCreated(Account acc);
	
	/**
	 * An account request has been made
	 * @param request
	 */
	public void onAccountRequest(ACCOUNT_REQUEST request);
	
	/**
	 * The request is done
	 * @param request
	 */
	public void onAccountRequestDone(ACCOUNT_REQUEST request);
}

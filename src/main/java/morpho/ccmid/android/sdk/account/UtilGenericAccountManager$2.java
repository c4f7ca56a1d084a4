package morpho.ccmid.android.sdk.account;

import android.accounts.Account;

/**
 * A runnable for notifying that the account has been created
 */
class UtilGenericAccountManager$2 implements Runnable {

	UtilGenericAccountManager manager;
	Account account;

	@Override
	public void run() {
		// Each listener gets onAccountCreated and then the CREATE request before the next listener
		// is called.
		for (IUtilAccountManagerListener m : manager.listeners) {
			m.onAccountCreated(account);
			m.onAccountRequest(IUtilAccountManagerListener.ACCOUNT_REQUEST.CREATE);
		}
	}

}

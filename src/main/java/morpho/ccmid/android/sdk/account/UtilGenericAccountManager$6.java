package morpho.ccmid.android.sdk.account;

import android.accounts.Account;

/**
 * A runnable for notifying that the account has been added
 */
class UtilGenericAccountManager$6 implements Runnable {
	
	UtilGenericAccountManager manager;
	Account account;
	
	@Override
	public void run() {
		// Only onAccountAdded is sent here. No request notification follows.
		for(IUtilAccountManagerListener m : manager.listeners) {
			m.onAccountAdded(account);
		}
		
	}
}

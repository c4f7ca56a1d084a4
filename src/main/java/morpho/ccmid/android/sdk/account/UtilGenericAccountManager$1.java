/*
 * Runs when an account removal finishes. It drops the account from the manager's list, then posts
 * removed and REMOVE-request notifications to listeners through the manager's handler.
 */
package morpho.ccmid.android.sdk.account;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;

/**
 * The callback of the removal of an account
 */
class UtilGenericAccountManager$1 implements AccountManagerCallback<Boolean> {

	Account account;
	UtilGenericAccountManager manager;

	@Override
	public void run(AccountManagerFuture<Boolean> future) {
		manager.accounts.remove(account);
		manager.notifyAccountRemoved(account);
		manager.notifyAccountRequest(IUtilAccountManagerListener.ACCOUNT_REQUEST.REMOVE);
	}

}

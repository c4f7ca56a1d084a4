package morpho.ccmid.android.sdk.account;

import android.accounts.Account;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class for the account managers
 */
public abstract class UtilGenericAccountManager implements IUtilGenericAccountManager{
	
	/**
	 * The list of listeners
	 */
	ArrayList<IUtilAccountManagerListener> listeners;
	/**
	 * The list of account created
	 */
	List<Account> accounts;
	/**
	 * The handler allowing the notifications to foreign threads
	 */
	private Handler handler;
	
	/**
	 * Notify all listeners of an account request
	 * @param request
	 */
	final void notifyAccountRequest(final IUtilAccountManagerListener.ACCOUNT_REQUEST request) {
		
		// Listeners run on the handler's thread, not the caller's. The handler must be set before
		// any notify call, or posting throws a NullPointerException.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// The listeners list is read when the runnable runs, not when it is posted.
				// Changing the list in between, or from another thread, affects who gets notified.
				for(IUtilAccountManagerListener m : listeners) {
					m.onAccountRequest(request);
				}
				
			}
		});
		
	}
	
	/**
	 * Notify all listeners of the removal of an account
	 * @param account
	 */
	final void notifyAccountRemoved(final Account account) {
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				for(IUtilAccountManagerListener m : listeners) {
					m.onAccountRemoved(account);
				}
				
			}
		});
		
	}
}

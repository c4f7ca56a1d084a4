package morpho.ccmid.android.sdk.account;

/**
 * A runnable that performs the notification of the end of the requests
 */
class UtilGenericAccountManager$4 implements Runnable {
	
	UtilGenericAccountManager manager;
	IUtilAccountManagerListener.ACCOUNT_REQUEST request;
	@Override
	public void run() {
		// manager.listeners is read directly, so this must run on the same thread that changes the
		// list.
		for(IUtilAccountManagerListener m : manager.listeners) {
			m.onAccountRequestDone(request);
		}
		
	}
	
}

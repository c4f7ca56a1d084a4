/*
 * Base fragment whose host must implement ConnectedListener and which, on creation, loads the
 * current Customer from Realm using the id stored in preferences.
 */
package fr.selmevo.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.util.listener.ConnectedListener;

/**
 * Fragment that has access to the current Customer and to the connected listener.
 */
public class AbsConnectedFragment extends AbsFragment {

	/**
	 * Current customer id
	 */
	protected String customerId;

	/**
	 * Current customer
	 */
	protected Customer customer;

	/**
	 * Connected listener
	 */
	protected ConnectedListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throwing here stops a fragment attached to the wrong host early, so subclasses can use
		// listener once attached.
		if (context instanceof ConnectedListener) {
			this.listener = (ConnectedListener) context;
		} else {
			throw new IllegalStateException("Context not instance of ConnectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session token is used as the customer id, and this must follow super.onCreate, which
		// opens the realm used on the next line.
		customerId = PrefHelper.getCurrentSessionToken();
		customer = RealmHelper.findCustomerById(realm, customerId);
	}
}

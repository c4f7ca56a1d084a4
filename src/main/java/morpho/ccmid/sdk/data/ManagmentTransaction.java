/*
 * Extends Transaction with an ordered list of authenticator factors to be managed and a
 * PUK-authenticated flag. Factors enter only through addAuthenticatorFactorToManage(factor,
 * inRegistration), which skips duplicates and re-sorts with SortComparatorsByRegistrationRequired
 * after every insert. Both public add methods funnel into it with a fixed flag. Lookup walks the
 * list in that sorted order, and the list setter replaces it without filtering or sorting.
 */
package morpho.ccmid.sdk.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.NoSuchElementException;

import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.comparators.SortComparatorsByRegistrationRequired;

import org.json.JSONObject;

public class ManagmentTransaction extends Transaction {

	/**
	 * Every constructor creates this list empty, so it is non-null unless the setter is given
	 * null.
	 */
	ArrayList<IAuthenticatorFactor> authenticatorFactorsToManage = null;
	private boolean pukAuthenticated;

	public ManagmentTransaction(final String transactionId) {
		super(transactionId);
		this.authenticatorFactorsToManage = new ArrayList<IAuthenticatorFactor>();
	}

	public void addAuthenticatorFactorToManage(final IAuthenticatorFactor factor) {
		// Passes false, so the factor is added only if its own isUpdateAllowed() returns true.
		this.addAuthenticatorFactorToManage(factor, false);
	}

	public IAuthenticatorFactor getAuthenticatorFactorToManage(final IAuthenticatorFactor.TYPE authenticatorFactorType)
			throws NoSuchElementException {
		// Linear scan in the current sorted order; the first factor whose type matches wins, even
		// if later ones share that type.
		for (final IAuthenticatorFactor authenticatorFactor : this.authenticatorFactorsToManage) {
			if (authenticatorFactor.getType() == authenticatorFactorType) {
				return authenticatorFactor;
			}
		}
		throw new NoSuchElementException("Authenticator factor not found for: " + authenticatorFactorType);
	}

	public void removeAuthenticatorFactorToManage(final IAuthenticatorFactor factor) {
		// Equality follows the factor's equals; removal never re-sorts, because removing an
		// element keeps the remaining order.
		if (this.authenticatorFactorsToManage.contains(factor)) {
			this.authenticatorFactorsToManage.remove(factor);
		}
	}

	/**
	 * Adds the factor if it is not yet managed and either it is in
	 * registration or its update is allowed.
	 */
	public void addAuthenticatorFactorToManage(final IAuthenticatorFactor factor, final boolean inRegistration) {
		// Example: adding an already contained factor does nothing. Adding a new factor with
		// isUpdateAllowed() false and inRegistration false is silently dropped. With
		// inRegistration true it is added regardless.
		if (!this.authenticatorFactorsToManage.contains(factor)) {
			if (inRegistration || factor.isUpdateAllowed()) {
				this.authenticatorFactorsToManage.add(factor);
				// The sort runs after each successful insert, so the list order always reflects
				// the comparator and not the insertion order.
				Collections.sort(this.authenticatorFactorsToManage, new SortComparatorsByRegistrationRequired());
			}
		}
	}

	public ManagmentTransaction(final JSONObject paddedDecryptedData, final CryptoContext cryptoContext,final String id)
			throws CcmidException {
		super(paddedDecryptedData, cryptoContext, id);
		// The list is set only after the superclass constructor returns, so it is empty and
		// unusable during the super call.
		this.authenticatorFactorsToManage = new ArrayList<IAuthenticatorFactor>();
	}

	public void addAuthenticatorFactorInRegistrationToManage(final IAuthenticatorFactor factor) {
		this.addAuthenticatorFactorToManage(factor, true);
	}

	/**Getter of the list of AuthenticatorFactorsToManage
	 * @return the authenticatorFactorsToManage
	 */
	public ArrayList<IAuthenticatorFactor> getAuthenticatorFactorsToManage() {
		return this.authenticatorFactorsToManage;
	}

	/**
	 * @return the pukAuthenticated
	 */
	public boolean isPukAuthenticated() {
		return this.pukAuthenticated;
	}

	/**
	 * @param authenticatorFactorsToManage
	 *            the authenticatorFactorsToManage to set
	 */
	public void setAuthenticatorFactorsToManage(final ArrayList<IAuthenticatorFactor> authenticatorFactorsToManage) {
		// Stores the given list as is: no duplicate check, isUpdateAllowed filter or sort is
		// applied, and later adds sort this same list object.
		this.authenticatorFactorsToManage = authenticatorFactorsToManage;
	}

	/**
	 * @param pukAuthenticated
	 *            the pukAuthenticated to set
	 */
	public void setPukAuthenticated(final boolean pukAuthenticated) {
		this.pukAuthenticated = pukAuthenticated;
	}

}

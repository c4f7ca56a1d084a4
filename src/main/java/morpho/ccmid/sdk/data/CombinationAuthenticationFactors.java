package morpho.ccmid.sdk.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;
import morpho.ccmid.sdk.data.authenticators.comparators.SortComparatorsByRegistrationRequired;

/**
 * Ordered set of authenticator factors identified by a UUID; duplicates are refused and the list
 * is kept sorted.
 */
public class CombinationAuthenticationFactors implements ICombinationAuthenticationFactors {
	ArrayList<IAuthenticatorFactor> authenticatorFactors = null;
	UUID uuid = null;

	/**
	 * Each combination gets a fresh random UUID unless one is given.
	 */
	public CombinationAuthenticationFactors() {
		this(UUID.randomUUID());
	}

	/**
	 * Add a new AuthenticatorFactor to this combinationAuthenticationFactors
	 * List
	 * 
	 * @param factor
	 *            The factor to add to the list
	 * @see IAuthenticatorFactor
	 */
	@Override
	public void addAuthenticationFactor(final IAuthenticatorFactor factor) {
		// Duplicate check uses equals, so an equal factor is never added twice.
		if (!this.authenticatorFactors.contains(factor)) {
			this.authenticatorFactors.add(factor);
			/** If we add a new factor, It sorts the factors from the best */
			Collections.sort(this.authenticatorFactors, new SortComparatorsByRegistrationRequired());
		}
	}

	/**
	 * Search in the list of this combinationAuthenticationFactors for the
	 * specific AuthenticatorFactorType
	 * 
	 * @param authenticatorFactorType
	 *            The factor type used for the search
	 * @return The first IAuthenticatorFactor with the wanted factor type
	 * @throws NoSuchElementException
	 *             if no factor with the wanted factor type is found
	 * @see IAuthenticatorFactor
	 */
	@Override
	public IAuthenticatorFactor getAuthenticatorFactor(final IAuthenticatorFactor.TYPE authenticatorFactorType)
			throws NoSuchElementException {
		// Returns the first match in sorted order, so the highest-ranked factor of that type wins.
		for (final IAuthenticatorFactor authenticatorFactor : this.authenticatorFactors) {
			if (authenticatorFactor.getType() == authenticatorFactorType) {
				return authenticatorFactor;
			}
		}
		throw new NoSuchElementException("Authenticator factor not found for: " + authenticatorFactorType);
	}

	/**
	 * Check if theCombinationAuthenticationFactors result of an authentication
	 * with an expected status
	 * 
	 * @throws IllegalStateException
	 *             if the best factor used for the authentication does not have
	 *             a valid status
	 */
	@Override
	public void isStatusValid() throws IllegalStateException {

		// Only the first factor in sorted order is checked: the loop either throws or breaks on
		// it. An empty list passes.
		for (final IAuthenticatorFactor authenticatorFactor : this.getAuthenticationFactors()) {
			if (authenticatorFactor.getStatus() != IAuthenticatorFactor.STATUS.VALID) {
				throw new IllegalStateException("");
			} else {
				break;
			}
		}
	}

	/**
	 * Remove the given AuthenticatorFactor from this
	 * CombinationAuthenticationFactors List
	 * 
	 * @param factor
	 *            The factor to remove from the list
	 * @see IAuthenticatorFactor
	 */
	@Override
	public void removeAuthenticationFactor(final IAuthenticatorFactor factor) {
		// Removes at most one occurrence; absent factors are ignored. Removal keeps the remaining
		// order sorted.
		if (this.authenticatorFactors.contains(factor)) {
			this.authenticatorFactors.remove(factor);

		}
	}

	public CombinationAuthenticationFactors(final UUID uuid) {
		this.uuid = uuid;
		this.authenticatorFactors = new ArrayList<IAuthenticatorFactor>();
	}

	@Override
	public void clear() {
		this.authenticatorFactors.clear();

	}

	/**
	 * Return the list of the AuthenticatorFactor used for the current
	 * CombinationAuthenticationFactors ordered by the preferred factor to the
	 * least preferred factor
	 * 
	 * @return the list of authenticator factor associated with this
	 *         combinationAuthenticationFactors
	 * @see #addAuthenticationFactor(IAuthenticatorFactor)
	 * @see IAuthenticatorFactor
	 */
	@Override
	public List<IAuthenticatorFactor> getAuthenticationFactors() {
		// Returns the live list, so external changes bypass the duplicate check and sorting.
		return this.authenticatorFactors;
	}

	@Override
	public UUID getUUID() {
		return this.uuid;
	}

}

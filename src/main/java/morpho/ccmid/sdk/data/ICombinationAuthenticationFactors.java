/*
 * Contract for an ordered set of authenticator factors without duplicates. Implementations add,
 * remove and list factors in preference order, look them up by type, and check that the preferred
 * factor is VALID.
 */
package morpho.ccmid.sdk.data;

import java.io.Serializable;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

/**
 * A group of authenticator factors that together satisfy a transaction, identified by a UUID.
 * Serializable because transactions, which hold their combinations, are.
 */
public interface ICombinationAuthenticationFactors extends Serializable {

	/**
	 * Adds the factor unless an equal one is already in the combination.
	 */
	public void addAuthenticationFactor(IAuthenticatorFactor factor);

	/**
	 * @return the first factor of the given type, in the combination's order
	 * @throws NoSuchElementException if the combination has no factor of that type
	 */
	public IAuthenticatorFactor getAuthenticatorFactor(IAuthenticatorFactor.TYPE authenticatorFactorType) throws NoSuchElementException;

	/**
	 * @throws IllegalStateException if the preferred factor of the combination is not VALID
	 */
	public void isStatusValid() throws IllegalStateException;

	/**
	 * Counterpart of addAuthenticationFactor; what happens for a factor that is not in the
	 * combination is left to the implementation.
	 */
	public void removeAuthenticationFactor(IAuthenticatorFactor factor);

	public void clear();

	/**
	 * @return the factors, from the preferred one to the least preferred one
	 */
	public List<IAuthenticatorFactor> getAuthenticationFactors();

	/**
	 * Identifier of the combination itself, independent of the factors it currently holds.
	 */
	public UUID getUUID();
}

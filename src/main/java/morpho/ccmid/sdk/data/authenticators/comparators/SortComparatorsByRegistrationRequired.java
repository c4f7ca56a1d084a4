/*
 * Stateless comparator that keys on one boolean of each factor, for sorting lists of factors.
 */
package morpho.ccmid.sdk.data.authenticators.comparators;

import java.util.Comparator;

import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

/**
 * Orders authenticator factors so that those whose registration is required for an application
 * instance come first. Factors equal on that point compare as equal, so a stable sort keeps their
 * relative order.
 */
public class SortComparatorsByRegistrationRequired implements Comparator<IAuthenticatorFactor> {

	/**
	 * The arguments to Boolean.compare are swapped to reverse its false-before-true order. For
	 * example, with first required and second not, Boolean.compare(false, true) is negative, so
	 * first sorts earlier.
	 */
	@Override
	public int compare(final IAuthenticatorFactor first, final IAuthenticatorFactor second) {
		// true sorts before false
		return Boolean.compare(second.isRegistrationRequired(), first.isRegistrationRequired());
	}
}

/*
 * Base class for the authentication result screens. It checks whether a transaction's
 * authenticator factors can still be used, and on attach it takes the host as the AuthListener
 * that subclasses talk to through listener.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.content.Context;

import fr.selmevo.android.ui.fragment.impl.scad.AbstractScadFragment;

import morpho.ccmid.sdk.data.Transaction;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

public abstract class AbstractAuthFragment extends AbstractScadFragment {

    protected AuthListener listener;

    /**
     * Returns false when the transaction, its keyring or its factor list is null or empty, or when
     * any factor is null, BLOCKED or LOCKED. Example: with two factors, one ACTIVE and one LOCKED,
     * the loop returns false at the second factor.
     */
    protected static boolean areFactorsUsable(final Transaction transaction) {
        if (transaction == null || transaction.getKeyring() == null  || transaction.getKeyring().getAuthenticatorFactors() == null || transaction.getKeyring().getAuthenticatorFactors().isEmpty()) {
            return false;
        }
        for (final IAuthenticatorFactor factor : transaction.getKeyring().getAuthenticatorFactors()) {
            if (factor == null || IAuthenticatorFactor.STATUS.BLOCKED == factor.getStatus() || IAuthenticatorFactor.STATUS.LOCKED == factor.getStatus()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The host must implement AuthListener. Otherwise attaching fails at once with
        // IllegalStateException and listener is left unset.
        if (context instanceof AuthListener) {
            listener = (AuthListener) context;
        } else {
            throw new IllegalStateException("Context not instance of AuthListener");
        }
    }
}

package fr.selmevo.android.ui.fragment.impl.scad.auth;

import fr.selmevo.android.ui.fragment.impl.scad.shared.ScadSharedListener;
import fr.selmevo.android.util.listener.CustomListener;

import java.util.NoSuchElementException;

import morpho.ccmid.sdk.data.Transaction;

/**
 * Contract the hosting activity fulfils for the auth fragments, checked when a fragment attaches.
 */
public interface AuthListener extends ScadSharedListener {
    /**
     * Returns the current transaction
     *
     * @return the current transaction
     */
    Transaction getTransaction();

    /**
     * Sets the current transaction
     *
     * @param transaction the current transaction
     */
    void setTransaction(final Transaction transaction);

    /**
     * Implementations may throw NoSuchElementException instead of returning false, so callers
     * should be ready for it.
     */
    boolean hasPendingFactor() throws NoSuchElementException;

    boolean isLocked();

    void setCustomListener(final CustomListener listener);
}

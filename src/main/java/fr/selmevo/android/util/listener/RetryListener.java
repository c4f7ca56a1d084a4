/*
 * Single no-argument callback used to request a retry.
 */
package fr.selmevo.android.util.listener;

public interface RetryListener {

    void onRetry();
}

/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Thrown by the calls that need the SDK initialized first.
 */
package io.didomi.sdk.exceptions;

public class DidomiNotReadyException extends Exception {

    public DidomiNotReadyException() {
        super("Didomi SDK is not ready. Call this method inside onReady().");
    }
}

/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Event "language update failed", never sent here (no such screen or service), kept for DidomiEventListener.
 */
package io.didomi.sdk.events;

public class LanguageUpdateFailedEvent {
}

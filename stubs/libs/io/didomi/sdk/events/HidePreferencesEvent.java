/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Event "hide preferences", delivered by this stand-in.
 */
package io.didomi.sdk.events;

public class HidePreferencesEvent {
}

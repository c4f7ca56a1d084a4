/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Event "preferences click category agree", never sent here (no such screen or service), kept for DidomiEventListener.
 */
package io.didomi.sdk.events;

public class PreferencesClickCategoryAgreeEvent {
}

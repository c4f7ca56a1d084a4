/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Event "preferences click disagree to all", delivered by this stand-in.
 */
package io.didomi.sdk.events;

public class PreferencesClickDisagreeToAllEvent {
}

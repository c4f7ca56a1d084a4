/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Event "preferences click vendor disagree", never sent here (no such screen or service), kept for DidomiEventListener.
 */
package io.didomi.sdk.events;

public class PreferencesClickVendorDisagreeEvent {
}

/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): the registry does not
 * serve it. The fetch settings; with no server to fetch from (see FirebaseRemoteConfig), the
 * minimum fetch interval is kept but never has anything to throttle.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    /** The SDK's default: 12 hours. */
    private static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 43200L;

    /**
     * No getter reads this value back, unlike the SDK's getMinimumFetchIntervalInSeconds, and the
     * SDK's fetch-timeout setting is absent.
     */
    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException("Minimum interval between fetches has to be a non-negative number. "
                        + duration + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}

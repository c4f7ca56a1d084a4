/*
 * Realm-persisted authentication tokens for one customer, keyed by customerId. The tokens come
 * either from a login response or from a refresh response plus a customer id the caller supplies.
 * Each of those two constructors stamps updatedAt with SystemClock.elapsedRealtime().
 * refreshRequired later compares the current clock against that stamp to decide whether the tokens
 * are stale. The bearer getters turn the stored tokens into header-style values.
 */
package fr.selmevo.android.data.model.realm;

import android.os.SystemClock;

import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationRefreshResponse;
import fr.selmevo.android.v3.data.remote.legacy.PostAuthenticationResponse;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class AuthToken extends RealmObject {
    /**
     * As the primary key, it allows at most one AuthToken per customerId in a Realm.
     */
    @PrimaryKey
    private String customerId;
    private String accessToken;
    private String idToken;
    private String refreshToken;
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime(), not wall-clock time. It stays
     * null after the no-argument constructor until setUpdatedAt is called.
     */
    private Long updatedAt;

    /**
     * Leaves every field null, including updatedAt.
     */
    public AuthToken() {
    }

    public AuthToken(PostAuthenticationResponse postAuthenticationResponse) {
        this.setCustomerId(postAuthenticationResponse.getCustomerId());
        this.setAccessToken(postAuthenticationResponse.getAccessToken());
        this.setIdToken(postAuthenticationResponse.getIdToken());
        this.setRefreshToken(postAuthenticationResponse.getRefreshToken());
        this.setUpdatedAt(SystemClock.elapsedRealtime());
    }

    /**
     * The customer id comes from the caller rather than the refresh response, so passing the
     * existing id keeps the same primary key.
     */
    public AuthToken(String customerId, PostAuthenticationRefreshResponse postAuthenticationRefreshResponse) {
        this.setCustomerId(customerId);
        this.setAccessToken(postAuthenticationRefreshResponse.getAccessToken());
        this.setIdToken(postAuthenticationRefreshResponse.getIdToken());
        this.setRefreshToken(postAuthenticationRefreshResponse.getRefreshToken());
        this.setUpdatedAt(SystemClock.elapsedRealtime());
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getBearerAccessToken() {
        // Prefixes "Bearer " to the raw token; for example, token abc gives "Bearer abc".
        return "Bearer " + accessToken;
    }

    public String getBearerIdToken() {
        return "Bearer " + idToken;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * True once more than 5 minutes (300000 ms) have passed since updatedAt, or when the clock is
     * behind updatedAt, as after a reboot; exactly 300000 ms still counts as fresh.
     */
    public boolean refreshRequired() {
        final long refreshThreshold = 1000L * 60 * 5; // 5 minutes
        // updatedAt is unboxed here, so it must be set before this is called. Example: stamped at
        // 1,000,000 and checked at 1,300,001 gives 300,001 ms, which is past the threshold, so the
        // result is true.
        final long elapsedTimeSinceUpdate = SystemClock.elapsedRealtime() - updatedAt;
        return elapsedTimeSinceUpdate < 0 || refreshThreshold < elapsedTimeSinceUpdate;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }
}

/*
 * Implements the Didomi consent SDK's event listener callbacks as empty methods, so a concrete
 * subclass overrides only the events it needs and every other event is ignored. It keeps no state
 * and returns nothing to the SDK, so nothing here can change how the SDK behaves.
 */
package fr.selmevo.android.util.listener;

import androidx.annotation.NonNull;

import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.HidePreferencesEvent;
import io.didomi.sdk.events.LanguageUpdateFailedEvent;
import io.didomi.sdk.events.LanguageUpdatedEvent;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent;
import io.didomi.sdk.events.NoticeClickViewSPIPurposesEvent;
import io.didomi.sdk.events.NoticeClickViewVendorsEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent;
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent;
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent;
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent;
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent;
import io.didomi.sdk.events.PreferencesClickSPICategoryAgreeEvent;
import io.didomi.sdk.events.PreferencesClickSPICategoryDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickSPIPurposeAgreeEvent;
import io.didomi.sdk.events.PreferencesClickSPIPurposeDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickSPIPurposeSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent;
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent;
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent;
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent;
import io.didomi.sdk.events.PreferencesClickViewSPIPurposesEvent;
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.events.ShowPreferencesEvent;
import io.didomi.sdk.events.SyncDoneEvent;
import io.didomi.sdk.events.SyncErrorEvent;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;

/**
 * Didomi event listener with empty default implementations, to be overridden as needed.
 */
public abstract class CustomDidomiListener implements DidomiEventListener {
    /**
     * Consent changes have no effect here unless a subclass overrides this callback.
     */
    @Override
    public void consentChanged(@NonNull ConsentChangedEvent consentChangedEvent) {
    }

    /**
     * SDK errors are dropped silently unless a subclass overrides this callback.
     */
    @Override
    public void error(@NonNull ErrorEvent errorEvent) {
    }

    /**
     * Paired with showNotice; a subclass tracking whether the notice is on screen must override
     * both.
     */
    @Override
    public void hideNotice(@NonNull HideNoticeEvent hideNoticeEvent) {
    }

    /**
     * Paired with showPreferences; override both to track whether the preferences screen is shown.
     */
    @Override
    public void hidePreferences(@NonNull HidePreferencesEvent hidePreferencesEvent) {
    }

    /**
     * Failed language updates go unnoticed here; the success case is the separate languageUpdated
     * callback.
     */
    @Override
    public void languageUpdateFailed(@NonNull LanguageUpdateFailedEvent languageUpdateFailedEvent) {
    }

    /**
     * Empty counterpart of languageUpdateFailed, so overriding one leaves the other a no-op.
     */
    @Override
    public void languageUpdated(@NonNull LanguageUpdatedEvent languageUpdatedEvent) {
    }

    /**
     * Agree and disagree on the notice arrive as separate callbacks, so overriding one leaves the
     * other empty.
     */
    @Override
    public void noticeClickAgree(@NonNull NoticeClickAgreeEvent noticeClickAgreeEvent) {
    }

    /**
     * Disagree counterpart of noticeClickAgree, also empty.
     */
    @Override
    public void noticeClickDisagree(@NonNull NoticeClickDisagreeEvent noticeClickDisagreeEvent) {
    }

    /**
     * Empty, like the other notice click callbacks.
     */
    @Override
    public void noticeClickMoreInfo(@NonNull NoticeClickMoreInfoEvent noticeClickMoreInfoEvent) {
    }

    /**
     * Empty; a subclass override adds handling for this notice click.
     */
    @Override
    public void noticeClickPrivacyPolicy(@NonNull NoticeClickPrivacyPolicyEvent noticeClickPrivacyPolicyEvent) {
    }

    /**
     * Separate from the preferences-screen variant preferencesClickViewSPIPurposes; both are
     * empty.
     */
    @Override
    public void noticeClickViewSPIPurposes(@NonNull NoticeClickViewSPIPurposesEvent noticeClickViewSPIPurposesEvent) {
    }

    /**
     * Separate from the preferences-screen variant preferencesClickViewVendors; both are empty.
     */
    @Override
    public void noticeClickViewVendors(@NonNull NoticeClickViewVendorsEvent noticeClickViewVendorsEvent) {
    }

    /**
     * Bulk agree; the purposes-only and vendors-only variants below are separate empty callbacks.
     */
    @Override
    public void preferencesClickAgreeToAll(@NonNull PreferencesClickAgreeToAllEvent preferencesClickAgreeToAllEvent) {
    }

    /**
     * Narrower than preferencesClickAgreeToAll, and overriding that one does not cover this.
     */
    @Override
    public void preferencesClickAgreeToAllPurposes(@NonNull PreferencesClickAgreeToAllPurposesEvent preferencesClickAgreeToAllPurposesEvent) {
    }

    /**
     * Vendor-only bulk agree, independent of the purposes variant above.
     */
    @Override
    public void preferencesClickAgreeToAllVendors(@NonNull PreferencesClickAgreeToAllVendorsEvent preferencesClickAgreeToAllVendorsEvent) {
    }

    /**
     * Per-category agree; its disagree counterpart follows and is also empty.
     */
    @Override
    public void preferencesClickCategoryAgree(@NonNull PreferencesClickCategoryAgreeEvent preferencesClickCategoryAgreeEvent) {
    }

    /**
     * Counterpart of preferencesClickCategoryAgree.
     */
    @Override
    public void preferencesClickCategoryDisagree(@NonNull PreferencesClickCategoryDisagreeEvent preferencesClickCategoryDisagreeEvent) {
    }

    /**
     * Bulk disagree; the purposes-only and vendors-only variants are separate empty callbacks.
     */
    @Override
    public void preferencesClickDisagreeToAll(@NonNull PreferencesClickDisagreeToAllEvent preferencesClickDisagreeToAllEvent) {
    }

    /**
     * Narrower than preferencesClickDisagreeToAll and not covered by overriding it.
     */
    @Override
    public void preferencesClickDisagreeToAllPurposes(@NonNull PreferencesClickDisagreeToAllPurposesEvent preferencesClickDisagreeToAllPurposesEvent) {
    }

    /**
     * Vendor-only bulk disagree, independent of the purposes variant above.
     */
    @Override
    public void preferencesClickDisagreeToAllVendors(@NonNull PreferencesClickDisagreeToAllVendorsEvent preferencesClickDisagreeToAllVendorsEvent) {
    }

    /**
     * Single-purpose agree; the disagree counterpart follows.
     */
    @Override
    public void preferencesClickPurposeAgree(@NonNull PreferencesClickPurposeAgreeEvent preferencesClickPurposeAgreeEvent) {
    }

    /**
     * Counterpart of preferencesClickPurposeAgree.
     */
    @Override
    public void preferencesClickPurposeDisagree(@NonNull PreferencesClickPurposeDisagreeEvent preferencesClickPurposeDisagreeEvent) {
    }

    /**
     * Empty; a reset of all purposes is ignored unless overridden.
     */
    @Override
    public void preferencesClickResetAllPurposes(@NonNull PreferencesClickResetAllPurposesEvent preferencesClickResetAllPurposesEvent) {
    }

    /**
     * Category agree for the SPI purposes, kept apart from the regular category callbacks.
     */
    @Override
    public void preferencesClickSPICategoryAgree(@NonNull PreferencesClickSPICategoryAgreeEvent preferencesClickSPICategoryAgreeEvent) {
    }

    /**
     * Counterpart of preferencesClickSPICategoryAgree.
     */
    @Override
    public void preferencesClickSPICategoryDisagree(@NonNull PreferencesClickSPICategoryDisagreeEvent preferencesClickSPICategoryDisagreeEvent) {
    }

    /**
     * SPI purpose agree, separate from preferencesClickPurposeAgree.
     */
    @Override
    public void preferencesClickSPIPurposeAgree(@NonNull PreferencesClickSPIPurposeAgreeEvent preferencesClickSPIPurposeAgreeEvent) {
    }

    /**
     * Counterpart of preferencesClickSPIPurposeAgree.
     */
    @Override
    public void preferencesClickSPIPurposeDisagree(@NonNull PreferencesClickSPIPurposeDisagreeEvent preferencesClickSPIPurposeDisagreeEvent) {
    }

    /**
     * Save on the SPI purposes, distinct from the general and vendor save callbacks.
     */
    @Override
    public void preferencesClickSPIPurposeSaveChoices(@NonNull PreferencesClickSPIPurposeSaveChoicesEvent preferencesClickSPIPurposeSaveChoicesEvent) {
    }

    /**
     * General save choices; the SPI and vendor saves arrive through their own callbacks.
     */
    @Override
    public void preferencesClickSaveChoices(@NonNull PreferencesClickSaveChoicesEvent preferencesClickSaveChoicesEvent) {
    }

    /**
     * Single-vendor agree; the disagree counterpart follows.
     */
    @Override
    public void preferencesClickVendorAgree(@NonNull PreferencesClickVendorAgreeEvent preferencesClickVendorAgreeEvent) {
    }

    /**
     * Counterpart of preferencesClickVendorAgree.
     */
    @Override
    public void preferencesClickVendorDisagree(@NonNull PreferencesClickVendorDisagreeEvent preferencesClickVendorDisagreeEvent) {
    }

    /**
     * Save on the vendor choices, separate from preferencesClickSaveChoices.
     */
    @Override
    public void preferencesClickVendorSaveChoices(@NonNull PreferencesClickVendorSaveChoicesEvent preferencesClickVendorSaveChoicesEvent) {
    }

    /**
     * Empty, like the other view-navigation callbacks of the preferences screen.
     */
    @Override
    public void preferencesClickViewPurposes(@NonNull PreferencesClickViewPurposesEvent preferencesClickViewPurposesEvent) {
    }

    /**
     * Preferences-screen variant of noticeClickViewSPIPurposes.
     */
    @Override
    public void preferencesClickViewSPIPurposes(@NonNull PreferencesClickViewSPIPurposesEvent preferencesClickViewSPIPurposesEvent) {
    }

    /**
     * Preferences-screen variant of noticeClickViewVendors.
     */
    @Override
    public void preferencesClickViewVendors(@NonNull PreferencesClickViewVendorsEvent preferencesClickViewVendorsEvent) {
    }

    /**
     * Empty; a subclass overrides this to run work once the SDK reports it is ready.
     */
    @Override
    public void ready(@NonNull ReadyEvent readyEvent) {
    }

    /**
     * Counterpart of hideNotice.
     */
    @Override
    public void showNotice(@NonNull ShowNoticeEvent showNoticeEvent) {
    }

    /**
     * Counterpart of hidePreferences.
     */
    @Override
    public void showPreferences(@NonNull ShowPreferencesEvent showPreferencesEvent) {
    }

    /**
     * Paired with syncError; overriding only one leaves the other outcome ignored.
     */
    @Override
    public void syncDone(@NonNull SyncDoneEvent syncDoneEvent) {
    }

    /**
     * Sync failures are dropped silently unless a subclass overrides this callback.
     */
    @Override
    public void syncError(@NonNull SyncErrorEvent syncErrorEvent) {
    }
}

/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android, not served by the registry).
 * Receives the SDK's events, registered with Didomi.addEventListener; one callback per event.
 */
package io.didomi.sdk.functionalinterfaces;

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

/**
 * Declares one callback per consent event, 40 in all, each taking that event's object; with no
 * default bodies, an implementer has to write every one of them, even for events it ignores.
 */
public interface DidomiEventListener {

    void consentChanged(ConsentChangedEvent event);

    void error(ErrorEvent event);

    void hideNotice(HideNoticeEvent event);

    void hidePreferences(HidePreferencesEvent event);

    void languageUpdateFailed(LanguageUpdateFailedEvent event);

    void languageUpdated(LanguageUpdatedEvent event);

    void noticeClickAgree(NoticeClickAgreeEvent event);

    void noticeClickDisagree(NoticeClickDisagreeEvent event);

    void noticeClickMoreInfo(NoticeClickMoreInfoEvent event);

    void noticeClickPrivacyPolicy(NoticeClickPrivacyPolicyEvent event);

    void noticeClickViewSPIPurposes(NoticeClickViewSPIPurposesEvent event);

    void noticeClickViewVendors(NoticeClickViewVendorsEvent event);

    void preferencesClickAgreeToAll(PreferencesClickAgreeToAllEvent event);

    void preferencesClickAgreeToAllPurposes(PreferencesClickAgreeToAllPurposesEvent event);

    void preferencesClickAgreeToAllVendors(PreferencesClickAgreeToAllVendorsEvent event);

    void preferencesClickCategoryAgree(PreferencesClickCategoryAgreeEvent event);

    void preferencesClickCategoryDisagree(PreferencesClickCategoryDisagreeEvent event);

    void preferencesClickDisagreeToAll(PreferencesClickDisagreeToAllEvent event);

    void preferencesClickDisagreeToAllPurposes(PreferencesClickDisagreeToAllPurposesEvent event);

    void preferencesClickDisagreeToAllVendors(PreferencesClickDisagreeToAllVendorsEvent event);

    void preferencesClickPurposeAgree(PreferencesClickPurposeAgreeEvent event);

    void preferencesClickPurposeDisagree(PreferencesClickPurposeDisagreeEvent event);

    void preferencesClickResetAllPurposes(PreferencesClickResetAllPurposesEvent event);

    void preferencesClickSPICategoryAgree(PreferencesClickSPICategoryAgreeEvent event);

    void preferencesClickSPICategoryDisagree(PreferencesClickSPICategoryDisagreeEvent event);

    void preferencesClickSPIPurposeAgree(PreferencesClickSPIPurposeAgreeEvent event);

    void preferencesClickSPIPurposeDisagree(PreferencesClickSPIPurposeDisagreeEvent event);

    void preferencesClickSPIPurposeSaveChoices(PreferencesClickSPIPurposeSaveChoicesEvent event);

    void preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent event);

    void preferencesClickVendorAgree(PreferencesClickVendorAgreeEvent event);

    void preferencesClickVendorDisagree(PreferencesClickVendorDisagreeEvent event);

    void preferencesClickVendorSaveChoices(PreferencesClickVendorSaveChoicesEvent event);

    void preferencesClickViewPurposes(PreferencesClickViewPurposesEvent event);

    void preferencesClickViewSPIPurposes(PreferencesClickViewSPIPurposesEvent event);

    void preferencesClickViewVendors(PreferencesClickViewVendorsEvent event);

    void ready(ReadyEvent event);

    void showNotice(ShowNoticeEvent event);

    void showPreferences(ShowPreferencesEvent event);

    void syncDone(SyncDoneEvent event);

    void syncError(SyncErrorEvent event);
}

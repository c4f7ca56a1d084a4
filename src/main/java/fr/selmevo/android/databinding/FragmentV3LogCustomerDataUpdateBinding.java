/*
 * Exposes the customer data screen's nineteen views as public final fields, assigned once from
 * constructor arguments that the subclass supplies after mapping the layout.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Customer data screen: avatar, identity, contacts and address with their edit actions, warning, banking data list and toolbar.
 */
public abstract class FragmentV3LogCustomerDataUpdateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionAddressUpdate;
    @NonNull
    public final android.widget.TextView actionEmailUpdate;
    @NonNull
    public final android.widget.TextView actionPhoneHome;
    @NonNull
    public final android.widget.TextView actionPhoneMobile;
    @NonNull
    public final android.widget.ImageView imageAvatar;
    /**
     * This class sets no adapter on resultsList and no visibility on loader.
     */
    @NonNull
    public final android.widget.TextView labelBankingData;
    @NonNull
    public final android.widget.TextView labelBirthDate;
    @NonNull
    public final android.widget.TextView labelCity;
    @NonNull
    public final android.widget.TextView labelEmail;
    /**
     * In the layout order, labelExtra sits between labelStreet and labelZipCode, ahead of
     * labelCity.
     */
    @NonNull
    public final android.widget.TextView labelExtra;
    @NonNull
    public final android.widget.TextView labelFullName;
    @NonNull
    public final android.widget.TextView labelHomePhone;
    @NonNull
    public final android.widget.TextView labelMobilePhone;
    @NonNull
    public final android.widget.TextView labelStreet;
    @NonNull
    public final android.widget.TextView labelZipCode;
    @NonNull
    public final android.widget.ProgressBar loader;
    /**
     * The RecyclerView is exposed without an adapter or layout manager; this class assigns
     * neither.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView resultsList;
    /**
     * This class sets neither the text nor the visibility of sectionPersonalWarning.
     */
    @NonNull
    public final android.widget.TextView sectionPersonalWarning;
    /**
     * Typed to ToolbarV2View, so that view's own methods can be called without a cast.
     */
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionAddressUpdate
        , android.widget.TextView actionEmailUpdate
        , android.widget.TextView actionPhoneHome
        , android.widget.TextView actionPhoneMobile
        , android.widget.ImageView imageAvatar
        , android.widget.TextView labelBankingData
        , android.widget.TextView labelBirthDate
        , android.widget.TextView labelCity
        , android.widget.TextView labelEmail
        , android.widget.TextView labelExtra
        , android.widget.TextView labelFullName
        , android.widget.TextView labelHomePhone
        , android.widget.TextView labelMobilePhone
        , android.widget.TextView labelStreet
        , android.widget.TextView labelZipCode
        , android.widget.ProgressBar loader
        , androidx.recyclerview.widget.RecyclerView resultsList
        , android.widget.TextView sectionPersonalWarning
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        // The nineteen parameters are in alphabetical order of name, not layout order. The
        // subclass maps each slot to its position here, so adding, removing or renaming a view
        // changes both lists together.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionAddressUpdate = actionAddressUpdate;
        this.actionEmailUpdate = actionEmailUpdate;
        this.actionPhoneHome = actionPhoneHome;
        this.actionPhoneMobile = actionPhoneMobile;
        this.imageAvatar = imageAvatar;
        this.labelBankingData = labelBankingData;
        this.labelBirthDate = labelBirthDate;
        this.labelCity = labelCity;
        this.labelEmail = labelEmail;
        this.labelExtra = labelExtra;
        this.labelFullName = labelFullName;
        this.labelHomePhone = labelHomePhone;
        this.labelMobilePhone = labelMobilePhone;
        this.labelStreet = labelStreet;
        this.labelZipCode = labelZipCode;
        this.loader = loader;
        this.resultsList = resultsList;
        this.sectionPersonalWarning = sectionPersonalWarning;
        this.toolbar = toolbar;
    }
}

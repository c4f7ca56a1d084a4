/*
 * Gives the address editor's views to callers as fixed, typed fields instead of id lookups. A
 * subclass resolves each view from the inflated layout and supplies it through the protected
 * constructor in its exact parameter order; the fields are final, so nothing is reassigned and no
 * other state is kept.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Address editor bottom sheet: street, extra line and city inputs, their labels, and the close, cancel and OK actions.
 */
public abstract class FragmentV3LogCustomerDataEditorAddressBinding extends ViewDataBinding {
    /**
     * The action views mix types: actionAddressExtra and actionCancel are TextViews, actionClose
     * an ImageView and only actionOk a Button.
     */
    @NonNull
    public final android.widget.TextView actionAddressExtra;
    @NonNull
    public final android.widget.TextView actionCancel;
    @NonNull
    public final android.widget.ImageView actionClose;
    @NonNull
    public final android.widget.Button actionOk;
    /**
     * All three inputs use StateInputEditText from the customer feature package rather than a
     * Material editor.
     */
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressCity;
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressExtra;
    @NonNull
    public final fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressStreet;
    @NonNull
    public final android.widget.TextView labelAddressExtra;
    @NonNull
    public final android.widget.TextView labelAddressWarning;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDataEditorAddressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionAddressExtra
        , android.widget.TextView actionCancel
        , android.widget.ImageView actionClose
        , android.widget.Button actionOk
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressCity
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressExtra
        , fr.selmevo.android.v3.feature.logged.customer.StateInputEditText inputAddressStreet
        , android.widget.TextView labelAddressExtra
        , android.widget.TextView labelAddressWarning
    ) {
        // Must run before any field assignment, as Java requires the superclass constructor first;
        // the view fields are then set in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionAddressExtra = actionAddressExtra;
        this.actionCancel = actionCancel;
        this.actionClose = actionClose;
        this.actionOk = actionOk;
        this.inputAddressCity = inputAddressCity;
        this.inputAddressExtra = inputAddressExtra;
        this.inputAddressStreet = inputAddressStreet;
        this.labelAddressExtra = labelAddressExtra;
        this.labelAddressWarning = labelAddressWarning;
    }
}

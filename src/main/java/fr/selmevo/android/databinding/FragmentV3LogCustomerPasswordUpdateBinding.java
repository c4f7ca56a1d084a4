/*
 * Holds typed, final references to the fourteen views of the new access code layout. Each code
 * entry has two fields: the TextInputLayout wrapper, where Material shows hints and error text,
 * and the TextInputEditText that holds the typed text. The constructor only stores what a subclass
 * finds in the inflated tree, after ViewDataBinding is set up. The fields then keep the same views
 * for the life of the binding.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * New access code screen: the code and its confirmation (each in its input layout), the five rule labels, the error label, the validation button and the toolbar.
 */
public abstract class FragmentV3LogCustomerPasswordUpdateBinding extends ViewDataBinding {
    /**
     * A plain TextView, separate from both input layouts, so any message shown here does not use
     * the TextInputLayout error slot.
     */
    @NonNull
    public final android.widget.TextView errorPassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditorPassword1;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText inputEditorPassword2;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutPassword1;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout inputLayoutPassword2;
    @NonNull
    public final android.widget.TextView labelMain;
    /**
     * labelRule1 to labelRule5 are five separate fields with no array, so code that handles every
     * rule must name each one. labelRules is another TextView of its own.
     */
    @NonNull
    public final android.widget.TextView labelRule1;
    @NonNull
    public final android.widget.TextView labelRule2;
    @NonNull
    public final android.widget.TextView labelRule3;
    @NonNull
    public final android.widget.TextView labelRule4;
    @NonNull
    public final android.widget.TextView labelRule5;
    @NonNull
    public final android.widget.TextView labelRules;
    /**
     * validationAction is a Button, unlike the TextView fields around it, so Button-specific calls
     * work on it without a cast.
     */
    @NonNull
    public final android.widget.Button validationAction;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View viewToolbar;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerPasswordUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView errorPassword
        , com.google.android.material.textfield.TextInputEditText inputEditorPassword1
        , com.google.android.material.textfield.TextInputEditText inputEditorPassword2
        , com.google.android.material.textfield.TextInputLayout inputLayoutPassword1
        , com.google.android.material.textfield.TextInputLayout inputLayoutPassword2
        , android.widget.TextView labelMain
        , android.widget.TextView labelRule1
        , android.widget.TextView labelRule2
        , android.widget.TextView labelRule3
        , android.widget.TextView labelRule4
        , android.widget.TextView labelRule5
        , android.widget.TextView labelRules
        , android.widget.Button validationAction
        , fr.selmevo.android.ui.view.ToolbarV2View viewToolbar
    ) {
        // Runs before any field store. A subclass passes the views in exactly this parameter
        // order, so adding a view means changing this list and the casts that feed it together.
        super(_bindingComponent, _root, _localFieldCount);
        this.errorPassword = errorPassword;
        this.inputEditorPassword1 = inputEditorPassword1;
        this.inputEditorPassword2 = inputEditorPassword2;
        this.inputLayoutPassword1 = inputLayoutPassword1;
        this.inputLayoutPassword2 = inputLayoutPassword2;
        this.labelMain = labelMain;
        this.labelRule1 = labelRule1;
        this.labelRule2 = labelRule2;
        this.labelRule3 = labelRule3;
        this.labelRule4 = labelRule4;
        this.labelRule5 = labelRule5;
        this.labelRules = labelRules;
        this.validationAction = validationAction;
        this.viewToolbar = viewToolbar;
    }
}

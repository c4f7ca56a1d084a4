/*
 * Holds ten view references for one layout as public final fields, which a subclass supplies,
 * already cast, through the protected constructor. The constructor first passes the binding
 * component, root and observable-field count to ViewDataBinding, then copies each view into its
 * field; the class has no other members.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogCustomerPasswordVerificationBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionBiometry;
    /**
     * The Impl fills it from R.id.image_toolbar_logo, slot 2.
     */
    @NonNull
    public final android.widget.ImageView logoImage;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText passwordInput;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout passwordLayout;
    @NonNull
    public final android.widget.TextView labelMain;
    @NonNull
    public final android.widget.TextView labelSeparator;
    @NonNull
    public final android.widget.TextView passwordError;
    @NonNull
    public final android.widget.Button validateButton;
    /**
     * The Impl fills it from R.id.view_separator, slot 4, and casts that view to LinearLayout.
     */
    @NonNull
    public final android.widget.LinearLayout separatorLayout;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * Parameters are positional: two views of the same type, such as labelMain and labelSeparator,
     * can be swapped without a compile error and end up in the wrong fields.
     */
    protected FragmentV3LogCustomerPasswordVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionBiometry
        , android.widget.ImageView logoImage
        , com.google.android.material.textfield.TextInputEditText passwordInput
        , com.google.android.material.textfield.TextInputLayout passwordLayout
        , android.widget.TextView labelMain
        , android.widget.TextView labelSeparator
        , android.widget.TextView passwordError
        , android.widget.Button validateButton
        , android.widget.LinearLayout separatorLayout
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBiometry = actionBiometry;
        this.logoImage = logoImage;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.labelMain = labelMain;
        this.labelSeparator = labelSeparator;
        this.passwordError = passwordError;
        this.validateButton = validateButton;
        this.separatorLayout = separatorLayout;
        this.toolbar = toolbar;
    }

}

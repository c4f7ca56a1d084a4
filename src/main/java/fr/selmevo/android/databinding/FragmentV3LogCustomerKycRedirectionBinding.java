/*
 * Holds typed, final references to the four views of the KYC redirection layout: the title and
 * main labels, the redirect Button and the later TextView. The Impl subclass finds them by id and
 * passes them in. This constructor only stores them, after ViewDataBinding is set up.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for the bottom sheet inviting the customer to update their data: title, text, the
 * redirect button and the "later" action.
 */
public abstract class FragmentV3LogCustomerKycRedirectionBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionLater;
    @NonNull
    public final Button actionRedirect;
    @NonNull
    public final TextView kycLabelMain;
    @NonNull
    public final TextView kycLabelTitle;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LogCustomerKycRedirectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                         TextView actionLater, Button actionRedirect,
                                                         TextView kycLabelMain, TextView kycLabelTitle) {
        // Runs before the field stores. The Impl passes 0 observed fields, so no field-change
        // slots are reserved.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLater = actionLater;
        this.actionRedirect = actionRedirect;
        this.kycLabelMain = kycLabelMain;
        this.kycLabelTitle = kycLabelTitle;
    }
}

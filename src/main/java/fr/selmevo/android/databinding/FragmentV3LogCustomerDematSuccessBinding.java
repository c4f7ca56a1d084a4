/*
 * Holds typed, final references to the six views of the demat success layout: the toolbar, the
 * labels above and below the list, the e-mail label, the subscribed list and the OK action. The
 * constructor only stores what the Impl subclass finds in the inflated tree.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Demat success screen: texts above and below the contract list, the e-mail address, OK action and toolbar.
 */
public abstract class FragmentV3LogCustomerDematSuccessBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView actionOk;
    @NonNull
    public final android.widget.TextView labelEmailVal;
    @NonNull
    public final android.widget.TextView labelListBottom;
    @NonNull
    public final android.widget.TextView labelListTop;
    /**
     * The Impl takes this RecyclerView from slot 4, between the slots of label_email_val and
     * label_list_bottom.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listSubscribed;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View viewToolbar;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDematSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionOk
        , android.widget.TextView labelEmailVal
        , android.widget.TextView labelListBottom
        , android.widget.TextView labelListTop
        , androidx.recyclerview.widget.RecyclerView listSubscribed
        , fr.selmevo.android.ui.view.ToolbarV2View viewToolbar
    ) {
        // The Impl passes 0 here, so ViewDataBinding reserves no observed-field slots for this
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionOk = actionOk;
        this.labelEmailVal = labelEmailVal;
        this.labelListBottom = labelListBottom;
        this.labelListTop = labelListTop;
        this.listSubscribed = listSubscribed;
        this.viewToolbar = viewToolbar;
    }
}

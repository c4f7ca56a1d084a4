/*
 * Declares the ten views of the holder_v3_log_customer_demat_manager_subscribed layout as public
 * final fields, among them a FrameLayout, an ImageView and a plain View, with no field for the
 * root. The static inflate method hands DataBindingUtil's default component to
 * inflateWithComponent, which asks ViewDataBinding.inflateInternal for a binding of that layout
 * id. Subclasses set every field once through the protected constructor.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDematManagerSubscribedBinding extends ViewDataBinding {
    public final TextView actionUpdate;
    public final ImageView imageEmailAlert;
    public final TextView labelAlert;
    public final TextView labelBrand;
    public final TextView labelEmailKey;
    public final TextView labelEmailVal;
    public final TextView labelIdentifier;
    public final TextView labelProduct;
    public final FrameLayout layoutAlert;
    public final View separatorTop;

    /**
     * Each argument is stored in the field of the same name, in the order declared above from
     * actionUpdate to separatorTop.
     */
    protected HolderV3LogCustomerDematManagerSubscribedBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView actionUpdate, ImageView imageEmailAlert, TextView labelAlert,
        TextView labelBrand, TextView labelEmailKey, TextView labelEmailVal,
        TextView labelIdentifier, TextView labelProduct, FrameLayout layoutAlert,
        View separatorTop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionUpdate = actionUpdate;
        this.imageEmailAlert = imageEmailAlert;
        this.labelAlert = labelAlert;
        this.labelBrand = labelBrand;
        this.labelEmailKey = labelEmailKey;
        this.labelEmailVal = labelEmailVal;
        this.labelIdentifier = labelIdentifier;
        this.labelProduct = labelProduct;
        this.layoutAlert = layoutAlert;
        this.separatorTop = separatorTop;
    }
    /**
     * attachToRoot follows LayoutInflater: true adds the new view to root, while false only uses
     * root for layout params.
     */
    public static HolderV3LogCustomerDematManagerSubscribedBinding inflate(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDematManagerSubscribedBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        // The layout id chooses the concrete binding, and the explicit type argument only fixes
        // the static return type.
        return ViewDataBinding.<HolderV3LogCustomerDematManagerSubscribedBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_demat_manager_subscribed, root, attachToRoot, component);
    }
}

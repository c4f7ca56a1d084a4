/*
 * Declares the four views of the holder_v3_log_customer_demat_unsubscription layout as public
 * final fields: a CheckBox, two TextViews and a plain View, with no root field. The static inflate
 * methods build the binding through ViewDataBinding.inflateInternal for that layout id, using
 * DataBindingUtil's default component unless a component is given.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogCustomerDematUnsubscriptionBinding extends ViewDataBinding {
    public final CheckBox actionCheck;
    public final TextView labelIdentifier;
    public final TextView labelProduct;
    public final View separatorBottom;

    /**
     * Each argument goes to the field of the same name, and _localFieldCount is forwarded to
     * ViewDataBinding unchanged.
     */
    protected HolderV3LogCustomerDematUnsubscriptionBinding(Object _bindingComponent, View _root,
        int _localFieldCount, CheckBox actionCheck, TextView labelIdentifier, TextView labelProduct,
        View separatorBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionCheck = actionCheck;
        this.labelIdentifier = labelIdentifier;
        this.labelProduct = labelProduct;
        this.separatorBottom = separatorBottom;
    }
    /**
     * root and attachToRoot mean the same as in LayoutInflater.inflate.
     */
    public static HolderV3LogCustomerDematUnsubscriptionBinding inflate(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogCustomerDematUnsubscriptionBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        return ViewDataBinding.<HolderV3LogCustomerDematUnsubscriptionBinding>inflateInternal(inflater, R.layout.holder_v3_log_customer_demat_unsubscription, root, attachToRoot, component);
    }
}

/*
 * Declares seven views of the holder_v3_log_rev_fund_transfer_modality layout as public final
 * fields: a root ConstraintLayout, two ImageViews, two TextViews and two plain Views. The static
 * inflate methods obtain a binding for that layout id from ViewDataBinding.inflateInternal, using
 * DataBindingUtil's default component by default. A subclass fills every field once through the
 * protected constructor.
 */
package fr.selmevo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.R;

public abstract class HolderV3LogRevFundTransferModalityBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final TextView titleLabel;
    public final TextView subtitleLabel;
    public final View separatorTop;
    public final View separatorBottom;

    /**
     * Parameters follow the field order above, so imageFirst precedes imageSecond and titleLabel
     * precedes subtitleLabel; each view is stored unchecked.
     */
    protected HolderV3LogRevFundTransferModalityBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ConstraintLayout rootLayout, ImageView imageFirst,
        ImageView imageSecond, TextView titleLabel, TextView subtitleLabel, View separatorTop,
        View separatorBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.titleLabel = titleLabel;
        this.subtitleLabel = subtitleLabel;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
    }
    /**
     * root and attachToRoot behave as in LayoutInflater.inflate.
     */
    public static HolderV3LogRevFundTransferModalityBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HolderV3LogRevFundTransferModalityBinding inflateWithComponent(
        LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        Object component) {
        return ViewDataBinding.<HolderV3LogRevFundTransferModalityBinding>inflateInternal(inflater, R.layout.holder_v3_log_rev_fund_transfer_modality, root, attachToRoot, component);
    }
}

/*
 * Holds eight view references for one layout as public final fields, set once by the protected
 * constructor after it passes the binding component, root and observable-field count to
 * ViewDataBinding.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogRevFundTransferSuccessBinding extends ViewDataBinding {
    /**
     * A TextView, not a Button; the Impl fills it from R.id.action_ok, slot 7.
     */
    @NonNull
    public final android.widget.TextView okButton;
    @NonNull
    public final android.widget.ImageView bubbleImage;
    @NonNull
    public final android.widget.TextView byeLabel;
    @NonNull
    public final android.widget.TextView descriptionLabel;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * Parameters are positional; byeLabel, descriptionLabel and titleLabel are consecutive
     * TextViews, so swapping any two of them compiles but shows text in the wrong place.
     */
    protected FragmentV3LogRevFundTransferSuccessBinding(Object _bindingComponent, View _root, int
        _localFieldCount
        , android.widget.TextView okButton
        , android.widget.ImageView bubbleImage
        , android.widget.TextView byeLabel
        , android.widget.TextView descriptionLabel
        , android.widget.TextView titleLabel
        , androidx.constraintlayout.widget.ConstraintLayout actionsLayout
        , androidx.core.widget.NestedScrollView scrollView
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        // Must come before the assignments, as Java requires.
        super(_bindingComponent, _root, _localFieldCount);
        this.okButton = okButton;
        this.bubbleImage = bubbleImage;
        this.byeLabel = byeLabel;
        this.descriptionLabel = descriptionLabel;
        this.titleLabel = titleLabel;
        this.actionsLayout = actionsLayout;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

}

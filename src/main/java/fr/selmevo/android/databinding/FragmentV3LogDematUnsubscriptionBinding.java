/*
 * Holds nine view references for one layout as public final fields, set once by the protected
 * constructor after it passes the binding component, root and observable-field count to
 * ViewDataBinding.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentV3LogDematUnsubscriptionBinding extends ViewDataBinding {
    /**
     * cancelButton and okButton are TextViews, not Buttons; the Impl fills them from
     * R.id.action_cancel and R.id.action_ok.
     */
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final android.widget.TextView okButton;
    @NonNull
    public final android.widget.TextView alertLabel;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout actionsLayout;
    @NonNull
    public final android.widget.FrameLayout alertLayout;
    /**
     * The binding sets no adapter or layout manager on this list.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView subscribedList;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View toolbar;

    /**
     * Parameters are positional and the first four are all TextViews, so swapping any two of them
     * still compiles but wires the wrong views.
     */
    protected FragmentV3LogDematUnsubscriptionBinding(Object _bindingComponent, View _root, int
        _localFieldCount
        , android.widget.TextView cancelButton
        , android.widget.TextView okButton
        , android.widget.TextView alertLabel
        , android.widget.TextView titleLabel
        , androidx.constraintlayout.widget.ConstraintLayout actionsLayout
        , android.widget.FrameLayout alertLayout
        , androidx.recyclerview.widget.RecyclerView subscribedList
        , androidx.core.widget.NestedScrollView scrollView
        , fr.selmevo.android.ui.view.ToolbarV2View toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.alertLabel = alertLabel;
        this.titleLabel = titleLabel;
        this.actionsLayout = actionsLayout;
        this.alertLayout = alertLayout;
        this.subscribedList = subscribedList;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
    }

}

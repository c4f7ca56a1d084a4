/*
 * Holds typed, final references to the ten views of the demat manager layout, so fragment code can
 * reach them without looking each one up. This abstract class only stores what its constructor
 * receives. The Impl subclass finds every view in the inflated tree and passes them in, and
 * ViewDataBinding keeps the root and schedules rebinds. Each field is assigned once here and never
 * reassigned.
 */
package fr.selmevo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Demat manager screen: description, notice action, eligible and subscribed lists with their titles, unsubscribe action and toolbar.
 */
public abstract class FragmentV3LogCustomerDematManagerBinding extends ViewDataBinding {
    /**
     * The fields are final, so each one keeps the same view object for the whole life of this
     * binding.
     */
    @NonNull
    public final android.widget.TextView actionTopLegals;
    @NonNull
    public final android.widget.TextView actionUnsubscribe;
    @NonNull
    public final android.widget.TextView labelSubtitleSubscribed;
    @NonNull
    public final android.widget.TextView labelTitleEligible;
    @NonNull
    public final android.widget.TextView labelTitleSubscribed;
    @NonNull
    public final android.widget.TextView labelTopDescription;
    /**
     * Both lists are RecyclerViews. The Impl fills listUnsubscribed from the slot of
     * R.id.list_unsubscribed, which comes right after the eligible title in layout order, not
     * after the subscribed title.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listSubscribed;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listUnsubscribed;
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollMain;
    @NonNull
    public final fr.selmevo.android.ui.view.ToolbarV2View viewToolbar;

    /**
     * The Impl casts its bindings-array slots in this parameter order.
     */
    protected FragmentV3LogCustomerDematManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionTopLegals
        , android.widget.TextView actionUnsubscribe
        , android.widget.TextView labelSubtitleSubscribed
        , android.widget.TextView labelTitleEligible
        , android.widget.TextView labelTitleSubscribed
        , android.widget.TextView labelTopDescription
        , androidx.recyclerview.widget.RecyclerView listSubscribed
        , androidx.recyclerview.widget.RecyclerView listUnsubscribed
        , androidx.core.widget.NestedScrollView scrollMain
        , fr.selmevo.android.ui.view.ToolbarV2View viewToolbar
    ) {
        // The superclass is set up before any field is stored. _localFieldCount sets how many
        // observed-field slots ViewDataBinding reserves, and the Impl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.actionTopLegals = actionTopLegals;
        this.actionUnsubscribe = actionUnsubscribe;
        this.labelSubtitleSubscribed = labelSubtitleSubscribed;
        this.labelTitleEligible = labelTitleEligible;
        this.labelTitleSubscribed = labelTitleSubscribed;
        this.labelTopDescription = labelTopDescription;
        this.listSubscribed = listSubscribed;
        this.listUnsubscribed = listUnsubscribed;
        this.scrollMain = scrollMain;
        this.viewToolbar = viewToolbar;
    }
}

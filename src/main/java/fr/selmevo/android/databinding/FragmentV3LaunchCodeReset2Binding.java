/*
 * Declares the handles of the second code-reset screen: contact buttons for phone and email,
 * advisor and cancel actions, a divider, labels and a toolbar, each set once by a concrete
 * subclass.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.ui.view.ToolbarV2View;

public abstract class FragmentV3LaunchCodeReset2Binding extends ViewDataBinding {
    @NonNull
    public final TextView actionAdvisor;
    @NonNull
    public final TextView actionCancel;
    @NonNull
    public final Button emailAction;
    @NonNull
    public final Button phoneAction;
    /**
     * Typed as plain View, so only View methods such as visibility are available without a cast.
     */
    @NonNull
    public final View contactDivider;
    @NonNull
    public final TextView descriptionLabel;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final ToolbarV2View toolbar;

    /**
     * Parameter order must match the subclass call; the two TextView actions and two Button
     * actions could be swapped without a compile error.
     */
    protected FragmentV3LaunchCodeReset2Binding(Object _bindingComponent, View _root, int _localFieldCount,
                                                TextView actionAdvisor, TextView actionCancel, Button emailAction,
                                                Button phoneAction, View contactDivider, TextView descriptionLabel,
                                                TextView titleLabel, ToolbarV2View toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionAdvisor = actionAdvisor;
        this.actionCancel = actionCancel;
        this.emailAction = emailAction;
        this.phoneAction = phoneAction;
        this.contactDivider = contactDivider;
        this.descriptionLabel = descriptionLabel;
        this.titleLabel = titleLabel;
        this.toolbar = toolbar;
    }
}

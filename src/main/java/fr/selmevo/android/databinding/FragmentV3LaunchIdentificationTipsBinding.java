/*
 * Gives the tips screen's views as fixed, typed fields instead of id lookups. The subclass
 * resolves each view from the inflated layout and passes it once through the protected
 * constructor, after which nothing changes and no other state is kept.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.ui.view.ToolbarV2View;

/**
 * View holder for the identification tips screen: the toolbar, the label opening the statement image and
 * the call button.
 */
public abstract class FragmentV3LaunchIdentificationTipsBinding extends ViewDataBinding {
    @NonNull
    public final Button actionCall;
    @NonNull
    public final TextView findIdentifierLabel;
    @NonNull
    public final ToolbarV2View toolbarView;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchIdentificationTipsBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, Button actionCall,
                                                        TextView findIdentifierLabel,
                                                        ToolbarV2View toolbarView) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is set exactly once here; the subclass supplies actionCall from slot 3,
        // findIdentifierLabel from slot 2 and toolbarView from slot 1.
        this.actionCall = actionCall;
        this.findIdentifierLabel = findIdentifierLabel;
        this.toolbarView = toolbarView;
    }
}

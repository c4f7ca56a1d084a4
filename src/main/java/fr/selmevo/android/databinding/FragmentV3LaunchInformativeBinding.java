/*
 * Exposes the informative screen's single button as a fixed field; the subclass finds it in the
 * inflated layout and passes it once through the protected constructor.
 */
package fr.selmevo.android.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * View holder for the informative landing screen: its single main button.
 */
public abstract class FragmentV3LaunchInformativeBinding extends ViewDataBinding {
    @NonNull
    public final Button actionMain;

    /**
     * Parameter order must match the casts made in the implementation.
     */
    protected FragmentV3LaunchInformativeBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                                 Button actionMain) {
        // The base class has to be initialised before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // The only view field, filled from slot 1 of the subclass's bindings array.
        this.actionMain = actionMain;
    }
}

/*
 * Base for shared screens that talk to their host through ScadSharedListener: onAttach stores the
 * attaching context in sharedListener, or throws IllegalStateException if it does not implement
 * the interface, so subclasses can rely on it once attached.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared;

import android.content.Context;

import fr.selmevo.android.ui.fragment.impl.scad.AbstractScadFragment;

public abstract class AbstractScadSharedFragment extends AbstractScadFragment {

    protected ScadSharedListener sharedListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ScadSharedListener) {
            this.sharedListener = (ScadSharedListener) context;
        } else {
            throw new IllegalStateException("Context not instance of ScadSharedListener");
        }
    }

}

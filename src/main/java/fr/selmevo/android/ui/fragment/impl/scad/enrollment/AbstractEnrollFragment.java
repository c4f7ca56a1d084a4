/*
 * Base class for the enrollment screens. On attach it keeps the hosting context as the
 * EnrollmentListener that subclasses use to read and change shared enrollment state.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.content.Context;

import androidx.annotation.NonNull;

import fr.selmevo.android.ui.fragment.impl.scad.AbstractScadFragment;

public abstract class AbstractEnrollFragment extends AbstractScadFragment {

    protected EnrollmentListener enrollmentListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails fast on the wrong host, so subclasses can use enrollmentListener without null
        // checks once attached.
        if (context instanceof EnrollmentListener) {
            enrollmentListener = (EnrollmentListener) context;
        } else {
            throw new IllegalStateException("Context not instance of EnrollmentListener");
        }
    }
}

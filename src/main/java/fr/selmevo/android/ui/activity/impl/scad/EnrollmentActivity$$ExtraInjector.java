/*
 * Copies the required "ev_1" boolean extra into EnrollmentActivity.isRecover. It throws
 * IllegalStateException when the extra is absent, so every intent for that activity must carry it,
 * as createIntent does.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import com.f2prateek.dart.Dart;

//CHECKSTYLE.OFF: TypeName
public class EnrollmentActivity$$ExtraInjector {
//CHECKSTYLE.ON: TypeName

    public static void inject(final Dart.Finder finder, final EnrollmentActivity target, final Object source) {
        Object object;

        object = finder.getExtra(source, "ev_1");
        if (object == null) {
            throw new IllegalStateException("Required extra with key '" + "ev_1"
                    + "' for field '" + "isRecover"
                    + "' was not found. If this extra is optional add '@Optional' annotation.");
        }
        // An extra that is present but not a Boolean fails this cast with ClassCastException.
        target.isRecover = (Boolean) object;
    }

}

/*
 * Read-write flag the host exposes so one screen can ask another to restart enrollment.
 */
package fr.selmevo.android.ui.fragment.impl.scad.shared;

public interface ScadSharedListener {
    boolean isEnrollRequired();

    void setEnrollRequired(boolean enrollRequired);
}

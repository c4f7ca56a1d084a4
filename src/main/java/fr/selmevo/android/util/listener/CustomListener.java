/*
 * Three callbacks, for a primary action, a secondary action and dismissal.
 */
package fr.selmevo.android.util.listener;

public interface CustomListener {

    void onPrimaryAction();
    void onSecondaryAction();
    void onDismiss();
}

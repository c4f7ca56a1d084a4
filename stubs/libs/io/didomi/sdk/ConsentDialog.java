/*
 * Stand-in for the Didomi consent SDK 1.x (io.didomi.sdk:android): the registry does not serve it.
 * The SDK's consent screens, reduced to one plain dialog: the notice (shown by Didomi.setupUI while
 * no choice is stored; it must be answered) or the preferences (Didomi.showPreferences), each
 * with "accept all" and "refuse all". Clicks go back to Didomi, which stores them and sends the
 * events.
 */
package io.didomi.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class ConsentDialog extends DialogFragment {

    static final String TAG_NOTICE = "io.didomi.dialog.NOTICE";
    static final String TAG_PREFERENCES = "io.didomi.dialog.PREFERENCES";
    private static final String ARG_PREFERENCES = "preferences";

    static ConsentDialog newInstance(boolean preferences) {
        ConsentDialog dialog = new ConsentDialog();
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_PREFERENCES, preferences);
        dialog.setArguments(arguments);
        return dialog;
    }

    private boolean isPreferences() {
        return getArguments() != null && getArguments().getBoolean(ARG_PREFERENCES);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean preferences = isPreferences();
        setCancelable(preferences);
        return new AlertDialog.Builder(requireContext())
                .setTitle(preferences ? "Vos choix de confidentialité" : "Vos données, vos choix")
                .setMessage(preferences
                        ? "Acceptez ou refusez l'usage de vos données par l'application et ses partenaires "
                                + "(mesure d'audience, statistiques). Vous pouvez changer d'avis à tout moment."
                        : "Avec votre accord, l'application et ses partenaires utilisent vos données pour "
                                + "la mesure d'audience et les statistiques. Vous pouvez changer d'avis à tout "
                                + "moment dans les paramètres.")
                .setPositiveButton(preferences ? "Tout accepter" : "Accepter",
                        (dialog, which) -> Didomi.getInstance().onChoice(preferences, true))
                .setNegativeButton(preferences ? "Tout refuser" : "Refuser",
                        (dialog, which) -> Didomi.getInstance().onChoice(preferences, false))
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Didomi.getInstance().onHidden(isPreferences());
    }
}

/*
 * Base for the SCAD screens. At creation it takes the terminal service from the application
 * object. It finds the navigation controller hosted in R.id.container and shows a server-error
 * dialog whose OK button logs the click, closes the dialog and then calls the given retry
 * listener. Subclasses must call super.onCreate before they use terminalService, and must set a
 * layout holding R.id.container before they ask for the navigation controller.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import fr.selmevo.android.R;
import fr.selmevo.android.application.SelmevoApplication;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.util.listener.RetryListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import morpho.ccmid.android.sdk.service.CcmidTerminalService;

public abstract class AbstractScadActivity extends AbsConnectedActivity {

    /**
     * Stays null until onCreate has run; subclasses reach it only after their super.onCreate call.
     */
    protected CcmidTerminalService terminalService = null;

    /**
     * Holds the most recently shown error dialog, which is the one handleRetryClick closes; each
     * call to showErrorDialog replaces it.
     */
    private AlertDialog errorDialog = null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        terminalService = ((SelmevoApplication) getApplication()).getTerminalService();
    }

    private void handleRetryClick(final RetryListener retryListener, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());

        // The dialog is closed before the retry runs, so a retry that finishes the activity or
        // opens another dialog starts from a closed one.
        errorDialog.dismiss();

        retryListener.onRetry();
    }

    /**
     * Each SCAD fragment draws its own top bar (back arrow, logo, title), so the activity layouts
     * carry no toolbar; an action bar given by the theme only gets its Up arrow set as asked.
     */
    protected void setupToolbar(final boolean displayHomeAsUp) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUp);
        }
    }

    protected NavController getNavController() {
        // Looks up the NavHost inside the current content view, so it only works after
        // setContentView has placed R.id.container.
        return Navigation.findNavController(this, R.id.container);
    }

    protected void showErrorDialog(final RetryListener retryListener) {
        final View contentView = getLayoutInflater().inflate(R.layout.dialog_scad_error_server, null);

        // The layout is inflated with no parent because the dialog's own window becomes its parent
        // once setView attaches it.
        errorDialog = new AlertDialog.Builder(requireContext()).setView(contentView).create();
        errorDialog.show();

        // The button is found after show(), because an AlertDialog installs its content view only
        // when it is first shown.
        errorDialog.findViewById(R.id.action_ok).setOnClickListener(
                view -> handleRetryClick(retryListener, view));
    }
}

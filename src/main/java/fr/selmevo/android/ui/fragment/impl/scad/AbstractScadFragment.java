/*
 * Gives fragments of one connected flow shared navigation helpers, the terminalService read from
 * the application in onCreate, and a set of modal dialogs. Every show method builds an AlertDialog
 * from a layout, stores it in the single dialog field, shows it and then wires its buttons. Each
 * button handler dismisses the stored dialog and then, where a listener was given, calls it back.
 * Because the field holds only the latest dialog, dismissDialog and showErrorLabel act on
 * whichever dialog was shown last.
 */
package fr.selmevo.android.ui.fragment.impl.scad;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.application.SelmevoApplication;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.listener.DialogListener;
import fr.selmevo.android.util.listener.RetryListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import morpho.ccmid.android.sdk.service.CcmidTerminalService;

public abstract class AbstractScadFragment extends AbsConnectedFragment {

    /**
     * Holds the latest dialog built by a show method, or null before any has been shown.
     * Dismissing a dialog does not clear it.
     */
    private AlertDialog dialog = null;

    /**
     * Null until onCreate and available to subclasses from then on.
     */
    protected CcmidTerminalService terminalService = null;

    protected void navigateTo(@IdRes int destId) {
        navController().navigate(destId);
    }

    protected void navigateWithArgs(@IdRes int destId, Bundle args) {
        navController().navigate(destId, args);
    }

    protected void navigateWithDirections(NavDirections direction) {
        navController().navigate(direction);
    }

    protected void popBackStack() {
        navController().popBackStack();
    }

    /**
     * Pops the entries above destId and keeps destId itself, since inclusive is false.
     */
    protected void popTo(@IdRes int destId) {
        navController().popBackStack(destId, false);
    }

    /**
     * Does nothing when no dialog has been shown or the latest one is already closed.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the close-only button shown when showDialog gets no primary action. It calls no
     * listener.
     */
    private void onNokClicked(View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        terminalService = ((SelmevoApplication)requireActivity().getApplication()).getTerminalService();
    }

    /**
     * Action handlers dismiss before calling the listener, so a listener that opens another dialog
     * stores the new one without this handler closing it.
     */
    private void onOkClicked(DialogListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onFail();
    }

    private void onPrimaryActionClicked(DialogListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onFail();
    }

    private void onSecondaryActionClicked(DialogListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onFail();
    }

    /**
     * The retry handlers call onRetry after dismissing. The network and bio variants differ only
     * in which dialog wires them.
     */
    private void onRetryClicked(RetryListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onRetry();
    }

    private void onBioRetryClicked(RetryListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onRetry();
    }

    /**
     * The secondary network action without quit only closes the dialog: it does no click logging
     * and makes no callback.
     */
    private void onNetworkRetryClicked(View view) {
        dialog.dismiss();
    }

    /**
     * The quit path closes the dialog and calls CustomerHelper.logAndRestartApp with a string
     * naming where the call came from.
     */
    private void onNetworkQuitClicked(View view) {
        dialog.dismiss();
        CustomerHelper.logAndRestartApp(requireContext(), "AbstractScadFragment.showNetworkError");
    }

    private void onServerErrorOkClicked(View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
    }

    private void onServerErrorRetryClicked(RetryListener listener, View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
        listener.onRetry();
    }

    /**
     * The error label starts hidden; showErrorLabel can reveal it while this dialog is open. The
     * main action calls onRetry.
     */
    protected void showBioCaptureDialog(RetryListener listener) {
        dialog = new AlertDialog.Builder(requireContext())
                .setView(getLayoutInflater().inflate(R.layout.dialog_scad_bio_capture, null))
                .create();
        // Views are looked up only after show(), once the inflated layout is attached to the
        // dialog window.
        dialog.show();
        dialog.findViewById(R.id.label_error).setVisibility(View.GONE);
        dialog.findViewById(R.id.action_main).setOnClickListener(view -> onBioRetryClicked(listener, view));
    }

    /**
     * A null icon, label or message hides the matching view instead of showing it empty.
     */
    protected void showDialog(Drawable mainIcon, String label, String message,
                              DialogListener primaryAction, DialogListener secondaryAction) {

        dialog = new AlertDialog.Builder(requireContext())
                .setView(getLayoutInflater().inflate(R.layout.dialog_base, null))
                .create();
        dialog.show();

        ImageView mainView = dialog.findViewById(R.id.image_main);
        if (mainIcon == null) {
            mainView.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.VISIBLE);
            mainView.setImageDrawable(mainIcon);
        }

        TextView titleView = dialog.findViewById(R.id.label_title);
        if (label == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(label);
        }

        TextView descriptionView = dialog.findViewById(R.id.label_description);
        if (message == null) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(message);
        }

        TextView mainActionView = dialog.findViewById(R.id.action_ok);
        TextView subActionView = dialog.findViewById(R.id.action_nok);
        // With no primary action, only the close button shows and secondaryAction is ignored. With
        // only a primary action, one button shows its getMessage text. With both, each button
        // shows its own listener's text and calls that listener's onFail.
        if (primaryAction == null) {
            mainActionView.setVisibility(View.GONE);
            subActionView.setVisibility(View.VISIBLE);
            subActionView.setOnClickListener(this::onNokClicked);
        } else if (secondaryAction == null) {
            mainActionView.setVisibility(View.VISIBLE);
            mainActionView.setText(primaryAction.getMessage());
            mainActionView.setOnClickListener(view -> onOkClicked(primaryAction, view));
            subActionView.setVisibility(View.GONE);
        } else {
            mainActionView.setVisibility(View.VISIBLE);
            mainActionView.setText(primaryAction.getMessage());
            mainActionView.setOnClickListener(view -> onPrimaryActionClicked(primaryAction, view));

            subActionView.setVisibility(View.VISIBLE);
            subActionView.setText(secondaryAction.getMessage());
            subActionView.setOnClickListener(view -> onSecondaryActionClicked(secondaryAction, view));
        }
    }

    /**
     * Acts only while the latest dialog is showing and only if its layout has label_error. A null
     * description reveals the label with whatever text it already holds.
     */
    protected void showErrorLabel(@Nullable CharSequence description) {
        if (dialog != null && dialog.isShowing()) {
            TextView descriptionView = dialog.findViewById(R.id.label_error);
            if (descriptionView != null) {
                descriptionView.setVisibility(View.VISIBLE);
                if (description != null) {
                    descriptionView.setText(description);
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must leave it through an action. The main action
     * always retries. needsQuit relabels the secondary action and routes it to restarting the app;
     * otherwise that action only closes the dialog.
     */
    protected void showNetworkErrorDialog(RetryListener listener, boolean needsQuit) {

        EulerianHelper.sendLoggedPage(true, "enrollement_probleme_connexion");

        dialog = new AlertDialog.Builder(requireContext())
                .setView(getLayoutInflater().inflate(R.layout.dialog_scad_error_network, null))
                .create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.findViewById(R.id.action_main).setOnClickListener(view -> onRetryClicked(listener, view));
        if (needsQuit) {
            ((TextView)dialog.findViewById(R.id.action_sub)).setText(R.string.scad_enroll_dialog_network_action_sub_quit);
            dialog.findViewById(R.id.action_sub).setOnClickListener(this::onNetworkQuitClicked);
        } else {
            dialog.findViewById(R.id.action_sub).setOnClickListener(this::onNetworkRetryClicked);
        }
    }

    protected void showServerErrorDialog() {
        EulerianHelper.sendLoggedPage(true, "erreur_serveur");
        dialog = new AlertDialog.Builder(requireContext())
                .setView(getLayoutInflater().inflate(R.layout.dialog_scad_error_server, null))
                .create();
        dialog.show();
        dialog.findViewById(R.id.action_ok).setOnClickListener(this::onServerErrorOkClicked);
    }

    /**
     * Uses the same layout and logged page as showServerErrorDialog, but its button also calls
     * onRetry after closing.
     */
    protected void showServerErrorDialogWithRetry(RetryListener listener) {
        EulerianHelper.sendLoggedPage(true, "erreur_serveur");
        dialog = new AlertDialog.Builder(requireContext())
                .setView(getLayoutInflater().inflate(R.layout.dialog_scad_error_server, null))
                .create();
        dialog.show();
        dialog.findViewById(R.id.action_ok).setOnClickListener(view -> onServerErrorRetryClicked(listener, view));
    }

    protected void showDefaultNetworkErrorDialog(RetryListener listener) {
        showNetworkErrorDialog(listener, false);
    }

    /**
     * The controller is looked up on every call, so the fragment must sit inside a navigation host
     * whenever a navigation helper runs; findNavController throws otherwise.
     */
    protected NavController navController() {
        return NavHostFragment.findNavController(this);
    }
}

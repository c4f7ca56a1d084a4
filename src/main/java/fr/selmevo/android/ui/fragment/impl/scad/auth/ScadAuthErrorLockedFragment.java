/*
 * Shows the error screen for a locked account, reached with an origin value passed through
 * createArgs. The sub action and the system back press share handleBackAction, which routes by
 * originScreen like the expired screen. The main action opens a dialog from dialog_scad_forgot.
 * Its OK button finishes the activity and either restarts the app or starts EnrollmentActivity.
 * Its cancel button only closes the dialog.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadAuthErrorLockedFragment extends AbstractAuthFragment {

    int originScreen;

    public static Bundle createArgs(final int originScreen) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ev_1", originScreen);
        return bundle;
    }

    /**
     * This branches on a different value than the back handler. originScreen 1 restarts the app,
     * and every other value, including 2 and 3, starts EnrollmentActivity with true. The current
     * activity is finished first in both branches, and the dialog is dismissed last.
     */
    private void onConfirmClicked(final AlertDialog dialog, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        requireActivity().finish();
        if (1 == originScreen) {
            CustomerHelper.logAndRestartApp(requireContext(), "ScadAuthErrorLockedFragment.handleMainAction");
        } else {
            startActivity(EnrollmentActivity.createIntent(requireContext(), true));
        }
        dialog.dismiss();
    }

    /**
     * Only logs the click and closes the dialog. The locked screen stays as it is.
     */
    private void onCancelClicked(final AlertDialog dialog, final View view) {
        CrashlyticsUtil.logClick(getResources(), view.getId());
        dialog.dismiss();
    }

    @OnClick(R.id.action_sub)
    void handleBackAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_sub);
        // Example: 3 pops to scadMenuFragment. 1 restarts the app and finishes the activity, as
        // any value other than 2 or 3 does.
        if (2 == originScreen) {
            popTo(R.id.scadSettingsFragment);
        } else if (3 == originScreen) {
            popTo(R.id.scadMenuFragment);
        } else {
            CustomerHelper.logAndRestartApp(getContext(), "ScadAuthErrorLockedFragment.handleBackAction");
            requireActivity().finish();
        }
    }

    @OnClick(R.id.action_main)
    void handleMainAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main);

        // The view is inflated with no parent because the dialog adds it to its own container
        // through setView.
        final View view = getLayoutInflater().inflate(R.layout.dialog_scad_forgot, null);
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(view)
                .create();

        // The buttons belong to the custom view, not to the builder, so each handler must dismiss
        // the dialog itself. The lambdas capture dialog, so it is created before they are
        // attached.
        view.findViewById(R.id.action_ok).setOnClickListener(v -> onConfirmClicked(dialog, v));
        view.findViewById(R.id.action_cancel).setOnClickListener(v -> onCancelClicked(dialog, v));

        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This analytics page is sent again on each resume.
        EulerianHelper.sendLoggedPage(true, "securicle_compte_verrouille_3_erreurs");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back callback follows the view lifecycle, so it is dropped when the view is
        // destroyed, and back then follows the same routing as action_sub.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackAction();
                    }
                }
        );
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_auth_error_pin, container, false);
    }
}

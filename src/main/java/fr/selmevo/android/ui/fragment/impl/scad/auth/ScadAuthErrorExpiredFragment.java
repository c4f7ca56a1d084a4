/*
 * Shows the error screen for an operation whose time ran out. createArgs stores the origin value
 * under "ev_1", and the extra injector writes it back into originScreen. The main button and the
 * system back press both go through handleBackAction, which picks a destination from originScreen.
 * The sub label's text depends on whether the app's notifications are enabled.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.app.NotificationManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadAuthErrorExpiredFragment extends AbstractAuthFragment {

    @Bind(R.id.label_sub)
    TextView labelSub;

    /**
     * Only the values 2 and 3 get a specific back destination. Every other value restarts the app.
     */
    int originScreen;

    /**
     * The "ev_1" key must match the one the extra injector reads, or injection throws.
     */
    public static Bundle createArgs(final int originScreen) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ev_1", originScreen);
        return bundle;
    }

    @OnClick(R.id.action_main)
    void handleBackAction() {
        CrashlyticsUtil.logClick(getResources(), R.id.action_main);
        // Example: originScreen 2 pops back to scadSettingsFragment and 3 pops to
        // scadMenuFragment. 1, or any other value, logs and restarts the app, then finishes the
        // current activity.
        if (2 == originScreen) {
            popTo(R.id.scadSettingsFragment);
        } else if (3 == originScreen) {
            popTo(R.id.scadMenuFragment);
        } else {
            CustomerHelper.logAndRestartApp(getContext(), "ScadAuthErrorExpiredFragment.handleBackAction");
            requireActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page is sent on every resume, not only on first display.
        EulerianHelper.sendLoggedPage(true, "securicle_operation_delai_expire");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back presses are routed to the same handler as the button. Because the callback is tied
        // to the view lifecycle owner, it is removed when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackAction();
                    }
                }
        );

        // When notifications are enabled the text is scad_auth_expired_label_sub. When they are
        // disabled it is the _notification variant.
        labelSub.setText(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled() ? R.string.scad_auth_expired_label_sub : R.string.scad_auth_expired_label_sub_notification);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_auth_expired, container, false);
    }
}

/*
 * Shows a confirmation screen that leaves by itself. onViewCreated registers a back handler and
 * starts a 3072 ms timer whose subscription is kept in subscriptions. Both the back press and the
 * timer end in handleBackAction, which chooses the exit from the originScreen value set through
 * createArgs.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ScadAuthSuccessFragment extends AbstractAuthFragment {

    int originScreen;

    /**
     * Unlike the error screens, the fallback case only finishes the activity and does not log a
     * click or restart the app. Example: 2 pops to scadSettingsFragment and 5 finishes the
     * activity.
     */
    private void handleBackAction() {
        if (2 == originScreen) {
            popTo(R.id.scadSettingsFragment);
        } else if (3 == originScreen) {
            popTo(R.id.scadMenuFragment);
        } else {
            requireActivity().finish();
        }
    }

    /**
     * The "ev_1" key must match the one the extra injector reads.
     */
    public static Bundle createArgs(final int originScreen) {
        final Bundle bundle = new Bundle();
        bundle.putInt("ev_1", originScreen);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        EulerianHelper.sendLoggedPage(true, "securicle_operations_confirmation_success");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A back press before the timer fires takes the same exit at once.
        requireActivity().getOnBackPressedDispatcher().addCallback(
                getViewLifecycleOwner(),
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackAction();
                    }
                }
        );

        // Leaves the screen on its own after a short delay
        subscriptions.add(Observable
                .timer(3072L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayElapsed)
        );
    }

    /**
     * The timer's single emitted Long is ignored. The callback runs on the main thread because it
     * is observed on AndroidSchedulers.mainThread, so navigation happens on the UI thread.
     */
    private void onDelayElapsed(final Long l) {
        handleBackAction();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_auth_final, container, false);
    }
}

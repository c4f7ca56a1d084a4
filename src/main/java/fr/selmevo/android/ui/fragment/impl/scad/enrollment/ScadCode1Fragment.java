/*
 * First PIN entry screen. The keypad sends digits to the code display, and once the display
 * reports the code complete, the fragment waits briefly under a loading dialog and then navigates
 * to the confirmation screen with the PIN as an argument. Its error line shows when the host has
 * flagged a mismatch from the confirmation screen.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadPincodeText;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadCode1Fragment extends AbstractEnrollFragment implements ScadKeyboard.ScadKeyboardListener {

    @Bind(R.id.tv_code)
    ScadPincodeText tvCode;
    @Bind(R.id.kb_otp)
    ScadKeyboard kbOtp;
    @Bind(R.id.tv_error)
    TextView tvError;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_code1, container, false);
    }

    private void navigateToCode2(final String pincode) {
        // Runs a 256 ms timer with the loading dialog shown before navigating; the subscription
        // goes into the shared subscriptions container.
        subscriptions.add(Observable
                .timer(256L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::showLoading)
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onNext(final Long aLong) {
                        dismissLoadingDialog();
                        // The PIN travels as the "pincode" navigation argument, which
                        // ScadCode2Fragment compares with the confirmation entry.
                        navigateWithDirections(ScadCode1FragmentDirections.toCode2(pincode));
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the loading dialog closes, and the user stays on this
                        // screen.
                        dismissLoadingDialog();
                    }
                })
        );
    }

    private void initPincodeKeyboard() {
        kbOtp.setListener(this);
        // Shows the mismatch error that ScadCode2Fragment flags. It stays visible until the next
        // digit is typed.
        tvError.setVisibility(enrollmentListener.hasPinError() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDigit(String value) {
        tvError.setVisibility(View.INVISIBLE);
        // The display decides when the code is complete; a true return starts navigation with the
        // full value.
        if (tvCode.appendDigit(value)) {
            navigateToCode2(tvCode.getValue());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so coming back from a mismatch reads the error flag again.
        initPincodeKeyboard();
        EulerianHelper.sendPageView(true, "enrollement_code_perso_creation", "6");
    }

    @Override
    public void onDelete() {
        tvCode.clear();
    }
}

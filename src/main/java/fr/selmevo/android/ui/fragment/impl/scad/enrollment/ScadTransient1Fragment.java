/*
 * First interstitial enrollment step. It fills the shared transient layout with the identity icon,
 * this step's texts and a progress of 33. After a fixed delay it moves to the OTP SMS step without
 * user input.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Bind;

import fr.selmevo.android.R;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class ScadTransient1Fragment extends AbstractEnrollFragment {
    @Bind(R.id.iv_main)
    ImageView ivMain;
    @Bind(R.id.tv_main)
    TextView tvMain;
    @Bind(R.id.tv_step)
    TextView tvStep;
    @Bind(R.id.pgb_step)
    ProgressBar pgbStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scad_transient, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both transient screens inflate the same layout, so all of this screen's content is set
        // here.
        view.setBackgroundResource(R.color.scad_transient1_bg);
        ivMain.setImageResource(R.drawable.ic_scad_identity);
        tvMain.setText(R.string.scad_enroll_transient1_tv_main);
        tvStep.setText(R.string.scad_enroll_transient1_tv_step);
        pgbStep.setProgress(33);
        pgbStep.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_transparent_50));

        // Emits once after 3072 ms; observing on the main thread makes navigation run on the UI
        // thread.
        subscriptions.add(rx.Observable.timer(3072L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this::navigateNext));
    }

    /**
     * The timer's emitted value is ignored; only its arrival matters.
     */
    private void navigateNext(Long ignore) {
        navigateWithDirections(ScadTransient1FragmentDirections.gotoOtpSms());
    }
}

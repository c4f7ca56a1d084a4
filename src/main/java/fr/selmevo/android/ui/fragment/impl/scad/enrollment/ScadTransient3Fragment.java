package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Transient enrollment screen showing an image and a text depending on whether notifications
 * are enabled. It sends an analytics pageview event in onViewCreated() and moves on after a
 * short delay.
 */
public class ScadTransient3Fragment extends AbstractEnrollFragment {

	@Bind(R.id.iv_main) ImageView ivMain;
	@Bind(R.id.tv_main) TextView tvMain;
	@Bind(R.id.tv_step) TextView tvStep;
	@Bind(R.id.pgb_step) ProgressBar pgbStep;

	/**
	 * Navigates to the next fragment: the friendly name screen if notifications are enabled,
	 * the push screen otherwise. The delay argument is not used.
	 */
	private void navigateAfterDelay(Long delay) {
		// The notification state is read again here rather than reused from onViewCreated(), so a
		// change made while the delay runs still picks the matching screen.
		if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
			navigateWithDirections(ScadTransient3FragmentDirections.toFriendlyName());
		}
		else {
			navigateWithDirections(ScadTransient3FragmentDirections.toPush());
		}
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundResource(R.color.scad_transient3_bg);
		ivMain.setImageResource(R.drawable.ic_scad_bell);
		//Check if notifications are already enabled just to set the correct texts & Eulerian data
		if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
			tvMain.setText(R.string.scad_enroll_transient3_tv_main_push_enabled);
			EulerianHelper.sendPageView(true, "enrollement_splash_notifications_activees", "10");
		}
		else {
			tvMain.setText(R.string.scad_enroll_transient3_tv_main_push_disabled);
			EulerianHelper.sendPageView(true, "enrollement_splash_activer_notif", "10");
		}
		tvStep.setText(R.string.scad_enroll_transient3_tv_step);
		// The step bar is shown full on this screen.
		pgbStep.setProgress(100);
		pgbStep.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white_transparent_50));
		// After 3072 ms the next screen is chosen on the main thread; the subscription is kept in
		// subscriptions so it can be dropped with the fragment's other subscriptions.
		subscriptions.add(Observable.timer(3072, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::navigateAfterDelay));
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scad_transient, container, false);
	}
}

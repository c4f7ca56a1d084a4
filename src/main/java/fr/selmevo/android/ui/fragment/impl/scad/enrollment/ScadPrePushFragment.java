/*
 * Shows a waiting screen that moves on by itself. onViewCreated starts a one-shot 3072 ms timer,
 * and its emission, delivered on the main thread, navigates through actionGotoTransient3.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import fr.selmevo.android.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class ScadPrePushFragment extends AbstractEnrollFragment {

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_scad_prepush, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The timer's subscription is added to subscriptions with the fragment's other work.
    subscriptions.add(Observable.timer(3072, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::navigateNext));
  }

  /**
   * The emitted value is ignored; only the timer firing matters.
   */
  private void navigateNext(Long fake) {
    navigateWithDirections(ScadPrePushFragmentDirections.actionGotoTransient3());
  }
}

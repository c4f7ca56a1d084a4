/*
 * ButterKnife binder that finds the code display and keypad of ScadCode2Fragment and casts them
 * into its fields, and wires the back action view to handleBackAction with a debouncing listener.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadPincodeText;

public class ScadCode2Fragment$$ViewBinder<T extends ScadCode2Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    // castView throws if the view is not a ScadPincodeText, naming the field in the error.
    target.tvCode = (ScadPincodeText) finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.kb_otp, "field 'kbOtp'");
    target.kbOtp = (ScadKeyboard) finder.castView(view, R.id.kb_otp, "field 'kbOtp'");
    // The back action gets only a click listener and no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.action_back, "method 'handleBackAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBackAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears each field set in bind, so the fragment keeps no references to these views.
    target.tvCode = null;
    target.kbOtp = null;
  }
}

/*
 * ButterKnife binder that finds the code display, keypad and error text of ScadCode1Fragment and
 * casts them into its fields; unbind sets all three back to null.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadPincodeText;

public class ScadCode1Fragment$$ViewBinder<T extends ScadCode1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    // castView throws if the view is not a ScadPincodeText, naming the field in the error.
    target.tvCode = (ScadPincodeText) finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.kb_otp, "field 'kbOtp'");
    target.kbOtp = (ScadKeyboard) finder.castView(view, R.id.kb_otp, "field 'kbOtp'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = (TextView) finder.castView(view, R.id.tv_error, "field 'tvError'");
  }

  @Override
  public void unbind(T target) {
    // Clears each field set in bind, so the fragment keeps no references to these views.
    target.tvCode = null;
    target.kbOtp = null;
    target.tvError = null;
  }
}

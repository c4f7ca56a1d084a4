/*
 * Connects the friendly-name screen to its fragment. The name input is stored in inputName and its
 * edits are forwarded to onTextChanged, tvError is stored for validation messages, and the main
 * button gets a debounced click handler. unbind nulls the two stored view fields so the fragment
 * stops holding them once its views are gone.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.textfield.TextInputEditText;

import fr.selmevo.android.R;

public class ScadFriendlyNameFragment$$ViewBinder<T extends ScadFriendlyNameFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_name, "field 'inputName' and method 'onTextChanged'");
    target.inputName = (TextInputEditText) finder.castView(view, R.id.input_name, "field 'inputName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {

      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = (TextView) finder.castView(view, R.id.tv_error, "field 'tvError'");

    view = finder.findRequiredView(source, R.id.btn_main_action, "method 'handleMainAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.handleMainAction();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These are the only two stored fields; the listeners stay on the views themselves.
    target.inputName = null;
    target.tvError = null;
  }
}

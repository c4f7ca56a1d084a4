/*
 * Looks up the four indicator image views inside a ScadPincodeText and stores them in its fields,
 * then clears those fields again on unbind.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ScadPincodeText$$ViewBinder<T extends fr.selmevo.android.ui.view.keyboard.ScadPincodeText> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and castView
    // converts the view to the field's ImageView type, so a layout without these four ids cannot
    // be bound.
    view = finder.findRequiredView(source, R.id.iv_key_1, "field 'ivKey1'");
    target.ivKey1 = finder.castView(view, R.id.iv_key_1, "field 'ivKey1'");
    view = finder.findRequiredView(source, R.id.iv_key_2, "field 'ivKey2'");
    target.ivKey2 = finder.castView(view, R.id.iv_key_2, "field 'ivKey2'");
    view = finder.findRequiredView(source, R.id.iv_key_3, "field 'ivKey3'");
    target.ivKey3 = finder.castView(view, R.id.iv_key_3, "field 'ivKey3'");
    view = finder.findRequiredView(source, R.id.iv_key_4, "field 'ivKey4'");
    target.ivKey4 = finder.castView(view, R.id.iv_key_4, "field 'ivKey4'");
  }

  @Override public void unbind(T target) {
    target.ivKey1 = null;
    target.ivKey2 = null;
    target.ivKey3 = null;
    target.ivKey4 = null;
  }
}

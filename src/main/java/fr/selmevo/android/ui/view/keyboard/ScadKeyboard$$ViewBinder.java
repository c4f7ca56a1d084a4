/*
 * Attaches a debouncing click listener to each of the eleven keys of a ScadKeyboard, the digits 0
 * to 9 plus delete. All of them call onClickToKeyboardButton with the tapped view, so that method
 * tells the keys apart by id. Each lookup fails with the quoted method name if the layout has no
 * view with that id.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadKeyboard$$ViewBinder<T extends ScadKeyboard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // DebouncingOnClickListener ignores further taps until the reset it posts after an accepted
    // tap has run, so a quick double tap on one key, or on two keys, gives one call.
    view = finder.findRequiredView(source, R.id.tv_key_0, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    // Tapping tv_key_1 hands that view to onClickToKeyboardButton, which logs the click and then
    // switches on the id to send onDigit("1").
    view = finder.findRequiredView(source, R.id.tv_key_1, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_2, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_3, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_4, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_5, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_6, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_7, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_8, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_key_9, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    // Delete shares the handler, where its id maps to onDelete instead of a digit.
    view = finder.findRequiredView(source, R.id.tv_key_delete, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
  }

  /**
   * Nothing to clear, because this binder keeps no fields on the target, only listeners on its
   * child views.
   */
  @Override public void unbind(T target) {
  }
}

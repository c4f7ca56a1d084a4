/*
 * Attaches a debouncing click listener to the biometry action and to each of the eleven keypad
 * keys, the digits 0 to 9 plus delete, inside a ScadFingerPrintKeyboard. The biometry view calls
 * handleBiometryAction, and every key view calls onClickToKeyboardButton with the tapped view, so
 * that method tells the keys apart by id. Each lookup fails with the quoted method name if the
 * layout lacks that id.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadFingerPrintKeyboard$$ViewBinder<T extends ScadFingerPrintKeyboard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // DebouncingOnClickListener ignores further taps until the reset it posts after an accepted
    // tap has run, so a quick double tap gives one call.
    view = finder.findRequiredView(source, R.id.action_biometry, "method 'handleBiometryAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleBiometryAction();
      }
    });
    // Tapping tv_key_7 passes that view to onClickToKeyboardButton, whose switch on its id sends
    // onDigit("7"); all eleven key bindings share this one handler.
    view = finder.findRequiredView(source, R.id.tv_key_0, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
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
    // Delete goes through the same handler, where the switch maps its id to onDelete instead of a
    // digit.
    view = finder.findRequiredView(source, R.id.tv_key_delete, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
  }

  /**
   * Nothing to clear, because this binder stores no fields on the target, only click listeners on
   * its child views.
   */
  @Override public void unbind(T target) {
  }
}

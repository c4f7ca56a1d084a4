/*
 * Wires a ShuffledKeyboard's ten digit keys and its delete key to its click handlers, and fills
 * its buttonList and bulletList from the layout. Each click listener forwards the tapped view to
 * the target, which then looks up that view's position in buttonList. The list order built here is
 * therefore what links a button to its shuffled key code. unbind drops both list references.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ShuffledKeyboard$$ViewBinder<T extends fr.selmevo.android.ui.view.keyboard.ShuffledKeyboard> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each digit key gets its own DebouncingOnClickListener, which forwards the tapped view to
    // onClickToKeyboardButton. The listener ignores a further click until the main thread has
    // processed the previous one, so rapid repeated taps are collapsed.
    view = finder.findRequiredView(source, R.id.keyboard_key_0, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_1, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_2, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_3, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_4, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_5, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_6, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_7, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_8, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    view = finder.findRequiredView(source, R.id.keyboard_key_9, "method 'onClickToKeyboardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToKeyboardButton(v);
      }
    });
    // The delete key has the same debouncing but routes to onClickToDeleteButton, which does not
    // consult buttonList.
    view = finder.findRequiredView(source, R.id.keyboard_key_delete, "method 'onClickToDeleteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickToDeleteButton(v);
      }
    });
    // Order matters here: index 0 is keyboard_key_0 through index 9 is keyboard_key_9, matching
    // the indices of shuffledKeyCodes. So the button at index 3 carries whatever key code ended up
    // at position 3 after shuffling. Each lookup fails if its id is missing from the layout.
    target.buttonList = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_0, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_1, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_2, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_3, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_4, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_5, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_6, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_7, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_8, "field 'buttonList'"), 
        finder.<TextView>findRequiredView(source, R.id.keyboard_key_9, "field 'buttonList'")
    );
    // Bullets are listed in order 1 to 6, so a value of length n lights the first n entries.
    target.bulletList = ButterKnife.Finder.listOf(
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_1, "field 'bulletList'"), 
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_2, "field 'bulletList'"), 
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_3, "field 'bulletList'"), 
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_4, "field 'bulletList'"), 
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_5, "field 'bulletList'"), 
        finder.<ImageView>findRequiredView(source, R.id.keyboard_bullet_6, "field 'bulletList'")
    );
  }

  /**
   * Only the two list fields are cleared; after this, updateBullets finds bulletList null and does
   * nothing.
   */
  @Override public void unbind(T target) {
    target.buttonList = null;
    target.bulletList = null;
  }
}

/*
 * Binds the views of a ScadOtpMailFragment's layout to its fields and listeners: the text views,
 * the code display, the keyboard, the two modal layouts and the paste button are found by id, cast
 * and stored on the target. Clicks on the action buttons go through debouncing listeners to the
 * matching handler methods, and a long press on the code display calls openClipBoard. Each view is
 * required, so a missing id makes bind fail instead of leaving a null field. unbind clears the
 * stored fields only; the listeners set on the views stay in place.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.keyboard.ScadKeyboard;
import fr.selmevo.android.ui.view.keyboard.ScadOtpText;

public class ScadOtpMailFragment$$ViewBinder<T extends ScadOtpMailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
    target.tvMain = (TextView) finder.castView(view, R.id.tv_main, "field 'tvMain'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'openClipBoard'");
    target.tvCode = (ScadOtpText) finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // The long-click result comes from openClipBoard, which returns true, so the press is always
    // consumed and no other long-click handling runs.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.openClipBoard();
      }
    });
    view = finder.findRequiredView(source, R.id.kb_otp, "field 'kbOtp'");
    target.kbOtp = (ScadKeyboard) finder.castView(view, R.id.kb_otp, "field 'kbOtp'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = (TextView) finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.layout_modal_unsent, "field 'layoutModalUnsent'");
    target.layoutModalUnsent = (ViewGroup) finder.castView(view, R.id.layout_modal_unsent, "field 'layoutModalUnsent'");
    view = finder.findRequiredView(source, R.id.layout_modal_delay, "field 'layoutModalDelay'");
    target.layoutModalDelay = (ViewGroup) finder.castView(view, R.id.layout_modal_delay, "field 'layoutModalDelay'");
    view = finder.findRequiredView(source, R.id.tv_modal_unsent_1, "field 'tvModalUnsent1'");
    target.tvModalUnsent1 = (TextView) finder.castView(view, R.id.tv_modal_unsent_1, "field 'tvModalUnsent1'");
    // One lookup serves both the actionPaste field and its click listener, as the description
    // string names both.
    view = finder.findRequiredView(source, R.id.action_paste, "field 'actionPaste' and method 'handlePasteAction'");
    target.actionPaste = (Button) finder.castView(view, R.id.action_paste, "field 'actionPaste'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a double tap pastes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handlePasteAction();
      }
    });
    view = finder.findRequiredView(source, R.id.action_bottom, "method 'handleBottomAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleBottomAction();
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_unsent_1, "method 'handleModalActionUnsentValidate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleModalActionUnsentValidate();
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_unsent_2, "method 'handleModalUnsentActionSupport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleModalUnsentActionSupport();
      }
    });
    // The two dismiss buttons share handleCancelModalsOnClick and pass the clicked view, which the
    // handler uses to log the right id.
    view = finder.findRequiredView(source, R.id.action_modal_unsent_3, "method 'handleCancelModalsOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelModalsOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_delay_main, "method 'handleCancelModalsOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCancelModalsOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; views bound only to methods, such as action_bottom, have no field to
    // clear.
    target.tvMain = null;
    target.tvCode = null;
    target.kbOtp = null;
    target.tvError = null;
    target.layoutModalUnsent = null;
    target.layoutModalDelay = null;
    target.tvModalUnsent1 = null;
    target.actionPaste = null;
  }
}

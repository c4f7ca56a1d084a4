/*
 * Connects ScadOtpSmsFragment's annotated fields and handlers to its inflated views. bind looks up
 * each id in the source, casts the view into the matching field, and attaches listeners that call
 * back into the fragment. unbind clears the view fields afterwards. bind must run once the layout
 * exists, because every lookup is a required one.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadOtpSmsFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.scad.enrollment.ScadOtpSmsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the source. The quoted text names the field
    // or method in that error message.
    view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
    target.tvMain = finder.castView(view, R.id.tv_main, "field 'tvMain'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'openClipBoard'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // The long-press result is whatever openClipBoard returns, so returning true there marks the
    // press as consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
        View v) {
        return target.openClipBoard();
      }
    });
    view = finder.findRequiredView(source, R.id.kb_otp, "field 'kbOtp'");
    target.kbOtp = finder.castView(view, R.id.kb_otp, "field 'kbOtp'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.layout_modal_unsent, "field 'layoutModalUnsent'");
    target.layoutModalUnsent = finder.castView(view, R.id.layout_modal_unsent, "field 'layoutModalUnsent'");
    view = finder.findRequiredView(source, R.id.tv_modal_unsent_1, "field 'tvModalUnsent1'");
    target.tvModalUnsent1 = finder.castView(view, R.id.tv_modal_unsent_1, "field 'tvModalUnsent1'");
    view = finder.findRequiredView(source, R.id.action_paste, "field 'actionPaste' and method 'handlePasteAction'");
    target.actionPaste = finder.castView(view, R.id.action_paste, "field 'actionPaste'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not run handlePasteAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.handlePasteAction();
      }
    });
    // This button and the three modal actions below get only click handlers and no field, which is
    // why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.action_bottom, "method 'handleBottomAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.handleBottomAction();
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_unsent_1, "method 'handleModalActionUnsent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.handleModalActionUnsent();
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_unsent_2, "method 'handleModalUnsentActionSupport'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.handleModalUnsentActionSupport();
      }
    });
    view = finder.findRequiredView(source, R.id.action_modal_unsent_3, "method 'handleModalUnsentActionCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v) {
        target.handleModalUnsentActionCancel();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tvMain = null;
    target.tvCode = null;
    target.kbOtp = null;
    target.tvError = null;
    target.layoutModalUnsent = null;
    target.tvModalUnsent1 = null;
    target.actionPaste = null;
  }
}

/*
 * Wires the four views of the transient enrollment layout into a ScadTransient3Fragment. bind
 * looks up each id in the source, fails if it is absent, casts it to the field's declared type and
 * stores it. unbind sets the same four fields back to null. The quoted field names only feed the
 * error message raised when a view is missing or has the wrong type.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadTransient3Fragment$$ViewBinder<T extends ScadTransient3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'");
    target.ivMain = finder.castView(view, R.id.iv_main, "field 'ivMain'");
    view = finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
    target.tvMain = finder.castView(view, R.id.tv_main, "field 'tvMain'");
    view = finder.findRequiredView(source, R.id.tv_step, "field 'tvStep'");
    target.tvStep = finder.castView(view, R.id.tv_step, "field 'tvStep'");
    view = finder.findRequiredView(source, R.id.pgb_step, "field 'pgbStep'");
    target.pgbStep = finder.castView(view, R.id.pgb_step, "field 'pgbStep'");
  }

  @Override public void unbind(T target) {
    target.ivMain = null;
    target.tvMain = null;
    target.tvStep = null;
    target.pgbStep = null;
  }
}

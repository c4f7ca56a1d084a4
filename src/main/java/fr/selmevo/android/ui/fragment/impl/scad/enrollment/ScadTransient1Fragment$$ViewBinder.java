/*
 * Binds the shared transient layout's iv_main, tv_main, tv_step and pgb_step views to
 * ScadTransient1Fragment's fields, with no click handlers. unbind sets each field back to null.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

@SuppressWarnings("ALL")
public class ScadTransient1Fragment$$ViewBinder<T extends ScadTransient1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a layout missing any of these ids fails at bind time.
    target.ivMain = finder.castView((View) finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'"), R.id.iv_main, "field 'ivMain'");
    target.tvMain = finder.castView((View) finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'"), R.id.tv_main, "field 'tvMain'");
    target.tvStep = finder.castView((View) finder.findRequiredView(source, R.id.tv_step, "field 'tvStep'"), R.id.tv_step, "field 'tvStep'");
    target.pgbStep = finder.castView((View) finder.findRequiredView(source, R.id.pgb_step, "field 'pgbStep'"), R.id.pgb_step, "field 'pgbStep'");
  }

  @Override public void unbind(T target) {
    target.ivMain = null;
    target.tvMain = null;
    target.tvStep = null;
    target.pgbStep = null;
  }
}

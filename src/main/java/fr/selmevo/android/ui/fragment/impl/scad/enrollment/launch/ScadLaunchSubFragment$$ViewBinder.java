/*
 * Looks up the title, the image and the two text views of the launch sub page layout, casts each
 * one to its field's type and stores it on the fragment. bind fails, naming the quoted field, when
 * a view is missing. unbind nulls the four fields and is reached from
 * ScadLaunchSubFragment.onDestroyView through ButterKnife.unbind.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadLaunchSubFragment$$ViewBinder<T extends ScadLaunchSubFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tiTitle'");
    target.tiTitle = finder.castView(view, R.id.tv_title, "field 'tiTitle'");
    view = finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'");
    target.ivMain = finder.castView(view, R.id.iv_main, "field 'ivMain'");
    view = finder.findRequiredView(source, R.id.tv_main_short, "field 'tvMainShort'");
    target.tvMainShort = finder.castView(view, R.id.tv_main_short, "field 'tvMainShort'");
    view = finder.findRequiredView(source, R.id.tv_main_long, "field 'tvMainLong'");
    target.tvMainLong = finder.castView(view, R.id.tv_main_long, "field 'tvMainLong'");
  }

  @Override public void unbind(T target) {
    target.tiTitle = null;
    target.ivMain = null;
    target.tvMainShort = null;
    target.tvMainLong = null;
  }
}

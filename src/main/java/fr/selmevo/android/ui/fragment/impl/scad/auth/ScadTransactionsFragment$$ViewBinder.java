/*
 * Wires the transactions fragment to its layout. bind looks up each required view by id, casts it
 * into the matching target field and puts a debounced click listener on the back button that calls
 * the fragment's back method, while unbind clears the four view fields again.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadTransactionsFragment$$ViewBinder<T extends fr.selmevo.android.ui.fragment.impl.scad.auth.ScadTransactionsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a description naming the field or method it fills, and ButterKnife reports
   * it in the error raised when a required view is absent or has the wrong type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'toolbarLogo'");
    target.toolbarLogo = (ImageView) finder.castView(view, R.id.toolbar_logo, "field 'toolbarLogo'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.label_main, "field 'labelMain'");
    target.labelMain = (TextView) finder.castView(view, R.id.label_main, "field 'labelMain'");
    view = finder.findRequiredView(source, R.id.back_navigation, "method 'back'");
    // DebouncingOnClickListener ignores a click that comes right after an earlier one, so a quick
    // double tap calls back only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the back button's listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarLogo = null;
    target.recyclerView = null;
    target.labelMain = null;
  }
}

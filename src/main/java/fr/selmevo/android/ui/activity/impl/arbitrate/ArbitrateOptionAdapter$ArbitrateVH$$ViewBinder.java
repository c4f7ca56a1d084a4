/*
 * Fills an ArbitrateVH's number label, main label and plus icon from the item view it was built
 * with, casting each to its widget type, and clears the three fields again on unbind.
 * findRequiredView and castView fail when an id is absent or holds a different view type.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ArbitrateOptionAdapter$ArbitrateVH$$ViewBinder<T extends ArbitrateOptionAdapter.ArbitrateVH> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.label_number, "field 'labelNumber'");
    target.labelNumber = (TextView) finder.castView(view, R.id.label_number, "field 'labelNumber'");
    view = finder.findRequiredView(source, R.id.label_main, "field 'labelMain'");
    target.labelMain = (TextView) finder.castView(view, R.id.label_main, "field 'labelMain'");
    view = finder.findRequiredView(source, R.id.image_plus, "field 'actionPlus'");
    target.actionPlus = (ImageView) finder.castView(view, R.id.image_plus, "field 'actionPlus'");
  }

  @Override public void unbind(T target) {
    target.labelNumber = null;
    target.labelMain = null;
    target.actionPlus = null;
  }
}

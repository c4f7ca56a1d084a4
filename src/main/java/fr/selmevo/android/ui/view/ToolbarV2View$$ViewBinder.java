/*
 * Looks up the four toolbar children of a ToolbarV2View by id and stores them in its
 * package-private fields, then sets them back to null on unbind. Each lookup fails with the quoted
 * field name if the id is absent, and for the three typed fields also if the view has the wrong
 * widget type.
 */
package fr.selmevo.android.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ToolbarV2View$$ViewBinder<T extends ToolbarV2View> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_image_back, "field 'imageBack'");
    target.imageBack = finder.<ImageView>castView(view, R.id.toolbar_image_back, "field 'imageBack'");
    view = finder.findRequiredView(source, R.id.toolbar_image_logo, "field 'imageLogo'");
    target.imageLogo = finder.<ImageView>castView(view, R.id.toolbar_image_logo, "field 'imageLogo'");
    view = finder.findRequiredView(source, R.id.toolbar_label_title, "field 'labelTitle'");
    target.labelTitle = finder.<TextView>castView(view, R.id.toolbar_label_title, "field 'labelTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_view_extension, "field 'viewToolbarExtension'");
    // The extension is kept as a plain View, so no cast check is needed.
    target.viewToolbarExtension = view;
  }

  @Override public void unbind(T target) {
    target.imageBack = null;
    target.imageLogo = null;
    target.labelTitle = null;
    target.viewToolbarExtension = null;
  }
}

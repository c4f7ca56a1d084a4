/*
 * Binds the background image and main label to the fragment's fields, and wires the main action
 * button to discoverCardAdvantages. Every lookup is required, so any missing id fails at bind
 * time.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class DossierRevolvingFragmentV2$$ViewBinder<T extends DossierRevolvingFragmentV2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_background, "field 'imageBackground'");
    target.imageBackground = finder.castView(view, R.id.image_background, "field 'imageBackground'");
    view = finder.findRequiredView(source, R.id.label_main, "field 'labelMain'");
    target.labelMain = finder.castView(view, R.id.label_main, "field 'labelMain'");
    view = finder.findRequiredView(source, R.id.action_main, "method 'discoverCardAdvantages'");
    // A DebouncingOnClickListener ignores a click that arrives right after another one, so a fast
    // double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.discoverCardAdvantages();
      }
    });
  }

  /**
   * Only the two fields are cleared here; the click listener set in bind is not removed.
   */
  @Override public void unbind(T target) {
    target.imageBackground = null;
    target.labelMain = null;
  }
}

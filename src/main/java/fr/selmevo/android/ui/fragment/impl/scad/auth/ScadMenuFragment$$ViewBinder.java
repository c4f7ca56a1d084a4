/*
 * Binds the menu fragment's layout views to its fields and click handlers, and clears those fields
 * again in unbind. bind looks up each view by id in source through the finder and casts the
 * toolbar title and logo into their fields. It attaches debouncing click listeners that forward to
 * handleItem1, handleItem2, handleItem3 and back. It then collects two view lists that the
 * fragment shows or hides as groups. unbind is meant to follow bind, and afterwards the fragment's
 * view fields are null.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

// Generated code from Butter Knife. Do not modify!
public class ScadMenuFragment$$ViewBinder<T extends ScadMenuFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_logo, "field 'toolbarLogo'");
    target.toolbarLogo = finder.castView(view, R.id.toolbar_logo, "field 'toolbarLogo'");
    // findRequiredView throws when the id is not in the layout, so every id used here must exist
    // in the inflated view. The description string names the field or method the lookup was made
    // for.
    view = finder.findRequiredView(source, R.id.action_item_1, "method 'handleItem1'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one it has
    // just handled, so a double tap calls handleItem1 once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleItem1();
      }
    });
    view = finder.findRequiredView(source, R.id.action_item_2, "method 'handleItem2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleItem2();
      }
    });
    view = finder.findRequiredView(source, R.id.action_item_3, "method 'handleItem3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleItem3();
      }
    });
    view = finder.findRequiredView(source, R.id.back_navigation, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // action_item_1 and action_item_2 are looked up a second time here, so each is both a click
    // target and a member of whenLoadedViews. List order follows the @Bind id order.
    target.whenLoadedViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.action_item_1, "field 'whenLoadedViews'"), 
        finder.findRequiredView(source, R.id.action_item_2, "field 'whenLoadedViews'"), 
        finder.findRequiredView(source, R.id.separator_0, "field 'whenLoadedViews'"), 
        finder.findRequiredView(source, R.id.separator_1, "field 'whenLoadedViews'"), 
        finder.findRequiredView(source, R.id.separator_2, "field 'whenLoadedViews'"));
    target.whenNotLoadedViews = ButterKnife.Finder.listOf(
        finder.findRequiredView(source, R.id.action_item_3, "field 'whenNotLoadedViews'"), 
        finder.findRequiredView(source, R.id.separator_3, "field 'whenNotLoadedViews'"), 
        finder.findRequiredView(source, R.id.separator_4, "field 'whenNotLoadedViews'"));
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.toolbarTitle = null;
    target.toolbarLogo = null;
    target.whenLoadedViews = null;
    target.whenNotLoadedViews = null;
  }
}

/*
 * Looks up the activity's views by resource id and stores them in its fields, wires the expand
 * action's click handler, and clears the same fields on unbind. Every lookup goes through
 * findRequiredView, so a layout without one of these ids fails binding with the quoted field name
 * in the error, and castView reports a view of the wrong type the same way.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class RevArbitrateListActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    target.mToolbar = (ToolbarCenteredTitleLogoView) finder.castView(view, R.id.contract_revolving_distribution_toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.list_option, "field 'listOption'");
    target.listOption = (RecyclerView) finder.castView(view, R.id.list_option, "field 'listOption'");
    view = (View) finder.findRequiredView(source, R.id.tv_purchase_label, "field 'tvPurchaseLabel'");
    target.tvPurchaseLabel = (TextView) finder.castView(view, R.id.tv_purchase_label, "field 'tvPurchaseLabel'");
    view = (View) finder.findRequiredView(source, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    target.tvPurchaseDate = (TextView) finder.castView(view, R.id.tv_purchase_date, "field 'tvPurchaseDate'");
    view = (View) finder.findRequiredView(source, R.id.tv_purchase_price, "field 'tvPurchasePrice'");
    target.tvPurchasePrice = (TextView) finder.castView(view, R.id.tv_purchase_price, "field 'tvPurchasePrice'");
    // The expand action is kept as a plain View, so no cast is needed; its debouncing listener
    // ignores clicks that come in quick succession and otherwise calls handleActionExpand.
    view = (View) finder.findRequiredView(source, R.id.action_expand, "field 'actionExpand' and method 'handleActionExpand'");
    target.actionExpand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.handleActionExpand();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.iv_bubble_top, "field 'ivBubbleTop'");
    target.ivBubbleTop = (ImageView) finder.castView(view, R.id.iv_bubble_top, "field 'ivBubbleTop'");
    view = (View) finder.findRequiredView(source, R.id.label_expand, "field 'labelExpand'");
    target.labelExpand = (TextView) finder.castView(view, R.id.label_expand, "field 'labelExpand'");
    // These views are shown or hidden together around loading; list_option and action_expand are
    // looked up a second time, so the same instances sit both in their own fields and in this
    // list.
    target.whenLoadedViews = ButterKnife.Finder.listOf(
        (View) finder.findRequiredView(source, R.id.label_description, "field 'whenLoadedViews'"), 
        (View) finder.findRequiredView(source, R.id.list_option, "field 'whenLoadedViews'"), 
        (View) finder.findRequiredView(source, R.id.action_expand, "field 'whenLoadedViews'"), 
        (View) finder.findRequiredView(source, R.id.label_legal, "field 'whenLoadedViews'"), 
        (View) finder.findRequiredView(source, R.id.separator_0, "field 'whenLoadedViews'")
    );
  }

  /**
   * Only the fields are nulled; the click listener set in bind stays attached to the expand view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.listOption = null;
    target.tvPurchaseLabel = null;
    target.tvPurchaseDate = null;
    target.tvPurchasePrice = null;
    target.actionExpand = null;
    target.ivBubbleTop = null;
    target.labelExpand = null;
    target.whenLoadedViews = null;
  }
}

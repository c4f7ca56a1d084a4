/*
 * Connects a ScadSettingsPushFragment to its layout. bind resolves the main text view into tvMain
 * and attaches debouncing click listeners: the main button calls handleMainAction and the back
 * image calls onViewClicked. unbind clears only tvMain, leaving both listeners on their views.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import fr.selmevo.android.R;

public class ScadSettingsPushFragment$$ViewBinder<T extends ScadSettingsPushFragment> implements ButterKnife.ViewBinder<T> {

   @Override
   public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails the bind if any of these three ids is missing from the layout.
      view = (View) finder.findRequiredView(source, R.id.tv_main, "field \'tvMain\'");
      target.tvMain = (TextView) finder.castView(view, R.id.tv_main, "field \'tvMain\'");
      view = (View) finder.findRequiredView(source, R.id.btn_main_action, "method \'handleMainAction\'");
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.handleMainAction();
         }
      });
      view = (View) finder.findRequiredView(source, R.id.image_back, "method \'onViewClicked\'");
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onViewClicked();
         }
      });
   }

   @Override
   public void unbind(T target) {
      target.tvMain = null;
   }
}

/*
 * Finds the help screen's toolbar and web view in the source and assigns them to the activity's
 * fields; unbind clears both.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.view.View;

import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class NewProjectHelpActivity$$ViewBinder<T extends fr.selmevo.android.ui.activity.impl.project.NewProjectHelpActivity>
    implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(final ButterKnife.Finder finder,
                   T target,
                   Object source)
  {
    View view;
    // findRequiredView fails if the id is absent from the inflated layout, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.new_projects_help_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.new_projects_help_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.new_projects_help_webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.new_projects_help_webview, "field 'mWebView'");
  }

  @Override
  public void unbind(T target)
  {
    // Clearing the fields drops the activity's references to the views.
    target.mToolbar = null;
    target.mWebView = null;
  }
}

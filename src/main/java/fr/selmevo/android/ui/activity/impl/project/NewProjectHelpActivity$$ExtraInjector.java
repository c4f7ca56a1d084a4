/*
 * Copies the required "projectId" extra from the launch source into
 * NewProjectHelpActivity.projectId.
 */
package fr.selmevo.android.ui.activity.impl.project;

import com.f2prateek.dart.Dart;

public class NewProjectHelpActivity$$ExtraInjector
{
  public static void inject(Dart.Finder finder,
                            fr.selmevo.android.ui.activity.impl.project.NewProjectHelpActivity target,
                            Object source)
  {
    Object projectId = finder.getExtra(source, "projectId");

    // A missing extra stops the injection with an exception, so the activity never continues with
    // a null id.
    if (projectId == null)
    {
      throw new IllegalStateException(
              "Required extra with key 'projectId' for field 'mProjectId' was not found. If this extra is optional" +
                      " add '@Optional' annotation.");
    }
    target.projectId = (java.lang.String) projectId;
  }
}

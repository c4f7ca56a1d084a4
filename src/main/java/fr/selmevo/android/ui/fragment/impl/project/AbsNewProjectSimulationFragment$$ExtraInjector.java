/*
 * Copies the required "projectId" extra from the source into the fragment's projectId field and
 * throws IllegalStateException when it is missing.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import com.f2prateek.dart.Dart;

public class AbsNewProjectSimulationFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, fr.selmevo.android.ui.fragment.impl.project.AbsNewProjectSimulationFragment target, Object source) {
    Object view;
    view = finder.getExtra(source, "projectId");
    if (view == null) {
      throw new IllegalStateException("Required extra with key 'projectId' for field 'mProjectId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // The cast requires the extra to be a String; any other type fails with ClassCastException.
    target.projectId = (String) (view);
  }
}

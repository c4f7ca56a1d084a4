/*
 * Copies the extra stored under BUNDLE_TUTORIAL_PAGE from source into the fragment's
 * mTutorialPage, throwing IllegalStateException when the extra is absent; newInstance stores the
 * page under that same key.
 */
package fr.selmevo.android.ui.fragment.impl;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.data.constants.TutorialPage;

public class TutorialPageFragment$$ExtraInjector {
  public static void inject(Dart.Finder finder, TutorialPageFragment target, Object source) {
    Object value = null;
    value = finder.getExtra(source, "BUNDLE_TUTORIAL_PAGE");
    if (value == null) {
      throw new IllegalStateException("Required extra with key 'BUNDLE_TUTORIAL_PAGE' for field 'mTutorialPage' was not found. If this extra is optional add '@Optional' annotation.");
    }
    target.mTutorialPage = (TutorialPage) value;
  }
}

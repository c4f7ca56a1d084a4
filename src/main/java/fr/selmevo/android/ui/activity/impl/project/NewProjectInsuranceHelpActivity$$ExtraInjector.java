/*
 * Copies the required "EXTRA_INSURANCE_URL" extra into
 * NewProjectInsuranceHelpActivity.insuranceUrl.
 */
package fr.selmevo.android.ui.activity.impl.project;

import com.f2prateek.dart.Dart;

public class NewProjectInsuranceHelpActivity$$ExtraInjector
{
  public static void inject(Dart.Finder finder,
                            fr.selmevo.android.ui.activity.impl.project.NewProjectInsuranceHelpActivity target,
                            Object source)
  {
    Object insuranceURL = finder.getExtra(source, "EXTRA_INSURANCE_URL");

    // With no such extra the launch fails here, so loadDescription never sees a null URL.
    if (insuranceURL == null)
    {
      throw new IllegalStateException(
              "Required extra with key 'EXTRA_INSURANCE_URL' for field 'mInsuranceURL' was not found. If this " +
                      "extra is optional add '@Optional' annotation.");
    }
    target.insuranceUrl = (java.lang.String) insuranceURL;
  }
}

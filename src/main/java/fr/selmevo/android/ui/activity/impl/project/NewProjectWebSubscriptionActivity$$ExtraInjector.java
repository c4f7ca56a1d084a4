/*
 * Copies the five launch extras written by newIntent (token, amount, duration, provenanceId,
 * vehiculeAge) from the source into the activity's fields of the same names, in that order. Every
 * extra is required. The first one that is missing or null stops injection with an
 * IllegalStateException, and the fields after it stay unset.
 */
package fr.selmevo.android.ui.activity.impl.project;

import com.f2prateek.dart.Dart;

public class NewProjectWebSubscriptionActivity$$ExtraInjector {
  /**
   * Called through Dart.inject(this) in onCreate. Each value is cast straight to String, so an
   * extra of another type fails with a ClassCastException rather than the missing-extra error.
   */
  public static void inject(Dart.Finder finder, NewProjectWebSubscriptionActivity target, Object source) {
    Object token = finder.getExtra(source, "token");
    if (token != null) {
      target.token = (java.lang.String) token;
    } else {
      throw new IllegalStateException("Required extra with key 'token' for field 'token' was not found. If this extra is optional add '@Optional' annotation.");
    }
    Object amount = finder.getExtra(source, "amount");
    if (amount != null) {
      target.amount = (java.lang.String) amount;
    } else {
      throw new IllegalStateException("Required extra with key 'amount' for field 'amount' was not found. If this extra is optional add '@Optional' annotation.");
    }
    Object duration = finder.getExtra(source, "duration");
    if (duration != null) {
      target.duration = (java.lang.String) duration;
    } else {
      throw new IllegalStateException("Required extra with key 'duration' for field 'duration' was not found. If this extra is optional add '@Optional' annotation.");
    }
    Object provenanceId = finder.getExtra(source, "provenanceId");
    if (provenanceId != null) {
      target.provenanceId = (java.lang.String) provenanceId;
    } else {
      throw new IllegalStateException("Required extra with key 'provenanceId' for field 'provenanceId' was not found. If this extra is optional add '@Optional' annotation.");
    }
    // vehiculeAge is required too. A caller that wants no vehicle parameters in the URL must pass
    // an empty string, not null.
    Object vehiculeAge = finder.getExtra(source, "vehiculeAge");
    if (vehiculeAge != null) {
      target.vehiculeAge = (java.lang.String) vehiculeAge;
    } else {
      throw new IllegalStateException("Required extra with key 'vehiculeAge' for field 'vehiculeAge' was not found. If this extra is optional add '@Optional' annotation.");
    }
  }
}

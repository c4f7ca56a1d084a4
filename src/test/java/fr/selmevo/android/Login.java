/*
 * Drives the real launch screens one step at a time, each step waiting for its screen or button
 * through AppTest.waitUntil. startAtIdentification leaves the activity on the identification
 * screen, identify and enterPassword fill and submit the two forms, and nextStartedActivity takes
 * the intent the login starts. loginAs chains them in that order and builds the home activity from
 * that intent, so the steps only work when called in this sequence.
 */
package fr.selmevo.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.launch.ui.authentication.LaunchAuthenticationFragment;
import fr.selmevo.android.v3.feature.launch.ui.identification.LaunchIdentificationFragment;
import fr.selmevo.android.v3.feature.launch.ui.informative.LaunchInformativeFragment;

import org.robolectric.Robolectric;

/**
 * Logs a customer in through the real screens, as a person would: LaunchActivity, informative,
 * identification, password, then the home screen the login starts. For tests of later screens;
 * call from a test extending AppTest (the stub must be set up).
 */
public final class Login {

    /** The password of every seeded customer of the stub. */
    public static final String PASSWORD = "Selmevo-2024";

    private Login() {
    }

    /** Starts the app and goes from the informative screen to the identification screen. */
    public static LaunchActivity startAtIdentification() {
        // A null intent makes Robolectric build the activity with its default launch intent.
        return startAtIdentification(null);
    }

    /** The same, for the app started by the given intent (a link, say). */
    public static LaunchActivity startAtIdentification(Intent intent) {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        AppTest.waitUntil("the informative screen shows", () -> Screens.showing(activity, LaunchInformativeFragment.class));
        // Clicked only after the informative screen shows, because before that the view may not
        // exist.
        Screens.view(activity, R.id.action_main).performClick();
        AppTest.waitUntil("the identification screen shows",
                () -> Screens.showing(activity, LaunchIdentificationFragment.class));
        return activity;
    }

    /** Types an e-mail address or a mobile number on the identification screen and validates it. */
    public static void identify(LaunchActivity activity, String identifier) {
        Screens.type(activity, R.id.input_editor_identifier_new, identifier);
        // The button is enabled only once the screen accepts the typed identifier, so waiting
        // prevents a click that would do nothing.
        AppTest.waitUntil("the identifier is taken", () -> Screens.view(activity, R.id.action_validate).isEnabled());
        Screens.view(activity, R.id.action_validate).performClick();
    }

    /** Types the password on the authentication screen and validates it. */
    public static void enterPassword(LaunchActivity activity, String password) {
        AppTest.waitUntil("the authentication screen shows",
                () -> Screens.showing(activity, LaunchAuthenticationFragment.class));
        Screens.type(activity, R.id.input_editor_password, password);
        // Waits for the form to accept the password, as for the identifier.
        AppTest.waitUntil("the password is taken", () -> Screens.view(activity, R.id.action_validation).isEnabled());
        Screens.view(activity, R.id.action_validation).performClick();
    }

    /**
     * Waits until the launch screens start the next activity and returns its intent (null after 10 s
     * is a failure).
     */
    public static Intent nextStartedActivity(LaunchActivity activity) {
        // A one-element array, because the lambda cannot assign a local variable; each poll takes
        // the next recorded start and removes it from the shadow's list.
        Intent[] started = new Intent[1];
        AppTest.waitUntil("the next activity is started",
                () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Logs in a seeded customer by e-mail address or mobile number and returns the home screen,
     * created from the intent the login started and resumed.
     */
    public static HomeActivity loginAs(String identifier, String password) {
        LaunchActivity activity = startAtIdentification();
        identify(activity, identifier);
        enterPassword(activity, password);
        Intent home = nextStartedActivity(activity);
        // Any other started activity, such as an extra step after the password, fails with that
        // activity's class name.
        if (!HomeActivity.class.getName().equals(home.getComponent().getClassName())) {
            throw new AssertionError("The login started " + home.getComponent().getClassName());
        }
        // setup takes the new activity through create, start and resume, so the returned home
        // screen is on screen.
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /** Logs in a seeded customer with the seed password. */
    public static HomeActivity loginAs(String identifier) {
        // Only for customers seeded with the shared password; others need the two-argument form.
        return loginAs(identifier, PASSWORD);
    }
}

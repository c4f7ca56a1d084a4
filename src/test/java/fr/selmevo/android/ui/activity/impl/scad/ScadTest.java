/*
 * Base class shared by the secure-key screen tests. It grants the phone-state permission before
 * each test and logs the customer in. Its helpers tap codes on a keypad, click views and wait for
 * a fragment to show. Each press is followed by a waitUntil whose condition already holds, so one
 * press is taken before the next. enrolled() gives the stub and the preferences the state a
 * finished enrolment leaves, so tests can start past the enrolment screens.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.stub.StubState;

import morpho.ccmid.android.sdk.service.CcmidStubTest;
import morpho.ccmid.sdk.data.RegistrationTransaction;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the strong-authentication screen tests: the device parts of {@link CcmidStubTest}, the
 * phone-state permission the screens ask for, Jeanne logged in, and the keys of the SCAD keypads.
 */
public abstract class ScadTest extends CcmidStubTest {

    protected static final String JEANNE = "jeanne.martin@example.fr";
    /** The app's PIN has four digits. */
    protected static final String CODE = "4829";
    /**
     * Indexed by digit value, so KEYS[digit - '0'] maps '0' to tv_key_0 and '9' to tv_key_9; a
     * character that is not a digit indexes outside the array and throws.
     */
    private static final int[] KEYS = {R.id.tv_key_0, R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_key_4,
            R.id.tv_key_5, R.id.tv_key_6, R.id.tv_key_7, R.id.tv_key_8, R.id.tv_key_9};

    /**
     * Set by login(); tests use it to build intents and to read what the home screen started.
     */
    protected HomeActivity home;

    @Before
    public void grantPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    protected HomeActivity login() {
        home = Login.loginAs(JEANNE);
        return home;
    }

    /** Taps a code on the keypad of the screen on top (its code slots have the keys' ids). */
    protected static void tap(FragmentActivity activity, String code) {
        // Defaults to the kb_otp keypad of the OTP screens, while the PIN screens pass
        // view_keyboard to the overload.
        tap(activity, R.id.kb_otp, code);
    }

    protected static void tap(FragmentActivity activity, int keypad, String code) {
        for (char digit : code.toCharArray()) {
            Screens.view(activity, keypad).findViewById(KEYS[digit - '0']).performClick();
            waitUntil("the key is taken", () -> true);
        }
    }

    protected static void click(FragmentActivity activity, int id) {
        View view = Screens.view(activity, id);
        view.performClick();
        waitUntil("the click is taken", () -> true);
    }

    protected void waitFor(FragmentActivity activity, Class<? extends Fragment> screen) {
        try {
            waitUntil(screen.getSimpleName() + " shows", () -> Screens.showing(activity, screen));
        } catch (AssertionError e) {
            // The rethrown message adds the fragment now showing and the last six stub requests,
            // or all of them if there are fewer, to show where the flow stopped.
            throw new AssertionError(e.getMessage() + "; showing " + Screens.current(activity) + " after "
                    + stub.state().requests.subList(Math.max(0, stub.state().requests.size() - 6), stub.state().requests.size()));
        }
    }

    /** The last code the stub sent to the customer on the channel. */
    protected StubState.Message lastMessage(String channel) {
        // The stream runs under the outbox's own lock, so no other holder of that lock changes the
        // list while it is read.
        synchronized (stub.state().outbox) {
            // reduce keeps the last matching message; if none matches, orElseThrow fails the test
            // with NoSuchElementException.
            return stub.state().outbox.stream().filter(m -> m.channel().equals(channel)).reduce((a, b) -> b).orElseThrow();
        }
    }

    /**
     * This device enrolled for Jeanne as the enrolment screens leave it: the keyring active on the
     * CloudCard server and its ids in the preferences.
     */
    protected RegistrationTransaction enrolled() {
        // Enrols through the SDK stub with CODE as the PIN, which is why the PIN-entry tests tap
        // that same code.
        RegistrationTransaction registration = enrol(CUSTOMER, CODE);
        PrefHelper.setScadKeyringId(registration.getKeyring().getId());
        PrefHelper.setScadUrl(registration.getKeyring().getServerUrl());
        PrefHelper.setScadAppId(registration.getApplicationInstance().getId());
        PrefHelper.setScadCustomerId(CUSTOMER);
        // The stub customer record gets the same instance id and the activated flag that the
        // enrolment test asserts after going through the real screens.
        StubState.Customer jeanne = stub.state().customer(CUSTOMER);
        jeanne.enrollmentInstanceId = registration.getApplicationInstance().getId();
        jeanne.enrollmentActivated = true;
        return registration;
    }
}

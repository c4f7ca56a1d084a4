/*
 * Checks, under Robolectric, where login sends three kinds of customer and what each landing
 * screen then offers. Each test logs a stub customer in and reads the intent the previous activity
 * started. It asserts the target class of that intent. It then builds that activity from the same
 * intent, so the routing extras reach it, and taps or inspects its views. Two tests pass through
 * the home via fromHome, while the recovery test drives the launch flow step by step.
 */
package fr.selmevo.android.ui.activity.impl;

import static fr.selmevo.android.ui.fragment.impl.contract.ContractRevolvingFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.ui.activity.impl.soclear.DiscoveryActivity;
import fr.selmevo.android.ui.fragment.impl.contract.DossierRevolvingFragmentV2;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** B-7: the screens of a customer without contract, in debt recovery, or with only a card being opened. */
@RunWith(RobolectricTestRunner.class)
public class SpecialLandingTest extends AppTest {

    private Intent fromHome(String identifier) {
        // The first-launch flag is cleared so the home starts the landing screen and not the
        // tutorial intro; the returned intent is null if the home started nothing.
        PrefHelper.setFirstLaunch(false);
        HomeActivity home = Login.loginAs(identifier);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void customerWithoutContractGetsTheNoContractScreen() {
        Intent next = fromHome("sophie.moreau@example.fr");
        assertEquals(NoContractActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, not a bare one, so the screen receives whatever extras
        // the routing put in it.
        NoContractActivity screen = Robolectric.buildActivity(NoContractActivity.class, next).setup().get();
        tap(screen.findViewById(R.id.no_contract_call_button));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
        // Each getNextStartedActivity call consumes one recorded intent, so the assertion below
        // reads the intent from the logout tap, not the earlier dial.
        tap(screen.findViewById(R.id.no_contract_logout_button));
        assertEquals(LaunchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerInRecoveryGetsTheRecoveryScreen() {
        // The routing is read straight from the launch activity after the password step, with no
        // home involved.
        LaunchActivity launch = Login.startAtIdentification();
        Login.identify(launch, "luc.garnier@example.fr");
        Login.enterPassword(launch, Login.PASSWORD);
        Intent next = Login.nextStartedActivity(launch);
        assertEquals(RecoveryActivity.class.getName(), next.getComponent().getClassName());
        RecoveryActivity screen = Robolectric.buildActivity(RecoveryActivity.class, next).setup().get();
        tap(screen.findViewById(R.id.recovery_call_button));
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void customerWithOnlyACardBeingOpenedGetsTheDiscoveryScreen() {
        Intent next = fromHome("chloe.roux@example.fr");
        assertEquals(DiscoveryActivity.class.getName(), next.getComponent().getClassName());
        // The link is matched anywhere in the string form of the extras, so the assertion does not
        // depend on the extra's key.
        assertTrue(next.getExtras().toString().contains("/fr/sites/mobile-app/avantages-carte-selmevo"));
        DiscoveryActivity screen = Robolectric.buildActivity(DiscoveryActivity.class, next).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DossierRevolvingFragmentV2);
    }
}

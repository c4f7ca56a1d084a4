/*
 * Checks that a minimum version raised after login takes effect on the next legacy screen. The
 * test logs in through the identification and password screens with the customer in recovery, so
 * the login ends on the recovery screen. It raises the stub's minimum version before building that
 * screen, then expects the screen to start the update screen and finish.
 */
package fr.selmevo.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.ui.activity.impl.RecoveryActivity;
import fr.selmevo.android.ui.activity.impl.v2.UpdateActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J-5 on the legacy screens: AbsActivity checks the version on each resume. */
@RunWith(RobolectricTestRunner.class)
public class AbsActivityTest extends AppTest {

    /** A version withdrawn while the app runs: the next legacy screen gives way to the forced update. */
    @Test
    public void versionWithdrawnDuringUseForcesTheUpdateOnTheNextLegacyScreen() {
        // Recovery makes the login's next screen the recovery screen, which is a legacy activity.
        stub.state().customer("100001").inRecovery = true;
        LaunchActivity launch = Login.startAtIdentification();
        Login.identify(launch, "jeanne.martin@example.fr");
        Login.enterPassword(launch, Login.PASSWORD);
        Intent recovery = Login.nextStartedActivity(launch);
        assertEquals(RecoveryActivity.class.getName(), recovery.getComponent().getClassName());

        // The minimum is set only after the login, so the login itself ran under the earlier
        // value.
        stub.state().minimumAppVersion = 12000;
        RecoveryActivity screen = Robolectric.buildActivity(RecoveryActivity.class, recovery).setup().get();
        Intent[] started = new Intent[1];
        // The array carries the started intent out of the lambda, and the wait polls until the
        // screen has started something.
        waitUntil("the update screen is started", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(UpdateActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue("the legacy screen is closed", screen.isFinishing());
    }
}

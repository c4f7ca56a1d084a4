/*
 * Opens the contact screen from the home drawer for a logged-in customer. It checks that each
 * hotline button starts a dial intent with its number, and that the lost-card button opens
 * SOSCardConnectedActivity, whose two buttons also dial. click returns the next started intent, so
 * each assertion sees only the intent its own click produced.
 */
package fr.selmevo.android.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.SOSCardConnectedActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I-7: the contact numbers and the lost-card numbers of a logged customer. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsFragmentTest extends AppTest {

    /** Clicks (ButterKnife takes one click a frame) and returns what the click started. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        waitUntil("the click is taken", () -> true);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertDials(String number, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        assertEquals("tel:" + number, intent.getDataString());
    }

    @Test
    public void contactDialsEachHotlineAndOpensTheLostCardNumbers() {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        // Drains the activity started at login, so the first click below does not return that
        // intent.
        shadowOf(home).getNextStartedActivity();
        HomeDrawer.open(home, R.string.home_drawer_support);
        waitUntil("the contact screen shows",
                () -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ContactUsFragment);

        // Each click is checked straight away, because started intents are read from a queue and a
        // skipped read would pair a number with the wrong button.
        assertDials("0100000003", click(home, R.id.contact_us_sav_selmevo_button));
        assertDials("0100000002", click(home, R.id.contact_us_sav_orchestra_button));
        assertDials("0100000004", click(home, R.id.contact_us_sav_viaxel_button));
        assertDials("0100000001", click(home, R.id.contact_us_sav_creditlift_button));
        Intent sos = click(home, R.id.contact_us_sos_card_button);
        assertEquals(SOSCardConnectedActivity.class.getName(), sos.getComponent().getClassName());

        // The intent captured from the lost-card click builds the activity, as the tap would have.
        SOSCardConnectedActivity card = Robolectric.buildActivity(SOSCardConnectedActivity.class, sos).setup().get();
        assertDials("0199000004", click(card, R.id.action_call_visa));
        assertDials("0199000003", click(card, R.id.action_call_mastercard));
    }
}

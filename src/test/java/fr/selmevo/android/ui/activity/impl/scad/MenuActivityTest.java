/*
 * Exercises MenuActivity for an enrolled device that has one waiting authentication transaction.
 * The menu's first item opens the authentication screen, and then the PIN keypad, cancellation or
 * an expiry decides the outcome. Each outcome is checked both on screen and in the cloudCard
 * stub's transaction and factor state. The transaction is handed back through a one-element array
 * because the helpers return the activity. The last test checks that the operations item stays
 * hidden without enrolment, and also when the stored keyring id is not the server's.
 */
package fr.selmevo.android.ui.activity.impl.scad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import fr.selmevo.android.R;
import fr.selmevo.android.Screens;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthErrorExpiredFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthErrorLockedFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthSuccessFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadAuthenticationFragment;
import fr.selmevo.android.ui.fragment.impl.scad.auth.ScadMenuFragment;
import fr.selmevo.stub.CloudCardState;

import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** G-2 and G-3: the secure-key menu, and the operations pending on the keyring. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends ScadTest {

    /** Enrolled and logged in, with one operation from the bank's site waiting; the menu open. */
    private MenuActivity menuWithOperation(CloudCardState.Transaction[] operation) {
        enrolled();
        login();
        // Created before the menu is built, so the menu's first load can already find it.
        operation[0] = cloudCard.createAuthenticationTransaction(CUSTOMER, "{\"context_displayed_message\":\"Virement de 120 €\"}");
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, MenuActivity.createIntent(home)).setup().get();
        waitFor(activity, ScadMenuFragment.class);
        return activity;
    }

    /** From the menu's operations item to the one operation's authentication. */
    private MenuActivity toAuthentication(CloudCardState.Transaction[] operation) {
        MenuActivity activity = menuWithOperation(operation);
        // The wait keeps the click from running before the menu has found the keyring and shown
        // its operations item.
        waitUntil("the keyring is found", () -> visible(activity, R.id.action_item_1));
        click(activity, R.id.action_item_1);
        waitFor(activity, ScadAuthenticationFragment.class);
        return activity;
    }

    /**
     * CODE, the PIN registered by enrolled(), entered on the view_keyboard keypad, finishes the
     * transaction on the stub.
     */
    @Test
    public void pendingOperationIsValidatedWithThePin() {
        CloudCardState.Transaction[] operation = new CloudCardState.Transaction[1];
        MenuActivity activity = toAuthentication(operation);

        tap(activity, R.id.view_keyboard, CODE);
        waitFor(activity, ScadAuthSuccessFragment.class);
        assertEquals("FINISHED", operation[0].status);
    }

    /** Wrong PINs count down on the server; the last allowed one locks the keyring and shows the locked screen. */
    @Test
    public void wrongPinsLockTheKeyring() {
        CloudCardState.Transaction[] operation = new CloudCardState.Transaction[1];
        MenuActivity activity = toAuthentication(operation);
        CloudCardState.KeyringFactor pin = cloudCard.activeKeyring(CUSTOMER).factors.get(0);

        // The server's count goes 2 after the first wrong PIN and 1 after the second; the third
        // wrong PIN below uses the last attempt and locks the factor.
        for (int left = 2; left > 0; left--) {
            tap(activity, R.id.view_keyboard, "0000");
            waitUntil("the error shows", () -> visible(activity, R.id.label_error));
            assertEquals(left, pin.remainingAttempts);
        }
        tap(activity, R.id.view_keyboard, "0000");
        waitFor(activity, ScadAuthErrorLockedFragment.class);
        assertEquals("LOCKED", pin.status);
        // The transaction stays CREATED, because locking the factor neither finishes nor cancels
        // it.
        assertEquals("CREATED", operation[0].status);
    }

    /** Cancelled after confirmation, the operation is refused on the server and the menu shows again. */
    @Test
    public void operationIsCancelled() {
        CloudCardState.Transaction[] operation = new CloudCardState.Transaction[1];
        MenuActivity activity = toAuthentication(operation);

        click(activity, R.id.action_cancel);
        // The confirmation dialog has its own window, so its OK button is found on the dialog
        // rather than in the activity.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.action_ok).performClick();
        waitFor(activity, ScadMenuFragment.class);
        assertEquals("CANCELED", operation[0].status);
    }

    /** An operation validated after its expiry leads to the expired screen. */
    @Test
    public void expiredOperation() {
        CloudCardState.Transaction[] operation = new CloudCardState.Transaction[1];
        MenuActivity activity = toAuthentication(operation);
        // Set after the authentication screen has opened on the operation, so only the validation
        // meets the expiry.
        operation[0].expiration = Instant.now().minusSeconds(1);

        tap(activity, R.id.view_keyboard, CODE);
        waitFor(activity, ScadAuthErrorExpiredFragment.class);
        // The expired transaction is left CREATED rather than finished.
        assertEquals("CREATED", operation[0].status);
    }

    @Test
    public void menuOffersTheOperationsOnlyWhenThisDeviceHoldsTheCustomersKeyring() {
        login();
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class, MenuActivity.createIntent(home)).setup().get();
        waitFor(activity, ScadMenuFragment.class);
        // Without enrolment the menu shows the enrolment item and keeps the operations item
        // hidden.
        waitUntil("the enrolment call-to-action shows", () -> visible(activity, R.id.action_item_3));
        assertFalse(visible(activity, R.id.action_item_1));

        // Enrolled, but the keyring in the preferences is no longer the server's one.
        enrolled();
        // The stub keyring stays active, but the app now holds a different id, so the two no
        // longer match.
        PrefHelper.setScadKeyringId("kr-revoked");
        MenuActivity again = Robolectric.buildActivity(MenuActivity.class, MenuActivity.createIntent(home)).setup().get();
        waitFor(again, ScadMenuFragment.class);
        // Waits until the stub has logged a keyrings request, so the check below sees the menu
        // after it compared the ids, not its first state.
        waitUntil("the keyrings are read", () -> stub.state().requests.stream().anyMatch(r -> r.contains("/keyrings ->")));
        waitUntil("the enrolment call-to-action shows", () -> visible(again, R.id.action_item_3));
        assertFalse(visible(again, R.id.action_item_1));
    }

    private static boolean visible(MenuActivity activity, int id) {
        return Screens.view(activity, id).getVisibility() == View.VISIBLE;
    }
}

/*
 * Checks how the launch screen reads deep links into preference keys, and how those keys steer the
 * screens after login. Each launch builds the launch activity with a VIEW intent. Keys persist
 * from one launch to the next unless a link clears them, so the order of launches in the second
 * test matters.
 */
package fr.selmevo.android.v3.util.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J-8: the links the launch screen reads, and the keys they leave for the screens after login. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkProvidersTest extends AppTest {

    /**
     * The wait's condition is always true, so the helper returns after waitUntil's first check.
     */
    private static void launchWith(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(LaunchActivity.class, intent).setup();
        waitUntil("the launch screen has read the link", () -> true);
    }

    @Test
    public void theAppSchemeSecureKeyListLinkMarksTheMenu() {
        // The app's own scheme with the secure-key list path sets the menu key.
        launchWith("selmevo-app://open/selmevo-app/securicle-list");
        assertEquals("home_sl_pref", PrefHelper.getFdlSlKey());
    }

    @Test
    public void dynamicLinksKeepThePurchaseTokenOrTheMenuAndOthersClearBoth() {
        // For a dynamic link, the encoded link parameter is parsed and its token query value
        // becomes the purchase key.
        launchWith("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/achat?token=T-42"));
        assertEquals("T-42", PrefHelper.getFdlKeyPurchase());

        // Two levels of encoding: the token sits in the inner link's own link parameter and is
        // still found.
        launchWith("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/"
                + "?link=" + Uri.encode("https://www.selmevo.fr/achat?token=T-43")));
        assertEquals("a token inside the link's own link", "T-43", PrefHelper.getFdlKeyPurchase());

        launchWith("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/selmevo-app/securicle-list"));
        assertEquals("home_sl_pref", PrefHelper.getFdlSlKey());

        // The brand path changes neither key, so the menu key set by the previous launch still
        // reads home_sl_pref.
        launchWith("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/univers-marque"));
        assertEquals("the brand page leaves the keys", "home_sl_pref", PrefHelper.getFdlSlKey());

        // Any other path clears both keys, whatever earlier launches left.
        launchWith("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/autre"));
        assertNull(PrefHelper.getFdlSlKey());
        assertNull(PrefHelper.getFdlKeyPurchase());
    }

    @Test
    public void aPurchaseLinkEndsInItsArbitrationAfterLogin() {
        // Marks the app as already launched before the link arrives.
        PrefHelper.setFirstLaunch(false);
        LaunchActivity launch = Login.startAtIdentification(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://selmevo.page.link/?link=" + Uri.encode("https://www.selmevo.fr/achat?token=PA-100010-1"))));
        Login.identify(launch, "nicolas.girard@example.fr");
        Login.enterPassword(launch, Login.PASSWORD);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, Login.nextStartedActivity(launch)).setup().get();

        // A one-element array lets the lambda store the polled intent, because captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil("the arbitration starts", () -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(RevArbitrateListActivity.class.getName(), started[0].getComponent().getClassName());
        // The purchase key is cleared once the home screen has acted on it.
        assertNull("the link is used once", PrefHelper.getFdlKeyPurchase());
    }
}

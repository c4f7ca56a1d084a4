/*
 * Checks the legal notices page, opened from the drawer and through LegalInformationActivity.start
 * with an anchor. served takes the URL the WebView last loaded, checks that it points to the
 * stub's legal-info page, and fetches it over HTTP. The fetch confirms that the page the app asked
 * for is actually served.
 */
package fr.selmevo.android.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.LegalInformationActivity;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** I-6: the legal notices, from the drawer and, at an anchor, from the insurance screen. */
@RunWith(RobolectricTestRunner.class)
public class LegalInformationTest extends AppTest {

    /** The page the web view was given, as the server answers it. */
    private String served(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is compared by prefix, so an anchor after index.htm still passes; the URL itself
        // is the failure message.
        assertTrue(url, url.startsWith(stub.origin() + "/files/live/sites/mobile-app/files/legal-info/index.htm"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails here, before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // readAllBytes takes the whole body, decoded as UTF-8, and the stream is closed by
            // try-with-resources.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void drawerShowsTheLegalNoticesPage() throws Exception {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        HomeDrawer.open(home, R.string.home_drawer_legals);
        waitUntil("the legal notices show",
                () -> home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof LegalInformationFragment);
        assertTrue(served(home.findViewById(R.id.legal_information_webview)).contains("<h1>index</h1>"));
    }

    @Test
    public void legalNoticesOpenAtTheAnchorGiven() throws Exception {
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        // Drains the intent started at login, so the next read returns the one start() makes.
        shadowOf(home).getNextStartedActivity();
        LegalInformationActivity.start(home, "#assurance-emprunteur");
        LegalInformationActivity legal = Robolectric.buildActivity(LegalInformationActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = legal.findViewById(R.id.legal_information_webview);
        // The anchor stays on the loaded URL; HttpURLConnection does not send the fragment, so
        // served still fetches index.htm.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("index.htm#assurance-emprunteur"));
        assertTrue(served(webView).contains("<h1>index</h1>"));
    }
}

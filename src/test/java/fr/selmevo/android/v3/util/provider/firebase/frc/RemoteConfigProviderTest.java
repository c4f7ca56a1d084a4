/*
 * Checks the remote-config getters while no fetch has succeeded, so every value comes from the
 * bundled XML defaults. A second test cross-checks by reflection that each key constant the
 * provider reads has an entry in that defaults resource.
 */
package fr.selmevo.android.v3.util.provider.firebase.frc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.XmlResourceParser;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.R;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

/** J-7: the remote configuration, over the bundled defaults while no fetch has succeeded. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigProviderTest extends AppTest {

    /** After the start has asked for a fetch, the features read their bundled values. */
    @Test
    public void gettersGiveTheBundledDefaultsAfterTheStart() {
        // Starting the launch screen asks for the fetch; the getters below must still answer from
        // the defaults.
        Robolectric.buildActivity(LaunchActivity.class).setup();

        assertTrue(RemoteConfigProvider.isFundTransferReworkEnabled());
        assertEquals(150, RemoteConfigProvider.getMinFundTransferAmount());
        assertTrue(RemoteConfigProvider.isCardOrderEnabled());
        assertEquals(120000L, RemoteConfigProvider.getResendEmailDelayMs());
        assertEquals("30/06/2022", RemoteConfigProvider.getRebrandDate());
        assertTrue("the wildcard admits every customer", RemoteConfigProvider.isCustomerAllowed("100001"));
        // A single space counts as blank and is refused even though the default admits every
        // customer.
        assertFalse("a blank id is never admitted", RemoteConfigProvider.isCustomerAllowed(" "));
    }

    /** Every key the provider reads has its default in res/xml/firebase_remote_config_defaults.xml. */
    @Test
    public void everyKeyReadHasADefault() throws Exception {
        // Collects the text of every key element in the bundled defaults resource.
        Set<String> defaults = new HashSet<>();
        try (XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources()
                .getXml(R.xml.firebase_remote_config_defaults)) {
            boolean inKey = false;
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e == XmlPullParser.START_TAG || e == XmlPullParser.END_TAG) {
                    // Every tag event resets the flag, so only text directly inside a key element
                    // counts; value text is skipped.
                    inKey = e == XmlPullParser.START_TAG && "key".equals(parser.getName());
                } else if (e == XmlPullParser.TEXT && inKey) {
                    defaults.add(parser.getText());
                }
            }
        }
        Set<String> read = new HashSet<>();
        // Static fields named KEY_ are the keys the provider reads; setAccessible opens private
        // ones, and get(null) works because they are static.
        for (Field field : RemoteConfigProvider.class.getDeclaredFields()) {
            if (field.getName().startsWith("KEY_") && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                read.add((String) field.get(null));
            }
        }
        // Fixing the count at 11 means adding or removing a key constant changes this test.
        assertEquals(11, read.size());
        assertTrue("missing defaults: " + read, defaults.containsAll(read));
    }
}

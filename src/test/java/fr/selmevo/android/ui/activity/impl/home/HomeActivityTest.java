/*
 * Exercises the home shell under Robolectric: the drawer header, every drawer item, and the
 * prompts the home raises when it resumes. Drawer items are found by their visible title text, so
 * tests pass string resource ids rather than positions. An item either swaps the fragment in
 * home_container, which is checked through shown, or starts an activity, which is checked through
 * the intent Robolectric recorded. The prompt test pauses and resumes one home repeatedly. After
 * each resume it reads one started intent or dialog, relying on preference flags and stub customer
 * fields set beforehand.
 */
package fr.selmevo.android.ui.activity.impl.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.TutorialIntroActivity;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.ui.activity.impl.scad.MenuActivity;
import fr.selmevo.android.ui.fragment.impl.ContactUsFragment;
import fr.selmevo.android.ui.fragment.impl.LegalInformationFragment;
import fr.selmevo.android.ui.fragment.impl.SettingsFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractsFragment;
import fr.selmevo.android.ui.fragment.impl.insurance.InsurancesFragment;
import fr.selmevo.android.ui.fragment.impl.project.ProjectNewFragment;
import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataActivity;
import fr.selmevo.stub.StubState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** B-1: the home shell, its drawer and the start-up prompts. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

    /** Taps the drawer item of that title. */
    static void tapDrawerItem(HomeActivity home, int title) {
        // The drawer list recycles its rows, so only children that are laid out can be searched.
        RecyclerView items = home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        String text = home.getString(title);
        // Scrolls to each adapter position in turn and scans the visible children, so titles
        // further down are still reached; the first matching row is clicked. If no position ever
        // shows the title, an AssertionError names it.
        for (int position = 0; position < items.getAdapter().getItemCount(); position++) {
            items.scrollToPosition(position);
            waitUntil("the item is laid out", () -> true);
            for (int i = 0; i < items.getChildCount(); i++) {
                TextView name = items.getChildAt(i).findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_name);
                // contentEquals compares against any CharSequence, so styled text still matches;
                // rows without a name view are skipped.
                if (name != null && text.contentEquals(name.getText())) {
                    items.getChildAt(i).performClick();
                    waitUntil("the item is handled", () -> true);
                    return;
                }
            }
        }
        throw new AssertionError("No drawer item " + text);
    }

    static Fragment shown(HomeActivity home) {
        // Null until a fragment has been added to the container.
        return home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static void assertOpens(HomeActivity home, int item, Class<? extends Fragment> screen) {
        tapDrawerItem(home, item);
        // Waits for both the expected type and the resumed state, because the fragment swap may
        // still be under way when the click returns.
        waitUntil(screen.getSimpleName() + " shows", () -> screen.isInstance(shown(home)) && shown(home).isResumed());
    }

    private static void assertStarts(HomeActivity home, int item, Class<?> screen) {
        tapDrawerItem(home, item);
        // If the item started nothing, started is null and the next line throws instead of failing
        // the assertion.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void drawerShowsTheCustomerAndEachItemOpensItsScreen() {
        // First launch off and enrolment id cleared, so neither the tutorial nor the enrolment
        // prompt starts and the home stays on the contracts.
        PrefHelper.setFirstLaunch(false);
        stub.state().customer("100010").enrollmentId = null; // no enrolment record, no SCAD prompt
        HomeActivity home = Login.loginAs("nicolas.girard@example.fr");
        waitUntil("the contracts show", () -> shown(home) instanceof ContractsFragment);
        assertNull("no start-up prompt", shadowOf(home).getNextStartedActivity());
        assertEquals("Nicolas Girard", ((TextView) home.findViewById(R.id.home_drawer_header_name)).getText().toString());

        assertOpens(home, R.string.home_drawer_new_project, ProjectNewFragment.class);
        assertOpens(home, R.string.home_drawer_insurances, InsurancesFragment.class);
        assertOpens(home, R.string.home_drawer_settings, SettingsFragment.class);
        assertOpens(home, R.string.home_drawer_support, ContactUsFragment.class);
        assertOpens(home, R.string.home_drawer_legals, LegalInformationFragment.class);
        // A single back press must return to the contracts, not to the previous drawer screen.
        home.onBackPressed();
        waitUntil("back returns to the contracts", () -> shown(home) instanceof ContractsFragment && shown(home).isResumed());

        assertStarts(home, R.string.home_drawer_secure_key, MenuActivity.class);
        assertStarts(home, R.string.home_drawer_help, TutorialIntroActivity.class);
        // Benefits opens a view intent rather than an app screen, so only its action is checked.
        tapDrawerItem(home, R.string.home_drawer_benefits);
        Intent benefits = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, benefits.getAction());

        ((View) home.findViewById(R.id.home_drawer_header_name).getParent()).performClick();
        // The click on the header row, the parent of the name view, must start the customer data
        // screen.
        assertEquals(CustomerDataActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Logout is tried last because it leaves the home.
        assertStarts(home, R.string.home_drawer_logout, LaunchActivity.class);
    }

    /**
     * At most one prompt per resume, in the order: SCAD enrolment (once per screen), tutorial at
     * the first launch, the secure-key deep link, the know-your-customer sheet (once).
     */
    @Test
    public void startUpPromptsComeOneAtATimeInTheirOrder() {
        // This customer keeps its enrolment id, so with KYC updatable, first launch on and the
        // secure-key deep link pending, all four prompts are armed.
        StubState.Customer nicolas = stub.state().customer("100010");
        nicolas.kycUpdatable = true;
        PrefHelper.setFirstLaunch(true);
        PrefHelper.setFdlSlKeyHome();

        HomeActivity home = Login.loginAs("nicolas.girard@example.fr");
        assertEquals(EnrollmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Starting enrolment drops the pending deep link but keeps the first-launch flag, so the
        // link is set again before the next resume.
        assertNull("the deep link is dropped with the enrolment", PrefHelper.getFdlSlKey());
        assertTrue(PrefHelper.isFirstLaunch());

        PrefHelper.setFdlSlKeyHome();
        resumeAgain(home);
        // Second resume: enrolment is shown only once per screen, so the tutorial intro comes
        // next.
        assertEquals(TutorialIntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        resumeAgain(home);
        // Third resume: the deep link starts the secure-key menu, and the KYC sheet has not yet
        // appeared.
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        resumeAgain(home);
        // Fourth resume starts no activity and shows the KYC sheet instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // After the later choice, the next resume must neither start anything nor show a new
        // dialog, so the latest dialog is still this sheet.
        sheet.findViewById(R.id.action_later).performClick();
        resumeAgain(home);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }

    private static void resumeAgain(HomeActivity home) {
        // Pausing first makes onResume run again on the same instance with its state kept, as on a
        // real return to the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        waitUntil("resumed", () -> true);
    }
}

/*
 * Drives the tutorial under Robolectric, both as the home's first-launch prompt and from the
 * drawer's help item. Each test logs in a stub customer whose enrolment id is cleared. It builds
 * each next activity from the intent captured with shadowOf and clicks through it. click and
 * pageText let the main looper run between steps, so queued work finishes before anything is read.
 * pageText returns the text of whichever page the pager currently shows.
 */
package fr.selmevo.android.ui.activity.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import fr.selmevo.android.AppTest;
import fr.selmevo.android.HomeDrawer;
import fr.selmevo.android.Login;
import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** I-5: the tutorial, from the home's first-launch prompt and from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest extends AppTest {

    /** ButterKnife takes one click a frame: the frame is let run after each. */
    private static void click(View view) {
        view.performClick();
        // With a condition that is already true, waitUntil only lets pending main-thread work run,
        // so the next click is not dropped.
        waitUntil("the click is taken", () -> true);
    }

    private static String pageText(TutorialActivity tutorial) {
        // requireView below throws if the page fragment has no view yet, so the pending layout
        // must run first.
        waitUntil("the page shows", () -> true);
        ViewPager pager = tutorial.findViewById(R.id.tutorial_viewpager);
        // Asks the adapter for the fragment at the pager's current index, so the text follows the
        // arrows rather than a fixed page.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return ((TextView) page.requireView().findViewById(R.id.view_tutorial_textView)).getText().toString();
    }

    /**
     * The first home screen opens the intro once; its button opens the pages, which the arrows
     * walk through, and the close button ends.
     */
    @Test
    public void firstLaunchShowsTheTutorialPages() {
        // The enrolment prompt would come before the tutorial, so without it the first started
        // activity is the intro.
        stub.state().customer("100001").enrollmentId = null; // no enrolment record, no SCAD prompt
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        Intent intro = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialIntroActivity.class.getName(), intro.getComponent().getClassName());

        TutorialIntroActivity introScreen = Robolectric.buildActivity(TutorialIntroActivity.class, intro).setup().get();
        click(introScreen.findViewById(R.id.tutorial_intro_go_on_button));
        Intent pages = shadowOf(introScreen).getNextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, pages).setup().get();

        // On page 0 the previous arrow is hidden.
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.tutorial_previous).getVisibility());
        assertEquals(tutorial.getString(R.string.tutorial_burger), pageText(tutorial));
        // Three clicks from page 0 reach index 3, which the assertions below treat as the last
        // page: the next arrow hides and the previous one shows.
        for (int i = 0; i < 3; i++) {
            click(tutorial.findViewById(R.id.tutorial_next_zone));
        }
        assertEquals(tutorial.getString(R.string.tutorial_arrow), pageText(tutorial));
        assertEquals(View.INVISIBLE, tutorial.findViewById(R.id.tutorial_next).getVisibility());
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.tutorial_previous).getVisibility());
        // One step back from index 3 lands on index 2, the actions page.
        click(tutorial.findViewById(R.id.tutorial_previous_zone));
        assertEquals(tutorial.getString(R.string.tutorial_actions), pageText(tutorial));

        // Close ends the tutorial by finishing the activity.
        click(tutorial.findViewById(R.id.tutorial_button_close));
        assertTrue(tutorial.isFinishing());
    }

    /** After the first launch the home does not prompt again; the drawer's help item opens the intro. */
    @Test
    public void drawerOpensTheTutorialOnceTheFirstLaunchIsPast() {
        stub.state().customer("100001").enrollmentId = null; // no enrolment record, no SCAD prompt
        HomeActivity home = Login.loginAs("jeanne.martin@example.fr");
        // Consumes the intro intent from the first launch, so it is not mistaken for a prompt from
        // the second home.
        shadowOf(home).getNextStartedActivity();
        // A second home on the same context; a null next intent shows that it raises no
        // first-launch prompt again.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, HomeActivity.createIntent(home)).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());

        HomeDrawer.open(again, R.string.home_drawer_help);
        assertEquals(TutorialIntroActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Built without an intent, because the drawer's intent is only checked, not followed; the
        // later button must finish the intro and start nothing.
        TutorialIntroActivity intro = Robolectric.buildActivity(TutorialIntroActivity.class).setup().get();
        click(intro.findViewById(R.id.view_tutorial_later));
        assertTrue(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}

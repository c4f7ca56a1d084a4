/*
 * Robolectric program that starts the launcher activity against the stub, polls until the
 * navigation host shows a real screen with its view built, then prints each visible text of that
 * screen and draws the whole window into a PNG. currentScreen reads the navigation host's primary
 * fragment, and printTexts walks the view tree depth first.
 */
package fr.selmevo.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import fr.selmevo.android.v3.feature.launch.LaunchActivity;
import fr.selmevo.android.v3.feature.launch.ui.splash.LaunchSplashFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start: the host's part of running the app. Starts the stub servers, starts the app
 * at its launcher activity, waits for the first screen after the splash, prints its texts and saves
 * a picture of it as target/start-screen.png. Run with
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("Stub servers on " + stub.origin());
        // setup drives the activity through create, start and resume, so the navigation host and
        // splash screen exist before polling.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // A screen counts only when it is past the splash and its view exists, because printing
        // and drawing need the view.
        waitUntil("the first screen after the splash shows", () -> {
            Fragment screen = currentScreen(activity);
            return screen != null && !(screen instanceof LaunchSplashFragment) && screen.getView() != null;
        });
        Fragment screen = currentScreen(activity);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getView());

        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap takes the window root's laid-out size, so an unmeasured root with a width or
        // height of zero makes createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels only because the class runs in the native graphics mode.
        root.draw(new Canvas(picture));
        // A relative path, so it is resolved against the working directory, which under Maven is
        // the module directory.
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static Fragment currentScreen(LaunchActivity activity) {
        // Looks up the fragment in the activity's container, which holds the navigation host.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null until the container holds a navigation host, which the polling above treats
        // as not ready yet.
        return host instanceof NavHostFragment
                ? host.getChildFragmentManager().getPrimaryNavigationFragment() : null;
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views along with all their children, so hidden screens print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels and fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Recurses in child order, so texts print from top to bottom of the view tree.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

/*
 * Finds a drawer row by its label text and clicks it, trying at most twice. open climbs from a
 * matching text view to the RecyclerView row that holds it, and if no row matches it scrolls the
 * list to its end and searches again. withText is a depth-first search of the whole window for
 * text views whose text equals the label exactly.
 */
package fr.selmevo.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.selmevo.android.ui.activity.impl.home.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/** Opens an item of the home drawer as a person would: a click on the row that shows its label. */
public final class HomeDrawer {

    private HomeDrawer() {
    }

    public static void open(HomeActivity home, int label) {
        String text = home.getString(label);
        // Two passes: one over the rows already laid out, then one after scrolling, which makes
        // the lower rows exist.
        for (int attempt = 0; attempt < 2; attempt++) {
            // The closed drawer is invisible, which findViewsWithText skips.
            List<View> found = new ArrayList<>();
            withText(home.getWindow().getDecorView(), text, found);
            for (View view : found) {
                View row = view;
                // Climbs parent by parent to the RecyclerView's direct child, which is the row
                // that takes the click; a match outside any RecyclerView reaches the top of the
                // tree and is skipped.
                while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                // Only the first match that sits in a list row is clicked, so the same label
                // elsewhere in the window is ignored.
                if (row.getParent() instanceof RecyclerView) {
                    row.performClick();
                    // A condition that is already true makes waitUntil idle the main looper once,
                    // which runs what the click posted.
                    AppTest.waitUntil("the drawer item is taken", () -> true);
                    return;
                }
            }
            // The lower rows are laid out once the list is scrolled to its end.
            RecyclerView list = home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            // The condition is already true, so this only runs the layout posted by the scroll.
            AppTest.waitUntil("the drawer is scrolled", () -> true);
        }
        // Reached when neither pass found a row with the label.
        throw new AssertionError("No drawer item " + text);
    }

    private static void withText(View view, String text, List<View> found) {
        // Compares the whole text exactly, case included, and does not search inside a matching
        // text view.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }
}

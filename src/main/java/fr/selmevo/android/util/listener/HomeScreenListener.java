package fr.selmevo.android.util.listener;

/**
 * Joins ConnectedListener and TabLayoutListener into one type, and gives the screens below the
 * home toolbar its height.
 */
public interface HomeScreenListener extends ConnectedListener, TabLayoutListener {
    /**
     * @return height of the home toolbar, in pixels
     */
    int getToolbarHeight();
}

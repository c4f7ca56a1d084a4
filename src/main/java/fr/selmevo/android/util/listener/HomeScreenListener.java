package fr.selmevo.android.util.listener;

/**
 * Adds no methods; it only joins ConnectedListener and TabLayoutListener into one type.
 */
public interface HomeScreenListener extends ConnectedListener, TabLayoutListener {
}

package fr.selmevo.android.util.listener;

public interface TabLayoutListener {
    /**
     * @return index of the Tab
     */
    int getTabPosition();
}

package fr.selmevo.android.util.listener;

public interface ConnectedListener {

    boolean isConnected();
    /**
     * The argument holds the previous state of the connection.
     */
    void onConnectedChanged(boolean wasConnected);
}

package fr.selmevo.android.util.listener;

public interface ConnectedListener {

    boolean isConnected();
    /**
     * Called with true before the user leaves for an external app (browser, PDF viewer) and with
     * false on return; while true, AbsConnectedActivity's inactivity timeout does not restart the
     * app.
     */
    void onConnectedChanged(boolean wasConnected);
}

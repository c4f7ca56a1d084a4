/*
 * Base for activities shown to a signed-in customer: onCreate loads the Customer from Realm with
 * the session token read from PrefHelper, after the parent has opened realm. From onResume to
 * onPause an inactivity timer runs. It is an Rx stream debounced by 120 seconds that gets one
 * event when it starts and one for each user interaction, so it fires only after two minutes
 * without interaction. When it fires and the inactive flag is false, CustomerHelper logs and
 * restarts the app. isConnected and onConnectedChanged read and write that same flag.
 */
package fr.selmevo.android.ui.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.util.listener.ConnectedListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Connected activity: add connected and customer, to be used by activities shown only when a customer is connected
 *
 */
public abstract class AbsConnectedActivity extends AbsActivity implements ConnectedListener {
    protected Customer customer;
    protected String customerId;

    /**
     * Despite its name, this field backs isConnected and onConnectedChanged; while it is true, the
     * timeout does not restart the app.
     */
    private boolean inactive;
    /**
     * Emitter of the current timer stream, captured at subscription; onUserInteraction pushes
     * events into it.
     */
    private Subscriber inactivitySubscriber;
    private Subscription inactivitySubscription;

    /**
     * Each event restarts the 120 s debounce window, and only an event followed by 120 s of
     * silence reaches onInactivityTimeout, on the main thread. Example: events at 0 s and 90 s
     * trigger the timeout at 210 s.
     */
    private Subscription createInactivityTimer() {
        return Observable.<Void>create(this::bindInactivitySubscriber)
                .debounce(120, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onInactivityTimeout);
    }

    private void bindInactivitySubscriber(final Subscriber subscriber) {
        inactivitySubscriber = subscriber;
        // This first event starts the countdown even if the user never touches the screen.
        subscriber.onNext(null);
    }

    private void onInactivityTimeout(final Void aVoid) {
        if (!inactive) {
            CustomerHelper.logAndRestartApp(this, "AbsConnectedActivity.getInactivitySubscription");
        }
    }

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inactive = false;
        customerId = PrefHelper.getCurrentSessionToken();
        customer = RealmHelper.findCustomerById(realm, customerId);
    }

    @Override protected void onPause() {
        // Cancelling here stops the countdown while the activity is not in front; onResume builds
        // a new timer.
        if (inactivitySubscription != null) {
            inactivitySubscription.unsubscribe();
        }
        super.onPause();
    }

    @Override protected void onResume() {
        super.onResume();
        final Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A new stream on each resume. The previous one was unsubscribed in onPause, so only this
        // one receives interaction events.
        inactivitySubscription = createInactivityTimer();
    }

    @Override public void onUserInteraction() {
        super.onUserInteraction();
        // The unsubscribed check drops interactions once onPause has cancelled the timer.
        if (inactivitySubscriber != null && !inactivitySubscriber.isUnsubscribed()) {
            inactivitySubscriber.onNext(null);
        }
    }

    @Override
    public boolean isConnected() {
        return inactive;
    }

    @Override
    public void onConnectedChanged(boolean connected) {
        this.inactive = connected;
    }
}

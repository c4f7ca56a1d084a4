package fr.selmevo.android.util.custom;

import rx.Subscriber;

/**
 * Subscriber with an empty default implementation of its no-argument callback.
 */
public abstract class EasySubscriber<T> extends Subscriber<T> {
    /**
     * Left empty so subclasses only override the callbacks they need.
     */
    @Override
    public void onCompleted() {
    }
}

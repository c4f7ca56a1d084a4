/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * In Realm, the generated proxy subclasses of the models implement this interface; this stand-in
 * stores plain model objects and generates no proxies, so no class implements it here.
 */
package io.realm.internal;

/**
 * Realm's interface also declares realmGet$proxyState.
 */
public interface RealmObjectProxy {

    /** Called by a model's constructor so that a proxy can take the object context being built. */
    void realm$injectObjectContext();
}

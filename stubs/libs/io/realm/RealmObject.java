/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core (librealm-jni.so) is
 * an Android library that cannot load on a JVM. Base class of the models. Here models are plain
 * Java objects: a managed object is the very instance kept by the in-memory store of its Realm
 * (see RealmStore), so changes made to it inside a transaction are what later queries see.
 */
package io.realm;

/**
 * Offers only isValid, while Realm Java's RealmObject also has deleteFromRealm, isManaged and
 * change listeners.
 */
public abstract class RealmObject {

    /** Store holding this object; null while the object is unmanaged. */
    transient RealmStore realm$store;
    /** Set once the object has been deleted from its store. */
    transient boolean realm$deleted;

    /**
     * False once a managed object has been deleted from its Realm; an unmanaged object is always
     * valid, as in Realm.
     */
    public final boolean isValid() {
        return realm$store == null || !realm$deleted;
    }
}

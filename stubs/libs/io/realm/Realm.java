/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core (librealm-jni.so) is
 * an Android (bionic) library that cannot load on a JVM. A Realm here is a handle on the in-memory
 * store of its configuration (RealmStore): objects really are stored, queried, copied, deleted and
 * written in transactions (rolled back when they throw), but nothing outlives the process.
 * Models are plain Java objects: copyToRealm stores a deep copy and returns it (the managed
 * object), copyFromRealm returns a detached deep copy.
 */
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;

public class Realm implements Closeable {

    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final RealmStore store;
    private volatile boolean closed;

    /** Work run inside a write transaction by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.forPath(configuration.getPath());
    }

    /** Must be called once before any configuration or instance; sets the default configuration. */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
        // Each call replaces the default configuration, even one set by setDefaultConfiguration,
        // whereas Realm Java acts only on the first call.
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call builds a new instance, unlike Realm Java, which hands out one
        // reference-counted instance per thread and configuration.
        return new Realm(configuration);
    }

    static synchronized File filesDir() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return applicationContext.getFilesDir();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    /**
     * Runs the transaction under the store's write lock; if it throws, every change it made is
     * undone and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        checkOpen();
        if (store.isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction in "
                    + configuration.getPath());
        }
        if (!configuration.isAllowWritesOnUiThread() && Looper.getMainLooper() != null
                && Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled. "
                    + "It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        store.lock.writeLock().lock();
        try {
            RealmStore.Snapshot snapshot = store.new Snapshot();
            try {
                transaction.execute(this);
            } catch (Throwable e) {
                snapshot.restore();
                throw e;
            }
        } finally {
            store.lock.writeLock().unlock();
        }
    }

    /** Stores a deep copy of the object (and of everything it references) and returns it. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealm(E object) {
        checkObject(object);
        return (E) store.copyToManaged(object, false, false);
    }

    /**
     * Like copyToRealm, but an object whose primary key is already stored is updated in place;
     * the object's class needs a @PrimaryKey field.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkObject(object);
        return (E) store.copyToManaged(object, true, true);
    }

    /** Stores the object, updating the stored one with the same primary key if there is one. */
    public void insertOrUpdate(RealmObject object) {
        checkObject(object);
        store.copyToManaged(object, true, false);
    }

    /** A detached deep copy of a managed object, readable and changeable outside any transaction. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null || realmObject.realm$store == null || !realmObject.isValid()) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
        return (E) realmObject.realm$store.copyDetached(realmObject);
    }

    /** Deletes every object of the class; references other objects hold to them are cleared. */
    public void delete(Class<? extends RealmObject> clazz) {
        checkOpen();
        store.deleteClass(clazz);
    }

    /** Deletes every object of every class. */
    public void deleteAll() {
        checkOpen();
        store.deleteAll();
    }

    @Override
    public void close() {
        // Closing only marks this instance, and since each getDefaultInstance call returns a
        // separate instance, closing one never affects another.
        closed = true;
    }

    private void checkObject(RealmObject object) {
        checkOpen();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private void checkOpen() {
        // Only closing is checked, whereas Realm Java also throws when an instance is used from a
        // thread other than the one that opened it.
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }
}

/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * The migration hook of a RealmConfiguration. The stand-in's store lives in memory only, so no
 * schema from an older version is ever found and a migration is never run.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

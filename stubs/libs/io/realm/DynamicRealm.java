/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * The string-based Realm handed to RealmMigration.migrate. The in-memory store never migrates and
 * the project's migration calls nothing on it, so it has no members.
 */
package io.realm;

/**
 * Lacks Realm Java's getSchema and where.
 */
public final class DynamicRealm {

    private DynamicRealm() {
    }
}

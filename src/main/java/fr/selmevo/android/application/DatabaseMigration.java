/*
 * Realm migration callback that receives the old and new schema versions but changes nothing.
 */
package fr.selmevo.android.application;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class DatabaseMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // No schema changes to migrate
    }

}

/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * Marks the primary-key field of a model. copyToRealmOrUpdate needs one to find the stored object
 * to update, and insertOrUpdate uses it the same way. Realm's own annotation is read at build time
 * by its annotation processor; this store reads it at run time, hence RUNTIME retention.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}

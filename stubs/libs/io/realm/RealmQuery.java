/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * A query over the stored objects of one model class: equalTo conditions on fields (read by
 * reflection), joined by AND; findFirst returns the first match in insertion order, as the
 * managed (stored) object.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Queries here never check whether their Realm was closed, and a field name is not followed
 * through links as Realm Java's dotted paths are.
 */
public class RealmQuery<E extends RealmObject> {

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = RealmStore.fieldNamed(clazz, fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected "
                    + field.getType().getSimpleName() + ".");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    /** The first stored object matching every condition, or null. */
    public E findFirst() {
        return clazz.cast(store.findFirst(clazz, fields, values));
    }
}

/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core (librealm-jni.so) is
 * an Android library that cannot load on a JVM. This is the storage behind the stand-in: one
 * in-memory store per Realm file path, shared by every Realm instance opened on that
 * configuration, living as long as the process. A table per model class holds the managed
 * objects themselves; fields are read and written by reflection, the primary key is the field
 * marked @PrimaryKey. Writes run under the store's write lock (one transaction at a time) and are
 * rolled back, object by object, when the transaction throws.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Managed objects here are plain instances shared by every thread, unlike Realm Java's
 * thread-confined, versioned objects. As a result, any thread sees another's uncommitted field
 * changes, and setting a field of a managed object outside a transaction is not refused.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> PRIMARY_KEYS = new ConcurrentHashMap<>();
    private static final Object NO_PRIMARY_KEY = new Object();

    final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    private RealmStore() {
    }

    static RealmStore forPath(String path) {
        return STORES.computeIfAbsent(path, p -> new RealmStore());
    }

    // ---- transactions -------------------------------------------------------------------------

    boolean isInTransaction() {
        return lock.isWriteLockedByCurrentThread();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** State of every managed object, list and table, to restore when a transaction fails. */
    final class Snapshot {
        private final Map<Class<?>, List<RealmObject>> tableContents = new LinkedHashMap<>();
        private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        private final Map<RealmList<?>, List<Object>> lists = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                tableContents.put(table.getKey(), new ArrayList<>(table.getValue()));
                List<Field> fields = fieldsOf(table.getKey());
                for (RealmObject object : table.getValue()) {
                    Object[] row = new Object[fields.size()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = read(fields.get(i), object);
                        if (row[i] instanceof RealmList && !lists.containsKey(row[i])) {
                            lists.put((RealmList<?>) row[i], new ArrayList<>(((RealmList<?>) row[i]).raw()));
                        }
                    }
                    values.put(object, row);
                }
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            for (List<RealmObject> table : tables.values()) {
                for (RealmObject object : table) {
                    if (!values.containsKey(object)) {
                        // Made during the failed transaction: it no longer exists.
                        object.realm$deleted = true;
                    }
                }
            }
            tables.clear();
            tables.putAll(tableContents);
            for (Map.Entry<RealmObject, Object[]> entry : values.entrySet()) {
                RealmObject object = entry.getKey();
                List<Field> fields = fieldsOf(object.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), object, entry.getValue()[i]);
                }
                object.realm$store = RealmStore.this;
                object.realm$deleted = false;
            }
            for (Map.Entry<RealmList<?>, List<Object>> entry : lists.entrySet()) {
                List<Object> raw = (List<Object>) entry.getKey().raw();
                raw.clear();
                raw.addAll(entry.getValue());
            }
        }
    }

    // ---- writes -------------------------------------------------------------------------------

    /**
     * Copies an object and every object it references into the store and returns the managed
     * copy. With update, an object whose primary key is already stored is updated in place (so
     * every reference to it sees the new values); without, a duplicate key is refused. With
     * requirePrimaryKey, the object's class must have one (copyToRealmOrUpdate).
     */
    RealmObject copyToManaged(RealmObject object, boolean update, boolean requirePrimaryKey) {
        checkInTransaction();
        if (requirePrimaryKey && primaryKeyOf(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + object.getClass().getName());
        }
        return copyToManaged(object, update, new IdentityHashMap<>());
    }

    private RealmObject copyToManaged(RealmObject source, boolean update,
                                      Map<RealmObject, RealmObject> done) {
        if (source.realm$store == this) {
            if (source.realm$deleted) {
                throw new IllegalStateException("Object is no longer valid to operate on. Was it deleted?");
            }
            return source;
        }
        RealmObject copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        Class<?> type = source.getClass();
        RealmObject target = null;
        Field primaryKey = primaryKeyOf(type);
        if (primaryKey != null) {
            Object key = read(primaryKey, source);
            target = findByField(type, primaryKey, key);
            if (target != null && !update) {
                // This throws IllegalArgumentException with the same message, where Realm Java
                // throws RealmPrimaryKeyConstraintException.
                throw new IllegalArgumentException("Primary key value already exists: " + key
                        + " (" + type.getSimpleName() + ")");
            }
        }
        boolean created = target == null;
        if (created) {
            target = newInstance(type);
        }
        done.put(source, target);
        for (Field field : fieldsOf(type)) {
            write(field, target, toManaged(field, read(field, source), read(field, target), update, done));
        }
        if (created) {
            target.realm$store = this;
            target.realm$deleted = false;
            tableOf(type).add(target);
        }
        return target;
    }

    @SuppressWarnings("unchecked")
    private Object toManaged(Field field, Object value, Object current, boolean update,
                             Map<RealmObject, RealmObject> done) {
        if (value instanceof RealmObject) {
            return copyToManaged((RealmObject) value, update, done);
        }
        if (value instanceof RealmList || (value == null && RealmList.class.isAssignableFrom(field.getType()))) {
            // A managed object's list field is never null and keeps its list instance.
            RealmList<Object> list = current instanceof RealmList && ((RealmList<?>) current).realm$store == this
                    ? (RealmList<Object>) current : new RealmList<>();
            List<Object> elements = value == null ? new ArrayList<>()
                    : new ArrayList<>(((RealmList<Object>) value).raw());
            list.realm$store = this;
            list.raw().clear();
            for (Object element : elements) {
                list.raw().add(element instanceof RealmObject
                        ? copyToManaged((RealmObject) element, update, done) : element);
            }
            return list;
        }
        return copyValue(value);
    }

    void deleteClass(Class<?> type) {
        checkInTransaction();
        List<RealmObject> table = tables.get(type);
        if (table != null && !table.isEmpty()) {
            deleteObjects(new ArrayList<Object>(table));
        }
    }

    void deleteAll() {
        checkInTransaction();
        for (List<RealmObject> table : tables.values()) {
            for (RealmObject object : table) {
                object.realm$deleted = true;
            }
            table.clear();
        }
    }

    /** Deletes the given managed objects and clears every reference other objects hold to them. */
    void deleteObjects(Collection<Object> objects) {
        checkInTransaction();
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            if (object instanceof RealmObject && ((RealmObject) object).realm$store == this) {
                gone.add(object);
            }
        }
        if (gone.isEmpty()) {
            return;
        }
        for (Object object : gone) {
            RealmObject realmObject = (RealmObject) object;
            realmObject.realm$deleted = true;
            List<RealmObject> table = tables.get(realmObject.getClass());
            if (table != null) {
                table.removeIf(o -> o == realmObject);
            }
        }
        for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
            for (RealmObject object : table.getValue()) {
                for (Field field : fieldsOf(table.getKey())) {
                    Object value = read(field, object);
                    if (value != null && gone.contains(value)) {
                        write(field, object, null);
                    } else if (value instanceof RealmList) {
                        ((RealmList<?>) value).raw().removeIf(gone::contains);
                    }
                }
            }
        }
    }

    // ---- reads --------------------------------------------------------------------------------

    /** First stored object of the type whose fields equal the given values, in insertion order. */
    RealmObject findFirst(Class<?> type, List<Field> fields, List<Object> values) {
        // A query waits while another thread holds the write lock, whereas Realm Java readers
        // never wait for a writer and read the last committed version.
        lock.readLock().lock();
        try {
            List<RealmObject> table = tables.get(type);
            if (table == null) {
                return null;
            }
            for (RealmObject object : table) {
                boolean matches = true;
                for (int i = 0; i < fields.size() && matches; i++) {
                    matches = Objects.equals(read(fields.get(i), object), values.get(i));
                }
                if (matches) {
                    return object;
                }
            }
            return null;
        } finally {
            lock.readLock().unlock();
        }
    }

    /** Deep copy of a managed object, detached from the store. */
    RealmObject copyDetached(RealmObject object) {
        lock.readLock().lock();
        try {
            return copyDetached(object, new IdentityHashMap<>());
        } finally {
            lock.readLock().unlock();
        }
    }

    private RealmObject copyDetached(RealmObject source, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(source.getClass());
        done.put(source, copy);
        for (Field field : fieldsOf(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = copyDetached((RealmObject) value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : ((RealmList<?>) value).raw()) {
                    list.raw().add(element instanceof RealmObject
                            ? copyDetached((RealmObject) element, done) : element);
                }
                value = list;
            } else {
                value = copyValue(value);
            }
            write(field, copy, value);
        }
        return copy;
    }

    // ---- reflection ---------------------------------------------------------------------------

    /** The persisted fields of a model: every instance field up to RealmObject, transient ones excepted. */
    static List<Field> fieldsOf(Class<?> type) {
        return FIELDS.computeIfAbsent(type, t -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = t; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Only static, transient and synthetic fields are skipped. The @Ignore
                    // annotation, which Realm Java honors, is not checked here, so such a field is
                    // stored, copied and queried.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return Collections.unmodifiableList(fields);
        });
    }

    static Field fieldNamed(Class<?> type, String name) {
        for (Field field : fieldsOf(type)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + type.getSimpleName() + "'.");
    }

    static Field primaryKeyOf(Class<?> type) {
        Object key = PRIMARY_KEYS.computeIfAbsent(type, t -> {
            for (Field field : fieldsOf(t)) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field;
                }
            }
            return NO_PRIMARY_KEY;
        });
        return key instanceof Field ? (Field) key : null;
    }

    private RealmObject findByField(Class<?> type, Field field, Object value) {
        List<RealmObject> table = tables.get(type);
        if (table != null) {
            for (RealmObject object : table) {
                if (Objects.equals(read(field, object), value)) {
                    return object;
                }
            }
        }
        return null;
    }

    private List<RealmObject> tableOf(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private static Object copyValue(Object value) {
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    private static RealmObject newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A RealmObject needs a constructor without arguments: "
                    + type.getName(), e);
        }
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            if (value == null && field.getType().isPrimitive()) {
                return;
            }
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

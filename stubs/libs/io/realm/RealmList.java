/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core cannot load on a JVM.
 * A list field of a model. Unmanaged (created by the app or by Gson) it is a plain list; managed
 * (a list field of an object kept by a Realm) every change needs a write transaction, and an
 * unmanaged model added to it is first copied into the Realm, as Realm does.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    private final List<E> items = new ArrayList<>();
    /** Store owning this list; null while unmanaged. */
    transient RealmStore realm$store;

    public RealmList() {
    }

    @Override
    public E get(int index) {
        // A managed list is read here with no check that its Realm is open or on the right thread,
        // whereas Realm Java's managed list throws IllegalStateException then.
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, manage(element));
        modCount++;
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, manage(element));
    }

    @Override
    public E remove(int index) {
        checkWritable();
        modCount++;
        return items.remove(index);
    }

    @Override
    public void clear() {
        checkWritable();
        modCount++;
        items.clear();
    }

    /** The first element; an empty list throws IndexOutOfBoundsException, as Realm does. */
    public E first() {
        if (items.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return items.get(0);
    }

    /**
     * Deletes every object of this list from the Realm (every reference to them is cleared) and
     * empties the list. Only a managed list can do this.
     */
    public boolean deleteAllFromRealm() {
        if (realm$store == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        realm$store.checkInTransaction();
        if (items.isEmpty()) {
            return false;
        }
        realm$store.deleteObjects(new ArrayList<Object>(items));
        items.clear();
        modCount++;
        return true;
    }

    /** Contents without any check, for the store's own bookkeeping (snapshots, unlinking). */
    List<E> raw() {
        return items;
    }

    @SuppressWarnings("unchecked")
    private E manage(E element) {
        checkWritable();
        if (realm$store != null && element == null) {
            throw new IllegalArgumentException("RealmList does not accept null values");
        }
        if (realm$store != null && element instanceof RealmObject) {
            return (E) realm$store.copyToManaged((RealmObject) element, true, false);
        }
        return element;
    }

    private void checkWritable() {
        if (realm$store != null) {
            realm$store.checkInTransaction();
        }
    }
}

package fr.selmevo.android.util.custom;

import java.util.HashMap;

/**
 * Custom implementation of the HashMap to get a chained putter.
 */
public class EasyHashMap<K, V> extends HashMap<K, V> {

    public EasyHashMap() {
        super();
    }

    public EasyHashMap(int preSize) {
        // Sized so that preSize entries fit under the default load factor of 0.75 without
        // resizing, for example 6 gives a capacity of 9.
        super(preSize * 4 / 3 + 1);
    }

    /**
     * Same as put, but returns this map instead of the previous value, so calls can be chained.
     */
    public EasyHashMap<K, V> putChained(K key, V value) {
        put(key, value);
        return this;
    }
}

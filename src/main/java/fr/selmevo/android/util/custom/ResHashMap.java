package fr.selmevo.android.util.custom;

public class ResHashMap extends EasyHashMap<String, Integer> {

    // Returns the stored value when it is at least 1, otherwise the given default.
    public int getIntOrDefault(String s, int def) {
        if (s == null) {
            return def;
        }
        Integer value = get(s);
        // Stored values of zero or less count as missing and give the default.
        return (value != null && value >= 1) ? value : def;
    }

    public ResHashMap(int preSize) {
        super(preSize);
    }

    @Override
    public ResHashMap putChained(String key, Integer value) {
        put(key, value);
        return this;
    }
}

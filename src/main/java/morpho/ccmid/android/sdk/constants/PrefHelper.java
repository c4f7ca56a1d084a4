package morpho.ccmid.android.sdk.constants;

/**
 * Marks an enum of SDK preference names whose values are of type T (the enums
 * BoolPreferences, EnumPreferences, IntPreferences and StringPreferences).
 *
 * @param <T> the type of the values the preferences hold
 */
public interface PrefHelper<T> {
}

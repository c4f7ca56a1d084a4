package morpho.ccmid.android.sdk.constants;

/**
 * Contains the preference integer names
 */
public enum IntPreferences implements PrefHelper<Integer> {
    /**
     * The preferred timeout
     */
    PREFERENCE_PREFERRED_TIMEOUT(false),
    /**
     * The network timeout
     */
    PREFERENCE_NETWORK_TIMEOUT(false);

    /**
     * Whether this preference is mandatory; it is set once per constant and never changes.
     */
    final private boolean isMandatory;

    IntPreferences(final boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
}

package morpho.ccmid.android.sdk.constants;

/**
 * Contains the boolean preference names
 */
public enum BoolPreferences implements PrefHelper<Boolean> {
    /**
     * The preference for enabling/disabling the app mockup
     */
    PREFERENCE_MOCKUP_ENABLED(false);

    /**
     * Whether this preference is mandatory; it is set once per constant and never changes.
     */
    final private boolean isMandatory;

    BoolPreferences(final boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
}

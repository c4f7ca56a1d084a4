package morpho.ccmid.android.sdk.constants;

import morpho.ccmid.android.sdk.ui.common.IDATA_PARAMETERS;

/**
 * Contains preference names and associated Enum classes
 */
public enum EnumPreferences implements PrefHelper<Enum> {
    /**
     * Preferred MSC preset for the authentication task
     */
    PREFERENCE_MSC_PRESET_AUTHENTICATION_ENUM(IDATA_PARAMETERS.MscPreset.class, false),
    /**
     * Preferred MSC SubPreset for the authentication task
     */
    PREFERENCE_MSC_SUBPRESET_AUTHENTICATION_ENUM(IDATA_PARAMETERS.MscSubPreset.class, false),
    /**
     * Preferred MSC preset for the registration task
     */
    PREFERENCE_MSC_PRESET_REGISTRATION_ENUM(IDATA_PARAMETERS.MscPreset.class, false),
    /**
     * Preferred MSC SubPreset for the registration task
     */
    PREFERENCE_MSC_SUBPRESET_REGISTRATION_ENUM(IDATA_PARAMETERS.MscSubPreset.class, false),
    /**
     * Preferred Auto Capture status
     */
    PREFERENCE_AUTO_CAPTURE_ENUM(IDATA_PARAMETERS.AutoCaptureMode.class, false),
    /**
     * Preferred Auto Capture Sound
     */
    PREFERENCE_AUTO_CAPTURE_SOUND_ENUM(IDATA_PARAMETERS.AutoCaptureSound.class, false);

    /**
     * Whether this preference is mandatory; it is set once per constant and never changes.
     */
    final private boolean isMandatory;
    /**
     * The enum class that holds this preference's allowed values, so values must come from that
     * class's constants.
     */
    final private Class<? extends Enum> preference;

    /**
     * The same value class can back more than one preference, for example MscPreset serves both
     * the authentication and registration presets.
     */
    EnumPreferences(final Class<? extends Enum> preference, final boolean isMandatory) {
        this.isMandatory = isMandatory;
        this.preference = preference;
    }
}

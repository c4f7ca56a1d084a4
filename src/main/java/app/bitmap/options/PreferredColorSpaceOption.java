package app.bitmap.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/**
 * {@link BitmapFactory.Options#inPreferredColorSpace} utils, used to ask the decoder for a bitmap in a specific {@link ColorSpace}.
 */
public final class PreferredColorSpaceOption {

    /**
     * Sets {@link BitmapFactory.Options#inPreferredColorSpace}.
     *
     * @param options options stores the provided settings for configuring features of decoders.
     * @param inPreferredColorSpace desired color space.
     */
    public static void setPreferredColorSpace(final BitmapFactory.Options options, final ColorSpace inPreferredColorSpace) {
        // The decoder tries to produce pixels in this color space; null leaves the choice to the
        // decoder.
        options.inPreferredColorSpace = inPreferredColorSpace;
    }

}

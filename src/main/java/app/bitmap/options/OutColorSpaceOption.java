package app.bitmap.options;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

/**
 * {@link BitmapFactory.Options#outColorSpace} utils.
 */
public final class OutColorSpaceOption {

    /**
     * Sets {@link BitmapFactory.Options#outColorSpace}.
     *
     * @param options options stores the provided settings for configuring features of decoders.
     * @param outColorSpace color space to store.
     */
    public static void setOutColorSpace(final BitmapFactory.Options options, final ColorSpace outColorSpace) {
        // This is normally an output filled in by the decoder, so a value stored here may be
        // overwritten by the next decode.
        options.outColorSpace = outColorSpace;
    }

}

package app.bitmap.options;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * {@link BitmapFactory.Options#outConfig} utils.
 */
public final class OutConfigOption {

    /**
     * Sets {@link BitmapFactory.Options#outConfig}.
     *
     * @param options options stores the provided settings for configuring features of decoders.
     * @param outConfig bitmap config to store.
     */
    public static void setOutConfig(final BitmapFactory.Options options, final Bitmap.Config outConfig) {
        // This is an output field the decoder fills in, so a value set here may be replaced on the
        // next decode.
        options.outConfig = outConfig;
    }

}

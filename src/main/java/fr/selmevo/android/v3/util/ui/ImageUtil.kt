/*
 * Reads the EXIF orientation of an image stream as an angle in degrees, and rotates a Bitmap by
 * that angle. An angle of 0 leaves the bitmap as it is.
 */
package fr.selmevo.android.v3.util.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import timber.log.Timber
import java.io.InputStream

internal object ImageUtil {

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap, rotation: Float): Bitmap {
        if (rotation != 0F) {
            val width = bitmap.width
            val height = bitmap.height
            val matrix = Matrix()
            matrix.postRotate(rotation)
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        }

        return bitmap
    }

    /**
     * Only the three plain rotation tags map to 90, 180 or 270. Flipped, transposed or missing
     * orientations, and any exception, give 0, so rotateBitmap then does nothing.
     */
    fun readExifRotation(stream: InputStream): Float {
        return try {
            val exif = ExifInterface(stream)

            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )
            val rotationAngle = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90F
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180F
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270F
                }
                else -> {
                    0F
                }
            }

            Timber.e("RotateImage %s", "Exif orientation: $orientation and Rotate value: $rotationAngle")

            rotationAngle
        } catch (ex: Exception) {
            Timber.e(ex)

            0F
        }
    }
}

package r3;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

/** Colours taken from images. */
public final class PaletteUtils {
    private PaletteUtils() {
    }

    /** The bitmap's dominant colour, or the default card colour when it has none. */
    public static int getDominantColor(Bitmap bitmap) {
        // Generates on the calling thread; Palette rejects a null or recycled bitmap.
        return Palette.from(bitmap).generate().getDominantColor(ColorUtils.getDefaultColor());
    }
}

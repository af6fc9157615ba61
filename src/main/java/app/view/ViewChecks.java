/*
 * Static argument and state checks for image view settings, plus a helper that extracts one byte
 * from an int.
 */
package app.view;

import android.widget.ImageView;

import crypto.TextDecoder;

public class ViewChecks {
    // Requires min < max < maxAlpha
    public static void checkRange(float min, float max, float maxAlpha) {
        // Equal values fail too, so (0.2, 0.5, 1.0) passes but (0.5, 0.5, 1.0) throws.
        if (min >= max) {
            throw new IllegalArgumentException(TextDecoder.decode("",
                    ""));
        }
        if (max >= maxAlpha) {
            throw new IllegalArgumentException(TextDecoder.decode("",
                    ""));
        }
    }

    // Throws for MATRIX; true for any other non-null scale type
    public static boolean isNotMatrix(ImageView.ScaleType t) {
        // A null type returns false instead of throwing; the final return covers any constant not
        // listed.
        if (t == null) return false;
        switch (t) {
            case CENTER_CROP:
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
            case FIT_XY:
                return true;
            case MATRIX:
                throw new IllegalStateException(TextDecoder.decode("",
                        ""));
        }
        return true;
    }

    // Bits 8-15 of the value
    public static int getHighByte(int c) {
        // Example: 0x12345678 is masked to 0x5678, then shifted to give 0x56.
        return (c & 0xFF00) >> 8;
    }

    // Null check: getDrawable
    public static boolean hasDrawable(ImageView view) {
        return view.getDrawable() != null;
    }
}

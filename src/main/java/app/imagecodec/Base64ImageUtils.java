/*
 * Decodes base64 text into an Android Bitmap and returns null instead of throwing on any failure.
 */
package app.imagecodec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64ImageUtils {

    /**
     * 将base64字符解码成bitmap
     *
     * @param base64Data base64编码的bitmap字符串
     * @return bitmap
     */
    public static Bitmap decodeBase64ToBitmap(String base64Data) {
        Bitmap bitmap = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
            // returns null for bytes that are not an image. Either way the method returns null. A
            // null argument also throws inside the try and ends the same way.
            byte[] bitmapArray = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            // no-op when decode failed.
        }
        return bitmap;
    }
}

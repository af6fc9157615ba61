/*
 * Loads images from the app's assets as Bitmap or Drawable, with or without scaling to a given
 * width. Each loader puts imageDirectory in front of the file name, reads the whole asset into
 * memory through readAssetBitmap and decodes it. Any failure comes back as null, which every
 * caller passes on as null.
 */
package app.quote.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.crypto.PairDecoder;

import com.galmelia.AssetOpener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetBitmapLoader {
    public static String assetDirectory = PairDecoder.decodePair("", "");
    public static String thumbDirectory = PairDecoder.decodePair("", "");
    public static String imageDirectory = PairDecoder.decodePair("", "");

    /**
     * Copies the stream into a byte array in 1024-byte chunks, then decodes it. It returns null on
     * any exception, and also when BitmapFactory cannot decode the bytes.
     */
    public static Bitmap readAssetBitmap(Context context, String path) {
        try {
            InputStream ims = AssetOpener.open(context.getAssets(), path);
            ByteArrayOutputStream bops = new ByteArrayOutputStream(1024);
            byte[] bytes = new byte[1024];
            int readCount;
            while ((readCount = ims.read(bytes)) != -1) {
                bops.write(bytes, 0, readCount);
            }
            bops.flush();
            bops.close();

            bytes = bops.toByteArray();

            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Bitmap loadBitmap(Context context, String fileName) {
        // The directory and name are joined as they are, so imageDirectory must already end with
        // its separator.
        String path = imageDirectory + fileName;
        return readAssetBitmap(context, path);
    }

    public static Bitmap loadScaledBitmap(Context context, String fileName, int width) {
        String path = imageDirectory + fileName;
        Bitmap bitmap = readAssetBitmap(context, path);
        if (bitmap != null) {
            return scaleBitmap(bitmap, width);
        }
        return null;
    }

    public static Drawable loadDrawable(Context context, String fileName) {
        String path = imageDirectory + fileName;
        Bitmap bitmap = readAssetBitmap(context, path);

        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            return drawable;
        }
        return null;
    }

    /**
     * Same as loadDrawable, but scales the bitmap to the given width before wrapping it.
     */
    public static Drawable loadScaledDrawable(Context context, String fileName, int width) {
        String path = imageDirectory + fileName;
        Bitmap bitmap = readAssetBitmap(context, path);

        if (bitmap != null) {
            Bitmap scaledImg = scaleBitmap(bitmap, width);

            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), scaledImg);
            return drawable;
        }

        return null;
    }

    /**
     * Scales by one factor on both axes, keeping the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        int oldWidth = bitmap.getWidth();    //获取bitmap的宽
        int oldHeight = bitmap.getHeight();    //获取bitmap的高

        Matrix matrix = new Matrix();                        //创建操作图片用的Matrix对象
        // The float cast matters: with a target width of 50 and an old width of 200, int division
        // would give 0, while this gives 0.25 and a 50 by 25 result from a 200 by 100 bitmap.
        float scaledWidth = ((float) width / oldWidth);        //计算缩放比例
        matrix.postScale(scaledWidth, scaledWidth);            //设置缩放比例
        // With the filter flag set to true, scaling smooths pixels instead of using
        // nearest-neighbour sampling.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, true);

        return bitmap;
    }
}

/*
 * Glide bitmap transformation that redraws each loaded image onto an ARGB_8888 bitmap of the same
 * size, with its corners rounded by a radius given in dp. transform passes straight to
 * roundBitmap, which takes a bitmap from the pool when it can. equals, hashCode and
 * updateDiskCacheKey tie every instance to one shared static key, so Glide's caches treat all
 * instances as the same transformation.
 */
package image.round;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.crypto.PairDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class RoundedCornerTransformation extends BitmapTransformation {
    public static final String  cacheKey    = PairDecoder.decodePair("", "");
    public static byte[] keyBytes;
    public float radius = 0.0f;

    public RoundedCornerTransformation(Context context, int radius) {
        // Converts the dp radius to pixels with the system display density. For example, 8 dp at
        // density 2.75 gives 22 px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
        try {
            // keyBytes is static, so each construction rewrites the bytes that every instance
            // feeds into the disk cache key.
            keyBytes = PairDecoder.decodePair("", "").getBytes(PairDecoder.decodePair("", ""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // The output keeps the source size rather than outWidth and outHeight. A pool bitmap is
        // tried first, and a new one is created only when the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints the source pixels through the rounded rectangle, so drawing the
        // shape copies the image and leaves the area outside the corners undrawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransformation;
    }

    @Override
    public int hashCode() {
        return cacheKey.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(keyBytes);
    }
}

/*
 * Static helpers that turn a bitmap or text into an Android send intent shown through the system
 * chooser. shareBitmapAsync posts a ShareImageTask to the main looper. That task downloads an
 * image, combines it with mergeBitmaps, which relies on scaleBitmap, and passes the result to
 * shareBitmap. shareBitmap writes a JPEG file, builds a file or FileProvider URI (the latter
 * through getFileUri), closes the loading dialog the task opened and launches the chooser.
 * shareText posts its own intent to the main thread.
 */
package sharing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import app.crypto.PairDecoder;
import app.dialog7.ImageUtils;
import app.log2.Logger;
import screen.ScreenUtil;
import app.ui.LoadingDialog;
import visit.shortly.square.could.ImageSaver;

import java.io.File;

public class ShareUtils {
    
    public static Uri getFileUri(Context context, File file) {
        // A null or missing file yields null without calling FileProvider.
        if (file == null || !file.exists()) {
            return null;
        }
        // The authority is the app's package name plus a fixed suffix. It must match a provider
        // declared for this app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + PairDecoder.decodePair("", ""), file);
        // Read access to the URI is granted to one named package up front, in addition to the flag
        // that shareBitmap later sets on the intent.
        context.grantUriPermission(PairDecoder.decodePair("", ""), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri;
    }

    public static Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // A null for either input gives null, which shareBitmap treats as nothing to share.
        if (bitmap1 == null) {
            return null;
        }
        if (bitmap2 == null) {
            return null;
        }
        
        int width1 = bitmap1.getWidth();
        int height1 = bitmap1.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + width1 + PairDecoder.decodePair("", "") + height1 + PairDecoder.decodePair("", "") + width2 + PairDecoder.decodePair("", "") + height2);
        
        // The overlay is stretched to exactly the base size, ignoring aspect ratio. A 540x960
        // overlay on a 1080x1920 base scales by 2.0 on both axes, while a 500x500 overlay on the
        // same base scales by 2.16 and 3.84.
        bitmap2 = scaleBitmap(bitmap2, width1, height1);
        
        Bitmap result = Bitmap.createBitmap(width1, height1, bitmap1.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        // Drawn second, at the origin and with the identity matrix, the same-sized overlay covers
        // the whole base, which shows through only where the overlay is transparent.
        canvas.drawBitmap(bitmap2, new Matrix(), null);
        
        return result;
    }

    public static void shareBitmap(Context context, Bitmap bitmap, String label) {
        try {
            // A null bitmap still dismisses the loading dialog, so the spinner opened by
            // ShareImageTask is closed on this path too.
            if (bitmap == null) {
                LoadingDialog.dismissCurrent();
                return;
            }
            
            Uri uri;
            // The branch depends on whether the screen info string contains a fixed token. The
            // first branch writes to the external storage root and shares a plain file URI without
            // setting flags on the intent.
            if (ScreenUtil.getScreenInfo(context).contains(PairDecoder.decodePair("", ""))) {
                String path = Environment.getExternalStorageDirectory().getPath() + PairDecoder.decodePair("", "") + System.currentTimeMillis() + PairDecoder.decodePair("", "");
                ImageSaver.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                uri = Uri.fromFile(new File(path));
                
                LoadingDialog.dismissCurrent();
                Intent intent = new Intent(PairDecoder.decodePair("", ""));
                intent.setType(PairDecoder.decodePair("", ""));
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + uri);
                intent.putExtra(PairDecoder.decodePair("", ""), uri);
                context.startActivity(Intent.createChooser(intent, label));
            } else {
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + bitmap);
                // Above Android 10 (API 29), the JPEG goes into the app's external files directory
                // and is shared through FileProvider. Older versions save to a temp path and share
                // a file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    String path = context.getExternalFilesDir(null) + "" + System.currentTimeMillis() + PairDecoder.decodePair("", "");
                    ImageSaver.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                    uri = getFileUri(context, new File(path));
                } else {
                    String path = ImageUtils.createTempFilePath();
                    ImageSaver.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
                    uri = Uri.fromFile(new File(path));
                }
                
                // The dialog is dismissed here and in the first branch, so it closes on every path
                // that reaches the chooser.
                LoadingDialog.dismissCurrent();
                Intent intent = new Intent(PairDecoder.decodePair("", ""));
                intent.setType(PairDecoder.decodePair("", ""));
                Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + uri);
                intent.putExtra(PairDecoder.decodePair("", ""), uri);
                intent.addCategory(PairDecoder.decodePair("", ""));
                // NEW_TASK lets startActivity work from a non-Activity context, and the read grant
                // lets the receiving app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, label));
            }
        } catch (Exception e) {
        }
    }

    public static Bitmap scaleBitmap(Bitmap source, int newWidth, int newHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        
        Matrix matrix = new Matrix();
        // For example, a 540x960 source with a 1080x1920 target gives factors of 2.0 and 2.0. The
        // true argument turns on filtering while scaling.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    public static boolean isMainThread() {
        // myLooper returns null on a thread without a looper, so such a thread reports false.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void shareBitmapAsync(Context context, Bitmap bitmap, String url, String label) {
        // Posting moves the Glide load and the dialog work onto the main thread, whichever thread
        // calls this method.
        new Handler(Looper.getMainLooper()).post(new ShareImageTask(context, url, bitmap, label));
    }

    public static void shareText(final Context context, final String text, final String title) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(PairDecoder.decodePair("", ""));
                intent.setType(PairDecoder.decodePair("", ""));
                // Title and text are sent as one body separated by a newline, and the title also
                // heads the chooser.
                intent.putExtra(PairDecoder.decodePair("", ""), title + "\n" + text);
                context.startActivity(Intent.createChooser(intent, title));
            }
        });
    }
}

/*
 * Helpers for getting a picture from the camera or the gallery and shrinking it. A caller launches
 * an intent from buildGalleryIntent, from buildCaptureIntent with a file path, or from
 * buildIntentForUri with a MediaStore entry made by createImageUri. It then turns the result into
 * a path with resolveFilePath. compressToFile reads an image, decodes it subsampled by its byte
 * size and writes a JPEG into the public Pictures directory, and compressAsync runs that off the
 * main thread.
 */
package app.dialog7;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.download.DownloadListener;
import app.filepath.UriPathUtil;
import app.log3.Logger;
import visit.shortly.square.could.ImageSaver;

/**
 * 拍照、相册选图与图片压缩
 */
public class ImageUtils {

    // 图片目录
    public static String getExternalDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    // 图片目录下新图片文件的路径
    public static String createTempFilePath() {
        // File names are the current time in milliseconds with a .jpg suffix.
        return getExternalDir() + File.separator + System.currentTimeMillis() + ".jpg";
    }

    // 相册选图
    public static Intent buildGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    // 拍照存入媒体库的新图片(Android 10 起)
    public static Uri createImageUri(Activity activity, String name) {
        ContentValues values = new ContentValues();
        // A null or empty name is replaced by the current time in milliseconds, and .jpg is always
        // appended.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, (name == null || name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static Intent buildIntentForUri(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // These flags grant the camera app read and write access to the output URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // 拍照存入给定路径(Android 10 以前)
    public static Intent buildCaptureIntent(Activity activity, String path) {
        // The package name is used as the FileProvider authority, so a provider with that
        // authority must cover the path, or getUriForFile throws.
        return buildIntentForUri(FileProvider.getUriForFile(activity, activity.getPackageName(), new File(path)));
    }

    // 返回图片地址: 选中的图片, 否则拍照的输出
    public static String resolveFilePath(Activity activity, Intent launched, Intent data) {
        // A gallery result carries its URI in data. A camera result may not, so the EXTRA_OUTPUT
        // set on the launching intent is used instead. The method returns null when neither gives
        // a URI.
        Uri uri = data != null ? data.getData() : null;
        if (uri == null && launched != null) {
            uri = launched.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        return uri == null ? null : UriPathUtil.getPath(activity, uri);
    }

    public static Bitmap decodeFile(File file) {
        return BitmapFactory.decodeFile(file.getPath());
    }

    public static Bitmap decodeUri(Activity activity, Uri uri) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            // A read failure or a missing permission is logged and gives null.
            Logger.logError(Logger.tag, String.valueOf(e));
            return null;
        }
    }

    // 压缩图片到新文件: 每 100KB 取样一次, 失败时为 null
    public static File compressToFile(FragmentActivity activity, Uri uri) {
        if (activity == null || uri == null) {
            return null;
        }
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // The whole stream is buffered in memory first, so its size is known before decoding.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The sample size is one step per started 100 KB. A 350 KB file gives ceil(3.42) = 4,
            // decoded at a quarter of its width and height, and anything under 100 KB gives 1,
            // full size. An empty stream gives 0, decoding then yields null and the method returns
            // null.
            opts.inSampleSize = (int) Math.ceil(bytes.size() / (100 * 1024f));
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size(), opts);
            if (bitmap == null) {
                return null;
            }
            File file = new File(createTempFilePath());
            ImageSaver.saveBitmap(bitmap, file.getPath(), Bitmap.CompressFormat.JPEG);
            // Returns null if the saver left no file behind.
            return file.exists() ? file : null;
        } catch (IOException | SecurityException e) {
            Logger.logError(Logger.tag, String.valueOf(e));
            return null;
        }
    }

    // 在工作线程压缩, 在主线程回报结果
    public static void compressAsync(FragmentActivity activity, Uri uri, DownloadListener listener) {
        // The handler is bound to the main looper, so the listener is called on the main thread
        // whichever thread called this.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = compressToFile(activity, uri);
            main.post(() -> {
                if (file != null) {
                    listener.onSuccess(Uri.fromFile(file), file);
                } else {
                    // On failure the listener gets an IOException whose message is the URI text,
                    // plus the URI itself.
                    listener.onError(new IOException(String.valueOf(uri)), uri);
                }
            });
        }).start();
    }
}

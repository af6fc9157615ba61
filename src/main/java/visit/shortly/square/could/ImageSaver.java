/*
 * Writes a bitmap to path in the given format at quality 100, creating missing parent folders
 * first. Any IOException, including a file that cannot be opened, is logged rather than thrown,
 * and try-with-resources closes the stream.
 */
package visit.shortly.square.could;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.log3.Logger;

/**
 * 把图片写入文件
 */
public class ImageSaver {

    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
            out.flush();
        } catch (IOException e) {
            Logger.logError(Logger.tag, String.valueOf(e));
        }
    }
}

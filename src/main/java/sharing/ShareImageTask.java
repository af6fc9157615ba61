/*
 * Downloads an image from a URL, lays a bitmap supplied by the caller over it and hands the result
 * to the system share sheet. run shows a non-cancelable loading dialog and starts an asynchronous
 * Glide load. When the image arrives, the inner target merges it with the stored bitmap through
 * ShareUtils.mergeBitmaps, then calls ShareUtils.shareBitmap, which closes the dialog. The context
 * serves both as an Activity for the dialog and as Glide's context, so run belongs on the main
 * thread, which ShareUtils.shareBitmapAsync arranges.
 */
package sharing;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.crypto.PairDecoder;
import app.log2.Logger;
import app.ui.LoadingDialog;

public class ShareImageTask implements Runnable {
    private final String url;
    private final Bitmap bitmap;
    private final String title;
    private final Context context;

    public ShareImageTask(Context context, String url, Bitmap bitmap, String title) {
        this.context = context;
        this.url = url;
        this.bitmap = bitmap;
        this.title = title;
    }

    @Override
    public void run() {
        // The cast makes an Activity context a precondition: any other Context throws
        // ClassCastException here, before the load starts.
        LoadingDialog.showNonCancelable((Activity) context);
        Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + ShareUtils.isMainThread());
        
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new ShareImageTarget(this));
    }

    private class ShareImageTarget extends SimpleTarget<Bitmap> {
        private final ShareImageTask task;

        public ShareImageTarget(ShareImageTask task) {
            this.task = task;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + ShareUtils.isMainThread());
            
            if (resource != null) {
                try {
                    // The downloaded image sets the output size, and the stored bitmap is scaled
                    // to match it. If the stored bitmap is null, the merge yields null and
                    // shareBitmap only dismisses the dialog.
                    ShareUtils.shareBitmap(task.context, ShareUtils.mergeBitmaps(resource, task.bitmap), task.title);
                } catch (Exception e) {
                    // Failures while merging or sharing are only logged, with their message.
                    Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + e.getMessage());
                }
            }
        }
    }
}

/*
 * Stand-in for the RongCloud IM message types (io.rong.message), which are not served: an image message (RC:ImgMsg). With
 * no server to upload to, the image is fetched from where it lies, so its remote URI is its local one.
 */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private final Uri thumbUri;
    private final Uri localUri;

    private ImageMessage(Uri thumbUri, Uri localUri) {
        super("RC:ImgMsg");
        this.thumbUri = thumbUri;
        this.localUri = localUri;
    }

    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        return new ImageMessage(thumbUri, localUri);
    }

    public Uri getRemoteUri() {
        return localUri;
    }
}

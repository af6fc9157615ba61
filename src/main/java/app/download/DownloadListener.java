/*
 * Callback for a finished download: the saved Uri and file, or the error with its target Uri.
 */
package app.download;

import android.net.Uri;

import java.io.File;

public interface DownloadListener {

    void onSuccess(final Uri savedUri, final File outputFile);

    void onError(final Throwable error, final Uri targetUri);


}

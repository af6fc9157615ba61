/*
 * Converts an Android Uri into a file-system path string, or returns null when no rule matches.
 * getPath first handles document Uris, telling them apart by comparing the Uri authority with
 * decoded constants through the four is* helpers. It then handles two schemes: one is resolved by
 * a content query and the other by Uri.getPath(). Every content lookup goes through queryColumn,
 * which reads a single decoded column from the first result row.
 */
package app.filepath;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.crypto.PairDecoder;

public class UriPathUtil {
    // Reads one column from the first row of the query, or null when there is no row.
    public static final String queryColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String result = null;
        Cursor cursor = null;
        String[] projection = { PairDecoder.decode("", "") };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(PairDecoder.decode("", ""));
                result = cursor.getString(index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    public static final String getPath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String documentId = DocumentsContract.getDocumentId(uri);
                // The document id is split on a decoded separator. parts[0] is the type and
                // parts[1] is the remainder used as the path or the row id.
                String[] parts = documentId.split(PairDecoder.decode("", ""));
                String type = parts[0];
                // Only the matching type builds a path from the external storage root. Any other
                // type falls through to the final return null.
                if (PairDecoder.decode("", "").equalsIgnoreCase(type)) {
                    return String.format(PairDecoder.decode("", ""), Environment.getExternalStorageDirectory().getPath(), parts[1]);
                }
            } else if (isContentIdDocument(uri)) {
                final String documentId = DocumentsContract.getDocumentId(uri);
                // The whole document id is parsed as a number, so a non-numeric id throws
                // NumberFormatException.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse(PairDecoder.decode("", "")), Long.valueOf(documentId));
                return queryColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                final String documentId = DocumentsContract.getDocumentId(uri);
                String[] parts = documentId.split(PairDecoder.decode("", ""));
                String type = parts[0];
                // A type that matches none of the three media kinds leaves contentUri null when it
                // is passed on to the query.
                Uri contentUri = null;
                if (PairDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (PairDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (PairDecoder.decode("", "").equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                PairDecoder.decode("", "");
                final String selection = PairDecoder.decode("", "");
                // Binds the part of the id after the separator to the placeholder in the decoded
                // selection.
                final String[] selectionArgs = {parts[1]};
                return queryColumn(context, contentUri, selection, selectionArgs);
            }
        } else if (PairDecoder.decode("", "").equalsIgnoreCase(uri.getScheme())) {
            // For one specific authority the last path segment is itself the path, so no query is
            // made.
            if (isLastSegmentPathUri(uri)) {
                return uri.getLastPathSegment();
            }
            return queryColumn(context, uri, null, null);
        } else if (PairDecoder.decode("", "").equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Each is* helper compares a decoded constant against the authority. Because equals is called
     * on the constant, a Uri with a null authority yields false instead of throwing.
     */
    public static final boolean isContentIdDocument(Uri uri) {
        return PairDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static final boolean isExternalStorageDocument(Uri uri) {
        return PairDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static final boolean isLastSegmentPathUri(Uri uri) {
        return PairDecoder.decode("", "").equals(uri.getAuthority());
    }

    public static final boolean isMediaDocument(Uri uri) {
        return PairDecoder.decode("", "").equals(uri.getAuthority());
    }

}

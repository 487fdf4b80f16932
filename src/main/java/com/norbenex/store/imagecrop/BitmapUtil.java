/*
 * Static helpers that read image data through the ContentResolver into a Bitmap, either whole or
 * sampled down in two passes, and write a Bitmap as a JPEG file. The decoders accept any Uri the
 * resolver can open. writeJpeg uses only the Uri's path, so it needs a file Uri.
 */
package com.norbenex.store.imagecrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes images from a Uri and writes bitmaps as JPEG files.
 */
public class BitmapUtil {

    /**
     * Logs and returns null on IOException instead of throwing, so callers must handle a null
     * bitmap.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            return decode(context, uri, null);
        } catch (IOException e) {
            Log.e("S-Log", "decodeUriAsBitmap " + uri, e);
            return null;
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still leaves it at least width x height.
     */
    public static Bitmap decodeSampled(Context context, Uri uri, int width, int height) throws IOException {
        // The first pass reads only the bounds, with no pixels; the second opens a fresh stream
        // because the first one is consumed and closed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = 1;
        // Keeps doubling while the next halving still meets both limits. Example: 3000x2000 with
        // 640x640 gives 2, since 1500x1000 fits but 750x500 does not, so the result is about
        // 1500x1000. An image smaller than the target stays at 1.
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return decode(context, uri, options);
    }

    public static void writeJpeg(Bitmap bitmap, Uri fileUri, int quality) throws IOException {
        // try-with-resources closes the file even if compress throws; a path that cannot be opened
        // throws FileNotFoundException, an IOException.
        try (OutputStream out = new FileOutputStream(fileUri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // Opens a new stream for each call and closes it once decodeStream returns.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}

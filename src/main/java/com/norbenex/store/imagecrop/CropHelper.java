package com.norbenex.store.imagecrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Builds the gallery (request 127) and camera (request 128) intents and turns their results into
 * a JPEG file at the CropParams' Uri, in the app's cache folder. The camera gets no output Uri (a
 * file Uri is refused from Android 7 and no FileProvider is declared), so its result is the
 * preview bitmap in the "data" extra.
 */
public class CropHelper {

    /**
     * Any other request code is handled as a gallery pick.
     */
    public static final int REQUEST_CAMERA = 128;

    private static File cacheDir;

    public static Uri generateUri(Context context) {
        // cacheDir is kept statically, so clearCacheDir does nothing until this has run once.
        cacheDir = new File(context.getCacheDir(), "crop");
        cacheDir.mkdirs();
        // Files are named by millisecond time, so two calls in the same millisecond give the same
        // file.
        return Uri.fromFile(new File(cacheDir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    public static void clearCacheDir() {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Removes plain files; a non-empty subfolder fails to delete.
                file.delete();
            }
        }
    }

    public static Intent buildGalleryIntent(CropParams params, Context context) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public static Intent buildCameraIntent(CropParams params, Context context) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        // Cancel is reported, but any other non-OK result is dropped without a callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_CAMERA) {
                // The preview bitmap is written as is, with no further scaling, even when compress
                // is set.
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (params.compress) {
                bitmap = BitmapUtil.decodeSampled(params.context, data.getData(), params.compressWidth, params.compressHeight);
            } else {
                bitmap = BitmapUtil.decodeUriAsBitmap(params.context, data.getData());
            }
            // Any failure, including a null bitmap or missing data, ends in onFailed with the
            // exception's message, which may be null.
            BitmapUtil.writeJpeg(bitmap, params.uri, params.compress ? params.compressQuality : 100);
            if (params.compress) {
                handler.onCompressed(params.uri);
            } else {
                handler.onPhotoCropped(params.uri);
            }
        } catch (Exception e) {
            handler.onFailed(e.getMessage());
        }
    }
}

/*
 * Callbacks an image crop flow reports to: it supplies crop parameters and receives cropped or
 * compressed image URIs, failure messages, or cancellation.
 */
package com.norbenex.store.imagecrop;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    CropParams getCropParams();

    void onPhotoCropped(Uri uri);

    void onFailed(String message);

    void onCancel();
    
    void onCompressed(Uri uri);

    void handleIntent(Intent intent, int requestCode);
}

package com.norbenex.store.imagecrop;

import android.content.Context;
import android.net.Uri;

/**
 * Settings of one photo pick: the file Uri the result is written to, and whether it is compressed
 * (scaled down to about compressWidth x compressHeight, JPEG at compressQuality). Cropping
 * (enable) is not offered: the app always turns it off.
 */
public class CropParams {

    public Context context;
    public Uri uri;
    public boolean enable;
    public boolean compress = true;
    public int compressWidth = 640;
    public int compressHeight = 640;
    public int compressQuality = 90;

    /**
     * Each instance gets a new file Uri in the crop cache folder.
     */
    public CropParams(Context context) {
        this.context = context;
        refreshUri();
    }

    /**
     * Call before a new pick so the previous result file is not overwritten.
     */
    public void refreshUri() {
        uri = CropHelper.generateUri(context);
    }
}

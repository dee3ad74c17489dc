// Stand-in for the UMeng share SDK's UMImage: a picture by its url; the share sheet uses the link's thumb only,
// so this one's thumb and compression are not used.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle;
    public Bitmap.CompressFormat compressFormat;
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
    }

    public String toUrl() {
        return url;
    }
}

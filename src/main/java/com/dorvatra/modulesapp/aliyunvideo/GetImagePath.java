/*
 * Writes a cover bitmap as a JPEG at quality 90 to a timestamp-named file in the app's cache
 * directory, and returns its absolute path.
 */
package com.dorvatra.modulesapp.aliyunvideo;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GetImagePath {

    /**
     * 把封面图存成 jpg, 返回文件路径; 保存失败或没有封面返回 ""
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Each call creates a new file, so covers saved in different milliseconds never replace
        // each other.
        File file = new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

/*
 * Copies files into local storage. copyAll walks the AliyunDemo asset tree recursively and
 * rebuilds it under the cache directory. write streams any input into a file, and
 * AliyunVideoRecorder also uses it to save camera clips.
 */
package com.dorvatra.modulesapp.aliyunvideo;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    private static final String QU_NAME = "AliyunDemo";

    /**
     * 把 assets/AliyunDemo 下的资源 (滤镜等) 拷到缓存目录的 AliyunDemo 文件夹
     */
    public static void copyAll(Context context) {
        // For example, asset AliyunDemo/filter/a.png ends up as <cache>/AliyunDemo/filter/a.png.
        File target = new File(StorageUtils.getCacheDirectory(context), QU_NAME);
        try {
            // The first IOException stops the walk, and files copied before it stay in place.
            copy(context.getAssets(), QU_NAME, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A path with entries is treated as a directory and recursed into. A path with none is opened
     * as a file, so an empty asset directory makes open throw.
     */
    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        target.getParentFile().mkdirs();
        write(assets.open(path), target);
    }

    /**
     * Copies in 8 KB chunks until read returns a non-positive count, then closes both streams; the
     * caller gives up ownership of in.
     */
    static void write(InputStream in, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }
}

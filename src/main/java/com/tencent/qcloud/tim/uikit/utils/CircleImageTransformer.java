package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleImageTransformer implements Transformation {
    @Override
    public Bitmap transform(Bitmap source) {
        // The circle fits the shorter side and the shader is unshifted, so a 200x100 source
        // becomes a 100x100 image cut from its top-left square.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap resultImg = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(resultImg);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // Picasso expects the source recycled when a new bitmap is returned.
        source.recycle();
        return resultImg;
    }

    @Override
    public String key() {
        return "Circle-Image";
    }
}

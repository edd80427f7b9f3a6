/*
 * Glide transformation: circleCrop makes a round bitmap of the output size, then an optional
 * border is stroked on its edge. equals, hashCode and updateDiskCacheKey all cover the same two
 * values, border width and colour. So Glide's memory and disk caches keep images with different
 * borders apart and reuse those with equal ones.
 */
package com.ralrilor.app.hunter.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops to a circle and rings it with a border of the given width in pixels and colour.
 */
public class GlideCircleTransform extends BitmapTransformation {
    private static final String ID = "com.ralrilor.app.hunter.utils.GlideCircleTransform";

    private final int borderWidth;
    private final int borderColor;

    public GlideCircleTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // circleCrop returns a square bitmap of the output size with the image cut to a circle
        // inside it.
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        // A width of 0 or less leaves the plain circle without a border.
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            // The crop is square, so half its width serves as the x and y of the centre and as the
            // radius. For a 100-pixel crop with border 4, the circle has radius 48 and the stroke
            // covers 46 to 50, ending at the edge.
            float centre = circle.getWidth() / 2f;
            // The stroke is centred on the path, so the circle is drawn half a border inside.
            new Canvas(circle).drawCircle(centre, centre, centre - borderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations this way to decide whether a cached result can be reused,
        // so both fields must take part.
        return o instanceof GlideCircleTransform
                && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        // Built from the same values as equals, so equal transformations hash alike.
        return ID.hashCode() * 31 * 31 + borderWidth * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
        // Eight bytes hold the two ints, so each border gets its own disk cache key and a cached
        // image with one border isn't used for another.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}

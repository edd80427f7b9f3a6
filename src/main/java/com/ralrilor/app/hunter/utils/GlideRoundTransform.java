/*
 * Glide bitmap transformation that center-crops an image to the target size and then redraws it
 * with rounded corners.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

	/**
	 * Each instance draws with its own radius.
	 */
	private float radius = 0f;

	public GlideRoundTransform(Context context) {
		this(context, 4);
	}

	public GlideRoundTransform(Context context, int dp) {
		super();
		// The radius is in pixels, dp times screen density: the default 4dp on a density-3 screen
		// gives 12px.
		this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		Bitmap toRound = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
		if (toRound == null) {
			return null;
		}
		// The output bitmap comes from Glide's pool when one of that size is free. It uses
		// ARGB_8888 so the cut-off corners can stay transparent.
		Bitmap bitmap = pool.get(toRound.getWidth(), toRound.getHeight(), Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(toRound.getWidth(), toRound.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// The shader paints the cropped image, and drawing a rounded rectangle over the full
		// bounds keeps only the pixels inside the corners.
		BitmapShader shader  = new BitmapShader(toRound, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setAntiAlias(true);

		RectF rectF = new RectF(0f, 0f, toRound.getWidth(), toRound.getHeight());
		canvas.drawRoundRect(rectF, radius, radius, paint);
		return bitmap;
	}


	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {

	}

	public String getId() {
		// Joins the class name with the rounded pixel radius, so transforms with different radii
		// get different ids.
		return getClass().getName() + Math.round(radius);
	}
}

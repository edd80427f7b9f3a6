/*
 * Loads an image URL into a view, center-cropped, showing one resource while loading, on failure
 * and when the URL is null.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ralrilor.app.hunter.GlideApp;

public class GlideUtil {
    public static void loadRoundImage(Context context, String url,int defaultRes, ImageView imageView) {
        GlideApp.with(context)
                .load(url)
                .placeholder(defaultRes)
                .error(defaultRes) //异常时候显示
                .centerCrop()
                .fallback(defaultRes)
                .into(imageView);
    }
}

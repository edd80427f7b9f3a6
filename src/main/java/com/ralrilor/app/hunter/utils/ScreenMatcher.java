/*
 * Scales the app-wide DisplayMetrics so layouts drawn to a fixed design size fit any screen,
 * keeping the system values in static fields so they can be put back. fix saves the system values
 * on its first call and registers a callback that follows font-scale changes. It computes the
 * adapted values once and writes them on every call. recover restores all three values;
 * recoverDensity restores only density, as PickerHelper uses it.
 */
package com.ralrilor.app.hunter.utils;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.ralrilor.app.hunter.HApplication;

/**
 * @Desc 屏幕适配
 */
public class ScreenMatcher {

    private static float srcDensity;
    private static float fixDensity;
    private static float srcScaledDensity;
    private static float fixScaledDensity;
    private static int srcDensityDpi;
    private static int fixDensityDpi;

    /**
     * 按 375x667 的设计尺寸修改全局 DisplayMetrics 的密度，首次调用时保存系统原始值
     */
    public static void fix() {
        DisplayMetrics dm = HApplication.getContext().getResources().getDisplayMetrics();
        // Zero means the system values are not saved yet, so the save and the callback
        // registration happen once.
        if (srcDensity == 0) {
            srcDensity = dm.density;
            srcScaledDensity = dm.scaledDensity;/*作用于sp sharp*/
            srcDensityDpi = dm.densityDpi;/*作用于dp dip*/
            HApplication.getContext().registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // The saved system scaled density is refreshed, and fixScaledDensity with it,
                    // so the next fix carries the new font scale.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        srcScaledDensity = HApplication.getContext().getResources().getDisplayMetrics().scaledDensity;
                        fixScaledDensity = fixDensity * (srcScaledDensity / srcDensity);
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
        if (fixDensity == 0) {
            // The smaller ratio wins so the design fits both axes. On 1080x1920, h is 2.879 and w
            // is 2.88, so fixDensity is 2.879 and fixDensityDpi is (int)(160 * 2.879) = 460.
            float h = dm.heightPixels / 667.0F;
            float w = dm.widthPixels / 375.0F;
            fixDensity = h < w ? h : w;
            // Keeps the user's font scale. With a system density of 3.0 and a scaledDensity of 3.3
            // the factor is 1.1, so fixScaledDensity is 2.879 * 1.1 ≈ 3.167.
            float scaleFactor = srcScaledDensity / srcDensity;
            fixScaledDensity = fixDensity * scaleFactor;
            fixDensityDpi = (int) (160 * fixDensity);
        }
        dm.density = fixDensity;
        dm.scaledDensity = fixScaledDensity;
        dm.densityDpi = fixDensityDpi;
    }

    /**
     * Meaningful only after fix has run once; before that the saved fields are all 0 and would be
     * written as is.
     */
    public static void recover() {
        DisplayMetrics dm = HApplication.getContext().getResources().getDisplayMetrics();
        dm.density = srcDensity;
        dm.scaledDensity = srcScaledDensity;
        dm.densityDpi = srcDensityDpi;
    }

    public static void recoverDensity() {
        DisplayMetrics dm = HApplication.getContext().getResources().getDisplayMetrics();
        dm.density = srcDensity;
    }

    /**
     * Both getters return 0 until fix has run once.
     */
    public static float getSrcDensity() {
        return srcDensity;
    }

    public static float getFixDensity() {
        return fixDensity;
    }


}

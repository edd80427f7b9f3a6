/*
 * Switches the status bar icons and text between dark and light styles. statusBarLightMode tries
 * miuiSetStatusBarLightMode first, then flymeSetStatusBarLightMode, and on API 23 and up falls
 * back to the standard light-status-bar flag. Both vendor methods work through reflection and
 * report whether their path applied. The returned int tells which path took effect.
 */
package com.ralrilor.app.hunter.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
适配不同手机的状态栏字体颜色
 */
public class StatusBarUtil
{
	public static int statusBarLightMode(Activity activity, boolean darkmode) {
		// 0 means nothing applied: either the device is below API 19, or both reflective calls
		// failed on API 19 to 22. 1 means miuiSetStatusBarLightMode applied, 2 means
		// flymeSetStatusBarLightMode applied, and 3 means the platform flag was set.
		int result = 0;
		if (Build.VERSION.SDK_INT >= 19){
			if (miuiSetStatusBarLightMode(activity.getWindow(), darkmode)) {
				result = 1;
			} else if (flymeSetStatusBarLightMode(activity.getWindow(), darkmode)) {
				result = 2;
			} else if (Build.VERSION.SDK_INT >= 23) {
				// setSystemUiVisibility replaces all other visibility flags on the decor view with
				// this single flag.
				activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				result = 3;
			}
		}
		return result;
	}

	public static boolean flymeSetStatusBarLightMode(Window window, boolean dark) {
		boolean result = false;
		if (window != null) {
			try {
				WindowManager.LayoutParams lp = window.getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// The flag is a static field, so it is read with a null receiver. Its bit is then
				// set or cleared in the window's own flags int.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				// Writing the attributes back is what makes the window apply the changed flags. A
				// missing field on other devices throws first and leaves result false.
				window.setAttributes(lp);
				result = true;
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 修改miui状态栏的字体颜色，黑色或者白色
	 */
	public static boolean miuiSetStatusBarLightMode(Window window, boolean dark) {

		boolean result = false;
		if (window != null) {
			//获取窗口类
			Class<? extends Window> clazz = window.getClass();
			try {
				// If the class, field or method is missing, the catch returns false, so
				// statusBarLightMode moves on to the next path.
				Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				int darkModeFlag = field.getInt(layoutParams);
				Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
				if(dark){
					// setExtraFlags takes a value and a mask. Passing the flag as both sets it,
					// and passing 0 with the flag as mask clears it.
					setExtraFlags.invoke(window, darkModeFlag,darkModeFlag);
				}else{
					setExtraFlags.invoke(window,0, darkModeFlag);
				}
				result = true;
			} catch (Exception e) {
				return false;
			}
			//适配Android 6.0 以上的手机
			try{
				// On API 23 and up the platform flag is also set to match. A failure here does not
				// change the true result.
				if(Build.VERSION.SDK_INT >= 23){
					if(dark){
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
					}else{
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					}
				}
			}catch (Exception e){

			}
		}
		return result;
	}

}

/*
 * Reads device, locale, network and app details from the platform: locale strings, OS release,
 * model, brand, app version name, SIM serial, device id, Wi-Fi MAC and the first non-loopback IPv4
 * address. getClientVo packs a fixed app version, the OS name, the OS release and the full locale
 * into one JSON object.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.HApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

/**
 * 系统相关工具类
 *
 */

public class SystemUtil
{
	/**
	 * 获取设备系统语言
	 *
	 * @return 当前语言
	 */
	public static String getSystemLanguage() {
		// Returns the language code only, such as "zh" or "en", whereas getLanguageISO_639 returns
		// the whole locale, such as "zh_CN".
		return Locale.getDefault().getLanguage();
	}

	/**
	 * 获取系统多语言
	 */
	public static Locale[] getSystemLanguageList() {
		return Locale.getAvailableLocales();
	}

	/**
	 * 获取系统版本号
	 *
	 * @return System version.
	 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取设备型号
	 *
	 * @return Device model
	 */

	public static String getSystemModel() {
		return Build.MODEL;
	}

	/**
	 * 获取设备厂商
	 *
	 * @return Device manufacturers
	 */
	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	/**
	 * 获取应用的版本名称
	 *
	 * @param context
	 *            上下文对象
	 * @return 应用的版本名称
	 */
	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		// An empty string is returned when the package lookup fails.
		String versionName = "";
		try {
			versionName = manager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 获取SIM卡序列号
	 *
	 * @return SIM卡序列号
	 */

	public static String getImsi(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		try {
			// Any exception, for example a denied permission, leaves the empty string as the
			// result.
			result = telephonyManager.getSimSerialNumber();
		} catch (Exception e){
		}
		return result;
	}

	/**
	 * 获取设备唯一标识
	 *
	 * @return IMEI.
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Unlike getImsi, this method lets exceptions from getDeviceId reach the caller.
		return telephonyManager.getDeviceId();

	}

	public static String getClientVo() {
		HashMap<String, String> clientVo = new HashMap();
		// version
		String appVersionCode = "1.0.5";
		clientVo.put("appVersionCode", appVersionCode);
		// system
		String osType = "Android";
		clientVo.put("osType", osType);
		// version
		String osVersion = Build.VERSION.RELEASE;
		clientVo.put("osVersion", osVersion);
		// app language
		String appLanguage = getLanguageISO_639();
		clientVo.put("appLanguage", appLanguage);
		// The result looks like
		// {"appVersionCode":"1.0.5","osType":"Android","osVersion":"9","appLanguage":"zh_CN"},
		// with the key order following the HashMap's iteration.
		return new Gson().toJson(clientVo);
	}

	/**
	 * 获取本地的MAC地址
	 */
	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		// Colons are stripped and letters lower-cased, so "AA:BB:CC:DD:EE:FF" becomes
		// "aabbccddeeff".
		String mac = info.getMacAddress().replaceAll(":", "");
		return mac.toLowerCase();
	}

	public static String getLanguageISO_639() {
		return Locale.getDefault().toString();
	}

	public static String getLanguage() {
		// The locale comes from the app's resource configuration, which can differ from the
		// Locale.getDefault used by getSystemLanguage.
		return HApplication.getContext().getResources().getConfiguration().locale.getLanguage();
	}

	public static String getLocalIPAddress() {
		try {
			// Interfaces and their addresses are walked in enumeration order, and the first IPv4
			// address that is not loopback is returned. IPv6 addresses are skipped. The result is
			// null when no address matches or when the enumeration throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}

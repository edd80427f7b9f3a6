/*
 * Looks up the signing certificates of an installed package by name through the platform
 * PackageManager and computes a lower-case MD5 hex string from each certificate's bytes. getSign
 * relies on getPackageSignatures, which returns null instead of throwing when the name is empty or
 * the package is unknown.
 */
package com.ralrilor.app.hunter.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.blankj.utilcode.util.EncryptUtils;

public class SignUtil
{
	public static void getSign(Context context, String packageName) {
		Signature[] sigs = getPackageSignatures(context, packageName);
		// A null result covers empty names and unknown packages, and an empty array ends the
		// method here too.
		if (sigs == null || sigs.length == 0)
			return;
		for (Signature sig : sigs) {
			EncryptUtils.encryptMD5ToString(sig.toByteArray())
					.toLowerCase();
		}
	}

	private static Signature[] getPackageSignatures(Context context,
			String packageName) {
		Signature[] signature = null;
		try {
			// A null or empty name returns null before the PackageManager is asked.
			if ((packageName == null) || (packageName.length() == 0))
				return signature;
			PackageManager pManager = context.getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			if (pInfo != null)
				signature = pInfo.signatures;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return signature;
	}
}

/*
 * Turns the signed-in user's uid and access token into a JSON object and stores it under the
 * "accesstoken_vo" key through ConfigMgr. The values come from an SMS login in save or from a
 * token refresh in update. getForInit builds the same JSON with the refresh token added, but only
 * returns it and does not store it.
 */
package com.ralrilor.app.hunter.utils;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.response.entity.RefreshToken;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;

import java.util.HashMap;

public class TokenUtil
{
	public static void save(SmsLogin smsLogin)
	{
		HashMap<String, String> tokenVo = new HashMap<>();
		tokenVo.put("uid", smsLogin.getUid());
		tokenVo.put("accessToken", smsLogin.getAccess_token());
		// The stored value holds only uid and accessToken; the refresh token is not part of it.
		String tokenVoStr = new Gson().toJson(tokenVo);
		ConfigMgr.add("accesstoken_vo", tokenVoStr);
	}

	public static void update(RefreshToken rt)
	{
		HashMap<String, String> tokenVo = new HashMap<>();
		tokenVo.put("uid", rt.getUid());
		tokenVo.put("accessToken", rt.getAccessToken());
		String tokenVoStr = new Gson().toJson(tokenVo);
		ConfigMgr.add("accesstoken_vo", tokenVoStr);
	}

	public static String getForInit(SmsLogin smsLogin)
	{
		HashMap<String, String> tokenVo = new HashMap<>();
		tokenVo.put("uid", smsLogin.getUid());
		tokenVo.put("accessToken", smsLogin.getAccess_token());
		tokenVo.put("refreshToken", smsLogin.getRefresh_token());
		return new Gson().toJson(tokenVo);
	}

}

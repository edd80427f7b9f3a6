/*
 * Connects the signed-in uid kept by ConfigMgr to the User records held by UserMgr. getUserFromDb
 * reads the record for that uid. getUserInfo fetches the profile from the server and hands it to
 * saveUserInfo. saveUserInfo stores the phone number in SPUtils, writes the User and passes
 * getWechatAccount() to WxUtil.saveInfo.
 */
package com.ralrilor.app.hunter.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.db.manager.UserMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 用户相关工具类
 *
 */

public class UserUtil
{
    /**
     * 检查用户是否传了uid,用来判断是不是在查看别人的信息
     * @param uid 浏览用户的id
     * @return true 查看别人的信息，false 自己
     */
    public static boolean isOther(String uid)
    {
        // Example: with login_uid "42", isOther("7") is true, while isOther("42") and isOther("")
        // are both false.
        return !TextUtils.isEmpty(uid) && !TextUtils.equals(uid, ConfigMgr.getString("login_uid"));
    }


    /**
     * 从本地数据库获取user，如果没有就返回null
     */
    public static User getUserFromDb()
    {
        String uid = ConfigMgr.getString("login_uid");
        if (TextUtils.isEmpty(uid))
        {
            return null;
        }
        return UserMgr.getUser(uid);
    }

    public static void saveUserToDb(User user)
    {
        saveUserInfo(user);
    }

    /**
     * 请求个人信息
     */
    public static void getUserInfo() {
        // Called with an empty uid. Only a non-null result on success is saved, and errors are
        // ignored.
        NetworkManager.queryHunterInfo("", new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object data) {
                User userInfo = (User) data;
                if (userInfo != null)
                    saveUserInfo(userInfo);
            }

            @Override
            public void onError(Call call, Response response, String result) {
            }
        });
    }

    /**
     * 保存个人信息
     */
    public static boolean saveUserInfo(User user) {
        try {
            // 保存手机号
            SPUtils.getInstance().put("login_phone", user.getPhoneNumber()+"");
            String uid = ConfigMgr.getString("login_uid");
            // When a uid is logged in, the incoming User takes the stored row's id, so
            // insertOrReplace overwrites that row. If no row exists for the uid, nothing is
            // written and the method still returns true.
            if (!StringUtils.isEmpty(uid)) {
                User stored = UserMgr.getUser(uid);
                if (null != stored) {
                    user.setId(stored.getId());
                    UserMgr.getDao().insertOrReplace(user);
                    WxUtil.saveInfo(user.getWechatAccount());
                }
            } else {
                // When no uid is logged in, the User's own uid becomes login_uid if it is present,
                // and the User is inserted as is.
                if (!StringUtils.isEmpty(user.getUid()))
                    ConfigMgr.add("login_uid", user.getUid());
                UserMgr.getDao().insertOrReplace(user);
                WxUtil.saveInfo(user.getWechatAccount());
            }
        } catch (Exception e) {
            // Any exception gives false. This includes a null user, which fails on the first
            // getter.
            return false;
        }
        return true;
    }
}

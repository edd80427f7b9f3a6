/*
 * Stand-in for the WeChat SDK's JumpToBizProfile request, which the served SDK (6.8.0) no longer
 * holds: it carries the fields that WxUtil sets. WeChat is an app that this machine lacks, so the
 * request never leaves (WxUtil checks isWXAppInstalled first).
 */
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class JumpToBizProfile {

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;

        @Override
        public int getType() {
            // No command type of the served SDK opens a profile.
            return 0;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(toUserName);
        }
    }
}

/*
 * Wraps the WeChat open SDK to log in, share a web link and open an official account profile, and
 * keeps the user's WeChat nickname and openid in ConfigMgr. Each SDK method builds and registers a
 * fresh IWXAPI. If WeChat is missing it shows a toast and stops; otherwise it sends one request.
 * The two shareTo methods first store the share's mission data in the static curShareHolder. They
 * then call share, which scales the icon to a thumbnail and compresses it to at most 32 KB. Stored
 * login data is read back as an empty string when absent.
 */
package com.ralrilor.app.hunter.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonObject;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WxUtil {

    /**
     * These are purpose codes, not WeChat scenes: share writes its own shareType argument to
     * req.scene instead.
     */
    public static final int DAILY_TASK_SHARE = 1;
    public static final int HUNTER_RECOMMEND_SHARE = 2;
    public static final int APP_RECOMMEND_SHARE = 3;
    public static final int TASK_HALL_SHARE = 4;
    public static final int NOVICE_TASK_SHARE = 5;
    public static final int TASK_HALL_NEWS_SHARE = 6;

    public static final int NO_SHARE = -1;

    /**
     * Mutable record of the latest share's purpose and mission; setShareType and setMissionId
     * return this so calls can be chained, as NOSHAREHOLDER does.
     */
    public static class ShareHolder {
        private int shareType;
        private long missionId;
        private int missionType;

        /**
         * Marks the holder as no share; missionType keeps whatever value it had.
         */
        public void reset() {
            shareType = NO_SHARE;
            missionId = 0;
        }

        public int getShareType() {
            return shareType;
        }

        public ShareHolder setShareType(int shareType) {
            this.shareType = shareType;
            return this;
        }

        public long getMissionId() {
            return missionId;
        }

        public ShareHolder setMissionId(long missionId) {
            this.missionId = missionId;
            return this;
        }

        public int getMissionType() {
            return missionType;
        }

        public void setMissionType(int missionType) {
            this.missionType = missionType;
        }
    }

    /**
     * Shared sentinel with shareType NO_SHARE; curShareHolder starts as this instance, and
     * recordShareInfo replaces it with a new object instead of changing it.
     */
    public static final ShareHolder NOSHAREHOLDER = new ShareHolder().setShareType(NO_SHARE);

    /**
     * Public mutable state set on each shareTo call; because it is replaced rather than edited,
     * anyone holding an older reference keeps the older values.
     */
    public static ShareHolder curShareHolder = NOSHAREHOLDER;

    public static void auth() {
        // A new API object is created and registered on every call, so no IWXAPI is kept between
        // calls.
        final IWXAPI api = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong(R.string.weixin_not_installed_tip);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user info scope; WeChat returns state with the auth response so the
            // reply can be matched to this request.
            req.scope = "snsapi_userinfo";
            req.state = "bind_weixin_state";
            api.sendReq(req);
        }
    }

    /**
     * Here shareType is the WeChat scene, such as WXSceneSession or WXSceneTimeline, and it is
     * copied to req.scene.
     */
    public static void share(int shareType, String shareLink, String title, Bitmap icon, String desc) {
        final IWXAPI api = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong(R.string.weixin_not_installed_tip);
        } else {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = shareLink;

            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            wxMediaMessage.description = desc;
            if (icon != null) {
                // recycle is true, so icon is freed here, unless it is the thumbnail itself, and
                // the caller's bitmap cannot be drawn after this call.
                Bitmap thumb = createBitmapThumbnail(icon, true);
                wxMediaMessage.thumbData = compressThumbnail(thumb);           //	max 32k
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds makes the transaction tag differ from call to call.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = wxMediaMessage;
            req.scene = shareType;

            api.sendReq(req);
        }
    }

    public static void jumpToBizProfile() {
        final IWXAPI api = WXAPIFactory.createWXAPI(Utils.getApp(), "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtils.showLong(R.string.weixin_not_installed_tip);
        } else {
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = "YOUR_WX_ORIGINAL_ID"; // 公众号原始ID
            req.extMsg = "";
            req.profileType = 0;

            api.sendReq(req);
        }
    }

    public static void shareToSession(ShareUtil.ShareInfo shareInfo) {
        // The mission data is recorded before sending, so curShareHolder holds it even when WeChat
        // turns out not to be installed.
        recordShareInfo(shareInfo);
        share(SendMessageToWX.Req.WXSceneSession, shareInfo.url, shareInfo.title, shareInfo.thumb, shareInfo.description);
    }

    public static void shareToTimeline(ShareUtil.ShareInfo shareInfo) {
        recordShareInfo(shareInfo);
        share(SendMessageToWX.Req.WXSceneTimeline, shareInfo.url, shareInfo.title, shareInfo.thumb, shareInfo.description);
    }

    private static void recordShareInfo(ShareUtil.ShareInfo shareInfo) {
        curShareHolder = new ShareHolder();
        curShareHolder.missionId = shareInfo.missionId;
        curShareHolder.missionType = shareInfo.missionType;
        curShareHolder.shareType = shareInfo.type;
    }

    /**
     * The source must not be recycled yet; a source smaller than 80 pixels is scaled up, since
     * ratios above 1 are allowed.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitMap, boolean recycle) {
        int width = bitMap.getWidth();
        int height = bitMap.getHeight();
        // 设置想要的大小
        int newWidth = 80;
        int newHeight = 80;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 保持长宽放大比例相同
        scaleWidth = scaleHeight = Math.max(scaleWidth, scaleHeight);
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // Taking the larger ratio makes the shorter side 80 pixels and keeps the aspect: a 160x320
        // source gives 0.5 and 0.25, so 0.5 is used and the result is 80x160, with nothing
        // cropped.
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
                matrix, true);
        // An 80x80 immutable source comes back itself, and stays.
        if (recycle && newBitMap != bitMap) {
            bitMap.recycle();
        }
        return newBitMap;
    }

    /**
     * Tries lossless PNG first and keeps it if it fits in 32 KB; otherwise it re-encodes as JPEG
     * at quality 90, 80 and so on down to 10 until one fits.
     */
    private static byte[] compressThumbnail(Bitmap bitmap) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
        while (os.toByteArray().length > 32 * 1024) {	//超过32k，最多循环9次
            // Without the reset the next encoding would be appended to the rejected bytes and the
            // size check would never pass.
            os.reset();
            quality -= 10;
            if (quality <= 0) {
                break;
            }
            // PNG takes no quality, so the smaller tries are JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        byte[] ret = os.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect on the bytes already copied into ret.
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void saveInfo(String nickname, String openid) {
        try {
            ConfigMgr.add("wx_nickname", nickname);
            ConfigMgr.add("wx_openid", openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores only when both openid and nickname are present; a non-primitive value makes
     * getAsString throw, which is caught and leaves nothing saved.
     */
    public static void saveInfo(JsonObject object) {
        try {
            if (object.has("openid") && object.has("nickname")) {
                String openId = object.get("openid").getAsString();
                String nickName = object.get("nickname").getAsString();
                WxUtil.saveInfo(nickName, openId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string, never null, when no nickname is stored.
     */
    public static String getNickname() {
        String nickname = ConfigMgr.getString("wx_nickname");
        return StringUtils.isEmpty(nickname) ? "" : nickname;
    }

    /**
     * Unlike getNickname(), this returns null for a null object, a missing key or an unreadable
     * value.
     */
    public static String getNickname(JsonObject object) {
        try {
            if (object != null && object.has("nickname")) {
                return object.get("nickname").getAsString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getOpenid() {
        String openid = ConfigMgr.getString("wx_openid");
        return StringUtils.isEmpty(openid) ? "" : openid;
    }
}

/*
 * Shows a bottom share panel for a ShareInfo, and builds ShareInfo values and share thumbnails.
 * share shows the panel in a ComnDialog and wires every button. The two WeChat targets log an
 * analytics event for some share types, hand the info to WxUtil, notify the optional callback and
 * dismiss. Copy link puts the URL on the clipboard and keeps the panel open; QQ, QQ Zone and Weibo
 * only notify the callback and dismiss. buildHunterShare uses the launcher icon as thumbnail, and
 * buildGlideShare loads a remote icon, falling back to the launcher icon on failure.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrilor.app.hunter.GlideApp;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.utils.ClipboardUtil;
import com.ralrilor.app.hunter.utils.WxUtil;

public class ShareUtil {

    /**
     * Plain holder passed to WxUtil. type selects the analytics events here and the text filled by
     * buildHunterShare, and thumb is the picture sent with the share.
     */
    public static class ShareInfo {
        public String title;
        public String description;
        public String url;
        public int type;
        public Bitmap thumb;
        public long missionId;
        public int missionType;
    }

    /**
     * Called when a share target is picked, just before the panel closes; copy link and cancel do
     * not call it.
     */
    public interface Callback {
        void onSharing();
    }

    public static void share(final Context context, final ShareInfo info) {
        // Same as the three-argument form with no callback.
        share(context, info, null);
    }

    public static void share(final Context context, final ShareInfo info, final Callback callback) {
        final ComnDialog dialog = new ComnDialog(context, R.layout.dialog_share_pannel, Gravity.BOTTOM, true);
        // Stretches the dialog window to full width with content height, so the panel spans the
        // bottom of the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 微信
        dialog.findViewById(R.id.share_weixin_session).setOnClickListener(v -> {
            // Only app recommend and task hall shares log an analytics event.
            switch (info.type){
                case WxUtil.APP_RECOMMEND_SHARE:
                    TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_send_any_weixin_weixin");
                    break;
                case WxUtil.TASK_HALL_SHARE:
                    TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_any_share_for_gift_weixin");
                    break;
            }
            WxUtil.shareToSession(info);
            if (callback != null) callback.onSharing();
            dialog.dismiss();
        });
        // Mirrors the session button, but logs friend-circle events and shares to the timeline.
        dialog.findViewById(R.id.share_weixin_timeline).setOnClickListener(v -> {
            switch (info.type){
                case WxUtil.APP_RECOMMEND_SHARE:
                    TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_send_any_weixin_friends_circle");
                    break;
                case WxUtil.TASK_HALL_SHARE:
                    TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_any_share_for_gift_friends_circle");
                    break;
            }
            WxUtil.shareToTimeline(info);
            if (callback != null) callback.onSharing();
            dialog.dismiss();
        });

        // 复制链接
        dialog.findViewById(R.id.share_copy_link).setOnClickListener(view -> {
            // With a null info or an empty URL nothing happens. After a copy the panel stays open,
            // since this listener does not dismiss it.
            if (null == info || TextUtils.isEmpty(info.url)) return;
            ClipboardUtil.clip(info.url);
            ToastUtils.showShort(R.string.recommend_copy_link_tip);
        });

        // QQ
        dialog.findViewById(R.id.share_qq).setOnClickListener(v -> {
            if (callback != null) callback.onSharing();
            dialog.dismiss();
        });
        // QQZone
        dialog.findViewById(R.id.share_qq_zone).setOnClickListener(v -> {
            if (callback != null) callback.onSharing();
            dialog.dismiss();
        });
        // weibo
        dialog.findViewById(R.id.share_weibo).setOnClickListener(v -> {
            if (callback != null) callback.onSharing();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.share_cancel).setOnClickListener(v -> {
            // Cancel closes the panel first. Only a task hall share logs a cancel event.
            dialog.dismiss();
            switch (info.type){
                case WxUtil.TASK_HALL_SHARE:
                    TencentMTA.sendCountEvent("hunter_toggle_marketing_tasks_any_share_for_gift_weixin_cancel");
                    break;
            }
        });

        dialog.show();
    }

    /**
     * Only a novice task share fills title and description; others leave both null. The launcher
     * icon is decoded again on every call.
     */
    public static ShareInfo buildHunterShare(Context context, int type, String url) {
        ShareInfo info = new ShareInfo();
        switch (type) {
            case WxUtil.NOVICE_TASK_SHARE:
                info.title = context.getString(R.string.share_hunter_title);
                info.description = context.getString(R.string.share_hunter_des);
                break;

            default:
                break;
        }
        info.type = type;
        info.thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        info.url = url;
        return info;
    }

    /**
     * Hands target one bitmap: the loaded icon, or the decoded launcher icon if loading fails.
     */
    public static void buildGlideShare(Context context, String iconUrl, SimpleTarget<Bitmap> target) {
        // skipMemoryCache makes this request bypass Glide's in-memory cache.
        GlideApp.with(context).asBitmap().skipMemoryCache(true).load(iconUrl).into(new SimpleTarget<Bitmap>() {
            // Set on the first delivery, so later success or failure callbacks on this wrapper are
            // dropped and target receives at most one bitmap.
            private boolean loaded;

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                deliverResource(resource, transition);
            }

            private void deliverResource(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (!loaded) {
                    loaded = true;
                    target.onResourceReady(resource, transition);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // No transition is passed, so the fallback bitmap is handed over without one.
                deliverResource(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), null);
            }
        });

    }
}

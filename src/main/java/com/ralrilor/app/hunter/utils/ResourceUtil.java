/*
 * Looks up resources by names built at runtime from a prefix and a numeric code, using
 * Resources.getIdentifier against the app package. The string helpers go through getString, which
 * substitutes R.string.unknow when the name is missing, so the following getString(id) always has
 * a valid id. Each drawable helper replaces a zero id from getDrawable with its own default
 * drawable.
 */
package com.ralrilor.app.hunter.utils;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.Utils;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;

public class ResourceUtil {
    public static int getString(String key) {
        // getIdentifier returns 0 when no resource has that name. The lookup runs twice, once to
        // test and once for the result.
        return getResIdByName(key, "string") == 0 ? R.string.unknow : getResIdByName(key, "string");
    }

    public static int getDrawable(String key) {
        // Returns 0 when missing; only the helpers below substitute a default.
        return getResIdByName(key, "drawable");
    }

    public static int getResIdByName(String name, String defType) {
        return Utils.getApp().getResources().getIdentifier(name, defType, Utils.getApp().getPackageName());
    }

    public static String getWithdrawRecordStatusByCode(int code) {
        // For example, code 2 looks up "withdraw_record_status_2" and shows the unknow text if
        // that string does not exist. The status getters below follow the same pattern with their
        // own prefixes.
        int id = getString("withdraw_record_status_" + code);
        return HApplication.getContext().getResources().getString(id);
    }

    public static String getMissionStatusByCode(int code) {
        int id = getString("publish_mission_status_" + code);
        return HApplication.getContext().getResources().getString(id);
    }
    public static String getPayStatusByCode(int code) {
        int id = getString("publish_pay_status_" + code);
        return HApplication.getContext().getResources().getString(id);
    }
    public static String getInvoiceStatusByCode(int code) {
        int id = getString("publish_invoice_status_" + code);
        return HApplication.getContext().getResources().getString(id);
    }

    public static String getOtherStatusByCode(int code) {
        int id = getString("other_task_status_" + code);
        return HApplication.getContext().getResources().getString(id);
    }

    public static String getGenerationByCode(int type) {
        int id = getString("main_generation_" + type);
        return HApplication.getContext().getResources().getString(id);
    }

    public static int getGenerationPersonaResId(int type) {
        int resId = ResourceUtil.getDrawable("level_persona_" + type);
        // A type with no matching "level_persona_" drawable falls back to level_persona_0.
        return resId == 0 ? R.drawable.level_persona_0 : resId;
    }

    public static int getGenerationPersonaBgResId(int type) {
        int resId = ResourceUtil.getDrawable("level_persona_bg_" + type);
        return resId == 0 ? R.drawable.level_persona_bg_0 : resId;
    }

    public static int getGenerationIconResId(int type) {
        int resId = ResourceUtil.getDrawable("generation_" + type);
        return resId == 0 ? R.drawable.generation_default : resId;
    }

    public static Drawable getLevelDraw(int position) {
        int resId = ResourceUtil.getDrawable("level_" + position);
        // Position 3 asks for "level_3", and a missing name falls back to level_1.
        resId = resId == 0 ? R.drawable.level_1 : resId;
        return HApplication.getContext().getResources().getDrawable(resId);
    }
}

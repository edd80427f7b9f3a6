/*
 * Turns stored profile values into display text and loads profile pictures into ImageViews through
 * Glide. The index-based getters read a string-array resource on every call and treat the stored
 * value as one-based. Country and language lookups instead fill a static SparseArray from a paired
 * code array and name array on first use, then reuse it. For those lookups, getCountryCode and
 * getLanguageCode are zero-based. The image helpers show the default portrait while loading, on
 * error and for a null source.
 */
package com.ralrilor.app.hunter.utils;

import android.graphics.Color;
import android.support.annotation.ArrayRes;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.ralrilor.app.hunter.GlideApp;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;

import java.text.SimpleDateFormat;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class PersonalInfoUtil {

    /**
     * Key is the position in the code array, value is (code, name). It stays empty until a country
     * lookup fills it through holderMap, and is kept for the life of the process.
     */
    private static SparseArray<Pair<String, String>> countryMap = new SparseArray<>(2);
    private static SparseArray<Pair<String, String>> languageMap = new SparseArray<>(3);

    /**
     * Pairs codeArray[i] with nameArray[i] by position, so both arrays must list entries in the
     * same order. The name array needs at least as many entries as the code array, or indexing
     * throws.
     */
    public static void holderMap(@ArrayRes int codeRes, @ArrayRes int nameRes, SparseArray<Pair<String, String>> map) {
        String[] codeArray = Utils.getApp().getResources().getStringArray(codeRes);
        String[] nameArray = Utils.getApp().getResources().getStringArray(nameRes);
        for (int index = 0; index < codeArray.length; index++) {
            // Keys run 0, 1, 2… with no gaps, so valueAt(i) and get(i) reach the same entry and
            // the reverse scans below can walk by position.
            map.put(index, new Pair<>(codeArray[index], nameArray[index]));
        }
    }

    /**
     * 设置带描边的圆形图片
     *
     * @param imageView 头像容器
     * @param imgUrl    头像url
     */
    public static void setCircleBorderImage(ImageView imageView, String imgUrl) {
        // The border width is the common_divider_height2 dimension in pixels and the colour is
        // gray; both are handed to GlideCircleTransform on top of centerCrop.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.defaut_portrait)
                .error(R.drawable.defaut_portrait)
                .fallback(R.drawable.defaut_portrait)
                .transform(new GlideCircleTransform(HApplication.getContext().getResources().getDimensionPixelSize(R.dimen.common_divider_height2), Color.GRAY));
        Glide.with(imageView.getContext())
                .load(TextUtils.isEmpty(imgUrl) ? R.drawable.defaut_portrait : imgUrl)
                .apply(options)
                .into(imageView);
    }

    public static void setCircleImage(ImageView imageView, String imgUrl) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.defaut_portrait)
                .error(R.drawable.defaut_portrait)
                .fallback(R.drawable.defaut_portrait)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(imgUrl)
                .apply(options)
                .into(imageView);
    }

    /**
     * 对图片进行模糊处理, 模糊度为25
     */
    public static void setBlurImage(ImageView imageView, String imgUrl) {
        // MultiTransformation applies its parts in order, so the image is first blurred with
        // radius 25 and then tinted with the black_72 colour.
        MultiTransformation transformation = new MultiTransformation<>(new BlurTransformation(25),
                new ColorFilterTransformation(imageView.getContext().getResources().getColor(R.color.black_72)));

        GlideApp.with(imageView.getContext())
                .load(TextUtils.isEmpty(imgUrl) ? R.drawable.defaut_portrait : imgUrl)
                .error(R.drawable.defaut_portrait)
                .fallback(R.drawable.defaut_portrait)
                .apply(RequestOptions.bitmapTransform(transformation))
                .into(imageView);
    }

    /**
     * 设置猎人Id
     *
     * @param tvId   容器
     * @param huntId 猎人Id
     */
    public static void setHunterId(TextView tvId, Long huntId) {
        tvId.setText(String.format(Utils.getApp().getResources().getString(R.string.main_id), huntId));
    }

    public static String getBirthday(long timestamp) {
        // Zero means no birthday was set and yields "". Otherwise the millis are formatted as
        // year-month-day in the device's default time zone.
        return timestamp == 0 ? "" : TimeUtils.millis2String(timestamp, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static String getCredentialType(int index) {
        return getNameByIndex(index, R.array.user_certify_type);
    }

    public static String getEducation(int index) {
        return getNameByIndex(index, R.array.user_education);
    }

    public static String getProfession(int index) {
        return getNameByIndex(index, R.array.user_industry);
    }

    public static String getGender(int index) {
        return getNameByIndex(index, R.array.user_gender);
    }

    public static String getIncomeRange(int index) {
        return getNameByIndex(index, R.array.user_income_range);
    }

    public static String getNameByIndex(int index, @ArrayRes int id) {
        String[] array = Utils.getApp().getResources().getStringArray(id);
        // The stored value is one-based, so with a three-item array, 1 gives array[0] and 3 gives
        // array[2]. Values 0, negatives and 4 or more give "".
        return index > 0 && index <= array.length ? array[index - 1] : "";
    }

    /*-------------------猎人详情 国籍、语言-------------------*/
    public static String getCountryByCode(String code) {
        if (countryMap.size() == 0) {
            holderMap(R.array.user_nationality_code, R.array.user_nationality, countryMap);
        }
        // Walks positions from last to first and returns on the first code match, so an unknown
        // code, or null, ends with "".
        int index = countryMap.size();
        while (index-- > 0) {
            Pair<String, String> pair = countryMap.valueAt(index);
            if (TextUtils.equals(pair.first, code)) {
                return pair.second;
            }
        }
        return "";
    }

    public static String getCountryCode(int index) {
        if (countryMap.size() == 0) {
            holderMap(R.array.user_nationality_code, R.array.user_nationality, countryMap);
        }
        // Here the index is zero-based. A key that holdMap never put makes get return null, and
        // reading .first then throws a NullPointerException.
        return countryMap.get(index).first;
    }


    public static String getLanguageByCode(String code) {
        if (languageMap.size() == 0) {
            holderMap(R.array.user_language_code, R.array.user_language, languageMap);
        }
        // Same lazy fill and reverse scan as getCountryByCode, but over the language arrays and
        // languageMap.
        int index = languageMap.size();
        while (index-- > 0) {
            Pair<String, String> pair = languageMap.valueAt(index);
            if (TextUtils.equals(pair.first, code)) {
                return pair.second;
            }
        }
        return "";
    }

    public static String getLanguageCode(int index) {
        if (languageMap.size() == 0) {
            holderMap(R.array.user_language_code, R.array.user_language, languageMap);
        }
        return languageMap.get(index).first;
    }
}

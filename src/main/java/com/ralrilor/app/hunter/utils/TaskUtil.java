/*
 * Keeps one static, position-indexed table of mission types, each with a code and a display name,
 * shared by all callers. The static block seeds four entries from string resources, and
 * holderMapping replaces them with a server-supplied list when one is given. The lookup methods
 * translate between list position, type code and name over this same table.
 */
package com.ralrilor.app.hunter.utils;

import android.util.SparseArray;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;
import com.ralrilor.app.hunter.network.response.entity.MissionTypeInfo;

import java.util.List;

/**
 * 辅助类
 *
 */
public class TaskUtil
{
    /**
     * Keys run 0 to size-1 with no gaps. getPos and getMissionTypeStr rely on this when they call
     * get(i) for each i below size.
     */
    private static SparseArray<MissionTypeInfo> missionTypeInfos = new SparseArray<>(4);

    static
    {
        // Position 0 holds code 1, position 1 holds code 2, position 2 holds code 3, and position
        // 3 holds code 0. So getPos(0) returns 3 and getType(3) returns 0 until holderMapping
        // replaces the table.
        missionTypeInfos.put(0, new MissionTypeInfo(1, HApplication.getContext().getString(R.string.task_name_1)));
        missionTypeInfos.put(1, new MissionTypeInfo(2, HApplication.getContext().getString(R.string.task_name_2)));
        missionTypeInfos.put(2, new MissionTypeInfo(3, HApplication.getContext().getString(R.string.task_name_3)));
        missionTypeInfos.put(3, new MissionTypeInfo(0, HApplication.getContext().getString(R.string.task_name_0)));
    }

    public static void holderMapping(AppConfig appConfig)
    {
        if (appConfig != null)
        {
            List<MissionTypeInfo> list = appConfig.getEmployerMissionTypeInfoList();
            // A null config, or a null or empty list, keeps the current table. Otherwise the old
            // entries are cleared first so that positions beyond the new list do not linger.
            if (list != null && list.size() > 0)
            {
                missionTypeInfos.clear();
                for (int i = 0; i < list.size(); i++)
                {
                    missionTypeInfos.put(i, list.get(i));
                }
            }
        }
    }

    public static int getPos(int typeCode)
    {
        int result = 0;
        // An unmatched code also returns 0, the same result as a match at position 0.
        for (int i = 0; i < missionTypeInfos.size(); i++)
        {
            if (missionTypeInfos.get(i).getMissionTypeCode() == typeCode)
            {
                result = i;
                break;
            }
        }
        return result;
    }

    public static String getMissionTypeStr(int missionCode)
    {
        for (int i = 0; i < missionTypeInfos.size(); i++)
        {
            if (missionTypeInfos.get(i).getMissionTypeCode() == missionCode)
            {
                return missionTypeInfos.get(i).getMissionTypeName();
            }
        }

        // Codes not in the table fall back to the "unknow" string resource.
        return HApplication.getContext().getResources().getString(R.string.unknow);
    }

    public static int getType(int pos)
    {
        // -1 marks a position that is not in the table, for example a pos equal to getMapSize().
        int result = -1;
        MissionTypeInfo typeInfo = missionTypeInfos.get(pos);
        if (typeInfo != null)
        {
            result = typeInfo.getMissionTypeCode();
        }
        return result;
    }

    public static int getMapSize()
    {
        return missionTypeInfos.size();
    }

    public static String getTypeNameByPos(int pos)
    {
        // A position that is not in the table yields null.
        String result = null;
        MissionTypeInfo typeInfo = missionTypeInfos.get(pos);
        if (typeInfo != null)
        {
            result = typeInfo.getMissionTypeName();
        }
        return result;
    }
}

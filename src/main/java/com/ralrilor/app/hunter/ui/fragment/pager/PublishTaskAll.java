/*
 * Sets the filter values for the "all" tab of published tasks: mission status and pay status -1,
 * item type 0.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;

import com.ralrilor.app.hunter.ui.activity.BaseActivity;

/**
 * 发布的任务 全部
 */
public class PublishTaskAll extends PublishTaskBase {

    public PublishTaskAll(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    public void setFilter(){
        missionStatus = -1;
        payStatus = -1;
        itemType = 0;
    }
}

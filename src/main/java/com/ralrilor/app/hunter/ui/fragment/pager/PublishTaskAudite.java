/*
 * Sets the filter values for the in-review tab of published tasks: mission status 1, pay status -1
 * and item type 1.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;

import com.ralrilor.app.hunter.ui.activity.BaseActivity;

/**
 * 发布的任务 审核中
 */
public class PublishTaskAudite extends PublishTaskBase {

    public PublishTaskAudite(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    public void setFilter(){
        missionStatus = 1;
        payStatus = -1;
        itemType = 1;
    }

}

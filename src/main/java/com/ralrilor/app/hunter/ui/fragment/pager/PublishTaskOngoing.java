/*
 * Ongoing tab of the published-task list, filtering by mission status 2, pay status -1 and item
 * type 2; ending a task does not reload it.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;

import com.ralrilor.app.hunter.ui.activity.BaseActivity;

/**
 * @Desc 进行中部分
 */

public class PublishTaskOngoing extends PublishTaskBase {

    public PublishTaskOngoing(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
    }

    @Override
    public void setFilter() {
        missionStatus = 2;
        payStatus = -1;
        itemType = 2;
    }
}

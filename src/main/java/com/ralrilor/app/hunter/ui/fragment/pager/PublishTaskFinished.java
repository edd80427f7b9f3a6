/*
 * Finished tab of the published-task list, filtering by mission status 3, pay status -1 and item
 * type 3; status 3 also makes it reload when a task ends.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;

import com.ralrilor.app.hunter.ui.activity.BaseActivity;

/**
 * @Desc 已完成部分
 */

public class PublishTaskFinished extends PublishTaskBase{

    public PublishTaskFinished(@NonNull BaseActivity activity, IPagerHandler iPagerHandler) {
        super(activity, iPagerHandler);
    }


    @Override
    public void setFilter() {
        missionStatus = 3;
        payStatus = -1;
        itemType = 3;
    }
}

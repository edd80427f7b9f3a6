/*
 * Maps a task's raw task, mission and work states to one of seven display status codes, then
 * updates a TextView button to match. getStatus chooses the code. updateStatus reads it and sets
 * the view's enabled state, text and background from app resources.
 */
package com.ralrilor.app.hunter.utils;

import android.widget.TextView;

import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.R;

/**
 * 任务状态工具类
 *
 */
public class StatusUtil
{
    //等待领取
    public static final int STATUS_GET_TASK = 1;
    //提交作品
    public static final int STATUS_SUBMIT_WORKS = 2;
    //已经提交作品
    public static final int STATUS_WORKS_HAS_SUBMIT = 3;
    //任务完成
    public static final int STATUS_TASK_COMPLETE = 4;
    //任务关闭
    public static final int STATUS_TASK_OVER = 5;
    //不合格
    public static final int STATUS_INCONFORMITY = 6;
    //已拒绝
    public static final int STATUS_REFUSE = 7;

    public static int getStatus(int taskState, int taskMission, int missionStatus, int workState, boolean isExpired)
    {
        int result;
        // Only a taskState of 2 on a task that has not expired goes further. Anything else, such
        // as taskState 3 or an expired task, gives STATUS_TASK_OVER.
        if ((taskState == 2) && (!isExpired))
        {
            // Any taskMission other than 1 gives STATUS_INCONFORMITY.
            switch (taskMission)
            {
                case 1:
                    // missionStatus 0 means submit works, 1 splits on workState, and 4 means
                    // refused. Any other value, such as 2 or 3, counts as complete. Example:
                    // (2,1,1,2,false) gives STATUS_WORKS_HAS_SUBMIT (3), while (2,1,1,0,false)
                    // gives STATUS_GET_TASK (1).
                    switch (missionStatus)
                    {
                        case 0:
                            result = STATUS_SUBMIT_WORKS;
                            break;
                        case 1:
                            if (workState == 2) {//作品提交
                                result = STATUS_WORKS_HAS_SUBMIT;
                            }else {
                                result = STATUS_GET_TASK;
                            }
                            break;
                        case 4:
                            result = STATUS_REFUSE;
                            break;
                        default:
                            result = STATUS_TASK_COMPLETE;
                            break;
                    }
                    break;
                default:
                    result = STATUS_INCONFORMITY;
                    break;
            }
        } else {
            result = STATUS_TASK_OVER;
        }
        return result;
    }

    public static void updateStatus(TextView statusView, int status)
    {
        // A task whose works are submitted gets a disabled view with the done text, and its
        // background stays as it was.
        if (status == StatusUtil.STATUS_WORKS_HAS_SUBMIT)
        {
            statusView.setEnabled(false);
            statusView.setText(R.string.daily_task_button_status_done);
        }
        else
        {
            statusView.setEnabled(true);
            // Statuses other than GET_TASK and SUBMIT_WORKS only re-enable the view and keep its
            // current text and background.
            if (status == StatusUtil.STATUS_GET_TASK)
            {
                statusView.setBackground(HApplication.getContext().getResources().getDrawable(R.drawable.shape_novice_task_item_bt_bg_todo));
                statusView.setText(R.string.daily_task_button_status_todo);
            }
            else if (status == StatusUtil.STATUS_SUBMIT_WORKS)
            {
                statusView.setBackground(HApplication.getContext().getResources().getDrawable(R.drawable.selector_comn_bt_bg));
                statusView.setText(R.string.daily_task_button_status_pick);
            }
        }
    }
    
}

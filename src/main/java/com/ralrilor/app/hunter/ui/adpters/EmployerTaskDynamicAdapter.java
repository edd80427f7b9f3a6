/*
 * Lists an employer's tasks as item_employer_task_dynamic rows. Each row shows a status label, the
 * title, a mission-type text and a start date, all looked up from codes on the ItemTask.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.utils.ResourceUtil;
import com.ralrilor.app.hunter.utils.TaskUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class EmployerTaskDynamicAdapter extends BaseQuickAdapter<ItemTask, BaseViewHolder> {


    public EmployerTaskDynamicAdapter(@Nullable List<ItemTask> data) {
        super(R.layout.item_employer_task_dynamic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemTask item) {
        TextView tvStatus = helper.getView(R.id.tv_status);
        TextView tvTitle = helper.getView(R.id.tv_mission_title);
        TextView tvEffect = helper.getView(R.id.tv_expect_effect);
        TextView tvDate = helper.getView(R.id.tv_date);


        // The numeric mission status is turned into display text by ResourceUtil, and the mission
        // type by TaskUtil.
        tvStatus.setText(ResourceUtil.getMissionStatusByCode(item.getMissionStatus()));
        tvTitle.setText(item.getMissionTitle());
        // A leading dash is added to the type text, so a type that maps to an empty string still
        // shows as "-".
        tvEffect.setText("-" + TaskUtil.getMissionTypeStr(item.getMissionType()));
        // The start time is read as epoch milliseconds and formatted as year.month.day.
        tvDate.setText(TimeUtils.millis2String(item.getStartTime(), new SimpleDateFormat("yyyy.MM.dd")));
    }
}

/*
 * Configures the inherited task list for completed missions (mission status 2). The left header is
 * the all-tasks filter, the middle one a reward-state filter, and the right one a finish-time
 * sort. The query values come back through getMissionStatus, getRewardStatus and getOrderField.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;

public class MyTaskCompletedPager extends MyTaskOngoingPager {

	public MyTaskCompletedPager(@NonNull BaseActivity activity, IPagerHandler listener) {
		super(activity, listener);
	}


	@Override
	protected void initViewSetting() {
		// Checks the first task-type radio button and sets the left filter to type 0. The middle
		// reward filter starts at -1 when the reward group has a second child.
		stv_left.setCount(1).setText(mActivity.getResources().getString(R.string.task_all_task)).setFocus();
		stv_middle.setCount(1).setText(mActivity.getResources().getString(R.string.task_reward)).setUnFocus();
		stv_right.setCount(2).setText(mActivity.getResources().getString(R.string.task_finished_time)).setUnFocus();
		View childView0 = rg_select_task_type.getChildAt(0);
		if (childView0 != null) {
			((RadioButton) childView0).setChecked(true);
			stv_left.setType(0);
		}
		View childView1 = rg_select_reward_type.getChildAt(1);
		if (childView1 != null) {
			stv_middle.setType(-1);
		}
	}


	@Override
	protected void addRewardViews() {
		// Each reward option pairs a label with a type value: 0, 1 and 3.
		rg_select_reward_type.addView(getTypeView(mActivity.getString(R.string.task_unTaken), 0));
		rg_select_reward_type.addView(getTypeView(mActivity.getString(R.string.task_reward_taken), 1));
		rg_select_reward_type.addView(getTypeView(mActivity.getString(R.string.task_reward_refuse), 3));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.stv_middle:
				TencentMTA.sendCountEvent("hunter_toggle_my_tasks_finished_bonus_pickup");
				curClickView = stv_middle;
				selectTypePos(rg_select_reward_type);
				break;
			// No break: the reward group is hidden, then the base handler runs as it does for any
			// other view.
			case R.id.rg_select_reward_type:
				rg_select_reward_type.setVisibility(View.INVISIBLE);
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	protected int getMissionStatus() {
		return 2;
	}

	@Override
	protected int getRewardStatus() {
		// Returns -1 until a reward option sets another type on the middle header.
		return stv_middle.getType();
	}

	@Override
	protected int[] getOrderField() {
		// When the right header is unfocused, new int[2] gives {0, 0}.
		return stv_right.getFocus() ? new int[]{TYPE_FINISH_TIME, stv_right.getType()} : new int[2];
	}

}

/*
 * Configures the inherited task list for mission status 3 with two headers: all tasks on the left
 * and a finish-time sort in the middle, with the right header hidden.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;

public class MyTaskFinishedPager extends MyTaskOngoingPager {

	public MyTaskFinishedPager(@NonNull BaseActivity activity, IPagerHandler listener) {
		super(activity, listener);
	}

	@Override
	protected void initViewSetting() {
		stv_left.setCount(1).setText(mActivity.getResources().getString(R.string.task_all_task)).setFocus();
		stv_middle.setCount(2).setText(mActivity.getResources().getString(R.string.task_finished_time)).setUnFocus();
		stv_right.setVisibility(View.GONE);
		View childView = rg_select_task_type.getChildAt(0);
		if (childView != null) {
			((RadioButton) childView).setChecked(true);
			stv_left.setType(0);
		}
	}

	@Override
	protected int getMissionStatus() {
		return 3;
	}

	@Override
	protected int[] getOrderField() {
		// Sorting follows the middle header here; when it is unfocused, the order is {0, 0}.
		return stv_middle.getFocus() ? new int[]{TYPE_FINISH_TIME, stv_middle.getType()} : new int[2];
	}


}

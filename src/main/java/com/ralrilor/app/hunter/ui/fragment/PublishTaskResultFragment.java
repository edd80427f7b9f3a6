/*
 * Shows the result screen for a published mission, using the mission id and type from the fragment
 * arguments. One button opens PublishTaskDetailActivity on that mission in its result view.
 * Another switches to PublishTaskManageFragment with the ITEM_ALL selector. The title bar's left
 * action and the back key both return to EmployerHomeFragment.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;

public class PublishTaskResultFragment extends BaseFragment {

    private Button scanTaskDetailButton;
    private Button goToTaskManageButton;

    /**
     * These stay 0 when no arguments were supplied, so the detail screen would then be opened with
     * mission id 0.
     */
    int missionType;
    long missionId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task_result;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if(arguments != null){
            missionType = arguments.getInt("mission_type");
            missionId = arguments.getLong("mytask_missionid");
        }

        scanTaskDetailButton = view.findViewById(R.id.btn_scan_task_detail);
        scanTaskDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the id and type this fragment received, plus ITEM_RESULT as the detail
                // type.
                Intent intent = new Intent(mActivity, PublishTaskDetailActivity.class);
                intent.putExtra("publish_task_manage_for_detail",missionId);
                intent.putExtra("mission_type",missionType);
                intent.putExtra("publish_task_detail_type",PublishTaskManageFragment.ITEM_RESULT);
                mActivity.startActivity(intent);
            }
        });

        goToTaskManageButton = view.findViewById(R.id.btn_goto_task_manage);
        goToTaskManageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local Bundle hides the inherited arguments field inside the listener and
                // carries only the ITEM_ALL selector.
                Bundle arguments = new Bundle();
                arguments.putInt("publish_task_manage_item", PublishTaskManageFragment.ITEM_ALL);
                mActivity.switchFragment(PublishTaskManageFragment.class, arguments);
            }
        });

        titleBar.setLeftClickListener(new View.OnClickListener(){
            public void onClick(View view){
                mActivity.switchFragment(EmployerHomeFragment.class, null);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to the employer home just like the title bar, and false is returned for
        // every key, back included.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            mActivity.switchFragment(EmployerHomeFragment.class, null);
        }
        return false;
    }
}

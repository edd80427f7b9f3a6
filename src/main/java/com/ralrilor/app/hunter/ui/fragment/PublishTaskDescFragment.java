/*
 * Fills the task description screen of a published-task detail from a TaskDetail passed in the
 * fragment arguments under "employer_task_detail". Link rows start hidden and are revealed one per
 * entry of the mission link list, up to three, each opening its URL in a browser. Only the first
 * requirement is shown. Without arguments or a task detail, the views keep their layout defaults
 * apart from the hidden links.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.utils.ComnUtil;

import java.util.List;

@Activity(PublishTaskDetailActivity.class)
public class PublishTaskDescFragment extends BaseFragment {

    private TextView descText, link1Text, link2Text, link3Text, requireText, submitCountText,auditText;
    private TaskDetail taskDetail = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task_desc;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // arguments may be null when the fragment is opened without a bundle; taskDetail then
        // stays null and nothing below is filled.
        if (arguments != null) {
            taskDetail = (TaskDetail) arguments.getSerializable("employer_task_detail");
        }

        descText = view.findViewById(R.id.tv_task_desc);
        link1Text = view.findViewById(R.id.tv_task_link_1);
        ((View)link1Text.getParent()).setVisibility(View.GONE);
        link2Text = view.findViewById(R.id.tv_task_link_2);
        link2Text.setVisibility(View.GONE);
        link3Text = view.findViewById(R.id.tv_task_link_3);
        link3Text.setVisibility(View.GONE);
        requireText = view.findViewById(R.id.tv_task_require);
        submitCountText = view.findViewById(R.id.tv_task_submit_count);
        auditText = view.findViewById(R.id.tv_task_is_audit);

        if (taskDetail != null) {
            final List<String> missionRequirementList = taskDetail.getMissionRequirementList();
            final List<String> missionLinkList = taskDetail.getMissionLinkList();

            // Only the first requirement is displayed; further entries are ignored.
            if (missionRequirementList != null && missionRequirementList.size() > 0) {
                requireText.setText(missionRequirementList.get(0));
            }

            // Each slot is shown only when the list is long enough, e.g. two links reveal rows one
            // and two and leave the third hidden. The lists are final so the click listeners can
            // read them later.
            if(missionLinkList != null && missionLinkList.size() > 0){
                ((View)link1Text.getParent()).setVisibility(View.VISIBLE);
                link1Text.setText(missionLinkList.get(0));
                link1Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ComnUtil.openBrowser(mActivity, missionLinkList.get(0));
                    }
                });
                if (missionLinkList.size() > 1) {
                    link2Text.setText(missionLinkList.get(1));
                    link2Text.setVisibility(View.VISIBLE);
                    link2Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ComnUtil.openBrowser(mActivity, missionLinkList.get(1));
                        }
                    });
                }
                if (missionLinkList.size() > 2) {
                    link3Text.setText(missionLinkList.get(2));
                    link3Text.setVisibility(View.VISIBLE);
                    link3Text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ComnUtil.openBrowser(mActivity, missionLinkList.get(2));
                        }
                    });
                }
            }

            descText.setText(taskDetail.getMissionDescription());
            // An accept limit of -1 means unlimited ("不限"); otherwise the count gets a suffix,
            // e.g. 3 becomes "3次".
            submitCountText.setText(taskDetail.getAcceptLimit() == -1 ? "不限" : taskDetail.getAcceptLimit() + "次");
            // An audit flag of 1 shows "是" (yes); any other value shows "否".
            auditText.setText(taskDetail.getIsAudit() == 1 ? "是" : "否");

            // Mission type 1 hides the whole requirement row, even if a requirement was set above.
            if (taskDetail.getMissionType() == 1) {
                ((View)requireText.getParent()).setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Renders the hunters attached to a task as item_task_detail rows with a circle-cropped avatar,
 * nickname and ID. displayType selects the mode: 1 shows each hunter's click count, and any other
 * value shows a scan button. The scan button opens WorksDetailFragment in the hosting
 * PublishTaskDetailActivity, passing the hunter and the task detail in a Bundle. missionStatus and
 * taskDetail are set after construction and read during binding, so rows bound before they are set
 * use the defaults (0 and null). Two dialogs are wrapped in Singleton holders, and the reward
 * dialog stores its child views in adapter fields.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrilor.app.hunter.GlideApp;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.HunterComplete;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.fragment.WorksDetailFragment;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.Singleton;

import java.util.List;

public class EmployerDetailAdapter extends BaseQuickAdapter<HunterComplete, BaseViewHolder>{

    /**
     * 1 selects the click-count row, and every other value selects the scan-button row; the value
     * is fixed at construction.
     */
    private int displayType;
    private long taskId;
    /**
     * Read only when the scan button is clicked, so a later setTaskDetail call still reaches
     * listeners that are already attached.
     */
    private TaskDetail taskDetail;

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public EmployerDetailAdapter(@Nullable List<HunterComplete> data, int displayType, long taskId) {
        super(R.layout.item_task_detail, data);
        this.displayType = displayType;
        this.taskId = taskId;
    }

    /**
     * Compared with 3 in convert; together with a hunter status other than 3, it greys out the
     * scan button.
     */
    private int missionStatus;
    public void setMissionStatus(int missionStatus){
        this.missionStatus = missionStatus;
    }

    /**
     * Glide loads the avatar with circle cropping and uses the default portrait for placeholder,
     * error and null URL. The mode-specific widgets are then chosen from displayType and
     * missionStatus.
     */
    @Override
    protected void convert(BaseViewHolder helper, HunterComplete item) {
        //头像
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.defaut_portrait)
                .error(R.drawable.defaut_portrait)
                .fallback(R.drawable.defaut_portrait)
                .circleCrop();
        GlideApp.with(mContext).load(item.getAvatar()).apply(options).into( (ImageView)helper.getView(R.id.iv_portrait));
        //猎人名称和id
        helper.setText(R.id.tv_hunter_name, item.getNickname())
                .setText(R.id.tv_hunter_id, "ID: " + item.getHunterId());
        TextView tvClickTimes = helper.getView(R.id.tv_click_times);
        TextView scan = helper.getView(R.id.tv_scan);
        //发布者 点击次数
        if ( displayType == 1 ){
            tvClickTimes.setVisibility(View.VISIBLE);
            scan.setVisibility(View.GONE);
            tvClickTimes.setText(String.format(mContext.getString(R.string.publish_task_data_click), item.getTimes()));

        } else {
            // This branch only disables the scan button. Its visibility and any click listener
            // stay as they were, so a recycled row keeps whatever the previous bind left on it.
            if (missionStatus == 3 && item.getStatus() != 3){
                //任务完成但猎人没完成置灰
                scan.setEnabled(false);
            } else {
                tvClickTimes.setVisibility(View.GONE);
                scan.setVisibility(View.VISIBLE);
                scan.setEnabled(true);
                // The listener casts mContext to PublishTaskDetailActivity, so this adapter must
                // be hosted by that activity or the click throws ClassCastException.
                scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // Both values are stored as Serializable under these keys, which
                        // WorksDetailFragment is expected to read; renaming a key breaks that
                        // handoff.
                        bundle.putSerializable("hunter_complete", item);
                        bundle.putSerializable("employer_task_detail", taskDetail);
                        ((PublishTaskDetailActivity) mContext).switchFragment(WorksDetailFragment.class, bundle);
                    }
                });
            }
        }
    }

    /**
     * These views are filled in by the reward dialog's create method and stay null until that
     * method has run.
     */
    ImageView portrait;
    TextView hunterName;
    TextView hunterId;
    TextView attachText;
    TextView fileName;
    TextView fileSize;
    TextView download;
    ConstraintLayout fileLayout;

    /**
     * While true, the reward dialog consumes the back key and shows a downloading toast instead of
     * closing.
     */
    boolean downloading;

    /**
     * create inflates dialog_reward_detail centred and looks up its child views into the adapter
     * fields above. It also attaches a key listener that blocks back presses during a download.
     */
    private Singleton<ComnDialog> rewardDialog = new Singleton<ComnDialog>() {
        @Override
        protected ComnDialog create() {
            ComnDialog dialog = new ComnDialog(mContext,
                    R.layout.dialog_reward_detail, Gravity.CENTER, false);
            portrait = dialog.getView(R.id.iv_portrait);
            hunterName = dialog.getView(R.id.tv_hunter_name);
            hunterId = dialog.getView(R.id.tv_hunter_id);
            attachText = dialog.getView(R.id.tv_attach_text);
            fileName = dialog.getView(R.id.tv_file_name);
            fileSize = dialog.getView(R.id.tv_file_size);
            download = dialog.getView(R.id.tv_download);
            fileLayout = dialog.getView(R.id.cl_file);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean consume = false;
                    // Only the ACTION_DOWN half of a back press is consumed. Returning false in
                    // every other case lets the dialog handle the key normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                            && downloading) {
                        ToastUtils.showShort(R.string.downloading);
                        consume = true;
                    }
                    return consume;
                }
            });
            return dialog;
        }
    };

    /**
     * create builds a centred dialog_attachment_detail dialog. Unlike the reward dialog, it passes
     * true as the last ComnDialog argument and adds no key listener.
     */
    private Singleton<ComnDialog> attachmentDialog = new Singleton<ComnDialog>() {
        @Override
        protected ComnDialog create() {
            return new ComnDialog(mContext, R.layout.dialog_attachment_detail,
                    Gravity.CENTER, true);
        }
    };



}

/*
 * Builds the employer home screen. It has a profile header read from the local database, count
 * tiles for review, payment, ongoing and finished tasks, a recent-task list and a publish button.
 * initView wires the views, fills the header, sets up the list with an empty view and requests the
 * employer archive. The request callback then fills the list and the counts. Tile clicks open the
 * task-manage fragment on a chosen tab, a list item opens the task detail activity, and the
 * model-switch views toggle a popup. The back icon and the back key finish the host activity.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.EmployerArchive;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.EmployerActivity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.adpters.EmployerTaskDynamicAdapter;
import com.ralrilor.app.hunter.ui.view.PopuHelper;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 发布方首页
 */
@Activity(EmployerActivity.class)
public class EmployerHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created on the first click of a model-switch view and reused after that.
     */
    PopuHelper popupHelper;

    private TextView editView;

    private TextView auditView;
    TextView auditAmountView;
    private TextView payView;
    TextView payAmountView;
    private TextView ongoingView;
    TextView ongoingAmountView;
    private TextView finishedView;
    TextView finishedAmountView;
    private Button publishButton;

    LinearLayout recentTaskLayout;
    /**
     * Holds the last archive from employerArchive. It stays null until that call succeeds, which
     * is why onClick checks it before use.
     */
    EmployerArchive archive;

    private ImageView avatarView;
    private TextView nameView;
    private TextView idView;
    private TextView signatureView;
    private RecyclerView recyclerView;
    EmployerTaskDynamicAdapter adapter;
    /**
     * Starts empty and is handed to the adapter, so the empty view shows until the archive's tasks
     * are added.
     */
    private List<ItemTask> tasks;
    private ImageView backView;
    private ImageView modelSwitchView;
    private TextView modelNameView;
    private TextView modelDescView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_employer_home;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        backView = view.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        modelSwitchView = view.findViewById(R.id.iv_model_switch);
        modelSwitchView.setOnClickListener(this);
        modelNameView = view.findViewById(R.id.tv_model_name);
        modelNameView.setOnClickListener(this);
        modelDescView = view.findViewById(R.id.tv_model_desc);
        modelDescView.setOnClickListener(this);

        editView = view.findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);
        auditView = view.findViewById(R.id.tv_audite);
        auditView.setOnClickListener(this);
        auditAmountView = view.findViewById(R.id.tv_audite_amount);
        auditAmountView.setOnClickListener(this);
        payView = view.findViewById(R.id.tv_pay);
        payView.setOnClickListener(this);
        payAmountView = view.findViewById(R.id.tv_pay_amount);
        payAmountView.setOnClickListener(this);
        ongoingView = view.findViewById(R.id.tv_ongoing);
        ongoingView.setOnClickListener(this);
        ongoingAmountView = view.findViewById(R.id.tv_ongoing_amount);
        ongoingAmountView.setOnClickListener(this);
        finishedView = view.findViewById(R.id.tv_finished);
        finishedView.setOnClickListener(this);
        finishedAmountView = view.findViewById(R.id.tv_finished_amount);
        finishedAmountView.setOnClickListener(this);
        publishButton = view.findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
        recentTaskLayout = view.findViewById(R.id.ll_recent_task);

        avatarView = view.findViewById(R.id.iv_portrait);
        nameView = view.findViewById(R.id.tv_name);
        idView = view.findViewById(R.id.tv_id);
        signatureView = view.findViewById(R.id.tv_signature);
        // The header is filled only when a user row exists; otherwise the layout's own text and
        // image stay. The signature is replaced only when it is non-empty.
        User user = UserUtil.getUserFromDb();
        if (null != user) {
            nameView.setText(user.getNickname());
            PersonalInfoUtil.setCircleImage(avatarView, user.getAvatar());
            // main_id is a format string, and the hunter id fills its placeholder.
            idView.setText(String.format(getResources().getString(R.string.main_id), user.getHunterId()));
            if (!TextUtils.isEmpty(user.getPs())) {
                signatureView.setText(user.getPs());
            }
        }

        recyclerView = view.findViewById(R.id.rv_task_dynamic);
        recyclerView.setFocusable(false);
        recyclerView.setHasFixedSize(true);
        // The empty anonymous subclass adds nothing, so it behaves like a plain
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        tasks = new ArrayList<>();
        adapter = new EmployerTaskDynamicAdapter(tasks);
        // The adapter shows this view while its data is empty, so the "no tasks published" tip is
        // visible until tasks arrive.
        View emptyView = getLayoutInflater().inflate(R.layout.wrap_employer_empty, null);
        TextView textView = emptyView.findViewById(R.id.tv_tip);
        textView.setText("还没发布任务");
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        // Lets the pool keep up to 10 recycled views of view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the callback parameter, which shadows the field. getItem can
                // give null for a position outside the data, and the null check then skips
                // starting the activity.
                ItemTask task = (ItemTask) adapter.getItem(position);
                if (null != task) {
                    Intent intent = new Intent(mActivity, PublishTaskDetailActivity.class);
                    // The detail screen reads these extra keys. ITEM_HOME is passed as
                    // publish_task_detail_type.
                    intent.putExtra("publish_task_manage_for_detail", task.getMissionId());
                    intent.putExtra("mission_type", task.getMissionType());
                    intent.putExtra("publish_task_detail_type", PublishTaskManageFragment.ITEM_HOME);
                    mActivity.startActivity(intent);
                }
            }
        });

        // Results arrive only through the callbacks below. Until then the count tiles keep their
        // layout text and the list stays empty.
        NetworkManager.employerArchive(0L, new BaseCallBack<EmployerArchive>() {
            @Override
            public void onSuccess(Call<CommonResponse<EmployerArchive>> call, Response<CommonResponse<EmployerArchive>> response, EmployerArchive entity) {
                // All view updates are skipped when mActivity is null.
                if (null != mActivity) {
                    archive = entity;
                    // When tasks exist, the empty tip is hidden. When there are none, the
                    // recent-task section is stretched to match its parent so the empty tip has
                    // the full area.
                    if (null != archive.getList() && archive.getList().size() != 0) {
                        adapter.getEmptyView().setVisibility(View.GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = recentTaskLayout.getLayoutParams();
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        recentTaskLayout.setLayoutParams(layoutParams);
                    }
                    if (null != archive.getList()) {
                        // A null list adds nothing and leaves the adapter empty.
                        adapter.addData(archive.getList());
                    }
                    if (null != archive) {
                        auditAmountView.setText(String.valueOf(archive.getChecking()));
                        // The pay tile sums unpaid and partly paid tasks. For example, 2 unpaid
                        // plus 1 part-paid shows 3.
                        payAmountView.setText(String.valueOf(archive.getNoPayment() + archive.getPartPayment()));
                        ongoingAmountView.setText(String.valueOf(archive.getOngoing()));
                        finishedAmountView.setText(String.valueOf(archive.getFinished()));
                    }
                }
            }

            @Override
            public void onError(Call<CommonResponse<EmployerArchive>> call, Response<CommonResponse<EmployerArchive>> response, String errMsg) {
                if (null != mActivity) {
                    // On failure no counts or tasks are set. Only the section is stretched, so the
                    // empty tip fills it.
                    ViewGroup.LayoutParams layoutParams = recentTaskLayout.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    recentTaskLayout.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Every click first sets the archive's task list to null, so later reads of
        // archive.getList() see null; the count values are not touched.
        if (null != archive) {
            archive.setList(null);
        }
        switch (v.getId()) {
            case R.id.iv_back:
                mActivity.finish();
                break;
            case R.id.iv_model_switch:
            case R.id.tv_model_name:
            case R.id.tv_model_desc:
                // The popup's listener finishes the activity, so choosing that action in the popup
                // leaves the employer screen.
                if (popupHelper == null) {
                    popupHelper = new PopuHelper(PopuHelper.MODE_EMPLOYER, PopuHelper.EMPLOYER, mActivity, modelSwitchView, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActivity.finish();
                        }
                    });
                }
                // A click while the popup is showing closes it instead of opening it again.
                if (popupHelper.getWindow().isShowing()) {
                    popupHelper.getWindow().dismiss();
                } else {
                    modelSwitchView.setSelected(true);
                    // The x offset puts the popup's left edge 92dp to the left of the icon's right
                    // edge. For a 24dp-wide icon, the offset is 24 - 92 = -68dp.
                    popupHelper.getWindow().showAsDropDown(modelSwitchView, -ConvertUtils.dp2px(92) + modelSwitchView.getWidth(), 0);
                }
                break;
            case R.id.tv_edit:
                TencentMTA.sendCountEvent("hunter_toggle_task_publish_edit_employer_info");
                ToastUtils.showShort(R.string.to_do);
                break;
            case R.id.tv_audite:
            case R.id.tv_audite_amount:
                // When ClickUtil.isFastClick reports true for this id, the tap is dropped with no
                // event sent and no screen switch.
                if (!ClickUtil.isFastClick(v.getId())) {
                    TencentMTA.sendCountEvent("hunter_toggle_task_published_waiting_for_review");
                    openTaskManage(PublishTaskManageFragment.ITEM_AUDITE);
                }
                break;
            case R.id.tv_pay:
            case R.id.tv_pay_amount:
            // The payment tiles and the ongoing tiles both open the ongoing tab of the manage
            // screen.
            case R.id.tv_ongoing:
            case R.id.tv_ongoing_amount:
                if (!ClickUtil.isFastClick(v.getId())) {
                    TencentMTA.sendCountEvent("hunter_toggle_task_published_running");
                    openTaskManage(PublishTaskManageFragment.ITEM_ONGOING);
                }
                break;
            case R.id.tv_finished:
            case R.id.tv_finished_amount:
                if (!ClickUtil.isFastClick(v.getId())) {
                    TencentMTA.sendCountEvent("hunter_toggle_task_published_finished");
                    openTaskManage(PublishTaskManageFragment.ITEM_FINISHED);
                }
                break;
            case R.id.btn_publish:
                if (!ClickUtil.isFastClick(v.getId())) {
                    TencentMTA.sendResultEvent("hunter_toggle_task_publish_publish", true);
                    // Switches the host activity to the publish form with no arguments.
                    mActivity.switchFragment(PublishTaskFragment.class, null);
                }
                break;
        }
    }

    /**
     * The tab to open travels in the bundle under the key publish_task_manage_item.
     */
    private void openTaskManage(int item) {
        Bundle bundle = new Bundle();
        bundle.putInt("publish_task_manage_item", item);
        mActivity.switchFragment(PublishTaskManageFragment.class, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished, yet false is still returned, so the key is reported as not
        // handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mActivity.finish();
        }
        return false;
    }
}

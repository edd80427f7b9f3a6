/*
 * Shows the detail screen for a mission the user published. The header shows the mission's data, a
 * paged list shows hunter records, and a bottom button's action depends on the mission status.
 * initView reads the intent extras, builds the header and adapter, and wires load-more to
 * loadTaskDetail before firing the first load. Each successful load replaces taskDetail, refreshes
 * the header and button, appends the page's records and advances the page counter. While the view
 * exists, the fragment is registered on EventBus, and matching RewardEvents add to the consumed
 * money shown.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.RewardEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.HunterComplete;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.ui.adpters.EmployerDetailAdapter;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.DateUtil;
import com.ralrilor.app.hunter.utils.HunterMapUtil;
import com.ralrilor.app.hunter.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

@Activity(PublishTaskDetailActivity.class)
public class PublishTaskDetailFragment extends BaseFragment {


    /**
     * Mission type from the intent. It chooses the header icon (0 to 3), whether share parameters
     * or the description are shown, and which record list is read from each response.
     */
    int missionType;
    /**
     * Latest detail returned by the server, or null until the first load succeeds. updateOpButton,
     * onRewardEvent and the "more" link all read it.
     */
    TaskDetail taskDetail = null;

    private int detailType;
    /**
     * Handed to the adapter at construction; each successful load reassigns it to that page's
     * result list.
     */
    private List<HunterComplete> dataList = new ArrayList<>();
    private EmployerDetailAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView missionIcon;
    private TextView missionTitle;
    private TextView missionDate;
    private TextView missionStatus;
    private TextView missionDesc;
    private TextView consumeCount;
    private ProgressBar progressBar;
    private TextView priceText;
    private TextView amountText;
    private TextView opButton;
    private LinearLayout shareParamLayout;
    private TextView startTime;
    private TextView endTime;
    private TextView promotionArea;
    /**
     * Paging starts at page 1. Each request asks for pageSize records, and a page shorter than
     * pageSize is treated as the last one.
     */
    private final int firstPage = 1;
    private int page = firstPage;
    private final int pageSize = 20;
    private TextView unstartText;
    private TextView moreText;
    private LinearLayout taskDescLayout;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_task_detail;
    }

    @Override
    protected void initView(View view) {

        super.initView(view);
        EventBus.getDefault().register(this);
        // A missing extra yields -1, so a negative type shows a failure toast and finishes the
        // activity.
        detailType = mActivity.getIntent().getIntExtra("publish_task_detail_type", -1);
        if (detailType < 0) {
            ToastUtils.showShort(R.string.scan_detail_fail);
            mActivity.finish();
        }

        // The id defaults to -1L when absent and is captured unchanged by the load-more listener
        // below.
        final long missionId = mActivity.getIntent().getLongExtra("publish_task_manage_for_detail", -1L);
        missionType = mActivity.getIntent().getIntExtra("mission_type", -1);
        View headerView = getLayoutInflater().inflate(R.layout.item_employer_detail_header, null);
        taskDescLayout = headerView.findViewById(R.id.ll_task_desc);
        moreText = headerView.findViewById(R.id.tv_more);
        // Opens the description fragment with taskDetail as it stands when tapped, which is null
        // if no load has succeeded yet.
        moreText.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putSerializable("employer_task_detail",taskDetail);
            mActivity.switchFragment(PublishTaskDescFragment.class, bundle);
        });
        unstartText = headerView.findViewById(R.id.tv_unstart);
        // Stays hidden unless a loaded detail reports status 1.
        unstartText.setVisibility(View.GONE);
        missionIcon = headerView.findViewById(R.id.iv_mission_icon);
        missionDate = headerView.findViewById(R.id.tv_mission_date);
        missionStatus = headerView.findViewById(R.id.tv_mission_status);
        missionDesc = headerView.findViewById(R.id.tv_mission_desc);
        consumeCount = headerView.findViewById(R.id.tv_consume_count);
        progressBar = headerView.findViewById(R.id.progress_amount);
        priceText = headerView.findViewById(R.id.tv_price);
        amountText = headerView.findViewById(R.id.tv_amount);
        missionTitle = headerView.findViewById(R.id.tv_mission_title);
        shareParamLayout = headerView.findViewById(R.id.ll_share_param);
        startTime = headerView.findViewById(R.id.tv_start_time);
        endTime = headerView.findViewById(R.id.tv_end_time);
        promotionArea =  headerView.findViewById(R.id.tv_promotion_area);

        // The action button comes from the fragment layout rather than the header, so it does not
        // scroll with the list.
        opButton = view.findViewById(R.id.tv_op);
        recyclerView = view.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EmployerDetailAdapter(dataList,missionType,missionId);
        // The header becomes the adapter's first item, so mission data scrolls together with the
        // records.
        adapter.setHeaderView(headerView);

        // Every load-more request repeats the same mission id and type; only the page field and
        // the last item's flag id change between calls.
        adapter.setOnLoadMoreListener(() -> {
            loadTaskDetail(missionId, missionType);
        }, recyclerView);
        recyclerView.setAdapter(adapter);
        // mission type 1 is a share task
        if(missionType == 1){
            shareParamLayout.setVisibility(View.VISIBLE);
            taskDescLayout.setVisibility(View.GONE);
        }else{
            shareParamLayout.setVisibility(View.GONE);
            taskDescLayout.setVisibility(View.VISIBLE);
        }
        // The first request goes out with page still at firstPage, so no flag id cursor is sent.
        loadTaskDetail(missionId, missionType);

        // Any type outside 0 to 3 leaves the icon the layout gives it.
        switch (missionType) {
            case 0:
                missionIcon.setImageResource(R.drawable.type_other);
                break;
            case 1:
                missionIcon.setImageResource(R.drawable.type_share);
                break;
            case 2:
                missionIcon.setImageResource(R.drawable.type_recomn);
                break;
            case 3:
                missionIcon.setImageResource(R.drawable.type_video);
                break;
            default:
                break;
        }

    }

    /**
     * Sets the button's label and click action from the mission status: 1 gives the urge action, 2
     * the confirm-finish action, and 3 the republish action. Other statuses leave the button as it
     * was, and nothing happens before a detail is loaded. It runs after each successful load and
     * again after a successful finish, so the button follows the local status.
     */
    final void updateOpButton() {

        if(taskDetail == null){
            return;
        }

        switch (taskDetail.getMissionStatus()) {
            case 1:
                opButton.setText(R.string.publish_button_urge_to_audite);
                opButton.setOnClickListener(v -> {
                    int tipText = R.string.publish_dialog_urge_tip;
                    // Each tap builds a new dialog and sizes its window from the dialog_width and
                    // dialog_height dimensions.
                    ComnDialog comnDialog = new ComnDialog(mActivity, R.layout.dialog_publish_task_manage_confirm, Gravity.CENTER, false);
                    comnDialog.getWindow()
                            .setLayout((int) mActivity.getResources().getDimension(R.dimen.dialog_width), (int) mActivity.getResources()
                                    .getDimension(R.dimen.dialog_height));
                    TextView msg = comnDialog.findViewById(R.id.tv_msg);
                    msg.setText(tipText);
                    View btnConfirm = comnDialog.getView(R.id.bt_confirm);
                    btnConfirm.setOnClickListener(v1 -> {
                        if (tipText == R.string.publish_dialog_finish_tip) {
                            NetworkManager.endMission(taskDetail.getMissionId(), new BaseCallBack() {
                                @Override
                                public void onSuccess(Call call, Response response, Object responseObject) {
                                    taskDetail.setMissionStatus(3);
                                    updateOpButton();
                                    ToastUtils.showShort(R.string.publish_button_finished_success);
                                }
                                @Override
                                public void onError(Call call, Response response, String errorMsg) {

                                }
                            });
                        } else {
                            ToastUtils.showShort(R.string.to_do);
                        }
                        comnDialog.dismiss();
                    });
                    comnDialog.show();
                });
                break;
            // Confirming the dialog asks the server to end the mission. On success the local
            // status is set to 3 without reloading, and updateOpButton re-runs so the button
            // switches to the republish label.
            case 2:
                opButton.setText(R.string.publish_detail_confirm_finish);
                opButton.setOnClickListener(v -> {
                    int tipText = R.string.publish_dialog_finish_tip;
                    ComnDialog comnDialog = new ComnDialog(mActivity, R.layout.dialog_publish_task_manage_confirm, Gravity.CENTER, false);
                    comnDialog.getWindow()
                            .setLayout((int) mActivity.getResources().getDimension(R.dimen.dialog_width), (int) mActivity.getResources()
                                    .getDimension(R.dimen.dialog_height));
                    TextView msg = comnDialog.findViewById(R.id.tv_msg);
                    msg.setText(tipText);
                    View btnConfirm = comnDialog.getView(R.id.bt_confirm);
                    btnConfirm.setOnClickListener(v1 -> {
                        if (tipText == R.string.publish_dialog_finish_tip) {
                            NetworkManager.endMission(taskDetail.getMissionId(), new BaseCallBack() {
                                @Override
                                public void onSuccess(Call call, Response response, Object responseObject) {
                                    taskDetail.setMissionStatus(3);
                                    updateOpButton();
                                    ToastUtils.showShort(R.string.publish_button_finished_success);
                                }
                                @Override
                                public void onError(Call call, Response response, String errorMsg) {
                                    // BaseCallBack has shown a refusal; a failed connection
                                    // comes without a response and is shown here.
                                    if (response == null) {
                                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showShort(R.string.to_do);
                        }
                        // The dialog closes as soon as the request is sent; the result arrives
                        // later through the callback.
                        comnDialog.dismiss();
                    });
                    comnDialog.show();
                });
                break;
            case 3:
                opButton.setText(R.string.publish_button_republish);
                // Republish only shows a to-do toast.
                opButton.setOnClickListener(v -> {
                    ToastUtils.showShort(R.string.to_do);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread so it can touch the views. Events for other missions, or events that
     * arrive before the first load, are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardEvent(RewardEvent event) {
        if (event == null || taskDetail == null) {
            return;
        }
        if (event.getMissionId() == taskDetail.getMissionId()) {
            // The reward adds to the local consumed amount only; nothing is re-fetched, so the
            // next load's value replaces it.
            taskDetail.setConsumeMoney(taskDetail.getConsumeMoney() + event.getReward());
            consumeCount.setText(ComnUtil.formatCash(taskDetail.getConsumeMoney()));
            // Progress is consumed money as a percentage of the budget: 2500 consumed of a 10000
            // budget gives 2500*100/10000 = 25.
            progressBar.setProgress((int) (taskDetail.getConsumeMoney() * 100L / taskDetail.getTotalBudget()));
        }
    }

    /**
     * Requests one page of the mission's detail and records, then refreshes the header and appends
     * the records. For pages after the first, the flag id of the adapter's last item is sent as a
     * cursor. On an empty adapter, or on the first page, the cursor is 0.
     */
    final void loadTaskDetail(long missionId, int missionType) {

        long oldFlagId = 0;
        if(page != firstPage && adapter != null && adapter.getData() != null){
            int index = adapter.getData().size() - 1;
            if(index >= 0){
                // Example: on page 2 with 20 records shown, the cursor is the flag id of the item
                // at index 19.
                oldFlagId = adapter.getData().get(index).getFlagId();
            }
        }
        NetworkManager.getTaskDetail(oldFlagId, missionId, missionType, page, pageSize, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object responseObject) {
                TaskDetail data = (TaskDetail) responseObject;
                // A null activity means the fragment has been detached, so the response is dropped
                // without touching views.
                if (mActivity == null) {
                    return;
                }
                // An answer without a detail ends the list as an empty page does, and keeps the
                // detail already shown.
                if (data == null) {
                    adapter.loadMoreEnd(page == firstPage);
                    return;
                }
                taskDetail = data;
                if (taskDetail != null) {
                    adapter.setTaskDetail(taskDetail);
                    // The create time is formatted by DateUtil and inserted into the
                    // employer_publish_time template.
                    missionDate.setText(String.format(getString(R.string.employer_publish_time), DateUtil
                            .formatDateTime(taskDetail.getCreateTime())));
                    if(TextUtils.isEmpty(taskDetail.getMissionDescription())){
                        taskDescLayout.setVisibility(View.GONE);
                    }else{
                        missionDesc.setText(taskDetail.getMissionDescription());
                        taskDescLayout.setVisibility(View.VISIBLE);
                    }
                    amountText.setText(ComnUtil.formatCash(taskDetail.getTotalBudget()));
                    priceText.setText(ComnUtil.formatCash(taskDetail.getUnitPrice()));
                    // Status 1 hides the whole consumed-money row (the TextView's parent) and
                    // shows the unstarted text in its place.
                    if (taskDetail.getMissionStatus() == 1) {
                        ((View) consumeCount.getParent()).setVisibility(View.GONE);
                        unstartText.setVisibility(View.VISIBLE);
                    }
                    consumeCount.setText(ComnUtil.formatCash(taskDetail.getConsumeMoney()));
                    missionStatus.setText(ResourceUtil.getMissionStatusByCode(taskDetail.getMissionStatus()));
                    progressBar.setProgress((int) (taskDetail.getConsumeMoney() * 100L / taskDetail.getTotalBudget()));
                    missionTitle.setText(taskDetail.getMissionTitle());
                    updateOpButton();
                    // Start time, end time and promotion area are filled only for share missions,
                    // whose parameter block initView made visible.
                    if(PublishTaskDetailFragment.this.missionType == 1){
                        startTime.setText(DateUtil.formatDateTime(taskDetail.getStartTime()));
                        endTime.setText(DateUtil.formatDateTime(taskDetail.getEndTime()));
                        promotionArea.setText(HunterMapUtil.getPromotionAreaByCode(taskDetail.getPromotionArea()));
                    }
                }

                // Share missions (type 1) read the click records; all other types read the commit
                // records.
                List<HunterComplete> result;
                if(missionType == 1){
                    result = taskDetail.getClickSituationList();
                }else {
                    result = taskDetail.getCommitSituationVoList();
                }
                dataList = result;
                // The adapter receives the current status on every page.
                adapter.setMissionStatus(taskDetail.getMissionStatus());
                int size = dataList == null ? 0 : dataList.size();
                // A full page of 20 marks loading complete and leaves more to fetch. A shorter
                // page, such as 7 records, ends the list. Each end call is passed whether this was
                // the first page.
                if (size > 0) {
                    adapter.addData(result);
                    if(size < pageSize){
                        adapter.loadMoreEnd(page == firstPage);
                    }else{
                        adapter.loadMoreComplete();
                    }
                    // The page advances only after a non-empty page. An empty or failed page
                    // leaves it unchanged, so the next request repeats the same page number.
                    page ++;
                } else {
                    adapter.loadMoreEnd(page == firstPage);
                }
            }
            @Override
            public void onError(Call call, Response response, String errorMsg) {
                // Shows a toast and marks the load as failed in the adapter, without changing page
                // or taskDetail.
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
                adapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this);
    }
}

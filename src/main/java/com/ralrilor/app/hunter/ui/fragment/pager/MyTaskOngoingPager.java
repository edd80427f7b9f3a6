/*
 * Shows the user's tasks as a paged list that can be filtered by task type and sorted by taken
 * time or finish time. The three header SelectTypeView buttons and the task-type RadioGroup hold
 * the current filter and sort state. Every change goes through setSelectResult to refreshList,
 * which clears the adapter and asks queryHunterMissionList for the first page of 20; the adapter's
 * load-more callback asks for the next page. A response is applied only if the filter and sort
 * still match the values captured when the request was sent. The EventBus subscription is
 * registered in initViews and unregistered in onDestroyView; it updates the action button of a row
 * already on screen.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.event.TaskHallStatusEvent;
import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.listener.LoadMoreListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.ui.adpters.cells.MyTaskOngoingCell;
import com.ralrilor.app.hunter.ui.fragment.TaskOtherDetailFragment;
import com.ralrilor.app.hunter.ui.fragment.TaskShareDetailFragment;
import com.ralrilor.app.hunter.ui.view.SelectTypeView;
import com.ralrilor.app.hunter.utils.TaskUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MyTaskOngoingPager extends BasePager implements View.OnClickListener ,
        RadioGroup.OnCheckedChangeListener{
    protected SelectTypeView stv_left ;
    protected SelectTypeView stv_middle ;
    protected SelectTypeView stv_right ;
    protected RadioGroup rg_select_task_type ;
    protected RadioGroup rg_select_reward_type ;
    /**
     * The header button that setSelectResult writes into; stv_left on start, then whichever header
     * button was tapped last.
     */
    protected SelectTypeView curClickView ;
    protected ComnAdapter<ItemTask> mAdapter ;
    /**
     * Makes initData load the list only the first time it runs.
     */
    protected boolean hasInit ;
    /**
     * Kept so onEventFromBus can reuse the cell's initOPBtn on a row's handle button.
     */
    protected MyTaskOngoingCell mMyTaskOngoingCell ;

    private View takenTaskView ;
    private TextView receiveTaskView ;
    private SwipeRefreshLayout swipeRefresh ;
    private RecyclerView recyclerView ;

    /**
     * Values for orderField[0] in getOrderField; 0 there means no sort field is chosen.
     */
    public static final int TYPE_TAKEN_TIME = 1 ;
    public static final int TYPE_FINISH_TIME = 2 ;
    /**
     * Values for orderField[1], the sort direction; measureType switches a focused button between
     * them.
     */
    public static final int ORDER_DOWN = 2;
    public static final int ORDER_UP = 1 ;

    public MyTaskOngoingPager(@NonNull BaseActivity activity, IPagerHandler pagerHandler) {
        super(activity, pagerHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_mytask;
    }

    @Override
    protected void initViews(View view) {
        // Matched by the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        stv_left = view.findViewById(R.id.stv_left);
        stv_middle = view.findViewById(R.id.stv_middle);
        stv_right = view.findViewById(R.id.stv_right);
        rg_select_task_type = view.findViewById(R.id.rg_select_task_type);
        // Must run before initViewSetting, which checks the group's first child.
        addTaskViews();
        rg_select_reward_type = view.findViewById(R.id.rg_select_reward_type);
        addRewardViews();
        swipeRefresh = view.findViewById(R.id.srl_refresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               refreshList();
            }
        });
        recyclerView = view.findViewById(R.id.rv_tasks);

        stv_left.setOnClickListener(this);
        stv_middle.setOnClickListener(this);
        stv_right.setOnClickListener(this);
        rg_select_task_type.setOnClickListener(this);
        rg_select_reward_type.setOnClickListener(this);

        // Runs before the checked-change listeners are attached further down, so checking the
        // first radio button here does not call setSelectResult or start a second refresh.
        initViewSetting() ;

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new ComnAdapter<ItemTask>(mActivity)
                .regist(mMyTaskOngoingCell = new MyTaskOngoingCell(mActivity,getMissionStatus()))
                .registLoadMore(5, new LoadMoreListener() {
                    @Override
                    public void loadMore() {
                        queryHunterMissionList(true);
                    }
                })
                .setItemListener(new ItemClickListener() {
                    @Override
                    public void onClick(View v, RecyclerView.ViewHolder holder, int pos) {
                        // Analytics only; it does not affect the navigation below.
                        switch (getMissionStatus()) {
                            case 1:
                                TencentMTA.sendCountEvent("hunter_toggle_my_tasks_running_task_info");
                                break ;
                            case 2:
                                TencentMTA.sendCountEvent("hunter_toggle_my_tasks_finished_task_info");
                                break ;
                            case 3:
                                TencentMTA.sendCountEvent("hunter_toggle_my_tasks_abandon_task_info");
                                break ;
                        }
                        ItemTask itemTask = mAdapter.getDatas().get(pos);
                        // Rows with no mission id open nothing.
                        if(itemTask == null || itemTask.getMissionId() == 0){
                            return;
                        }
                        Bundle args = new Bundle();
                        args.putLong("mytask_missionid",itemTask.getMissionId());
                        args.putInt("mytask_missiontype",itemTask.getMissionType());
                        args.putInt("hunter_viewentrance",2);
                        args.putLong("mytask_participationId",itemTask.getParticipationId());
                        // Types 0 and 2 share the generic detail screen, 1 opens the share detail,
                        // and any other type only shows a toast.
                        switch (itemTask.getMissionType()) {
                            case 0:
                                mActivity.switchFragment(TaskOtherDetailFragment.class,args) ;
                                break;
                            case 1:
                                mActivity.switchFragment(TaskShareDetailFragment.class,args) ;
                                break ;
                            case 2:
                                mActivity.switchFragment(TaskOtherDetailFragment.class,args) ;
                                break ;
                            default:
                                ToastUtils.showShort(R.string.to_do);
                                break ;
                        }
                    }

                    @Override
                    public boolean onLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
                        return false;
                    }
                });
        recyclerView.setAdapter(mAdapter);

        rg_select_task_type.setOnCheckedChangeListener(this);
        rg_select_reward_type.setOnCheckedChangeListener(this);
    }

    protected void addTaskViews() {
        // The "all tasks" button comes first and gets tag 0, which initViewSetting and
        // getMissionType depend on.
        rg_select_task_type.addView(getTypeView(mActivity.getString(R.string.task_all_task),rg_select_task_type.getChildCount()));

        int size = TaskUtil.getMapSize();
        for(int index = 0 ;index < size;index ++){
            String type = TaskUtil.getTypeNameByPos(index);
            if(type != null){
                // Null names are skipped. The tag is the group's child count at the time of
                // adding, so tags run 1, 2, 3 without gaps even when names are skipped.
                rg_select_task_type.addView(getTypeView(type,rg_select_task_type.getChildCount()));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFromBus(TaskHallStatusEvent taskHallStatusEvent){
        // A row matches only when both missionId and participationId agree. If none matches,
        // targetItem stays null and indexOf gives -1; with no row on screen the event is dropped.
        ItemTask targetItem = null ;
        for(ItemTask item : mAdapter.getDatas()){
            if(item.getMissionId() == taskHallStatusEvent.missionId &&
                    item.getParticipationId() == taskHallStatusEvent.participationId){
                targetItem = item ;
                break ;
            }
        }
        int pos = mAdapter.getDatas().indexOf(targetItem) ;
        ComnHolder holder = pos < 0 ? null : mAdapter.getHolderByPos(pos) ;
        if(holder == null){
            return ;
        }

        // Redraws only the handle button, using the event's action, without rebinding the row.
        TextView tv_handle = holder.getView(R.id.tv_handle) ;
        mMyTaskOngoingCell.initOPBtn(tv_handle,taskHallStatusEvent.action);
    }

    /**
     * Empty here; protected so a subclass can add reward options to rg_select_reward_type.
     */
    protected void addRewardViews() {

    }

    protected RadioButton getTypeView(String name,int pos){
        // Inflated with no parent, so the layout params have to be set by hand. The height comes
        // from the indicator_width dimension.
        RadioButton button = (RadioButton) LayoutInflater.from(mActivity).inflate(R.layout.wrap_mytask_select, null);
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                (int) mActivity.getResources().getDimension(R.dimen.indicator_width));
        button.setLayoutParams(lp);
        // onCheckedChanged finds the checked button by this id, so two types with the same name
        // would share one id.
        button.setId(name.hashCode());
        button.setText(name);
        // The tag holds the button's position and becomes the type value in onCheckedChanged.
        button.setTag(pos);
        return button;
    }

    @Override
    public void initData() {
        // Both drop-downs are hidden each time the pager is shown, but the list loads only on the
        // first call.
        rg_select_task_type.setVisibility(View.INVISIBLE);
        rg_select_reward_type.setVisibility(View.INVISIBLE);
        if(!hasInit){
            hasInit = true ;
            refreshList();
        }
    }

    protected void initViewSetting(){
        curClickView = stv_left ;
        // Starts with "all tasks" focused, so getOrderField gives {0,0} (no sort) until a time
        // button is tapped.
        stv_left.setCount(1).setText(mActivity.getString(R.string.task_all_task)).setFocus();
        stv_middle.setCount(2).setText(mActivity.getString(R.string.task_taken_time)).setUnFocus();
        stv_right.setCount(2).setText(mActivity.getString(R.string.task_finished_time)).setUnFocus();
        View view = rg_select_task_type.getChildAt(0) ;
        if(view != null){
            RadioButton rb = (RadioButton) view;
            rb.setChecked(true);
            // Type 0 matches the tag of the "all tasks" button.
            stv_left.setType(0);
        }
    }

    protected void selectTypePos(RadioGroup rgs) {
        // Toggles the given group and always hides the other one, so at most one drop-down is
        // open.
        rgs.setVisibility(rgs.getVisibility() == View.VISIBLE?View.INVISIBLE:View.VISIBLE);
        if(rg_select_task_type != rgs){
            rg_select_task_type.setVisibility(View.INVISIBLE);
        }
        if(rg_select_reward_type != rgs){
            rg_select_reward_type.setVisibility(View.INVISIBLE);
        }
    }

    protected void setSelectResult(String text,int value){
        // A null text leaves the label unchanged; the sort buttons pass null and keep their own
        // text.
        if(curClickView != null &&text != null){
            curClickView.setText(text);
        }
        curClickView.setType(value);
        curClickView.setFocus() ;
        // Only the current button keeps focus. This matters because getOrderField reads focus:
        // picking a task type focuses stv_left and clears any time sort.
        if(curClickView != stv_left && stv_left.getVisibility() == View.VISIBLE){
            stv_left.setUnFocus();
        }
        if(curClickView != stv_middle && stv_middle.getVisibility() == View.VISIBLE){
            stv_middle.setUnFocus();
        }
        if(curClickView != stv_right && stv_right.getVisibility() == View.VISIBLE){
            stv_right.setUnFocus();
        }
        if(rg_select_task_type.getVisibility() == View.VISIBLE){
            rg_select_task_type.setVisibility(View.INVISIBLE);
        }
        // Every selection, including tapping a focused sort button again, starts a fresh
        // first-page query.
        refreshList();
    }

    private void refreshList() {
        // Posting defers the work to the view's message queue, so the spinner is set once the
        // layout can show it. The adapter is cleared before the query, so the query sees no rows
        // and sends cursor 0.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                mAdapter.clearDatas();
                queryHunterMissionList(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.stv_middle:
                switch (getMissionStatus()) {
                    case 1://进行中
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_running_pickup_time");
                        break ;
                    case 3://已放弃
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_abandon_ending_time");
                        break ;
                }
            // stv_middle has no break and falls into this shared sort handling after its
            // analytics.
            case R.id.stv_right:
                curClickView = (SelectTypeView) v ;
                // measureType runs before setSelectResult sets focus, so it still sees whether
                // this button was already focused.
                setSelectResult(null,measureType(curClickView));
                break ;
            case R.id.rg_select_task_type:
                // Tapping the open group itself closes it.
                rg_select_task_type.setVisibility(View.INVISIBLE);
                break ;

            case R.id.tv_receive_task:
                switch (getMissionStatus()) {
                    case 1://进行中
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_running_goto_pickup_task");
                        break ;
                    case 2://已完成
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_finished_goto_pickup_task");
                        break ;
                    case 3://已放弃
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_abandon_goto_take_task");
                        break ;
                }
                mActivity.startActivity(new Intent(mActivity,TaskHallActivity.class));
                // The current screen is closed after the task hall opens.
                mActivity.finish();
                break ;
            case R.id.stv_left:
                switch (getMissionStatus()) {
                    case 1://进行中
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_running_all_tasks");
                        break ;
                    case 2://已完成
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_finished_all_tasks");
                        break ;
                    case 3://已放弃
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_abandon_all_tasks");
                        break ;
                }
                curClickView = (SelectTypeView) v ;
                // Only opens or closes the type list; setSelectResult runs later, when a type is
                // checked.
                selectTypePos(rg_select_task_type);
                break ;
        }
    }

    /**
     *
     * @return specific ORDER to query
     */
    protected int measureType(SelectTypeView stv) {
        // Result for a focused button whose type is ORDER_DOWN or any other value.
        int type = ORDER_UP ;
        // A second tap on an already-focused button flips the direction: for example, middle
        // focused with type 1 (up) becomes 2 (down), and another tap returns it to 1.
        if(stv.getFocus()){
            switch (stv.getType()) {
                case ORDER_UP:
                    type = ORDER_DOWN ;
                    break ;
            }
        }else{
            // Tapping an unfocused button keeps the direction it had when it was last used.
            type = stv.getType();
        }
        return type ;
    }

    protected void handleDatasView(boolean isEmpty){
        if (isEmpty) {
            // receiveTaskView stays null until the ViewStub is inflated, so the stub is inflated
            // only once. Later calls reuse takenTaskView.
            if(receiveTaskView == null){
                ViewStub viewStub = findViewById(R.id.sv_taken_task);
                takenTaskView = viewStub.inflate();
                receiveTaskView = takenTaskView.findViewById(R.id.tv_receive_task);
                receiveTaskView.setOnClickListener(this);
            }
            // The list and the empty view swap places; the tv_receive_task button in the empty
            // view opens the task hall through onClick.
            swipeRefresh.setVisibility(View.INVISIBLE);
            takenTaskView.setVisibility(View.VISIBLE);
        } else {
            swipeRefresh.setVisibility(View.VISIBLE);
            if(takenTaskView != null){
                takenTaskView.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void queryHunterMissionList(final boolean isLoadMore){
        // These are captured at request time so the callbacks can tell whether the filter changed
        // while the request was in flight.
        final int missionStatus = getMissionStatus() ;
        final int missionType = getMissionType() ;
        final int rewardStatus = getRewardStatus() ;
        final int[] orderField = getOrderField() ;

        ItemTask firstItem;
        if(mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().size() == 0){
            firstItem = null ;
        }else{
            // Load-more uses the last row as the paging cursor. A refresh would use the first row,
            // but refreshList empties the adapter first, so the cursor is normally null there.
            int target = isLoadMore?(mAdapter.getDatas().size() - 1):0;
            firstItem = mAdapter.getDatas().get(target) ;
        }

        long lastEndTime = 0 ;
        // For example, a load-more sorted by taken time with last row missionId 57 and
        // participationTime 1200 sends 57 and 1200. With no sort field chosen, only the mission id
        // is sent and the time stays 0.
        long lastMissionId = firstItem != null?firstItem.getMissionId():0;

        if(orderField[0] == TYPE_TAKEN_TIME && firstItem != null){
            lastEndTime = firstItem.getParticipationTime();
        }else if(orderField[0] == TYPE_FINISH_TIME && firstItem != null){
            lastEndTime = firstItem.getEndTime();
        }
        // A first-page query never sends a time cursor.
        if(!isLoadMore){
            lastEndTime = 0 ;
        }
        // The page size is 20, and the last argument is 2 for load-more and 1 for a refresh.
        NetworkManager.queryHunterMissionList(
                missionStatus, missionType,rewardStatus,orderField[0],
                orderField[1], lastMissionId,lastEndTime, 20,isLoadMore?2:1,
                new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object t) {
                        // Assumes the callback's object is a RetDate of ItemTask.
                        List<ItemTask> list = ((RetDate<ItemTask>)t).getList() ;
                        int[] currentOrderField = getOrderField();
                        if(missionStatus == getMissionStatus()
                                && missionType == getMissionType()
                                && rewardStatus == getRewardStatus()
                                && orderField[0] == currentOrderField[0]
                                && orderField[1] == currentOrderField[1]
                                ){ // only apply when the query params are unchanged
                            // A response for an outdated filter is dropped. Load-more passes the
                            // current size, and a refresh passes -1.
                            mAdapter.updateDatas(list,isLoadMore?mAdapter.getDatas().size():-1,isLoadMore);
                            // The empty view appears only when a non-null list arrived and the
                            // adapter is still empty; a null list keeps the list view.
                            handleDatasView(list != null && mAdapter.getDatas().size() == 0);
                        }
                        // The spinner stops and the list scrolls to the top after every refresh,
                        // even if its data was dropped as outdated.
                        if(!isLoadMore){
                            swipeRefresh.setRefreshing(false);
                            recyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, String errorMsg) {
                        ToastUtils.showShort(R.string.network_tip_get_data_failed);
                        // With a null list, handleDatasView always gets false, so after an error
                        // the list view is shown rather than the empty view.
                        List<ItemTask> list = null ;
                        int[] currentOrderField = getOrderField();
                        if(missionStatus == getMissionStatus()
                                && missionType == getMissionType()
                                && rewardStatus == getRewardStatus()
                                && orderField[0] == currentOrderField[0]
                                && orderField[1] == currentOrderField[1]
                                ){ // only apply when the query params are unchanged
                            mAdapter.updateDatas(list,isLoadMore?mAdapter.getDatas().size():-1,isLoadMore);
                            handleDatasView(list != null && mAdapter.getDatas().size() == 0);
                        }
                        if(!isLoadMore){
                            swipeRefresh.setRefreshing(false);
                            recyclerView.scrollToPosition(0);
                        }
                    }
                });
    }

    protected int getMissionStatus(){
        // Fixed at 1 here; protected so a subclass can return another status. The analytics
        // switches branch on 1, 2 and 3.
        return 1;
    }

    /**
     *
     * @return specific MISSION_TYPE to query
     */
    protected int getMissionType(){
        // stv_left's type is the checked radio button's tag, and subtracting 1 skips the "all
        // tasks" entry. For example, tag 3 looks up TaskUtil index 2, and "all tasks" (tag 0)
        // passes -1.
        return TaskUtil.getType(stv_left.getType() - 1);
    }

    protected int getRewardStatus(){
        // Fixed at -1 here, and sent as the reward status in every query.
        return -1 ;
    }

    protected int[] getOrderField(){
        int[] orderResult = {0,0} ;
        // stv_middle is checked first, so it wins if both time buttons were somehow focused. With
        // neither focused, the result is {0,0}.
        if(stv_middle.getFocus()){
            orderResult[0] = TYPE_TAKEN_TIME;
            orderResult[1] = stv_middle.getType() ;
        }else if(stv_right.getFocus()){
            orderResult[0] = TYPE_FINISH_TIME;
            orderResult[1] = stv_right.getType() ;
        }
        return orderResult;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the bus would keep a reference to the destroyed pager and keep delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is the name hash set in getTypeView. The listener fires only on a change,
        // so choosing the button that is already checked does not trigger a refresh.
        RadioButton rb = group.findViewById(checkedId) ;
        // The tag is always the Integer position set in getTypeView.
        int type = (int) rb.getTag();
        setSelectResult(rb.getText().toString(),type);
        group.setVisibility(View.INVISIBLE);
    }
}

/*
 * Shows the task hall as swipeable tabs, with an Indicator tab strip bound to a ViewPager and one
 * page per mission type listed by TaskUtil. addTypeTabs builds the tab views and the pagers list
 * in the same order, and the adapter serves each pager's prebuilt root view. A page loads its data
 * when it is selected, or at start for the opening tab, and an optional mission_type argument
 * picks that tab. When the fragment's view is destroyed, each pager is told.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.TaskHallActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.TaskHallMarketPager;
import com.ralrilor.app.hunter.ui.fragment.pager.TaskHallNewsPager;
import com.ralrilor.app.hunter.ui.view.Indicator;
import com.ralrilor.app.hunter.utils.TaskUtil;

import java.util.ArrayList;
import java.util.List;

@Activity(TaskHallActivity.class)
public class TaskHallFragment extends BaseFragment {

    private ViewPager viewPager;
    private Indicator indicator;
    private List<BasePager> pagers;
    /**
     * Tab to open first, taken from the mission_type argument; it stays 0 when there are no
     * arguments.
     */
    private int initialPosition;
    private TextView typeOneView;
    private TextView typeTwoView;
    private TextView typeThreeView;
    private TextView typeFourView;

    @Override
    protected int getLayoutId() {
        return R.layout.pager_taskhall;
    }

    @Override
    protected void initView(View rootView) {
        if(arguments != null) {
            int missionType = arguments.getInt("mission_type");
            initialPosition = TaskUtil.getPos(missionType);
            // A negative position from TaskUtil.getPos falls back to the first tab.
            if (initialPosition < 0) {
                initialPosition = 0;
            }
        }
        pagers = new ArrayList<>(4);
        viewPager = rootView.findViewById(R.id.vp_tasks);
        indicator = rootView.findViewById(R.id.indicator);
        typeOneView = rootView.findViewById(R.id.tv_type_one);
        typeTwoView = rootView.findViewById(R.id.tv_type_two);
        typeThreeView = rootView.findViewById(R.id.tv_type_three);
        typeFourView = rootView.findViewById(R.id.tv_type_four);
        // Must run before the adapter is set, because getCount and instantiateItem read the pagers
        // list that it fills.
        addTypeTabs();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Adds the pager's existing root view instead of inflating a new one, and returns that
            // view as the page key, which is why isViewFromObject compares by identity.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BasePager pager = pagers.get(position);
                container.addView(pager.rootView);
                return pager.rootView;
            }
        });
        indicator.bind(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page's data is loaded only when its tab is selected, and this runs again on
                // every later selection.
                pagers.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A later start tab is reached through setCurrentItem; otherwise, including when the
        // position is past the built tabs, the first pager is loaded here directly.
        if(initialPosition > 0 && initialPosition < pagers.size()){
            viewPager.setCurrentItem(initialPosition);
        }else{
            pagers.get(0).initData();
        }
    }

    /**
     * Walks TaskUtil's types by index and maps each known type (0 to 3) to a fixed tab view and a
     * pager. Types 0, 1 and 2 get a TaskHallMarketPager, while type 3 gets a TaskHallNewsPager.
     * Unknown types are skipped, so pagers can end up shorter than getMapSize, and the tab at
     * index 0 is highlighted only if its type is known.
     */
    private void addTypeTabs(){
        indicator.removeAllViews();
        for (int i = 0; i < TaskUtil.getMapSize(); ++i){
            int missionType = TaskUtil.getType(i);
            String missionTypeStr = TaskUtil.getMissionTypeStr(missionType);
            Pair<TextView, BasePager> item = null;
            if (missionType == 1) {
                typeTwoView.setText(missionTypeStr);
                item = new Pair<>(typeTwoView, new TaskHallMarketPager(mActivity, null, missionType));
            } else if (missionType == 2) {
                typeOneView.setText(missionTypeStr);
                item = new Pair<>(typeOneView, new TaskHallMarketPager(mActivity, null, missionType));
            } else if (missionType == 3) {
                typeThreeView.setText(missionTypeStr);
                item = new Pair<>(typeThreeView, new TaskHallNewsPager(mActivity, null));
            } else if (missionType == 0) {
                typeFourView.setText(missionTypeStr);
                item = new Pair<>(typeFourView, new TaskHallMarketPager(mActivity, null, missionType));
            }

            if (item != null) {
                if (i == 0) {
                    item.first.setTextColor(getResources().getColor(R.color.main_level_tv_color));
                }
                indicator.addView(item.first);
                pagers.add(item.second);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forwards view teardown to every pager built in addTypeTabs.
        if(pagers != null && pagers.size() > 0){
            for(BasePager pager : pagers){
                pager.onDestroyView();
            }
        }
    }

}

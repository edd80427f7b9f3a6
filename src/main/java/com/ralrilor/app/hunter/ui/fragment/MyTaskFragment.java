/*
 * Shows a user's tasks in a three-page swiper: the ongoing, completed and finished pagers each own
 * a prebuilt root view, which an inline PagerAdapter attaches and detaches. The Indicator is bound
 * to the ViewPager. Its page-change listener sends one analytics count event per page and calls
 * initData on the selected pager, so each page loads when it is shown. The starting page comes
 * from the "pager_position" argument. On view teardown every pager gets onDestroyView.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.MyTaskActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.MyTaskCompletedPager;
import com.ralrilor.app.hunter.ui.fragment.pager.MyTaskFinishedPager;
import com.ralrilor.app.hunter.ui.fragment.pager.MyTaskOngoingPager;
import com.ralrilor.app.hunter.ui.view.Indicator;

import java.util.ArrayList;
import java.util.List;

@Activity(MyTaskActivity.class)
public class MyTaskFragment extends BaseFragment {

    private ViewPager viewPager;
    private Indicator indicator;
    /**
     * Filled in initView in a fixed order (0 ongoing, 1 completed, 2 finished); these indices must
     * match the switch in onPageSelected and the meaning of "pager_position".
     */
    private List<BasePager> pagers = new ArrayList<>(3);
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mytask;
    }

    @Override
    protected void initView(View rootView) {
        if(arguments != null){
            // getInt yields 0 when the key is absent, so a missing argument means the first page.
            position = arguments.getInt("pager_position");
        }

        viewPager = rootView.findViewById(R.id.vp_tasks);
        indicator = rootView.findViewById(R.id.indicator);

        pagers.add(new MyTaskOngoingPager(mActivity, null));
        pagers.add(new MyTaskCompletedPager(mActivity, null));
        pagers.add(new MyTaskFinishedPager(mActivity, null));

        // Pages are the pagers' own long-lived root views, not new views; instantiateItem re-adds
        // the same view that destroyItem removed earlier.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public final int getCount() {
                return pagers.size();
            }

            @Override
            public final boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the root view itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public final void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public final Object instantiateItem(ViewGroup container, int position) {
                BasePager pager = pagers.get(position);
                container.addView(pager.rootView);
                return pager.rootView;
            }
        });

        indicator.bind(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public final void onPageSelected(int position) {
                switch (position){
                    case 0:
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_running");
                        break;
                    case 1:
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_finished");
                        break;
                    case 2:
                        TencentMTA.sendCountEvent("hunter_toggle_my_tasks_abandon");
                        break;
                }
                // Runs on every selection, so going back to a page calls initData on it again.
                pagers.get(position).initData();
            }

            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public final void onPageScrollStateChanged(int state) {
            }
        });

        // Only positions 1 and 2 are applied through setCurrentItem; 0 or an out-of-range value
        // such as 5 falls to the else branch and loads the first page directly, because staying on
        // item 0 produces no page-selected event.
        if(position > 0 && position < pagers.size()) {
            viewPager.setCurrentItem(position);
        }else{
            pagers.get(0).initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each pager is told when its view is torn down, so it leaves the event bus.
        for (BasePager pager : pagers) {
            pager.onDestroyView();
        }
    }
}

/*
 * Shows a two-tab relationship screen for the user given by family_uid, with a family-hunter page
 * and a history-employer page in a ViewPager bound to an Indicator. Each page loads its data
 * through initData when it becomes selected, and the starting tab comes from the pager_position
 * argument. Tab titles gain a count suffix from RelationCountEvent posts received over EventBus.
 * The fragment registers for these posts in initView and unregisters in onDestroyView.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.event.RelationCountEvent;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.RelationActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.FamilyHunterPager;
import com.ralrilor.app.hunter.ui.fragment.pager.HistoryEmployerPager;
import com.ralrilor.app.hunter.ui.view.Indicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Activity(RelationActivity.class)
public class RelationFragment extends BaseFragment {

    private ViewPager pager;
    private Indicator indicator;
    private TextView familyHunterTab;
    private TextView historyEmployerTab;
    private List<BasePager> pagers = new ArrayList<>(2);

    private String familyUid;
    private int pagerPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation;
    }

    @Override
    protected void initView(View view) {
        // The check avoids registering twice if initView runs again, which EventBus would reject
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (arguments != null) {
            familyUid = arguments.getString("family_uid");
            pagerPosition = arguments.getInt("pager_position");
        }
        pager = view.findViewById(R.id.vp_relation);
        indicator = view.findViewById(R.id.indicator);
        familyHunterTab = view.findViewById(R.id.tv_family_hunter);
        historyEmployerTab = view.findViewById(R.id.tv_history_employer);
        // Both pages get the same familyUid, which stays null when no arguments were supplied.
        pagers.add(new FamilyHunterPager(mActivity, null, familyUid));
        pagers.add(new HistoryEmployerPager(mActivity, null, familyUid));
        pager.setAdapter(new PagerAdapter() {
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

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                BasePager pager = pagers.get(position);
                container.addView(pager.rootView);
                return pager.rootView;
            }

        });
        indicator.bind(pager);
        // The page listener is handed to the Indicator rather than added to the pager, and it is
        // what calls initData for a newly selected page.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        TencentMTA.sendCountEvent("hunter_toggle_relationship_family_details");
                        break;
                    case 1:
                        TencentMTA.sendCountEvent("hunter_toggle_relationship_historical_employers");
                        break;
                }
                pagers.get(position).initData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Position 1 goes through setCurrentItem so its data is loaded via the page listener.
        // Position 0 or an out-of-range value shows page 0, whose initData is called directly
        // because the initial page is not reported as a selection.
        if (pagerPosition > 0 && pagerPosition < pagers.size()) {
            pager.setCurrentItem(pagerPosition);
        } else {
            pagers.get(0).initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRelationEvent(RelationCountEvent event){
        // Only the two known relation types change a label. The text is the base string followed
        // by the count in brackets; for example, a count of 3 appends (3).
        if (event != null) {
            switch (event.getRelationType()) {
                case RelationCountEvent.FAMILY_TYPE:
                    familyHunterTab.setText(getString(R.string.relation_family_hunter)+"("+event.getRelationCount()+")");
                    break;
                case RelationCountEvent.EMPLOYER_TYPE:
                    historyEmployerTab.setText(getString(R.string.hunter_archive_hunter_history)+"("+event.getRelationCount()+")");
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregistration pairs with the registration in initView, so no events reach the tab
        // views once they are gone.
        EventBus.getDefault().unregister(this);
    }
}

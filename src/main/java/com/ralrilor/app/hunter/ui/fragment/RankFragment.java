/*
 * Builds a two-page ranking screen in a ViewPager bound to an Indicator, with the coin ranking
 * first and the experience ranking second. Both pages are created once and kept in a list. The
 * adapter only attaches and detaches their prebuilt root views. Each page selection sends an
 * analytics count event naming the ranking that was chosen.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.RankCoinPager;
import com.ralrilor.app.hunter.ui.fragment.pager.RankExpPager;
import com.ralrilor.app.hunter.ui.view.Indicator;

import java.util.ArrayList;
import java.util.List;

public class RankFragment extends BaseFragment {

    private ViewPager pager;
    private Indicator indicator;
    /**
     * Order matters: index 0 must be the coin page and index 1 the experience page, to match the
     * analytics switch in onPageSelected.
     */
    private List<BasePager> pagers = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void initView(View view) {
        pager = view.findViewById(R.id.vp_rank);
        indicator = view.findViewById(R.id.indicator);
        pagers.add(new RankCoinPager(mActivity, null));
        pagers.add(new RankExpPager(mActivity, null));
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
                // Only the view is detached and the BasePager stays in the list, so a later
                // instantiateItem re-adds the very same root view with whatever state it held.
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The root view itself is returned as the page key, which is why isViewFromObject
                // can compare the view to the object directly.
                BasePager pager = pagers.get(position);
                container.addView(pager.rootView);
                return pager.rootView;
            }

        });
        indicator.bind(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getCount is always 2, so only positions 0 and 1 reach this switch and no default
                // branch is needed.
                switch (position) {
                    case 0:
                        TencentMTA.sendCountEvent("hunter_toggle_rank_HCoin");
                        break;
                    case 1:
                        TencentMTA.sendCountEvent("hunter_toggle_rank_experience");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}

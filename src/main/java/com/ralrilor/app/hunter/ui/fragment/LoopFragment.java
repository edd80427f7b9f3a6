/*
 * Shows a three-page swipeable guide. Each pager's root view is handed to a ViewPager through an
 * inline PagerAdapter, which adds a page's view when the pager asks for it and removes it when it
 * is destroyed.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.LoopPager1;
import com.ralrilor.app.hunter.ui.fragment.pager.LoopPager2;
import com.ralrilor.app.hunter.ui.fragment.pager.LoopPager3;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页fragment
 */
public class LoopFragment extends BaseFragment {

    private ViewPager viewPager;
    private List<BasePager> pagers;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_loop;
    }

    @Override
    protected void initView(View view) {
        pagers = new ArrayList<>(3);
        viewPager = view.findViewById(R.id.vp_loop);
        pagers.add(new LoopPager1(mActivity, null));
        pagers.add(new LoopPager2(mActivity, null));
        pagers.add(new LoopPager3(mActivity, null));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the root view itself as the page key, so comparing by
                // identity matches a page to its view.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each position reuses the same pager object. Its rootView must be removed by
                // destroyItem before it is added again, because Android does not let a view with a
                // parent be added to another container.
                BasePager basePager = pagers.get(position);
                container.addView(basePager.rootView);
                return basePager.rootView;
            }
        });
    }
}

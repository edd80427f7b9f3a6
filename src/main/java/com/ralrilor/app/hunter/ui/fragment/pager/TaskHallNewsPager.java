/*
 * Builds a tabbed news screen from a list of channels that is fetched at run time. initViews looks
 * up the tab strip and the pager, then asks NetworkManager for the channel list. On success, each
 * channel becomes one page and one tab, in list order. The pager adapter makes a
 * TaskHallNewsListPager for each position, keyed by that channel's type code, and uses its root
 * view as the page object. An error response, or an empty or null list, leaves both views without
 * content.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.NewsChannel;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TaskHallNewsPager extends BasePager implements View.OnClickListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set inside the network callback and read afterwards by the adapter for the count, page
     * creation and titles, so it must not change while the adapter is attached.
     */
    List<NewsChannel> channels;
    public TaskHallNewsPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected void initViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tl_tab);
        viewPager = rootView.findViewById(R.id.vp_pager);
        // The views are looked up before the request so the callback can fill them when the reply
        // arrives.
        NetworkManager.getNewsChannelList(new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object parsedResponse) {
                RetDate retDate = (RetDate) parsedResponse;
                channels = retDate.getList();
                // Returning here keeps the adapter from being set with zero pages when the list is
                // null or empty.
                if (null == channels || channels.size() <= 0) return;
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return channels.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        // Each page object is its own root view, so an identity check is enough.
                        return view == object;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        // The object is the view that instantiateItem added, so it is removed from
                        // the container directly.
                        container.removeView((View) object);
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // A new list pager is built each time the ViewPager asks for a page,
                        // including when a destroyed page comes back into range. Position i maps
                        // to channels[i] and that channel's type code.
                        TaskHallNewsListPager newsPager = new TaskHallNewsListPager(mActivity, null, channels.get(position).getTypeCode());
                        container.addView(newsPager.rootView);
                        return newsPager.rootView;

                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return channels.get(position).getTypeName();
                    }
                });
                // setupWithViewPager creates one tab per page and takes each title from
                // getPageTitle, so the tabs follow the channel order.
                tabLayout.setupWithViewPager(viewPager);

                //为标签绑定监听器，实现ViewPager的跟随
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int index = tab.getPosition();    //获得标签位置
                        // Passing false switches to the tapped tab's page without a scroll
                        // animation.
                        viewPager.setCurrentItem(index,false);    //viewpager跟随标签变化
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }

            @Override
            public void onError(Call call, Response response, String err) {

            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_taskhall_news;
    }

}

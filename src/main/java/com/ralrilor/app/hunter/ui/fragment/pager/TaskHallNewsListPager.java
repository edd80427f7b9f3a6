/*
 * Lists the news of one category with pull-to-refresh and cursor paging. Every load goes through
 * loadNews, which uses the newsId of the last shown item as the cursor for appends and an empty
 * cursor for a load from the start. The constructor already starts a load-more call, which on an
 * empty list becomes a load from the start; initData then runs one replacing load with the
 * spinner, and swipes and the adapter's load-more hook reuse loadNews. Tapping an item opens its
 * detail fragment with the news source URL and the item itself.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.News;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.NewsAdapter;
import com.ralrilor.app.hunter.ui.fragment.TaskNewsDetailFragment;
import com.ralrilor.app.hunter.utils.ClickUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TaskHallNewsListPager extends BasePager {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView newsList;
    private NewsAdapter adapter;

    /**
     * Sent unchanged with every request to pick the category.
     */
    private String categoryId;
    private boolean loading;
    private final int pageSize = 20;

    public TaskHallNewsListPager(@NonNull BaseActivity activity, IPagerHandler handler, String categoryId) {
        super(activity, handler);
        this.categoryId = categoryId;
        // The adapter must be bound before this call; with no data yet it loads from the start.
        loadNews(true);
    }

    @Override
    public void initData() {
        // Only the first call loads, as a replace, whose answer ends the spinner. The flag is never
        // cleared in this class.
        if (!loading) {
            loading = true;
            refreshLayout.setRefreshing(true);
            loadNews(false);
        }
    }

    @Override
    protected void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_refresh);
        newsList = view.findViewById(R.id.rv_news);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe reloads from the start and ends the spinner when the answer arrives.
                loadNews(false);
            }
        });

        newsList.setLayoutManager(new LinearLayoutManager(mActivity));
        newsList.setAdapter(adapter = new NewsAdapter());
        // The adapter fires this when its load-more footer in newsList is reached.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNews(true);
            }
        }, newsList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps on the same view id in quick succession are ignored.
                if(!ClickUtil.isFastClick(view.getId()))
                {
                    News news = (News) TaskHallNewsListPager.this.adapter.getItem(position);
                    if (news != null) {
                        Bundle data = new Bundle();
                        data.putString("faq_url", news.getNewsSourceUrl());
                        data.putSerializable("news_item", news);
                        mActivity.switchFragment(TaskNewsDetailFragment.class, data);
                    }
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pager_taskhall_news_list;
    }

    /**
     * loadMore true appends the page after the last loaded item, using that item's newsId as the
     * cursor. false replaces the list and ends the refresh spinner. A page asked for from the start
     * replaces the list either way, so two first loads do not show it twice.
     */
    private void loadNews(final boolean loadMore) {
        // newsId stays empty for a refresh or an empty list, which makes fromStart true.
        String newsId = "";
        List<News> datas = adapter.getData();
        if (datas != null && !datas.isEmpty()) {
            if (loadMore) {
                newsId = datas.get(datas.size() - 1).getNewsId();
            }
        }
        final boolean fromStart = TextUtils.isEmpty(newsId);
        NetworkManager.getNewsList(categoryId, newsId, pageSize, new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object object) {
                RetDate retDate = (RetDate) object;
                List<News> list = retDate.getList();
                int size = list == null ? 0 : list.size();
                if (size > 0) {
                    if (loadMore && !fromStart) {
                        adapter.addData(list);
                    } else {
                        adapter.setNewData(list);
                    }
                    // A short page means no more items: 12 of 20 ends paging, a full 20 leaves it
                    // open. loadMoreEnd gets true on a refresh, which hides the end footer, and
                    // false on a load more, which shows it.
                    if (size < pageSize) {
                        adapter.loadMoreEnd(!loadMore);
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    // An empty answer also ends paging; on a refresh the old list stays as it was.
                    adapter.loadMoreEnd(!loadMore);
                }
                if (!loadMore) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Response response, String errorMsg) {
                // A failed load more marks the footer as failed; a failed refresh only stops the
                // spinner and keeps the list.
                if (loadMore) {
                    adapter.loadMoreFail();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
}

/*
 * Shows a news article in a web view, with a loading ring, a retry panel for failed loads, a share
 * action and a reading-reward countdown. The URL and the news item come from the faq_url and
 * news_item arguments; the URL is loaded in initView and again on each refresh. The reward view
 * counts down while the user reads and keeps its progress in the static CountDownUtil.progress, so
 * the progress outlives this instance. When the countdown finishes, a reward is requested for the
 * news item and the returned coins and experience are shown. The back key and the title bar's left
 * button step back through web history before leaving; the close icon, shown once there is
 * history, leaves directly.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.listener.OnFinishListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.News;
import com.ralrilor.app.hunter.network.response.entity.NewsReward;
import com.ralrilor.app.hunter.ui.view.ComnWebView;
import com.ralrilor.app.hunter.ui.view.LVCircularRing;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.ralrilor.app.hunter.ui.view.ViewReward;
import com.ralrilor.app.hunter.utils.AppConfigUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.CountDownUtil;
import com.ralrilor.app.hunter.utils.WxUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 任务详情
 */
public class TaskNewsDetailFragment extends BaseFragment implements View.OnClickListener {

    static final String TAG = TaskNewsDetailFragment.class.getSimpleName();
    private ComnWebView webView;
    Button refreshButton;
    private View loadingView;
    ImageView closeButton;
    private LVCircularRing circularRing;
    ViewReward rewardView;
    News newsItem;
    /**
     * Page to load; it is replaced by the faq_url argument whenever arguments exist.
     */
    private String faqUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_taskhall_news_detail;
    }

    @Override
    protected void initView(View rootView) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrClose();
            }
        });
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the news item. Its first picture, if there is one, is loaded
                // through Glide as the thumbnail, and the launcher icon is used when the bitmap
                // comes back null.
                if (newsItem != null) {
                    String newsImg = "";
                    if (newsItem.getNewsPictures() != null && newsItem.getNewsPictures().size() > 0) {
                        newsImg = newsItem.getNewsPictures().get(0);
                    }
                    ShareUtil.buildGlideShare(mActivity, newsImg, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Bitmap thumb = resource;
                            ShareUtil.ShareInfo info = new ShareUtil.ShareInfo();
                            info.title = newsItem.getNewsTitle();
                            info.description = "示例应用,看新闻也赚钱的APP";
                            info.url = newsItem.getNewsSourceUrl();
                            if (null == thumb) {
                                thumb = BitmapFactory.decodeResource(mActivity.getResources(), R.mipmap.ic_launcher);
                            }
                            info.thumb = thumb;
                            info.type = WxUtil.TASK_HALL_NEWS_SHARE;
                            ShareUtil.share(mActivity, info);
                        }
                    });
                }
            }
        });

        closeButton = rootView.findViewById(R.id.iv_closed);
        closeButton.setOnClickListener(this);
        webView = rootView.findViewById(R.id.wv_detail);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a page finishes loading, the countdown resumes from the saved progress,
                // provided the reward view is shown.
                if (rewardView.getVisibility() == View.VISIBLE) {
                    rewardView.reStart(CountDownUtil.progress);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // This older error callback hides the loading ring and shows the refresh button's
                // parent as the retry panel; the newer overload below only calls super.
                stopLoading();
                ((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loader is hidden at full progress, whether or not onPageFinished has run
                // yet.
                if (newProgress == 100) {
                    stopLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                // Title changes also track history: the close icon appears once the web view can
                // go back.
                if (view.canGoBack()) {
                    closeButton.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.GONE);
                }

                // An error code in the page title is handled like a load error and shows the retry
                // panel; for example, a title containing "404" does this.
                if (title.contains("404")
                        || title.contains("403")
                        || title.contains("502")
                        || title.contains("503")) {
                    stopLoading();
                    ((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });

        if (arguments != null) {
            newsItem = (News) arguments.getSerializable("news_item");
            faqUrl = arguments.getString("faq_url");
        }
        webView.loadUrl(faqUrl);
        refreshButton = rootView.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        loadingView = rootView.findViewById(R.id.loading_view);
        circularRing = rootView.findViewById(R.id.lv_circularring);
        circularRing.startAnim();

        rewardView = rootView.findViewById(R.id.viewreward);
        rewardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                // Opens the introduction page in a FAQFragment, using a URL built from the
                // introduction address plus the stored login uid.
                arguments.putString("faq_url", Constant.Urls.NEWS_INTRODUCTION_URL + ConfigMgr.getString("login_uid"));
                mActivity.switchFragment(FAQFragment.class, arguments);
            }
        });
        // The countdown runs only when the app config holds reading-reward conditions; otherwise
        // the reward view is hidden.
        if (AppConfigUtil.get() != null && AppConfigUtil.get().getReadingMissionRewardsCondition() != null) {
            final int intervalNumber = AppConfigUtil.get().getReadingMissionRewardsCondition().getIntervalTotalNumber();
            // The step time is getAroundTime() * 1000 divided by the number of intervals; for
            // example, 30 and 10 give 3000.
            long time = AppConfigUtil.get().getReadingMissionRewardsCondition().getAroundTime() * 1000 / intervalNumber;
            rewardView.setTime(time);
            // Saved progress above 360 starts over at 0.
            if (CountDownUtil.progress > 360) {
                CountDownUtil.progress = 0;
            }
            // Receives the current progress. While the countdown is unfinished, the progress is
            // saved to CountDownUtil.progress; once it finishes, the saved value is cleared after
            // any reward request.
            rewardView.setOnFinishListener(new OnFinishListener<Float>() {
                @Override
                public void onFinished(final Float f) {
                    float progress = f;
                    if (rewardView.isFinish()) {
                        // A reward is requested only when the saved progress is non-zero, so a
                        // finish seen after the progress was cleared sends nothing.
                        if (CountDownUtil.progress != 0) {
                            // ignore a reward request within 5 seconds of the previous one
                            if (System.currentTimeMillis() - CountDownUtil.currentTime < 5000) {
                                CountDownUtil.progress = 0;
                            } else {
                                // The time is stamped before the request is sent, so the 5-second
                                // window counts from sending, not from the reply.
                                CountDownUtil.currentTime = System.currentTimeMillis();
                                // An empty id is sent when there is no news item.
                                NetworkManager.getNewsReward(newsItem == null ? "" : newsItem.getNewsId(), new BaseCallBack<NewsReward>() {
                                    @Override
                                    public void onSuccess(Call call, Response response, NewsReward newsReward) {
                                        // Each callback checks isAdded, because the reply can
                                        // arrive after the fragment has left its activity.
                                        if (null != newsReward && isAdded()) {
                                            rewardView.setCoinCount(ComnUtil.formatCoin(newsReward.getCoinAmount()));
                                            rewardView.setExpCount(ComnUtil.formatExp(newsReward.getExp()));
                                            rewardView.startAmin();
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, String msg) {
                                        // For error codes accepted by
                                        // NetworkManager.isNewsrewardLimit, the view keeps its
                                        // finished state; other failures clear the progress and
                                        // reset the view.
                                        if (isAdded() && !NetworkManager.isNewsrewardLimit(errorCode)) {
                                            CountDownUtil.progress = 0;
                                            rewardView.reset();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, String msg) {
                                        if (isAdded()) {
                                            CountDownUtil.progress = 0;
                                            rewardView.reset();
                                        }
                                    }
                                });
                            }
                        }
                        // Cleared as soon as the request is sent, before any reply arrives, so the
                        // next countdown starts from 0.
                        CountDownUtil.progress = 0;
                    } else {
                        CountDownUtil.progress = progress;
                    }
                }
            });
        } else {
            rewardView.setVisibility(View.GONE);
        }
        // Any vertical scroll resumes a paused, unfinished countdown from the saved progress.
        webView.setOnScrollChangedCallback(new ComnWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                if (Math.abs(dy) > 0) {
                    if (rewardView.getVisibility() == View.VISIBLE
                            && rewardView.isPause()
                            && !rewardView.isFinish()) {
                        rewardView.reStart(CountDownUtil.progress);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                // Refresh shows the loading ring again, hides the retry panel and reloads the same
                // URL.
                if (circularRing != null) {
                    circularRing.startAnim();
                    loadingView.setVisibility(View.VISIBLE);
                }
                ((View) refreshButton.getParent()).setVisibility(View.GONE);
                webView.loadUrl(faqUrl);
                break;
            case R.id.iv_closed:
                mActivity.switchToLastFragment();
                break;
        }
    }

    /**
     * Shared by the title bar's left button and the back key: web history comes first, then the
     * previous fragment.
     */
    private void goBackOrClose() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mActivity.switchToLastFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrClose();
            // Returning true marks the back key as handled here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLoading();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        stopLoading();
    }

    final void stopLoading() {
        // Skipped when called before initView has found the ring, as onDestroy or onDetach can be.
        if (null != circularRing) {
            circularRing.stopAnim();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a visible reward view is stopped.
        if (rewardView.getVisibility() == View.VISIBLE) {
            rewardView.stop();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Passes the fragment's resume, and in onPause its pause, on to the web view; the null
        // check covers calls made before initView has found the view.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView != null) {
            webView.onPause();
        }
    }
}

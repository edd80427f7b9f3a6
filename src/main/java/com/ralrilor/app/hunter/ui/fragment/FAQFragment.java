/*
 * Shows a web page from a URL in the fragment arguments, inside a WebView with a loading ring, a
 * refresh panel and a close icon. The client callbacks hide the loading view when the page
 * finishes or fails. They reveal the refresh button's parent on main-frame errors or when the page
 * title contains an HTTP error code. Back navigation steps through WebView history first and then
 * returns to the previous fragment. With should_block set, link taps go to an outside app instead
 * of loading in place.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.LVCircularRing;

/**
 * 常见问题
 */
@Activity(PersonalActivity.class)
public class FAQFragment extends BaseFragment implements View.OnClickListener {
    static final String TAG = FAQFragment.class.getSimpleName();
    private String faqUrl = "";
    private WebView webView;

    private View loadingView;
    private LVCircularRing loadingRing;
    Button refreshButton;

    ImageView closeView;
    String webTitle;
    /**
     * When true, link navigation is sent out as an ACTION_VIEW intent and the WebView stays on the
     * current page. When false, the WebView loads links itself.
     */
    boolean shouldBlock;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faq;
    }

    @Override
    protected void initView(View view) {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        closeView = view.findViewById(R.id.iv_closed);
        closeView.setOnClickListener(this);
        webView = view.findViewById(R.id.wv_problems);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (shouldBlock) {
                    try {
                        // If starting the intent throws, for example because no app handles the
                        // URL, the exception is caught and the tap has no effect.
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(in);
                    } catch (Exception e) {
                    }
                }
                // Returning true tells the WebView not to load the URL itself, so the result
                // matches whether the link was handed off.
                return shouldBlock;
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Pre-API 23 error callback. The request-based overload below covers newer
                // devices for the page itself; a failed image or script leaves the page shown.
                super.onReceivedError(webView, errorCode, description, failingUrl);
                hideLoading();
                ((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (webResourceRequest.isForMainFrame()) {
                    hideLoading();
                    ((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Only a full load at 100 hides the loading view here. Failed loads are handled by
                // the error callbacks.
                if (newProgress == 100) {
                    hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // A page title replaces the bar title only when no web_title argument was given
                // and the title does not start with "http", so a bare URL is never shown as the
                // title.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && TextUtils.isEmpty(webTitle)) {
                    titleBar.setTitle(title);
                }

                // The close icon appears once there is history to go back through. It lets the
                // user leave at once instead of stepping back page by page.
                if (webView.canGoBack()) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.GONE);
                }

                // Error pages are detected by a status code in the title. For example, a title of
                // "Error 404" shows the refresh panel, and so would any title containing one of
                // these four numbers.
                if (title.contains("404") || title.contains("403") || title.contains("502") || title.contains("503")) {
                    hideLoading();
                    ((View) refreshButton.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });

        if (null != arguments) {
            faqUrl = arguments.getString("faq_url");
            webTitle = arguments.getString("web_title");
            shouldBlock = arguments.getBoolean("should_block");
            if (!TextUtils.isEmpty(webTitle)) {
                titleBar.setTitle(webTitle);
            }
            // should_block overrides web_title with an empty title. onReceivedTitle can fill the
            // bar later only if web_title was empty.
            if (shouldBlock) {
                titleBar.setTitle("");
            }
        }
        webView.loadUrl(faqUrl);

        refreshButton = view.findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(this);
        loadingView = view.findViewById(R.id.loading_view);
        loadingRing = view.findViewById(R.id.lv_circularring);
        loadingRing.startAnim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refresh:
                if (loadingRing != null) {
                    loadingRing.startAnim();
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

    private void goBack() {
        // The fragment is left only when the WebView has no page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mActivity.switchToLastFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // The back key is marked as handled, whether it stepped back in history or left the
            // fragment.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ring animation on teardown, and releases the WebView.
        hideLoading();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideLoading();
    }

    /**
     * Does nothing while loadingRing is still null. That lets it run from early callbacks or
     * teardown before the views are looked up.
     */
    final void hideLoading() {
        if (loadingRing != null) {
            loadingRing.stopAnim();
            loadingView.setVisibility(View.GONE);
        }
    }
}

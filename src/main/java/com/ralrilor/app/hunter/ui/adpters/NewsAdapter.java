/*
 * Shows news items in one of three layouts depending on how many pictures each item has. The
 * multi-type delegate chooses the layout, and convert fills in the shared title, source and time
 * before loading the pictures that layout has room for. Every picture uses the same grey
 * placeholder, error and fallback options from buildImageOptions.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.network.response.entity.News;
import com.ralrilor.app.hunter.utils.DateUtil;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<News, BaseViewHolder> {

    //无图
    private final int typeText = 1;
    //一个图
    private final int typeOnePicture = 2;
    //三个图
    private final int typeThreePictures = 3;

    public NewsAdapter() {
        super(null);
        // Picture count sets the type: null or empty gives text only, 1 or 2 gives one picture,
        // and 3 or more gives three pictures. For example, a list of two URLs uses item_news_type2
        // and shows only the first.
        setMultiTypeDelegate(new MultiTypeDelegate<News>() {
            @Override
            protected int getItemType(News news) {
                // Before any data is set, every item falls back to the text layout.
                if (mData == null) {
                    return typeText;
                } else {
                    List<String> newsPictures = news.getNewsPictures();
                    if (newsPictures == null || newsPictures.size() == 0) {
                        return typeText;
                    } else if (newsPictures.size() < 3) {
                        return typeOnePicture;
                    } else {
                        return typeThreePictures;
                    }
                }
            }
        });
        getMultiTypeDelegate()
                .registerItemType(typeText, R.layout.item_news_type1)
                .registerItemType(typeOnePicture, R.layout.item_news_type2)
                .registerItemType(typeThreePictures, R.layout.item_news_type3);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        helper.setText(R.id.tv_news_title, item.getNewsTitle())
                .setText(R.id.tv_news_source, item.getNewsSource())
                .setText(R.id.tv_news_time, DateUtil.getShortTime(item.getNewsTime()));
        List<String> newsPictures = item.getNewsPictures();
        switch (helper.getItemViewType()) {
            case typeOnePicture:
                // The one-picture layout loads only the first URL into iv_pic.
                if (newsPictures != null && newsPictures.size() > 0) {
                    Glide.with(mContext).load(newsPictures.get(0)).apply(buildImageOptions()).into((ImageView) helper.getView(R.id.iv_pic));
                }
                break;
            case typeThreePictures:
                // Each of the first three URLs goes into its own image view, and any extra
                // pictures are ignored. Every index is checked against size before it is read.
                if (newsPictures != null) {
                    if (newsPictures.size() > 0) {
                        Glide.with(mContext).load(newsPictures.get(0)).apply(buildImageOptions()).into((ImageView) helper.getView(R.id.iv_pic1));
                    }
                    if (newsPictures.size() > 1) {
                        Glide.with(mContext).load(newsPictures.get(1)).apply(buildImageOptions()).into((ImageView) helper.getView(R.id.iv_pic2));
                    }
                    if (newsPictures.size() > 2) {
                        Glide.with(mContext).load(newsPictures.get(2)).apply(buildImageOptions()).into((ImageView) helper.getView(R.id.iv_pic3));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A new options object is built on each call. Grey is shown while loading, on error and when
     * the URL is null.
     */
    private static RequestOptions buildImageOptions() {
        RequestOptions options = new RequestOptions();
        options.centerCrop()
                .placeholder(R.color.dark_999999)
                .error(R.color.dark_999999)
                .fallback(R.color.dark_999999);
        return options;
    }

}

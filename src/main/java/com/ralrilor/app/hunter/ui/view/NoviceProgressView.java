/*
 * Shows step progress as a row of equal bar segments, one ImageView per step of total. Segments up
 * to progress get the start background and the rest get the end background. updateProgress stores
 * both numbers and posts the rebuild to run after layout, when the measured width is known. Each
 * rebuild first removes the old segments, so calling it again replaces the row instead of adding
 * to it.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrilor.app.hunter.R;

public class NoviceProgressView extends LinearLayout {

    /**
     * Read by the posted runnable when it runs, so quick repeated calls build the row from the
     * latest values.
     */
    private int total;
    private int progress;
    private Context context;

    public NoviceProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public NoviceProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NoviceProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateProgress(int progress, int total) {
        this.progress = progress;
        this.total = total;
        //先加载才能改变
        post(new Runnable() {
            @Override
            public void run() {
                int width = NoviceProgressView.this.getMeasuredWidth();
                removeAllViews();
                // Each segment gets width/total minus its left and right margins. For example,
                // width 300, total 5 and spacing 4 give 60 - 8 = 52. total must be positive, since
                // integer division by zero throws.
                int w = width / NoviceProgressView.this.total - (int) context.getResources().getDimension(R.dimen.rank_space_item_decoration) * 2;
                for (int i = 1; i <= NoviceProgressView.this.total; i++) {
                    ImageView imageView = new ImageView(context);
                    LayoutParams layoutParams = new LayoutParams(w, (int) context.getResources().getDimension(R.dimen.novice_image_height));
                    layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.rank_space_item_decoration), 0, (int) context.getResources().getDimension(R.dimen.rank_space_item_decoration), 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_novice_progress_start_bg));
                    // i starts at 1, so progress 3 fills segments 1 to 3; progress 0 fills none,
                    // and progress >= total fills all.
                    if (!(i <= NoviceProgressView.this.progress)) {
                        imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_novice_progress_end_bg));
                    }
                    addView(imageView);
                }
            }
        });
    }
}

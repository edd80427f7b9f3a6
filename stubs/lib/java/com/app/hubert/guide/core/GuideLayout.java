/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. One guide page over the window: a dim cover with the lit views cut out of it,
 * each lit view's layout beside it, and every touch caught: a touch on a lit view goes to its
 * listener, a touch elsewhere moves on when the page is cancelable everywhere.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

class GuideLayout extends FrameLayout {

    private static final int COVER_COLOR = 0xB2000000;

    private final GuidePage page;
    private final Controller controller;
    private final List<View> guideViews = new ArrayList<>();
    private final Paint clearPaint = new Paint();

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (HighlightOptions options : page.getHighlightOptions()) {
            RelativeGuide relativeGuide = options.getRelativeGuide();
            View view = relativeGuide == null ? null : relativeGuide.inflate(this);
            guideViews.add(view);
            if (view != null) {
                addView(view);
            }
        }
    }

    /**
     * Where the i-th lit view is, in this layout's coordinates.
     */
    private Rect targetRect(int i) {
        View target = page.getHighlightViews().get(i);
        int[] own = new int[2];
        int[] other = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(other);
        int left = other[0] - own[0];
        int top = other[1] - own[1];
        return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = 0; i < guideViews.size(); i++) {
            View view = guideViews.get(i);
            if (view != null) {
                Rect place = page.getHighlightOptions().get(i).getRelativeGuide()
                        .place(view, targetRect(i), getWidth(), getHeight());
                view.layout(place.left, place.top, place.right, place.bottom);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(COVER_COLOR);
        for (int i = 0; i < guideViews.size(); i++) {
            canvas.drawRect(targetRect(i), clearPaint);
        }
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        for (int i = 0; i < guideViews.size(); i++) {
            View.OnClickListener listener = page.getHighlightOptions().get(i).getOnClickListener();
            if (listener != null && targetRect(i).contains((int) event.getX(), (int) event.getY())) {
                listener.onClick(this);
                return true;
            }
        }
        if (page.isEverywhereCancelable()) {
            controller.showNextPage();
        }
        return true;
    }
}

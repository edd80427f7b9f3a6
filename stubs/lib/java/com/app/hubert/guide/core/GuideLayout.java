/*
 * Stand-in for the newbie-guide library (com.app.hubert.guide): own code written for this project
 * from its callers. A guide page over the window: a dim cover with the lit view cut out of it, the
 * guide's layout beside it, and every touch caught: a touch on the lit view goes to its listener,
 * a touch elsewhere takes the guide off when the page is cancelable everywhere.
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

class GuideLayout extends FrameLayout {

    private static final int COVER_COLOR = 0xB2000000;

    private final GuidePage page;
    private final Controller controller;
    private final View guideView;
    private final Paint clearPaint = new Paint();

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        guideView = page.getHighlightOptions().getRelativeGuide().inflate(this);
        addView(guideView);
    }

    /**
     * Where the lit view is, in this layout's coordinates.
     */
    private Rect targetRect() {
        View target = page.getHighlightView();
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
        Rect place = page.getHighlightOptions().getRelativeGuide()
                .place(guideView, targetRect(), getWidth(), getHeight());
        guideView.layout(place.left, place.top, place.right, place.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(COVER_COLOR);
        canvas.drawRect(targetRect(), clearPaint);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return true;
        }
        View.OnClickListener listener = page.getHighlightOptions().getOnClickListener();
        if (listener != null && targetRect().contains((int) event.getX(), (int) event.getY())) {
            listener.onClick(this);
        } else if (page.isEverywhereCancelable()) {
            controller.remove();
        }
        return true;
    }
}

/*
 * A ViewPager that ignores swipes, so pages change only through code calls such as setCurrentItem.
 * It also swaps the pager's internal Scroller by reflection, so every page change animates over a
 * fixed 200 ms with an accelerating curve, whatever duration the pager asks for.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class NoScrollViewPager extends ViewPager {
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewPagerScrollSpeed(this);
    }

    public NoScrollViewPager(Context context) {
        super(context);
        setViewPagerScrollSpeed(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false never takes a gesture away from the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consuming nothing here means drags never move pages.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private void setViewPagerScrollSpeed(ViewPager viewPager) {
        try {
            // The field is looked up by name. If it is absent, the exception is caught and the
            // default scroller stays in place.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(
                    viewPager.getContext(),
                    new AccelerateInterpolator());
            mScroller.set(viewPager, scroller);
            // The duration is read at each startScroll call, so setting it after installing the
            // scroller is enough as long as it happens before the first page change.
            scroller.duration = 200;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    final class FixedDurationScroller extends Scroller {
        int duration;

        public FixedDurationScroller(Context context,
                                     Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public final void startScroll(int startX, int startY,
                                      int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public final void startScroll(int startX, int startY,
                                      int dx, int dy, int duration) {
            // The duration ViewPager computes from distance and velocity is ignored; the fixed
            // duration is used instead.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}

/*
 * Shows a per-second countdown as its own text, formatted with the caller's format string.
 * beginCutDown stores the format, the count and the listener, then starts tick. tick posts itself
 * through the view's message queue every second until the count reaches zero, then calls the
 * listener. Once a listener is set, a click stops the ticking and calls the listener early.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * @ClassName CountdownView
 * @Description TextView扩展，文本内容倒计时
 */
public class CountdownView extends TextView {

    private String format;
    /**
     * Decremented after each display. Example: a start of 3 shows 3, 2 and 1, then finishes about
     * three seconds after starting.
     */
    private int remainingSeconds;
    private CutDownEndListener listener;
    /**
     * Kept in one field so removeCallbacks can find and cancel the instance that was posted.
     */
    private Runnable tickRunnable;
    public CountdownView(Context context) {
        super(context);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tick();
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    removeCallbacks(tickRunnable);
                    listener.finish();
                }
            }
        });
    }

    public void beginCutDown(String format, int seconds, CutDownEndListener listener) {
        this.format = format;
        this.remainingSeconds = seconds;
        this.listener = listener;
        // A countdown still under way is dropped, so only the new one ticks. The first tick runs
        // right away, so the starting number appears without a one-second delay.
        removeCallbacks(tickRunnable);
        tick();
    }

    private void tick() {
        // A start of zero or below calls the listener at once and leaves the text unchanged.
        if (remainingSeconds <= 0) {
            if (listener != null) {
                listener.finish();
            }
        } else {
            // The format receives the int count as its only argument, so it needs exactly one
            // specifier that accepts an integer.
            setText(String.format(format, remainingSeconds));
            remainingSeconds--;
            postDelayed(tickRunnable, 1000);
        }
    }

    public interface CutDownEndListener {
        void finish();
    }
}

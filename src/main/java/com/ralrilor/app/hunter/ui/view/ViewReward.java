/*
 * A reward widget that pairs a circular progress countdown with a red-package animation. setTime
 * stores the duration and the per-tick step. reStart runs a CountDownTimer that adds the step
 * every 50 ms and reports to the OnFinishListener when the run ends. startAmin launches the
 * listener chain that reveals the coin and experience counts. That chain ends in reset, which
 * calls setTime and reStart(0) again.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.OnFinishListener;
import com.ralrilor.app.hunter.utils.CountDownUtil;

public class ViewReward extends FrameLayout {

    private NewsProgressBar progressBar;
    /**
     * Package-private, like coinLayout, expLayout and the valid flags, so the listener classes in
     * this package can animate and read them.
     */
    ImageView redPackage;
    ConstraintLayout coinLayout;
    ConstraintLayout expLayout;
    private TextView coinText;
    private TextView expText;
    CountDownTimer timer;
    /**
     * Degrees added to progress on each 50 ms tick.
     */
    float step;
    private long time;
    private float progress;
    private OnFinishListener finishListener;
     /**
      * Both flags start true, so each stage plays until a setter sees a zero or unparsable count.
      */
     boolean coinValid = true;
     boolean expValid = true;
    private boolean paused = false;
    private boolean finished = false;

    public ViewReward(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ViewReward(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ViewReward(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_news_reward, this, true);
        progressBar = view.findViewById(R.id.progress);
        redPackage = view.findViewById(R.id.iv_red_package);
        expLayout = view.findViewById(R.id.cl_exp);
        coinLayout = view.findViewById(R.id.cl_coin);
        expText = view.findViewById(R.id.tv_exp);
        coinText = view.findViewById(R.id.tv_coin);
        progressBar.setProgressWidth(context.getResources().getDimensionPixelOffset(R.dimen.news_progressbar_with));
    }

    public void setCoinCount(String count) {
        coinText.setText("+" + count);
        try {
            // Any value that parses to zero, such as "0.00", skips the coin stage. Non-numeric
            // text, or null, lands in the catch and skips the stage too, though the label still
            // shows the plus sign and the raw text.
            if (Double.parseDouble(count) == 0) {
                coinValid = false;
            } else {
                coinValid = true;
            }
        } catch (Exception e) {
            coinValid = false;
        }

    }

    public void setExpCount(String count) {
        expText.setText("+" + count);
        try {
            // Parsed as an integer, so "1.5" throws and marks experience invalid, unlike the coin
            // count, which accepts decimals.
            if (Integer.parseInt(count) == 0) {
                expValid = false;
            } else {
                expValid = true;
            }
        } catch (Exception e) {
            expValid = false;
        }
    }

    public void setTime(long time) {
        this.time = time;
        finished = false;
        // one timer run advances the ring by 72 degrees
        step = 72f / (time / 50);
        progress = 0;
        // The bar shows the shared CountDownUtil.progress value, not the local progress that was
        // just zeroed.
        progressBar.setProgress(CountDownUtil.progress);
    }


    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean isPause() {
        return paused;
    }

    public boolean isFinish() {
        return finished;
    }

    public void reStart(float progress) {
        paused = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        this.progress = progress;
        progressBar.setProgress(this.progress);
        timer = new CountDownTimer(time, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                ViewReward.this.progress += ViewReward.this.step;
                progressBar.setProgress(ViewReward.this.progress);
                CountDownUtil.progress = ViewReward.this.progress;
                // The run ends early once the ring passes 360. Because the timer is not cancelled,
                // its own later onFinish call comes too, and the paused flag stops it from
                // reporting a second time.
                if (ViewReward.this.progress > 360) {
                    this.onFinish();
                }
            }

            @Override
            public void onFinish() {
                ViewReward.this.progress += step;
                if (!paused) {
                    paused = true;

                    // Anything within 15 degrees of a full turn counts as done. A progress of 350
                    // snaps to 360 and sets finished, while 300 is reported unchanged and finished
                    // stays false.
                    if (360 - ViewReward.this.progress < 15 || ViewReward.this.progress > 360) {
                        ViewReward.this.progress = 360;
                        progressBar.setProgress(ViewReward.this.progress);
                        finished = true;
                    }

                    if (finishListener != null)
                        finishListener.onFinished(ViewReward.this.progress);
                }
            }

        };

        timer.start();
    }


    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.finishListener = onFinishListener;
    }

    public void startAmin() {
        //缩小图片
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scale = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        set.addAnimation(scale);
        set.setAnimationListener(new PackageShowListener(this));
        redPackage.startAnimation(set);
    }


    public void reset() {
        setTime(time);
        reStart(0);
    }
}

/*
 * Shows a text view that can be cut to a set number of lines, with a second view acting as a
 * toggle that animates the layout between the cut height and the full height. setText flags a
 * measure; the next onMeasure finds whether the text exceeds maxLines, records the full text
 * height, the cut height and the space around the text, and shows or hides the toggle. Clicking
 * the toggle flips collapsed, notifies the listener and runs ExpandAnimation from the current
 * height to the recorded target, while onInterceptTouchEvent keeps touches from the children until
 * it ends.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class ExpandableTextView extends LinearLayout {
    /**
     * Line limit and animation length in milliseconds, read from attributes with defaults of 4
     * lines and 100 ms.
     */
    int             maxLines        = 0;
    int             animDuration    = 0;
    OnExpandStateChangeListener stateListener;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(boolean collapsed);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextViewAttr);
        maxLines = array.getInteger(R.styleable.ExpandableTextViewAttr_expand_max_lines, 4);
        animDuration = array.getInteger(R.styleable.ExpandableTextViewAttr_expand_anim_duration, 100);
        array.recycle();
    }

    TextView sourceText;
    TextView expandText;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must be in the inflated layout; without the toggle view the next line
        // throws.
        sourceText = findViewById(R.id.id_source_textview);
        expandText = findViewById(R.id.id_expand_textview);
        expandText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the new state, so true means the view is switching to the
                // cut text.
                collapsed = !collapsed;
                ExpandAnimation animation;
                if (collapsed) {
                    expandText.setText("展开");
                    if (stateListener != null)
                        stateListener.onExpandStateChanged(true);
                    // Animates from the present height, so a run started mid-way begins from
                    // wherever the previous one had reached.
                    animation = new ExpandAnimation(getHeight(), collapsedHeight);
                } else {
                    expandText.setText("收起");
                    if (stateListener != null)
                        stateListener.onExpandStateChanged(false);
                    // The full target adds the space outside the text to the text's own height,
                    // matching the layout's height when measured without a line limit.
                    animation = new ExpandAnimation(getHeight(), fullTextHeight + heightOffset);
                }
                // Fill-after holds the last frame; the layout params height written by each frame
                // stays after clearAnimation runs at the end.
                animation.setFillAfter(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        clearAnimation();
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Any running animation is cleared first so two runs never drive the height at
                // once.
                clearAnimation();
                startAnimation(animation);
            }
        });
    }

    /**
     * Heights in pixels, only updated when a measure finds the text longer than maxLines; until
     * then they stay 0.
     */
    int fullTextHeight = 0;
    boolean collapsed = true;
    int collapsedHeight = 0;
    /**
     * textView文本部分距离 整个布局的空白区域高度
     */
    int heightOffset = 0;
    /**
     * 执行动画时拦截Touch事件
     */
    boolean animating = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While an animation runs every touch stops at this layout, so the toggle cannot be
        // clicked again mid-run.
        return animating;
    }

    /**
     * 是否需要测量
     */
    boolean needMeasure = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Work is done once per setText: the flag is cleared at once so the extra measures below
        // do not repeat it.
        if (getVisibility() != GONE && needMeasure) {
            needMeasure = false;
            expandText.setVisibility(GONE);
            sourceText.setMaxLines(Integer.MAX_VALUE);
            // 获取整个布局高度
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // When the full text fits, the toggle stays hidden and the unlimited measure stands as
            // the result.
            if (sourceText.getLineCount() <= maxLines)
                return;

            Layout sourceLayout = sourceText.getLayout();
            int line = sourceText.getLineCount();
            // Height of all lines plus bottom and top compound padding; it is the target used when
            // collapsed becomes false.
            int height = sourceLayout.getLineTop(line) + sourceText.getCompoundPaddingBottom();
            // With 6 lines whose layout ends at 300 px and compound paddings of 10 top and 10
            // bottom, fullTextHeight is 320.
            fullTextHeight = height + sourceText.getCompoundPaddingTop();
            if (collapsed)
                sourceText.setMaxLines(maxLines);
            expandText.setVisibility(VISIBLE);
            // 重新获取高度
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (collapsed) {
                // In the cut state the offset and cut height are read in a posted runnable, after
                // the views have been laid out and getHeight holds real values.
                sourceText.post(new Runnable() {
                    @Override
                    public void run() {
                        heightOffset = getHeight() - sourceText.getHeight();
                        collapsedHeight = getMeasuredHeight();
                    }
                });
            } else {
                // Shown in full: the cut-down heights are measured with the line limit, then the
                // full text again.
                sourceText.setMaxLines(maxLines);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                // Layout height minus text height is the space outside the text: a cut layout of
                // 200 with text 150 gives 50.
                heightOffset = getMeasuredHeight() - sourceText.getMeasuredHeight();
                collapsedHeight = getMeasuredHeight();
                sourceText.setMaxLines(Integer.MAX_VALUE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(String text) {
        // Marks the next onMeasure to recompute the heights for the new text.
        needMeasure = true;
        sourceText.setText(text);
    }

    public void setText(String text, boolean collapse) {
        // State and toggle label are set before the text, so the measure that follows uses the
        // requested state.
        collapsed = collapse;
        if (collapsed)
            expandText.setText("展开");
        else
            expandText.setText("收起");
        clearAnimation();
        setText(text);
        // Drops any fixed height left by an earlier animation so the layout wraps the new text.
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setListener(OnExpandStateChangeListener listener) {
        this.stateListener = listener;
    }

    final class ExpandAnimation extends Animation {
        int startHeight = 0;
        int endHeight   = 0;

        public ExpandAnimation(int start, int end) {
            setDuration(animDuration);
            startHeight = start;
            endHeight = end;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear blend of the two heights: start 400, end 200 and interpolated time 0.25 give
            // 350.
            int h = (int) ((endHeight - startHeight) * interpolatedTime + startHeight);
            // The text is capped to the height left after the outside space, so its lines are
            // clipped as the layout shrinks.
            sourceText.setMaxHeight(h - heightOffset);
            getLayoutParams().height = h;
            requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }
}

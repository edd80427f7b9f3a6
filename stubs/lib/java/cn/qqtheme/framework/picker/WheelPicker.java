/*
 * Stand-in for the picker library (cn.qqtheme.framework): own code written for this project from
 * its callers. The frame the pickers share: a dialog at the bottom of the screen with a top bar
 * (cancel, title, submit), a line under it and the picker's wheels. Submit hands the picked value
 * to the picker's listener and closes; cancel, back and a touch outside close without a value.
 * Every close goes through dismiss(). Sizes are in dp, text sizes in sp.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

/**
 * Stores each setting in a field and reads the fields only when show() builds the dialog or a
 * subclass calls createWheelView(), so a setting made after show() takes effect only on the next
 * show().
 */
public abstract class WheelPicker {

    protected final Activity activity;
    private Dialog dialog;

    private int topBackgroundColor;
    private int topHeight;
    private int topLineColor;
    private int topLineHeight;
    private String titleText;
    private int titleTextSize;
    private int titleTextColor;
    private int cancelTextRes;
    private int cancelTextSize;
    private int cancelTextColor;
    private int submitTextRes;
    private int submitTextSize;
    private int submitTextColor;
    private int[] contentPadding = {0, 0};
    private WheelView.DividerConfig dividerConfig;
    private int backgroundColor;
    private int textFocusColor;
    private int textNormalColor;
    private int textSize;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The wheels, made when the picker is shown; each comes from createWheelView.
     */
    protected abstract View makeCenterView();

    /**
     * Hands the picked value to the listener.
     */
    protected abstract void onSubmit();

    public void setTopBackgroundColor(int topBackgroundColor) {
        this.topBackgroundColor = topBackgroundColor;
    }

    public void setTopHeight(int topHeight) {
        this.topHeight = topHeight;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTopLineHeight(int topLineHeight) {
        this.topLineHeight = topLineHeight;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setCancelText(int cancelTextRes) {
        this.cancelTextRes = cancelTextRes;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitText(int submitTextRes) {
        this.submitTextRes = submitTextRes;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    /**
     * The wheels never cycle: each stops at its first and its last item. So this only takes the
     * caller's setting.
     */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /**
     * Padding around each wheel's rows: left and right, top and bottom.
     */
    public void setContentPadding(int horizontal, int vertical) {
        this.contentPadding = new int[]{horizontal, vertical};
    }

    public void setDividerConfig(WheelView.DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int focusColor, int normalColor) {
        this.textFocusColor = focusColor;
        this.textNormalColor = normalColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * A touch outside always closes the picker, so this only takes the caller's setting.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    protected WheelView createWheelView() {
        WheelView wheel = new WheelView(activity);
        wheel.setTextSize(textSize);
        wheel.setTextColor(textFocusColor, textNormalColor);
        wheel.setDividerConfig(dividerConfig);
        wheel.setPadding(dp(contentPadding[0]), dp(contentPadding[1]), dp(contentPadding[0]), dp(contentPadding[1]));
        return wheel;
    }

    private TextView topText(int sizeSp, int color) {
        TextView text = new TextView(activity);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(12), 0, dp(12), 0);
        return text;
    }

    private View makeTopView() {
        RelativeLayout top = new RelativeLayout(activity);
        top.setBackgroundColor(topBackgroundColor);

        TextView cancel = topText(cancelTextSize, cancelTextColor);
        cancel.setText(cancelTextRes);
        cancel.setOnClickListener(v -> dismiss());
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        top.addView(cancel, cancelParams);

        TextView title = topText(titleTextSize, titleTextColor);
        title.setText(titleText);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        top.addView(title, titleParams);

        TextView submit = topText(submitTextSize, submitTextColor);
        submit.setText(submitTextRes);
        submit.setOnClickListener(v -> {
            onSubmit();
            dismiss();
        });
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        top.addView(submit, submitParams);
        return top;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);
        root.addView(makeTopView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topHeight)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(topLineHeight)));
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(d -> dismiss());
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

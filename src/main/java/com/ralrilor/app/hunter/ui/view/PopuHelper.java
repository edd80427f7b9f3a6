/*
 * Builds a small popup menu with a hunter entry and an employer entry. The constructor inflates
 * the layout, styles it for the current mode with setViewStatus, and marks the entry matching
 * select with switchSelectStatus. It then wraps the layout in a 96 x 88 dp PopupWindow. Tapping an
 * entry passes the tap to the caller's listener only when that entry differs from the current
 * mode, then closes the popup. Closing the popup in any way clears the anchor view's selected
 * state. Callers get the window from getWindow to show it.
 */
package com.ralrilor.app.hunter.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ConvertUtils;
import com.ralrilor.app.hunter.R;

public class PopuHelper {
    //弹窗
    private PopupWindow popupWindow;
    //弹窗view
    private View contentView;
    //行
    private View lineView;
    //猎取模式
    private DrawableCenterTextView hunterModeText;
    //雇佣模式
    private DrawableCenterTextView employerModeText;
    //模式
    private int mode;
    //选择
    private int select;
    //猎取
    public static final int HUNTER = 3;
    //雇佣
    public static final int EMPLOYER = 4;
    private Context context;

    //猎取模式
    public static final int MODE_HUNTER = 1;
    //雇佣模式
    public static final int MODE_EMPLOYER = 2;

    private View anchorView;

    /**
     * These annotations have no members, retention or target, so the compiler checks nothing.
     * Select is for HUNTER and EMPLOYER (3 and 4); Mode is for MODE_HUNTER and MODE_EMPLOYER (1
     * and 2).
     */
    public @interface Select {

    }

    public @interface Mode {

    }

    public PopuHelper(@Mode int mode, @Select int select, Context context, View anchorView, View.OnClickListener listener) {
        this.mode = mode;
        this.select = select;
        this.context = context;
        this.anchorView = anchorView;
        contentView = View.inflate(this.context, R.layout.popu_user_mode, null);
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so the content is measured at its natural size.
        contentView.measure(0, 0);
        hunterModeText = contentView.findViewById(R.id.dtv_hunter_mode);
        employerModeText = contentView.findViewById(R.id.dtv_employer_mode);
        lineView = contentView.findViewById(R.id.view_line);
        setViewStatus();
        switchSelectStatus();
        // The window size is fixed in dp converted to pixels, regardless of the measured content
        // size.
        popupWindow = new PopupWindow(contentView, ConvertUtils.dp2px(96), ConvertUtils.dp2px(88));
        hunterModeText.setOnClickListener(v -> {
            // The check is against mode, not select. With MODE_HUNTER, tapping the hunter entry
            // only closes the popup, while tapping the employer entry calls the listener with that
            // view and then closes it.
            if (this.mode != MODE_HUNTER)
                listener.onClick(v);
            popupWindow.dismiss();
        });
        employerModeText.setOnClickListener(v -> {
            if (this.mode != MODE_EMPLOYER)
                listener.onClick(v);
            popupWindow.dismiss();
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A focusable popup takes input focus, so the back key also closes it.
        popupWindow.setFocusable(true);
        //此处如果设置了会点击空白处消失！！
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs for every close, whether from an entry tap or an outside touch.
        popupWindow.setOnDismissListener(() -> anchorView.setSelected(false));
    }

    /**
     * The lint suppression is needed because color state lists are loaded from drawable resource
     * ids. Any mode other than the two constants keeps the inflated layout's defaults. The
     * employer branch also hides the divider and gives the employer entry a white_20 background;
     * the hunter branch does neither.
     */
    @SuppressLint("ResourceType")
    public void setViewStatus() {
        if (mode == MODE_HUNTER) {
            contentView.setBackgroundResource(R.drawable.popu_mode_hunter_bg);
            hunterModeText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_popu_mode_hunter_tv_color));
            Drawable drawableStart = context.getResources().getDrawable(R.drawable.selector_popu_hunter_mode);
            // setCompoundDrawables draws nothing without bounds, so each icon is sized to its
            // minimum dimensions first.
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            hunterModeText.setCompoundDrawables(drawableStart, null, null, null);
            lineView.setBackgroundResource(R.color.btn_to_do_bg_color);
            employerModeText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_popu_mode_hunter_tv_color));
            Drawable drawableEnd = context.getResources().getDrawable(R.drawable.selector_popu_employer_mode);
            drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
            employerModeText.setCompoundDrawables(drawableEnd, null, null, null);
        } else if (mode == MODE_EMPLOYER) {
            contentView.setBackgroundResource(R.drawable.popu_mode_employer_bg);
            hunterModeText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_popu_mode_employer_tv_color));
            hunterModeText.setBackgroundResource(0);
            Drawable drawableStart = context.getResources().getDrawable(R.drawable.selector_popu_hunter_hunter);
            drawableStart.setBounds(0, 0, drawableStart.getMinimumWidth(), drawableStart.getMinimumHeight());
            hunterModeText.setCompoundDrawables(drawableStart, null, null, null);
            lineView.setVisibility(View.GONE);
            employerModeText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_popu_mode_employer_tv_color));
            Drawable drawableEnd = context.getResources().getDrawable(R.drawable.selector_popu_employer_empl);
            drawableEnd.setBounds(0, 0, drawableEnd.getMinimumWidth(), drawableEnd.getMinimumHeight());
            employerModeText.setCompoundDrawables(drawableEnd, null, null, null);
            employerModeText.setBackgroundResource(R.color.white_20);
        }
    }

    /**
     * The selected state picks the matching entries in the selector colors and icons set in
     * setViewStatus. A select value other than 3 or 4 leaves both entries unselected.
     */
    public void switchSelectStatus() {
        hunterModeText.setSelected(select == HUNTER);
        employerModeText.setSelected(select == EMPLOYER);
    }

    public PopupWindow getWindow() {
        return popupWindow;
    }
}

/*
 * Draws a sort-style selector: a text label beside one or two triangle arrows, colored by focus
 * state. Attributes give the two text colors, the label and the arrow count; count 1 hides the top
 * arrow. setFocus reads the top arrow's visibility to choose which arrow to highlight, so call
 * setCount and setType before setFocus. Neither of them redraws the arrows on its own.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class SelectTypeView extends LinearLayout {

    private TextView textView;
    private ImageView arrowTop, arrowDown;
    private int focusTextColor, unfocusTextColor;
    /**
     * When focused with two arrows showing, 1 highlights the top arrow and 2 the bottom one; any
     * other value leaves both unselected.
     */
    private int type = 1;
    private boolean focused;
    private String text;
    private int count;

    public SelectTypeView(Context context) {
        this(context, null);
    }

    public SelectTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray typedArray = null;
        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SelectTypeView);
            focusTextColor = typedArray.getColor(R.styleable.SelectTypeView_select_focus_color, getResources().getColor(R.color.main_level_tv_color));
            unfocusTextColor = typedArray.getColor(R.styleable.SelectTypeView_select_unfocus_color, getResources().getColor(R.color.white_70));
            // Defaults to 1, so without the attribute only the down arrow shows.
            count = typedArray.getInt(R.styleable.SelectTypeView_select_count, 1);
            text = typedArray.getString(R.styleable.SelectTypeView_select_text);
        } finally {
            typedArray.recycle();
        }

        // Inflating with this as root attaches the layout's children to this view, so findViewById
        // on the result finds them.
        View view = View.inflate(context, R.layout.wrap_select_type, this);
        textView = view.findViewById(R.id.tv_text);
        arrowTop = view.findViewById(R.id.iv_top);
        arrowDown = view.findViewById(R.id.iv_down);
        arrowTop.setImageResource(R.drawable.task_triangle_unselect);
        arrowDown.setImageResource(R.drawable.task_triangle_unselect);
        textView.setTextColor(unfocusTextColor);
        textView.setText(text);
        arrowTop.setVisibility(count == 1 ? GONE : VISIBLE);
    }

    public int getType() {
        return type;
    }

    public SelectTypeView setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Only 1 and 2 change the top arrow's visibility; any other count leaves it as it was.
     */
    public SelectTypeView setCount(int count) {
        this.count = count;
        if (count == 1) {
            arrowTop.setVisibility(GONE);
        } else if (count == 2) {
            arrowTop.setVisibility(VISIBLE);
        }
        return this;
    }

    public SelectTypeView setUnFocus() {
        focused = false;
        textView.setTextColor(unfocusTextColor);
        if (arrowTop.getVisibility() != GONE)
            arrowTop.setImageResource(R.drawable.task_triangle_unselect);
        arrowDown.setImageResource(R.drawable.task_triangle_unselect);
        return this;
    }

    public SelectTypeView setFocus() {
        focused = true;
        textView.setTextColor(focusTextColor);
        // With one arrow, the down arrow is the highlighted one whatever type holds.
        if (arrowTop.getVisibility() == GONE) {
            arrowDown.setImageResource(R.drawable.task_triangle_select);
        } else {
            // Example: two arrows and type 2 give an unselected top arrow and a selected bottom
            // one.
            arrowTop.setImageResource(type == 1 ? R.drawable.task_triangle_select : R.drawable.task_triangle_unselect);
            arrowDown.setImageResource(type == 2 ? R.drawable.task_triangle_select : R.drawable.task_triangle_unselect);
        }
        return this;
    }

    public boolean getFocus() {
        return focused;
    }

    public SelectTypeView setText(String text) {
        this.textView.setText(text);
        return this;
    }
}

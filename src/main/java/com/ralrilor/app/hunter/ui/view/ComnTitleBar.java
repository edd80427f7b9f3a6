/*
 * Builds a title bar from a layout with left, title and right TextViews. initView reads images,
 * texts, the title and a text colour from XML attributes and passes them through the chained
 * setters. Each side shows either text or an icon. Setting text clears that side's compound
 * drawable, and setting an icon replaces the text with blank spaces. In initView the image setters
 * run after the text setters, so an image wins when both are given. Empty text, null images and a
 * colour of -1 are ignored, which leaves the layout's defaults in place.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

/**
 * @ClassName ComnTitleBar
 * @Description 自定义标题栏
 */
public class ComnTitleBar extends FrameLayout {

    private Drawable leftImage;
    private String leftText;
    private Drawable rightImage;
    private String rightText;
    private String title;
    private int textColor;
    private int drawableWidth;
    private int drawableHeight;
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;

    public ComnTitleBar(Context context) {
        this(context, null);
    }

    public ComnTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComnTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * @param attributeSet
     * @Description 初始化
     */
    public void initView(AttributeSet attributeSet) {
        drawableWidth = (int) getResources().getDimension(R.dimen.title_bar_drawable_with);
        drawableHeight = (int) getResources().getDimension(R.dimen.title_bar_drawable_height);
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.ComnTitleBar);
            leftImage = ta.getDrawable(R.styleable.ComnTitleBar_title_left_image);
            leftText = ta.getString(R.styleable.ComnTitleBar_title_left_text);
            rightImage = ta.getDrawable(R.styleable.ComnTitleBar_title_right_image);
            rightText = ta.getString(R.styleable.ComnTitleBar_title_right_text);
            title = ta.getString(R.styleable.ComnTitleBar_title_text);
            // -1 marks a missing colour attribute, and setTextColor skips it.
            textColor = ta.getColor(R.styleable.ComnTitleBar_title_text_color, -1);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        View.inflate(getContext(), R.layout.wrap_title, this);
        leftTextView = findViewById(R.id.tv_left);
        titleTextView = findViewById(R.id.tv_tile);
        rightTextView = findViewById(R.id.tv_right);
        setLeftText(leftText).setLeftImage(leftImage).setTitle(title).setRightText(rightText).setRightImage(rightImage)
                .setTextColor(textColor);
    }

    public ComnTitleBar setTextColor(int color) {
        if (color != -1) {
            leftTextView.setTextColor(color);

            titleTextView.setTextColor(color);
            rightTextView.setTextColor(color);
        }
        return this;
    }

    public ComnTitleBar setLeftText(String leftText) {
        if (!TextUtils.isEmpty(leftText)) {
            this.leftTextView.setText(leftText);
            // Clearing the compound drawables makes this text replace any icon set before.
            leftTextView.setCompoundDrawables(null, null, null, null);
            leftTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public void setLeftVisiable(boolean visiable) {
        // INVISIBLE keeps the view's space in the layout, where GONE would give it up.
        leftTextView.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }

    public ComnTitleBar setLeftImage(Drawable leftImage) {
        if (leftImage != null) {
            // Four spaces replace any earlier text and keep the view's text non-empty beside the
            // icon.
            leftTextView.setText("    ");
            // Bounds must be set first because setCompoundDrawables draws with the drawable's
            // existing bounds.
            leftImage.setBounds(0, 0, drawableWidth, drawableHeight);
            leftTextView.setCompoundDrawables(leftImage, null, null, null);
            leftTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public ComnTitleBar setTitle(String title) {
        // Unlike the side setters, the title is made visible even for null or empty text.
        titleTextView.setVisibility(VISIBLE);
        this.titleTextView.setText(title);
        return this;
    }

    public ComnTitleBar setTitle(int stringId) {
        titleTextView.setVisibility(VISIBLE);
        this.titleTextView.setText(stringId);
        return this;
    }

    public ComnTitleBar setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            this.rightTextView.setText(rightText);
            rightTextView.setCompoundDrawables(null, null, null, null);
            rightTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public ComnTitleBar setRightText(int stringId) {
        // An id of zero or below counts as no text and changes nothing.
        if (stringId > 0) {
            this.rightTextView.setText(stringId);
            rightTextView.setCompoundDrawables(null, null, null, null);
            rightTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public ComnTitleBar setRightImage(Drawable rightImage) {
        if (rightImage != null) {
            rightTextView.setText("    ");
            // The multiplication comes first. Example: a height of 38 gives a width of 32, and a
            // height of 48 gives 1536/38 = 40.
            rightImage.setBounds(0, 0, 32 * drawableHeight / 38, drawableHeight);
            rightTextView.setCompoundDrawables(null, null, rightImage, null);
            rightTextView.setVisibility(VISIBLE);
        }
        return this;
    }

    public void setRightVisiable(boolean visiable) {
        rightTextView.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }

    /**
     * @param listener
     * @Description 设置左侧图标的点击事件
     */
    public ComnTitleBar setLeftClickListener(OnClickListener listener) {
        // Guards against the id being absent from the inflated layout.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(listener);
        }
        return this;
    }

    public ComnTitleBar setRightClickListener(OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }
}

/*
 * Provides a settings-style row built from a layout with a left and a right TextView. initView
 * reads icons, texts, a hint, a length value and two text sizes from XML attributes. It then
 * inflates the row into itself, applies the sizes in pixels and pushes the values through the
 * setters. The setters return this so calls can be chained. The text getters read back trimmed
 * text from the views.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

/**
 * @ClassName ComnPersonalItem
 * @Description 个人中心Item
 */
public class ComnPersonalItem extends ConstraintLayout {

    private Drawable leftImage;
    private String leftText;
    private Drawable rightImage;
    private String rightText;
    private String rightHint;
    private int rightLength;
    private int leftDrawableSize;
    private int rightDrawableSize;
    private TextView leftTextView;
    private TextView rightTextView;
    private float leftTextSize;
    private float rightTextSize;

    public ComnPersonalItem(Context context) {
        this(context, null);
    }

    public ComnPersonalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComnPersonalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    /**
     * @param attributeSet
     * @Description 初始化
     */
    public void initView(AttributeSet attributeSet) {
        // Read as float pixels and truncated to int. The left size caps the left icon; the right
        // size sets the right icon's height.
        leftDrawableSize = (int) getResources().getDimension(R.dimen.left_drawable_withandheight);
        rightDrawableSize = (int) getResources().getDimension(R.dimen.right_drawable_withandheight);
        TypedArray ta = null;
        try {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.ComnPersonalItem);
            leftImage = ta.getDrawable(R.styleable.ComnPersonalItem_personal_left_image);
            leftText = ta.getString(R.styleable.ComnPersonalItem_personal_left_text);
            rightImage = ta.getDrawable(R.styleable.ComnPersonalItem_personal_right_image);
            rightText = ta.getString(R.styleable.ComnPersonalItem_personal_right_text);
            rightHint = ta.getString(R.styleable.ComnPersonalItem_personal_right_hint);
            // -1 stands for an absent attribute.
            rightLength = ta.getInt(R.styleable.ComnPersonalItem_personal_right_length, -1);
            leftTextSize = ta.getDimension(R.styleable.ComnPersonalItem_personal_left_text_size, getResources().getDimension(R.dimen.tv_size_14));
            rightTextSize = ta.getDimension(R.styleable.ComnPersonalItem_personal_right_text_size, getResources().getDimension(R.dimen.tv_size_12));
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        View.inflate(getContext(), R.layout.wrap_personal_item, this);
        leftTextView = findViewById(R.id.tv_left);
        rightTextView = findViewById(R.id.tv_right);
        // getDimension already returns pixels, so the sizes are applied in COMPLEX_UNIT_PX;
        // applying them as sp would scale them a second time.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        // Absent attributes pass null along. The image setters then skip the bounds and clear that
        // side's compound drawable.
        setLeftText(leftText).setLeftImage(leftImage).setRightText(rightText).setRightImage(rightImage).setRightHint(rightHint);
    }

    public ComnPersonalItem setLeftText(String leftText) {
        this.leftTextView.setText(leftText);
        return this;
    }

    public String getLeftText() {
        return this.leftTextView.getText().toString().trim();
    }

    public ComnPersonalItem setLeftImage(Drawable image) {
        if (image != null) {
            // Each side is capped at leftDrawableSize on its own, so the aspect ratio can change.
            // Example: a 60x40 image with size 48 gets 48x40 bounds.
            image.setBounds(0, 0, Math.min(leftDrawableSize, image.getMinimumWidth()), Math.min(leftDrawableSize, image.getMinimumHeight()));
        }
        // setCompoundDrawables draws with the bounds already set on the drawable, which is why
        // they are assigned first.
        leftTextView.setCompoundDrawables(image, null, null, null);
        leftTextView.setVisibility(VISIBLE);
        return this;
    }

    public ComnPersonalItem setRightText(String rightText) {
        this.rightTextView.setText(rightText);
        return this;
    }

    public ComnPersonalItem setRightHint(String rightHint) {
        this.rightTextView.setHint(rightHint);
        return this;
    }

    public String getRightHint() {
        // An empty or null hint gives an empty string instead of null.
        return TextUtils.isEmpty(rightTextView.getHint()) ? "" : rightTextView.getHint().toString().trim();
    }

    public ComnPersonalItem setRightLength(int rightLength) {
        // Zero or a negative value leaves the current filters alone. A positive value replaces
        // every filter on the right view with a single length limit.
        if (rightLength > 0) {
            rightTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(rightLength)});
        }
        return this;
    }

    public int getRightLength() {
        return rightLength;
    }

    public String getRightText() {
        return this.rightTextView.getText().toString().trim();
    }

    public ComnPersonalItem setRightImage(Drawable image) {
        if (image != null) {
            // The width is three fifths of the size, and the integer division happens first.
            // Example: size 24 gives 24/5=4, times 3 = 12, so the bounds are 12x24.
            image.setBounds(0, 0, rightDrawableSize / 5 * 3, rightDrawableSize);
        }
        rightTextView.setCompoundDrawables(null, null, image, null);
        rightTextView.setVisibility(VISIBLE);
        return this;
    }

    /**
     * @param listener
     * @Description 设置右侧文本的点击事件
     */
    public ComnPersonalItem setRightClickListener(OnClickListener listener) {
        if (rightTextView != null) {
            // initView already made the right view visible through setRightImage, so this check
            // only fails if its visibility was changed later.
            if (rightTextView.getVisibility() == VISIBLE) {
                rightTextView.setOnClickListener(listener);
            }
        }
        return this;
    }
}

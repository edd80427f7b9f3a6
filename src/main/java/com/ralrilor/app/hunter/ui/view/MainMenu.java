/*
 * Compound view that inflates a menu item layout holding an icon, a name and a message badge,
 * fills icon and name from layout attributes when given, and lets callers change the name and show
 * or hide the badge.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;

public class MainMenu extends LinearLayout {
    public MainMenu(Context context) {
        super(context);
        initView(context, null);
    }

    public MainMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private String name;
    private Drawable icon;

    private ImageView iconView;
    private TextView nameText;
    // 消息标记
    private TextView messageText;

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // Inflating into this view makes the layout's views its children, so the lookups below
        // find them.
        View.inflate(context, R.layout.wrap_main_menu, this);
        iconView = findViewById(R.id.iv_menu_icon);
        nameText = findViewById(R.id.tv_menu_name);
        messageText = findViewById(R.id.tv_message);
        // The badge starts hidden; showMessage and hideMessage switch it.
        messageText.setVisibility(GONE);
        // When built from code no attributes are read, so the inflated layout's own icon and name
        // stay.
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainMenu);
                icon = typedArray.getDrawable(R.styleable.MainMenu_menu_icon);
                name = typedArray.getString(R.styleable.MainMenu_menu_name);
            } finally {
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        // Missing attributes leave the inflated defaults in place.
        if (icon != null)
            iconView.setImageDrawable(icon);
        if (name != null)
            nameText.setText(name);
    }

    public void setText(String text) {
        nameText.setText(text);
    }

    public void showMessage() {
        messageText.setVisibility(VISIBLE);
    }

    public void hideMessage() {
        messageText.setVisibility(GONE);
    }
}

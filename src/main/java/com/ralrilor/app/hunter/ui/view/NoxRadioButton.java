/*
 * A RadioButton that draws an icon above its text. The icon and an optional width and height come
 * from XML attributes. initAttributes reads them, then passes the icon through the overridden
 * setCompoundDrawablesWithIntrinsicBounds. That override sizes the top drawable to the configured
 * size and falls back to the drawable's own dimensions. setSize changes the icon bounds later.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ralrilor.app.hunter.R;

public class NoxRadioButton extends RadioButton {

    private Drawable icon;
    private int iconHeight;
    private int iconWidth;

    public NoxRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public NoxRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public NoxRadioButton(Context context) {
        super(context);
        // With null attrs nothing is parsed, so icon stays null and no drawable is set.
        initAttributes(context, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NoxRadioButton);

            // Only attributes actually given in XML are listed, so missing ones keep 0 or null.
            int n = a.getIndexCount();

            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                switch (attr) {
                    // icon
                    case R.styleable.NoxRadioButton_radio_icon:
                        icon = a.getDrawable(attr);
                        break;
                    // icon height
                    case R.styleable.NoxRadioButton_radio_icon_height:
                        // getDimension converts dp or sp to pixels; the cast truncates the
                        // fraction.
                        iconHeight = (int) a.getDimension(attr, 0);
                        break;
                    // icon width
                    case R.styleable.NoxRadioButton_radio_icon_width:
                        iconWidth = (int) a.getDimension(attr, 0);
                        break;
                    default:
                        break;
                }
            }
            a.recycle();
            // Only the top slot gets the icon; left, right and bottom are cleared.
            setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }


    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {

        // A size of 0 falls back per axis. For example, width 48 and no height gives 48 by the
        // drawable's minimum height, not its intrinsic height.
        if (top != null) {
            top.setBounds(0, 0,
                    (iconWidth > 0) ? iconWidth : top.getIntrinsicWidth(),
                    (iconHeight > 0) ? iconHeight : top.getMinimumHeight());
        }
        // The other three get their intrinsic bounds; the plain setter then keeps the bounds set
        // above, which the intrinsic-bounds variant would reset.
        super.setCompoundDrawablesWithIntrinsicBounds(left, null, right, bottom);
        setCompoundDrawables(left, top, right, bottom);
    }

    public void setSize(int width, int height) {
        // Needs an icon from the radio_icon attribute. The new size replaces iconWidth and
        // iconHeight for this call only; it does not update those fields.
        icon.setBounds(0, 0, width, height);
        setCompoundDrawables(null, icon, null, null);
    }
}

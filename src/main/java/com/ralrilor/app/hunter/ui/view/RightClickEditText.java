/*
 * Turns taps on an EditText's right compound drawable into a listener callback. On ACTION_UP, a
 * touch inside the drawable's band makes the field unfocusable, hides the soft keyboard and
 * notifies the listener. A touch elsewhere makes the field focusable again so editing resumes.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ralrilor.app.hunter.HApplication;

public class RightClickEditText extends EditText {
    private DrawableRightListener drawableRightListener;

    public interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.drawableRightListener = listener;
    }

    public RightClickEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RightClickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightClickEditText(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 of getCompoundDrawables is the right drawable. With no listener or no
                // right drawable, the touch is handled as plain text input.
                if (drawableRightListener != null && getCompoundDrawables()[2] != null) {
                    // The band runs from the drawable's left edge to the inner padding edge. For
                    // example, width 600, totalPaddingRight 80 and paddingRight 20 accept x
                    // between 520 and 580.
                    boolean isInnerWidth = (event.getX() > (getWidth() - getTotalPaddingRight()))
                            && (event.getX() < ((getWidth() - getPaddingRight())));
                    if (isInnerWidth) {
                        try {
                            // Focusability is dropped before super.onTouchEvent runs, so this tap
                            // does not focus the field or raise the keyboard.
                            setFocusableInTouchMode(false);
                            setFocusable(false);
                            InputMethodManager imm = (InputMethodManager) HApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                            drawableRightListener.onDrawableRightClick(RightClickEditText.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        setFocusableInTouchMode(true);
                        setFocusable(true);
                    }
                }
                break;
        }
        // Touches reach EditText handling only while the view has a parent; a detached view
        // reports the event as unhandled.
        return getParent() != null ? super.onTouchEvent(event) : false;
    }
}

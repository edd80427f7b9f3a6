/*
 * Reuses one Toast for all makeText calls, so a new message replaces the shown text instead of
 * queuing another toast.
 */
package com.ralrilor.app.hunter.ui.view;

import android.content.Context;
import android.widget.Toast;

public class ToastEx extends Toast {

    /**
     * Created by the first call and kept; later calls ignore their context and duration and only
     * change the text.
     */
    private static Toast toast;

    public ToastEx(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, resId, duration);
        } else {
            toast.setText(resId);
        }
        return toast;
    }
}

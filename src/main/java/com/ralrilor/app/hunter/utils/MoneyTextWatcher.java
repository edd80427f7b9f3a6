/*
 * Keeps an amount field in money format as the user types: at most digits decimal places, a lone
 * dot becomes "0.", and a leading zero may only be followed by a dot.
 */
package com.ralrilor.app.hunter.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MoneyTextWatcher implements TextWatcher {
    private EditText editText;
    private int digits = 2;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public MoneyTextWatcher setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(".")) {
            // Characters past digits after the dot are cut: "12.345" with 2 digits gives 6 - 1 - 2
            // = 3 > 2, so the first 2 + 2 + 1 = 5 characters, "12.34", are kept.
            if (s.length() - 1 - s.toString().indexOf(".") > digits) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + digits + 1);
                // setText fires this watcher again; the second pass sees the corrected text and
                // changes nothing.
                editText.setText(s);
                editText.setSelection(s.length());
            }
        }
        if (s.toString().trim().equals(".")) {
            s = "0" + s;
            editText.setText(s);
            editText.setSelection(2);
        }

        if (s.toString().startsWith("0")
                && s.toString().trim().length() > 1) {
            // A zero followed by anything but a dot is cut back to "0", so "05" becomes "0".
            if (!s.toString().substring(1, 2).equals(".")) {
                editText.setText(s.subSequence(0, 1));
                editText.setSelection(1);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

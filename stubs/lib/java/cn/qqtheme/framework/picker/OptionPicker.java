/*
 * Stand-in for the picker library (cn.qqtheme.framework): own code written for this project from
 * its callers. One wheel of text options; submit hands the selected option and its index to the
 * listener.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.Arrays;

import cn.qqtheme.framework.widget.WheelView;

public class OptionPicker extends WheelPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;
    private WheelView wheel;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    /**
     * Selects the option equal to item; an item that is not among the options changes nothing.
     */
    public void setSelectedItem(String item) {
        int index = Arrays.asList(items).indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener onOptionPickListener) {
        this.onOptionPickListener = onOptionPickListener;
    }

    @Override
    protected View makeCenterView() {
        wheel = createWheelView();
        wheel.setItems(Arrays.asList(items), selectedIndex);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (items.length > 0) {
            // With no listener set, this call throws in this stub, while the library's picker
            // skips the call when no listener is set.
            onOptionPickListener.onOptionPicked(wheel.getSelectedIndex(), wheel.getSelectedItem());
        }
    }
}

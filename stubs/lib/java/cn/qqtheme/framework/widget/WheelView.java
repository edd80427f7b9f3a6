/*
 * Stand-in for the picker library (cn.qqtheme.framework): own code written for this project from
 * its callers. A wheel of text items: five rows are shown, the middle one between two divider
 * lines is the selected item, and dragging the wheel up or down moves the selection by the rows
 * dragged over, stopping at the first and the last item.
 */
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class WheelView extends View {

    /**
     * The two lines around the selected row: their colour. They span the wheel's whole width, so
     * the ratio is only taken.
     */
    public static class DividerConfig {
        private int color;

        public void setColor(int color) {
            this.color = color;
        }

        public void setRatio(float ratio) {
        }
    }

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items;
    private int selectedIndex;
    private int focusColor;
    private int normalColor;
    private float textSizePx;
    private DividerConfig dividerConfig;
    private OnItemSelectListener onItemSelectListener;

    private float downY;
    private float dragOffset;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items, int selectedIndex) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public void setTextColor(int focusColor, int normalColor) {
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        invalidate();
    }

    /**
     * @param sp text size in sp
     */
    public void setTextSize(float sp) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paint.setTextSize(textSizePx);
        requestLayout();
    }

    public void setDividerConfig(DividerConfig dividerConfig) {
        this.dividerConfig = dividerConfig;
        invalidate();
    }

    private float rowHeight() {
        return textSizePx * 2.2F;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, paint.measureText(item));
        }
        int width = (int) widest + getPaddingLeft() + getPaddingRight();
        int height = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2F;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        int shift = (int) (dragOffset / row);
        float rest = dragOffset - shift * row;
        for (int r = -VISIBLE_ROWS / 2 - 1; r <= VISIBLE_ROWS / 2 + 1; r++) {
            int index = indexAt(selectedIndex + shift + r);
            if (index < 0) {
                continue;
            }
            float y = centerY + r * row - rest;
            paint.setColor(Math.abs(y - centerY) < row / 2 ? focusColor : normalColor);
            canvas.drawText(items.get(index), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        paint.setColor(dividerConfig.color);
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, paint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, paint);
    }

    /**
     * The item shown at a position counted from the first one, or -1 when none is there.
     */
    private int indexAt(int position) {
        return position >= 0 && position < items.size() ? position : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = downY - event.getY();
                invalidate();
                return true;
            // Lifting the finger settles on the nearest row at once in this stub, while the
            // library's wheel keeps turning after a fling before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = downY - event.getY();
                int target = selectedIndex + Math.round(dragOffset / rowHeight());
                dragOffset = 0;
                int index = Math.max(0, Math.min(target, items.size() - 1));
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (onItemSelectListener != null) {
                        onItemSelectListener.onSelected(index);
                    }
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

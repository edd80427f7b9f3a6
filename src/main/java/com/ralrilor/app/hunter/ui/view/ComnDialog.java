/*
 * Wraps Dialog around one layout resource. The constructor inflates the layout, hides the title
 * and makes the window background transparent. It also sets the window to full width, content
 * height and the given gravity. getView finds child views of that layout and caches them by id.
 * show does nothing while the dialog is already visible.
 */
package com.ralrilor.app.hunter.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * @ClassName ComnDialog
 * @Description 自定义对话框CommonDialog
 */
public class ComnDialog extends Dialog {
    //上下文
    private Context context;
    //contentView
    private View contentView;
    private SparseArray<View> viewCache;

    public ComnDialog(@NonNull Context context, @LayoutRes int resId, int gravity, boolean isCanceledOnTouchOutside) {
        super(context);
        //将对话框的标题隐藏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        contentView = View.inflate(context, resId, null);
        setContentView(contentView);
        //设置触摸对话框周围时，是否自动关闭对话框
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        //获取窗口属性，控制dialog在窗口中的位置，this即Dialog对象
        Window window = this.getWindow();
        //设置dialog窗口背景为透明色
        window.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(android.R.color.transparent)));
        //获取界面宽高等属性
        WindowManager.LayoutParams lp = window.getAttributes();
        //将对话框宽度设置为占满父窗口
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //高度随内容自适应
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //对话框在窗口中的位置
        lp.gravity = gravity;
        // Edits to the attributes only take effect once they are written back to the window.
        window.setAttributes(lp);
        viewCache = new SparseArray<>();
    }

    /**
     * @param id
     * @param <T>       泛型，返回值对象是由调用者指定的
     * @return
     * @Description 根据id从缓存中查找View，避免重复调用findViewById()
     */
    public <T extends View> T getView(int id) {
        // A lookup that found nothing is cached as null. get returns null for it again, so that id
        // is searched anew on every call.
        View view = viewCache.get(id);
        if (view == null) {
            view = contentView.findViewById(id);
            viewCache.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }


    /**
     * @Description 重写Dialog的show()方法，已显示时不再重复弹出
     */
    @Override
    public void show() {

        if (!this.isShowing()) {
            super.show();
        }
    }
}

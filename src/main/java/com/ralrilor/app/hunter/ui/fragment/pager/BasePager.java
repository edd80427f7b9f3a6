/*
 * Base for pages that live inside a paging host. The constructor inflates the subclass layout,
 * tags the root view with the pager, wires the title bar's back button and then calls initViews.
 * Navigation and messages are forwarded to the IPagerHandler when there is one. The user record is
 * cached in a static field shared by every pager.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.ComnTitleBar;
import com.ralrilor.app.hunter.utils.UserUtil;

/**
 * 页面承载对象
 */

public abstract class BasePager implements IPagerHandler {

    public IPagerHandler mPagerHandler;
    public BaseActivity mActivity;
    public View rootView;
    /**
     * Static, so one cached user serves all pagers. getUser loads it from the database on first
     * use, and setUserNull makes the next call reload it.
     */
    public static User mUser;
    protected boolean hasDestoryView;
    protected ComnTitleBar ctb_titleBar;

    /**
     * getLayoutId and initViews run inside this constructor, before a subclass's own constructor
     * body and field initializers. They must not rely on those, and a subclass field initializer
     * would overwrite what initViews stored.
     */
    public BasePager(@NonNull BaseActivity activity, IPagerHandler handler) {
        this.mPagerHandler = handler;
        this.mActivity=activity;
        rootView = View.inflate(mActivity, getLayoutId(), null);
        // Tagging the root view with this pager lets code holding only the view get back to its
        // pager.
        rootView.setTag(this);
        ctb_titleBar = findViewById(R.id.ctb_titlebar);
        if(ctb_titleBar!=null){
            ctb_titleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPagerHandler!=null){
                        // Back goes to the previous page unless the host is on position 0, where
                        // the activity switches to its last fragment instead.
                        if(mPagerHandler.getCurItemPos()!=0) {
                            mPagerHandler.showPrevious();
                        }else{
                            mActivity.switchToLastFragment();
                        }
                    }
                }
            });
        }
        initViews(rootView);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected void  initViews(View rootView){

    }

    @Nullable protected <T extends View> T findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }

    protected User getUser() {
        if (mUser == null) {
            mUser = UserUtil.getUserFromDb();
        }
        return mUser;
    }

    protected void saveUser() {
        if (mUser != null) {
            UserUtil.saveUserToDb(mUser);
        }
    }

    protected void setUserNull() {
        if(mUser!=null) {
            mUser =null;
        }
    }

    public void initData() {

    }

    @Override
    public void showItem(int item) {
        // No call is made when the host is already on that item.
        if(mPagerHandler!=null&&mPagerHandler.getCurItemPos()!=item){
            mPagerHandler.showItem(item);
        }
    }

    @Override
    public void showPrevious() {
        if(mPagerHandler!=null){
            mPagerHandler.showPrevious();
        }
    }

    @Override public int getCurItemPos() {
        // Returns -1 when there is no host.
        return mPagerHandler!=null?mPagerHandler.getCurItemPos():-1;
    }

    @Override
    public void sendMsg(int msg,Message paramObj){
        if(mPagerHandler!=null){
            mPagerHandler.sendMsg(msg,paramObj);
        }
    }

    protected Message buildMsg(int msg,Object paramObj){
        Message message = Message.obtain();
        message.obj = paramObj;
        message.what = msg;
        return message;
    }

    /**
     * The message goes out under the item index as its id, and then that item is shown.
     */
    public void sendMsgAndShow(int showItem,Message msg){
        if(mPagerHandler!=null){
            mPagerHandler.sendMsg(showItem,msg);
            mPagerHandler.showItem(showItem);
        }
    }

    public void handleMsg(Message message){

    }

    public boolean onKeyDown(int keyCode, KeyEvent event, int curItemPos) {
        return false;
    }

    public void onDestroyView() {
        hasDestoryView=true;
    }
}

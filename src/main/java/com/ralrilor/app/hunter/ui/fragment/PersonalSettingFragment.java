/*
 * Shows the personal-center settings screen: FAQ and About switch fragments in the host activity,
 * the exit entry opens a confirm dialog that calls re-login, and two cleanup entries display and
 * clear cache and file sizes. Each cleanup runs on a new background thread and then posts a
 * Message to the handler, whose what selects the size row to refresh and whose obj carries success
 * or failure. The handler is created with the fragment, so the toast and size recomputation run on
 * that thread's looper rather than on the worker.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.config.Constant;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.PersonalActivity;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.ComnPersonalItem;
import com.ralrilor.app.hunter.utils.CacheUtil;
import com.ralrilor.app.hunter.utils.ClickUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.SDUtil;
import com.ralrilor.app.hunter.utils.Singleton;

/**
 * 个人中心设置
 */
@Activity(PersonalActivity.class)
public class PersonalSettingFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Assigned in initView; the handler reads them, so a cleanup message is expected only after
     * the view exists.
     */
    private ComnPersonalItem cleanCacheItem, cleanFileItem;
    /**
     * The what codes tell the handler which row to refresh; the obj codes 1 and 0 report the
     * outcome.
     */
    private final int cacheCleanWhat = 1001;
    private final int fileCleanWhat = 1002;
    private final int successCode = 1;
    private final int failureCode = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this fragment, so
     * handleMessage runs there rather than on the cleanup threads.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // obj is an autoboxed Integer set by the workers; the cast unboxes it, and a message
            // without obj is ignored.
            if (msg.obj != null){
                switch ((int)msg.obj){
                    case successCode:
                        ToastUtils.showShort("清理成功");
                        // On success the matching row's size is recomputed after deletion, e.g.
                        // what 1001 refreshes the cache row and 1002 the file row.
                        if (msg.what == cacheCleanWhat){
                            cleanCacheItem.setRightText(CacheUtil.getCacheSize(mActivity));
                        }else if(msg.what == fileCleanWhat){
                            cleanFileItem.setRightText(CacheUtil.getHunterFileSize(SDUtil.getFileDir()));
                        }
                        break;
                    // Failure only shows a toast; the displayed size is left unchanged.
                    case failureCode:
                        ToastUtils.showShort("清理失败");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        view.findViewById(R.id.cpi_setting_faq).setOnClickListener(this);
        view.findViewById(R.id.cpi_setting_about).setOnClickListener(this);
        view.findViewById(R.id.tv_exit_account).setOnClickListener(this);
        cleanCacheItem = view.findViewById(R.id.cpi_clean_cache);
        // Sizes are computed synchronously here when the view is set up, unlike the cleanup, which
        // runs on its own thread.
        cleanCacheItem.setRightText(CacheUtil.getCacheSize(mActivity));
        cleanCacheItem.setOnClickListener(this);
        cleanFileItem = view.findViewById(R.id.cpi_clean_file);
        cleanFileItem.setOnClickListener(this);
        cleanFileItem.setRightText(CacheUtil.getHunterFileSize(SDUtil.getFileDir()));
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtil reports a too-quick repeat for this view id, so a double
        // tap does not start two cleanups or open two dialogs.
        if (ClickUtil.isFastClick(view.getId())){
            return;
        }
        switch (view.getId()){
            case R.id.cpi_setting_faq:
                Bundle bundle = new Bundle();
                // FAQFragment receives the common FAQ address under the "faq_url" key.
                bundle.putString("faq_url", Constant.Urls.FAQ_COMMON_URL);
                mActivity.switchFragment(FAQFragment.class,bundle);
                break;
            case R.id.cpi_setting_about:
                mActivity.switchFragment(AboutFragment.class,null);
                break;
            case R.id.tv_exit_account:
                // get() supplies the dialog built by create below.
                exitDialog.get().show();
                break;
            case R.id.cpi_clean_cache:
                clearAppCache();

                break;
            case R.id.cpi_clean_file:
                clearAppFileCache();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the centered exit-confirmation dialog, sized from dimension resources; confirm
     * dismisses it and then calls ComnUtil.reLogin, while cancel only dismisses it.
     */
    private Singleton<ComnDialog> exitDialog = new Singleton<ComnDialog>() {
        @Override
        protected ComnDialog create() {
            final ComnDialog dialog = new ComnDialog(mActivity,R.layout.dialog_confirm_and_cancel, Gravity.CENTER,false);
            dialog.getWindow().setLayout((int)mActivity.getResources().getDimension(R.dimen.dialog_width),(int)getActivity().getResources().getDimension(R.dimen.dialog_height));
            ((TextView)dialog.findViewById(R.id.tv_msg)).setText(R.string.personal_setting_exit_account_tip);
            dialog.getView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ComnUtil.reLogin();
                }
            });
            dialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    };


    // 清除app缓存
    public void clearAppCache() {
        new Thread() {
            @Override
            public void run() {
                // obj is set in both branches, so the handler always receives a result code
                // alongside the job's what.
                Message msg = new Message();
                msg.what = cacheCleanWhat;
                try{
                    // Any exception from the clear is caught and reported as failureCode instead
                    // of ending the thread without notice.
                    CacheUtil.clearImageAllCache(mActivity);
                    msg.obj = successCode;
                }catch (Exception e){
                    e.printStackTrace();
                    msg.obj = failureCode;
                }
                // Sent only after the work finishes, so the refreshed size reflects the deletion.
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void clearAppFileCache(){
        new Thread(){
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = fileCleanWhat;
                try{
                    // Same pattern as clearAppCache, but it clears the directory from
                    // SDUtil.getFileDir and tags the result with fileCleanWhat.
                    CacheUtil.cleanFile(SDUtil.getFileDir());
                    msg.obj = successCode;
                }catch (Exception e){
                    e.printStackTrace();
                    msg.obj = failureCode;
                }
                handler.sendMessage(msg);
            }
        }.start();
    }
}

/*
 * Hosts several pagers inside one SwitchView, showing one at a time and acting as their
 * IPagerHandler. initView asks addPagers for the pages, then adds every root view to the switch
 * and initialises each one; subclasses override addPagers to supply their own pages. Pages move
 * forward with showItem and back through the switch's stack, and the back key is offered to the
 * visible page first. sendMsg passes a message to a page by its index.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.MailboxActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.IPagerHandler;
import com.ralrilor.app.hunter.ui.fragment.pager.MailboxDetailPager;
import com.ralrilor.app.hunter.ui.fragment.pager.MailboxPager;
import com.ralrilor.app.hunter.ui.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

@Activity(MailboxActivity.class)
public class MailboxFragment extends BaseFragment implements IPagerHandler {

    protected SwitchView sv_switch;
    protected List<BasePager> pagers = new ArrayList<>(2);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_switch_container;
    }

    @Override
    protected void initView(View view) {
        sv_switch = view.findViewById(R.id.sv_switch);

        // addPagers must fill the list before the loop. The list order becomes the child order
        // that showItem, getCurItemPos and sendMsg use as indices.
        addPagers();

        for (BasePager pager : pagers) {
            sv_switch.addView(pager.rootView);
            pager.initData();
        }
    }

    /**
     * 1个fragment里多页面展示
     */
    protected void addPagers() {
        pagers.add(new MailboxPager(mActivity, this));
        pagers.add(new MailboxDetailPager(mActivity, this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pagers != null) {
            for (BasePager pager : pagers) {
                pager.onDestroyView();
            }
        }
    }

    // 处理原有Activity的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && sv_switch != null) {
            int position = sv_switch.getDisplayedChild();
            if (pagers != null && pagers.get(position) != null) {
                // If the visible page consumes the key, nothing else happens. Otherwise the switch
                // steps back one page, and the key reaches the base fragment only when there is no
                // earlier page.
                if (pagers.get(position).onKeyDown(keyCode, event, position)) {
                    return true;
                }
            }
            if (sv_switch.showStackPrevious()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void showItem(int position) {
        sv_switch.showStackNext(position);
    }

    @Override
    public void showPrevious() {
        // With no earlier page on the stack, the host activity returns to its previous fragment
        // instead.
        if (!sv_switch.showStackPrevious()) {
            mActivity.switchToLastFragment();
        }
    }

    @Override
    public int getCurItemPos() {
        return sv_switch.getDisplayedChild();
    }

    @Override
    public void sendMsg(int position, Message msg) {
        BasePager basePager = pagers.get(position);
        basePager.handleMsg(msg);
    }
}

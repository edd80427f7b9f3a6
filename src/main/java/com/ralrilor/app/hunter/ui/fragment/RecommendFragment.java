/*
 * Shows the user's invitation codes as swipeable cards and lets them act on the one in view. The
 * invitation list is fetched over the network, and only when it arrives are the pager adapter, the
 * page listener and the bottom-button handler set up. selectInvitation keeps selectedInvitation
 * and the button text in step with the current page. An invitation whose isUsed is 1 leads to
 * PersonalFragment for the invited user. Any other invitation opens a bottom dialog to share or
 * copy its link.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.Invitation;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.Activity;
import com.ralrilor.app.hunter.ui.activity.RecommendActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.RecommendPager;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.ShareUtil;
import com.ralrilor.app.hunter.utils.ClipboardUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@Activity(RecommendActivity.class)
public class RecommendFragment extends BaseFragment {

    /**
     * The server list replaces this wholesale on success; selectInvitation also copes with it
     * being null.
     */
    List<Invitation>invitations=new ArrayList<>();
    ViewPager codesPager;
    Button bottomButton;
    /**
     * This stays null until the first selection, and the bottom button ignores clicks while it is
     * null.
     */
    Invitation selectedInvitation;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void initView(final View view){
        bottomButton=view.findViewById(R.id.bt_bottom);
        codesPager = view.findViewById(R.id.vp_recomn_codes);
        NetworkManager.getInvitation(new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object object) {
                RetDate retDate = (RetDate) object;
                // Stops when the response arrives after the fragment has lost its activity or
                // carries no body, leaving the pager without an adapter and the button without a
                // click handler.
                if (mActivity == null || retDate == null) {
                    return;
                }

                invitations = retDate.getList();
                codesPager.setPageMargin((int)getResources().getDimension(R.dimen.recommend_code_margin));
                // With a limit of 2 the pager keeps up to two pages on each side of the current
                // one, so pages are destroyed and recycled only on longer lists.
                codesPager.setOffscreenPageLimit(2);
                codesPager.setAdapter(new PagerAdapter() {
                    // Holds page objects whose views have been removed. instantiateItem takes from
                    // the front of this list before creating a new page.
                    private List<RecommendPager> recycledPagers = new ArrayList<>();

                    @Override
                    public int getCount() {
                        return invitations.size();
                    }
                    @Override
                    public boolean isViewFromObject(View view, Object object) {
                        return view==object;
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, int position){
                        // A reused pager is rebound through setView, so any page object can
                        // display any invitation.
                        RecommendPager recommendPager = recycledPagers.size() == 0 ?
                                       new RecommendPager(mActivity, null) : recycledPagers.remove(0);
                        recommendPager.setView(invitations.get(position));
                        container.addView(recommendPager.rootView);
                        return recommendPager.rootView;
                    }
                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object){
                        View view=(View)object;
                        container.removeView(view);
                        // keep the pager attached to the view as a tag for reuse
                        Object tag = view.getTag();
                        // A page whose root view carries no RecommendPager tag is simply dropped
                        // instead of being reused.
                        if (tag != null && tag instanceof RecommendPager) {
                            recycledPagers.add((RecommendPager) tag);
                        }
                    }
                });
                codesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps selectedInvitation matching the page in view, which the button and
                        // the copy-link action rely on.
                        selectInvitation(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {}
                });
                bottomButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedInvitation == null) {
                            return;
                        }
                        // An isUsed value of 1 opens the profile of the user given by
                        // getInviteUid; any other value opens the send dialog.
                        if (selectedInvitation.getIsUsed() == 1) {
                            TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_any_hunter_detail");
                            Bundle bundle=new Bundle();
                            bundle.putString("family_uid", selectedInvitation.getInviteUid());
                            mActivity.switchFragment(PersonalFragment.class, bundle);
                        } else {
                            final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_recommend, Gravity.BOTTOM, true);
                            dialog.getView(R.id.bt_weixin_share).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_send_any_weixin");
                                    // The share content is built from the invitation at the
                                    // current pager item: its share URL, and its invitation code
                                    // formatted into the description string.
                                    Invitation invitation = invitations.get(codesPager.getCurrentItem());
                                    ShareUtil.ShareInfo info = ShareUtil.buildHunterShare(mActivity, 3, invitation.getShareUrl());
                                    info.title = mActivity.getString(R.string.share_hunter_recommend_title);
                                    info.description = String.format(mActivity.getString(R.string.share_hunter_recommend_des), invitation.getInvitationCode());
                                    ShareUtil.share(mActivity, info);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getView(R.id.bt_copy_link).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_send_any_copy_link");
                                    ClipboardUtil.clip(selectedInvitation.getShareUrl());
                                    ToastUtils.showShort(R.string.recommend_copy_link_tip);
                                    dialog.dismiss();
                                }
                            });
                            dialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TencentMTA.sendCountEvent("hunter_toggle_invitation_letter_send_any_cancel");
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                // ViewPager does not report the initial page through onPageSelected, so the first
                // invitation is selected by hand here; with an empty list this hides the button.
                selectInvitation(0);
            }

            @Override
            public void onError(Call call, Response response, String error) {
                ToastUtils.showShort(R.string.network_tip_get_data_failed);
            }
        });
    }

    final void selectInvitation(int position) {
        // Hides the button when the position has no entry; for example, position 0 with an empty
        // list gives 0 < 1 and returns before selectedInvitation changes, so it keeps its previous
        // value.
        if(invitations==null||invitations.size()<position+1) {
            bottomButton.setVisibility(View.INVISIBLE);
            return;
        }
        selectedInvitation = invitations.get(position);
        int textRes = selectedInvitation.getIsUsed() == 1 ?
                R.string.recommend_look_hunter_details : R.string.recommend_send_recommend;
        bottomButton.setText(getString(textRes));
        bottomButton.setVisibility(View.VISIBLE);
    }
}

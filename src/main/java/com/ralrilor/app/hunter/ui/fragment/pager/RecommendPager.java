/*
 * Shows one invitation in a pager page: four single-character cells hold the invitation code, and
 * the page switches between an unused state (copy button plus a QR code of the share link) and a
 * used state (the invitee's avatar, name, id, level and earnings). setView writes into the views
 * that initViews finds, so it can only run after initViews. The QR bitmap arrives later in a
 * callback and is kept in qrBitmap so that a later delivery can replace it.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.listener.OnFinishListener;
import com.ralrilor.app.hunter.network.response.entity.Invitation;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.utils.ClipboardUtil;
import com.ralrilor.app.hunter.utils.ComnUtil;
import com.ralrilor.app.hunter.utils.PersonalInfoUtil;
import com.ralrilor.app.hunter.utils.QRCodeUtil;

/**
 * Description：我的推荐信息页
 */

public class RecommendPager extends BasePager {
    private TextView earnText;
    private TextView userName;
    private ImageView userPhoto;
    private TextView userIdText;
    private TextView generationText;
    private TextView codeOne;
    private TextView codeTwo;
    private TextView codeThree;
    private TextView codeFour;
    private TextView copyText;
    /**
     * Shown only in the used state; it and unusedView are swapped between VISIBLE and INVISIBLE,
     * so both keep their place in the layout.
     */
    private ConstraintLayout usedLayout;
    private DrawableTextView unusedView;
    /**
     * Last QR bitmap delivered by QRCodeUtil; it is kept so that the next delivery can recycle it,
     * but only when it is not mutable, before it is replaced.
     */
    private Bitmap qrBitmap;

    public RecommendPager(@NonNull BaseActivity activity, IPagerHandler handler) {
        super(activity, handler);
    }

    @Override
    protected int getLayoutId() {
        // initViews looks up its ids in this layout.
        return R.layout.item_recommend_vp;
    }

    @Override
    protected void initViews(View view) {
        // Each id must exist in item_recommend_vp; a missing id leaves the field null, and setView
        // would then fail when it writes into that field.
        codeOne = view.findViewById(R.id.tv_code_one);
        codeTwo = view.findViewById(R.id.tv_code_two);
        codeThree = view.findViewById(R.id.tv_code_three);
        codeFour = view.findViewById(R.id.tv_code_four);
        copyText = view.findViewById(R.id.tv_used_copy);
        unusedView = view.findViewById(R.id.dtv_unused);
        usedLayout = view.findViewById(R.id.ll_item_used);
        earnText = view.findViewById(R.id.tv_earn);
        userPhoto = view.findViewById(R.id.iv_user_photo);
        userName = view.findViewById(R.id.tv_user_name);
        userIdText = view.findViewById(R.id.tv_user_id);
        generationText = view.findViewById(R.id.tv_hunter_generation);
    }

    /**
     * A null invitation leaves the page as it was; otherwise isUsed 0 selects the unused state and
     * any other value selects the used state.
     */
    public void setView(final Invitation invitation) {
        if (invitation != null) {
            // The code is split only when it has exactly four characters: "A7K2" fills the cells
            // with A, 7, K, 2, while "A7K" or an empty code leaves all four cells with their
            // previous text.
            if (!StringUtils.isEmpty(invitation.getInvitationCode()) && invitation.getInvitationCode().length() == 4) {
                codeOne.setText(String.valueOf(invitation.getInvitationCode().charAt(0)));
                codeTwo.setText(String.valueOf(invitation.getInvitationCode().charAt(1)));
                codeThree.setText(String.valueOf(invitation.getInvitationCode().charAt(2)));
                codeFour.setText(String.valueOf(invitation.getInvitationCode().charAt(3)));
            }
            if (invitation.getIsUsed() == 0) {
                copyText.setText(R.string.recommend_copy);
                copyText.setEnabled(true);
                // The invitation code itself goes to the clipboard, and then a short toast is
                // shown.
                copyText.setOnClickListener(v -> {
                    ClipboardUtil.clip(invitation.getInvitationCode());
                    ToastUtils.showShort(R.string.recommend_copy_link_tip);
                });
                unusedView.setVisibility(View.VISIBLE);
                usedLayout.setVisibility(View.INVISIBLE);
                // The share URL is turned into a QR bitmap that reaches this callback as an Object
                // and is cast here; a null result is ignored, so the previous drawable stays.
                QRCodeUtil.setQRView(mActivity, invitation.getShareUrl(), o -> {
                    Bitmap bm = (Bitmap) o;
                    if (bm != null) {
                        // The held bitmap is recycled and cleared only if it is immutable; a
                        // mutable one is just replaced.
                        if (qrBitmap != null && !qrBitmap.isMutable()) {
                            qrBitmap.recycle();
                            qrBitmap = null;
                        }
                        qrBitmap = bm;
                        // mActivity is checked before its resources are used to wrap the bitmap.
                        if (mActivity != null) {
                            BitmapDrawable bd = new BitmapDrawable(mActivity.getResources(), bm);
                            // The QR drawable is passed as the second of the four drawables, and
                            // the other three are null.
                            unusedView.setBoundAndDraws(null, bd, null, null);
                        }
                    }
                });
            } else {
                copyText.setText(R.string.recommend_used);
                // A disabled view does not fire clicks, so the copy listener left from an earlier
                // unused binding stays inactive.
                copyText.setEnabled(false);
                PersonalInfoUtil.setCircleBorderImage(userPhoto, invitation.getAvatar());
                userName.setText(invitation.getNickname());
                // The main_id format string is filled with the hunter id.
                userIdText.setText(String.format(mActivity.getResources().getString(R.string.main_id), invitation.getHunterId()));
                generationText.setText(invitation.getLevelName());
                // The revenue amount is formatted by ComnUtil.formatCoin before it is placed into
                // the earn format string.
                earnText.setText(String.format(mActivity.getString(R.string.recommend_earn_money), ComnUtil.formatCoin(invitation.getHunterCoinRevenueCutAmount())));
                unusedView.setVisibility(View.INVISIBLE);
                usedLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}

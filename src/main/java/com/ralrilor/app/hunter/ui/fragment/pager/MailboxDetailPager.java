/*
 * Shows one mail passed in through handleMsg: it fills the title, date, sender and body, and the
 * coin and experience rewards from its attachments. For one message type the body gets a
 * highlighted, clickable span that opens a task screen. The receive-all button and the title bar's
 * right button change the mail's status through MailUtil and forward the mail to item 0. Both
 * buttons do nothing until handleMsg has stored a mail in the shared mail field.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.db.entity.MessageAttach;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.fragment.PublishTaskPayFragment;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.ui.view.RewardView;
import com.ralrilor.app.hunter.utils.MailUtil;

import java.text.SimpleDateFormat;

public class MailboxDetailPager extends BasePager {

    /**
     * The message code under which handleMsg expects the mail in obj.
     */
    public final static int MAIL_ENTITY = 0;

    /**
     * Null until a MAIL_ENTITY message arrives; both click handlers check it and do nothing while
     * it is null.
     */
    private Message mail;

    private TextView titleView;
    private TextView dateView;
    private TextView senderView;
    private DrawableTextView extraCountView;
    private TextView contentView;
    private TextView receiveAllButton;

    private RewardView coinReward;
    private RewardView expReward;

    public MailboxDetailPager(@NonNull BaseActivity mActivity, IPagerHandler mPagerHandler) {
        super(mActivity, mPagerHandler);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pager_mail_detail;
    }

    @Override
    protected void initViews(View view) {
        // Sets status 4 on the mail and forwards it to item 0 with the same code.
        ctb_titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mail != null) {
                    MailUtil.setStatus(mail, 4);
                    sendMsg(0, buildMsg(4, mail));
                }
            }
        });
        titleView = view.findViewById(R.id.tv_mail_title);
        dateView = view.findViewById(R.id.tv_mail_date);
        senderView = view.findViewById(R.id.tv_mail_send_user);
        extraCountView = view.findViewById(R.id.dtv_mail_extra_count);
        contentView = view.findViewById(R.id.tv_mail_content);
        receiveAllButton = view.findViewById(R.id.bt_mail_extra_receive_all);
        coinReward = view.findViewById(R.id.rv_coin);
        coinReward.setRewardType(RewardView.TYPE_COIN);
        expReward = view.findViewById(R.id.rv_exp);
        expReward.setRewardType(RewardView.TYPE_EXP);
        receiveAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only mails with attachments react. The status is set to 3 and the button state
                // refreshed before item 0 is told, so the button disables at once.
                if (mail != null && MailUtil.hasExtra(mail)) {
                    MailUtil.setStatus(mail, 3);
                    updateReceiveState();
                    sendMsg(0, buildMsg(3, mail));
                }
            }
        });
    }

    @Override
    public void handleMsg(android.os.Message msg) {
        // Only MAIL_ENTITY is handled; any other code is ignored.
        switch (msg.what) {
            case MAIL_ENTITY:
                mail = (Message) msg.obj;
                if (mail != null) {
                    // Both reward views are hidden first because the attachment loop below only
                    // turns them visible, and the pager can be refilled with another mail.
                    coinReward.setVisibility(View.GONE);
                    expReward.setVisibility(View.GONE);
                    titleView.setText(mail.getMessageTitle());
                        if (mail.getCreateTime() != null) {
                            // Formatted as year.month.day in the default time zone; a null time
                            // leaves the date view as it was.
                            dateView.setText(TimeUtils.millis2String(mail.getCreateTime(), new SimpleDateFormat("yyyy.MM.dd")));
                        }
                    senderView.setText(mail.getFromUserName());
                    // For type 3 the body is built from the JSON configs. If the configs lack
                    // either key, the plain body is shown. Empty configs blank it.
                    if (mail.getMessageType()==3){
                        String messageConfigs = mail.getMessageConfigs();
                        if (!StringUtils.isEmpty(messageConfigs)){
                            // The configs must parse to a JSON object; any other JSON makes
                            // getAsJsonObject throw.
                            JsonObject jo = new JsonParser().parse(messageConfigs).getAsJsonObject();
                            if (jo.has("missionId")&&jo.has("highLightText")&&!jo.get("highLightText").isJsonNull()&&!jo.get("missionId").isJsonNull()){
                                Long missionId = jo.get("missionId").getAsLong();
                                String highLightText = jo.get("highLightText").getAsString();
                                SpannableStringBuilder builder = new SpannableStringBuilder(mail.getMessageBody());
                                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                                int index = mail.getMessageBody().indexOf(highLightText);
                                if (index!=-1){
                                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.verification_tip));
                                    // Exclusive-exclusive means text inserted at either edge of
                                    // the range is not given the color.
                                    builder.setSpan(foregroundColorSpan,index,index+highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    // Without LinkMovementMethod the TextView would not pass taps
                                    // to the clickable span.
                                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                                    MissionClickSpan missionClickSpan = new MissionClickSpan(missionId);
                                    builder.setSpan(missionClickSpan,index,index+highLightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                contentView.setText(builder);
                            } else {
                                contentView.setText(mail.getMessageBody());
                            }
                        }else {
                            contentView.setText("");
                        }
                    }else {
                        contentView.setText(mail.getMessageBody());
                        // Resets any scroll left over from a previously shown mail.
                        contentView.scrollTo(0, 0);
                    }
                    if (MailUtil.hasExtra(mail)) {
                        extraCountView.setVisibility(View.VISIBLE);
                        // Prefixing "" makes the count a string, so setText takes CharSequence
                        // rather than the int overload that would treat the number as a resource
                        // id.
                        extraCountView.setText("" + MailUtil.getExtraCount(mail));
                        receiveAllButton.setVisibility(View.VISIBLE);

                        for (MessageAttach attach : mail.getMessageAttachList()) {
                            if (attach != null) {

                                // Attachment id 1 fills the coin reward and id 2 the experience
                                // reward; other ids are skipped, and if an id repeats the last
                                // value wins.
                                if (attach.getId() == 1) {
                                    coinReward.setCoin(attach.getNum());
                                    coinReward.setVisibility(View.VISIBLE);
                                } else if (attach.getId() == 2) {
                                    expReward.setExp((long) attach.getNum());
                                    expReward.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        updateReceiveState();
                    } else {
                        coinReward.setVisibility(View.GONE);
                        expReward.setVisibility(View.GONE);
                        // INVISIBLE keeps the count's layout space, while the other views use GONE
                        // and collapse.
                        extraCountView.setVisibility(View.INVISIBLE);
                        receiveAllButton.setVisibility(View.GONE);
                    }
                    // Reached only for a non-null mail, so a null mail leaves the pager on its
                    // current item.
                    showItem(1);
                }
                break;

        }
    }

    /**
     * Clickable span for the highlighted text: a tap opens PublishTaskPayFragment with the mission
     * id under the key "mytask_missionid".
     */
    final class MissionClickSpan extends ClickableSpan{
        private Long missionId;
        public MissionClickSpan(Long missionId) {
            this.missionId=missionId;
        }

        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            // missionId comes from getAsLong, a primitive, so the unboxing here does not meet
            // null.
            bundle.putLong("mytask_missionid",missionId);
            mActivity.switchFragment(PublishTaskPayFragment.class,bundle);
        }

        /**
         * The empty body skips the default link color and underline, so only the foreground color
         * span styles the text.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {

        }

    }
    /**
     * Status 3 marks both rewards as taken and shows a disabled "received" button; any other
     * status clears the taken marks and re-enables "receive all". Called after filling a mail and
     * on each receive-all click.
     */
    private void updateReceiveState() {
        if (MailUtil.eqStatus(mail, 3)) {
            coinReward.setTaken(true);
            expReward.setTaken(true);
            receiveAllButton.setEnabled(false);
            receiveAllButton.setText(mActivity.getResources().getString(R.string.mail_has_receive));
        } else {
            coinReward.setTaken(false);
            expReward.setTaken(false);
            receiveAllButton.setEnabled(true);
            receiveAllButton.setText(mActivity.getResources().getString(R.string.mail_receive_all));
        }
    }


}

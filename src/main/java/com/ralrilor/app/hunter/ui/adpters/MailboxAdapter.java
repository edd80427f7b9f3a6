/*
 * Shows mailbox messages in a paged list. Each row has a selection checkbox, body, date and title.
 * Read state and attachments are marked through the title colour, a leading red dot and a trailing
 * attachment icon. The checkbox appears only when MailboxPager.LOOKMODE is false.
 */
package com.ralrilor.app.hunter.ui.adpters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.blankj.utilcode.util.TimeUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.ui.fragment.pager.MailboxPager;
import com.ralrilor.app.hunter.ui.view.DrawableTextView;
import com.ralrilor.app.hunter.utils.MailUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class MailboxAdapter extends LoadMoreAdapter<Message>{


	public MailboxAdapter(Context context, List<Message> datas) {
		super(context, datas);
	}
	
	
	@Override
	public BodyViewHolder onCreateBodyViewHolder(ViewGroup parent, int viewType) {
		// Every row inflates item_mailbox and gets the listener that was set before this holder
		// was created. A listener set later does not reach holders that already exist.
		return new MailHolder(mContext,mInflater.inflate(R.layout.item_mailbox,parent, false)).setItemClickListener(mItemClickListener);

	}

	
	public class MailHolder extends ViewHolder{

		public MailHolder(Context context, View itemView) {
			super(context, itemView);
		}

		
		@Override
		public void bindView(int position) {
			// setCurData stores the bound message on the holder before any views are filled.
			Message message = mList.get(position);
			setCurData(message);
			CheckBox cb = getView(R.id.cb_ischeck);
			// In look mode the box is hidden and unchecked. Otherwise it shows the message's own
			// checked flag, so a recycled row does not keep a stale tick.
			cb.setVisibility(MailboxPager.LOOKMODE ? View.GONE:View.VISIBLE);
			if(cb.getVisibility()==View.VISIBLE){
				cb.setChecked(message.getChecked());
			}else{
				cb.setChecked(false);
			}
			setText(R.id.tv_mail_content, message.getMessageBody());
			// A null creation time leaves the date blank instead of being formatted.
			if(message.getCreateTime()!=null)
			setText(R.id.tv_mail_date, TimeUtils.millis2String(message.getCreateTime(), new SimpleDateFormat("yyyy.MM.dd")));
			else
			setText(R.id.tv_mail_date, "");
			DrawableTextView titleView = getView(R.id.dtv_mail_title);
			titleView.setText(message.getMessageTitle());
			// When eqStatus matches 2 or 3, the title is grey with no dot and uses the read
			// attachment icon. Any other status gives a white title, a red dot and the unread
			// icon.
			if(MailUtil.eqStatus(message, 2)||
					MailUtil.eqStatus(message, 3)){
				titleView.setTextColor(mContext.getResources().getColor(R.color.dark_999999));
				titleView.setBoundAndDraws(null, null,
						MailUtil.hasExtra(message)?
						mContext.getResources().getDrawable(R.drawable.mailbox_extra_read)
								:null,
						null);
			}else{
				titleView.setTextColor(mContext.getResources().getColor(R.color.white));
				titleView.setBoundAndDraws(mContext.getResources().getDrawable(R.drawable.mail_red_circle), null,
						MailUtil.hasExtra(message)?
						mContext.getResources().getDrawable(R.drawable.mailbox_extra_unread)
								:null,
						null);
			}
			// The untaken marker uses INVISIBLE rather than GONE, so the row layout does not
			// shift. It shows only when the message has an extra and eqStatus does not match 3.
			getView(R.id.tv_mail_untaken).setVisibility(
					MailUtil.hasExtra(message) && !MailUtil.eqStatus(message, 3)
							?View.VISIBLE:View.INVISIBLE);
		}

	}
	
}

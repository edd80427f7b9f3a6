/*
 * Footer row that shows either a loading spinner or an end-of-list or error message. The load
 * status is set at construction or through updateFooter. bindViewHolder maps it to the ring's
 * visibility and animation and to the tip text, and isCurType claims only the adapter's last
 * position.
 */
package com.ralrilor.app.hunter.ui.adpters.cells;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.ui.activity.LayoutId;
import com.ralrilor.app.hunter.ui.adpters.ComnAdapter;
import com.ralrilor.app.hunter.ui.adpters.ComnHolder;
import com.ralrilor.app.hunter.ui.view.LVCircularRing;

@LayoutId(R.layout.wrap_foot_loading_view)
@SuppressWarnings("rawtypes")
public class LoadMoreCell implements ICell
{
	/**
	 * Status codes stored in loadStatus; any other value leaves the footer views as they were.
	 */
	public final static int LOADING = 1;
	public final static int LOAD_NO_MORE = 2;
	public final static int LOAD_FAILED = 3;
	public final static int LOAD_FINISH = 4;
	public final static int LOAD_NONE = 5;

	private Handler handler;

	private int loadStatus;

	public LoadMoreCell(int loadStatus)
	{
		this.loadStatus = loadStatus;
		// Posting through the main looper lets updateFooter be called from any thread while the
		// refresh still runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void bindViewHolder(int pos, ComnHolder holder, ComnAdapter adapter)
	{
		// The footer row is disabled on every bind, whatever the status.
		holder.itemView.setEnabled(false);
		LVCircularRing circularRing = holder.getView(R.id.lv_circularring);
		TextView text = holder.getView(R.id.tv_loading_tip);
		switch (loadStatus)
		{
			case LOADING:
				holder.itemView.setVisibility(View.VISIBLE);
				circularRing.setVisibility(View.VISIBLE);
				circularRing.startAnim();
				text.setText(R.string.mail_loading);
				break;
			case LOAD_NO_MORE:
				holder.itemView.setVisibility(View.VISIBLE);
				circularRing.stopAnim();
				circularRing.setVisibility(View.GONE);
				text.setText(R.string.mail_load_no_more);
				break;
			case LOAD_FAILED:
				holder.itemView.setVisibility(View.VISIBLE);
				circularRing.stopAnim();
				circularRing.setVisibility(View.GONE);
				text.setText(R.string.mail_load_error);
				break;
			case LOAD_FINISH:
				holder.itemView.setVisibility(View.VISIBLE);
				circularRing.stopAnim();
				circularRing.setVisibility(View.GONE);
				text.setText(R.string.mail_load_no_more);
				break;
			// Resets the ring and text the same way as the other end states, then hides the whole
			// footer row.
			case LOAD_NONE:
				holder.itemView.setVisibility(View.VISIBLE);
				circularRing.stopAnim();
				circularRing.setVisibility(View.GONE);
				text.setText(R.string.mail_load_no_more);
				holder.itemView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean isCurType(int pos, ComnAdapter adapter)
	{
		// Only the last position matches; with an empty adapter the count is 0, the target is -1,
		// and no position matches.
		return pos == adapter.getItemCount() - 1;
	}

	public void updateFooter(final ComnAdapter adapter, int loadStatus)
	{
		// The status is stored at once but the refresh is posted, so a bind that runs before the
		// post still sees the new status.
		this.loadStatus = loadStatus;
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				adapter.notifyDataSetChanged();
			}
		});
	}

}

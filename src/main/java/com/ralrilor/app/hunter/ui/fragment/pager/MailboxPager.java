/*
 * Shows the mailbox as a paged list backed by a local message table and a server, with a browse
 * mode and a select mode switched by the static LOOKMODE flag. Pages of 20 are read from the
 * database relative to the id of the first or last shown item. The server is queried when the
 * database runs short, and its results are saved first, so older pages come back through the
 * database. Status changes (2 read, 3 taken, 4 deleted) are applied to the in-memory items, and
 * syncStatus then writes them to the database and sends them to the server.
 */
package com.ralrilor.app.hunter.ui.fragment.pager;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.db.entity.MessageAttach;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.db.manager.MessageMgr;
import com.ralrilor.app.hunter.listener.ItemClickListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.ui.activity.BaseActivity;
import com.ralrilor.app.hunter.ui.adpters.LoadMoreAdapter;
import com.ralrilor.app.hunter.ui.adpters.MailboxAdapter;
import com.ralrilor.app.hunter.ui.adpters.ViewHolder;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.ComnTitleBar;
import com.ralrilor.app.hunter.ui.view.LoadDataHandler;
import com.ralrilor.app.hunter.utils.MailUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MailboxPager extends BasePager implements View.OnClickListener {
	private ComnTitleBar titleBar;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LoadDataHandler loadDataHandler;
	private LoadMoreAdapter<Message> adapter;
	private List<Message> messages = new ArrayList<>();
	private LinearLayout allOperationLayout;
	private TextView allReceiveButton, allMarkReadButton;
	private LinearLayout operationLayout, selectAllLayout;
	private CheckBox selectAllCheckBox;
	private TextView markReadView, deleteView;
	/**
	 * True until the first insert at the top, where it is passed as the third argument of addDatas
	 * on that one call only.
	 */
	private boolean firstPage;
	/**
	 * Static, so it is shared by every instance. True is browse mode, where taps open a message;
	 * false is select mode, where taps toggle checks. The constructor sets it back to true.
	 */
	public static boolean LOOKMODE;

	public MailboxPager(@NonNull BaseActivity activity, IPagerHandler handler) {
		super(activity, handler);
		LOOKMODE = true;

		// 最后检查时间
		long curTime = System.currentTimeMillis();
		String lastCkTimeStr = ConfigMgr.getString("mail_check_time_key");
		// The last check time is stored as a string of milliseconds. With no stored value it
		// counts as 0, so on a first run the seven-day test below passes and the table is cleared.
		long lastCkTime = lastCkTimeStr != null ? Long.valueOf(lastCkTimeStr) : 0;

		// 距上次检查已满七天
		if (curTime - lastCkTime >= 7 * DateUtils.DAY_IN_MILLIS) {
			// 清空所有邮件
			MessageMgr.getDao().deleteAll();
		}

		// The time is stored on every construction, so the table is cleared only after seven days
		// without this pager being created: created on day 0, day 5 and then day 11 clears
		// nothing, since 11 - 5 = 6.
		ConfigMgr.add("mail_check_time_key", String.valueOf(curTime));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.pager_mailbox;
	}

	@Override
	protected void initViews(View root) {

		firstPage = true;

		titleBar = root.findViewById(R.id.ctb_titlebar);
		// Toggles between browse and select mode. The button stays hidden until the observer below
		// finds at least one item.
		titleBar.setRightClickListener(v -> {
			LOOKMODE = !LOOKMODE;
			refreshModeView();
		});
		titleBar.setRightVisiable(false);

		refreshLayout = root.findViewById(R.id.srl_refresh);
		// Pull to refresh first looks in the database for items newer than the first shown one
		// (desc false) and asks the server only when none are found. Both paths end in
		// insertMessagesAtTop, which stops the spinner.
		refreshLayout.setOnRefreshListener(() -> {
			refreshLayout.setRefreshing(true);

			List<Message> messageList = loadMessagesFromDb(false);
			if (messageList.size() == 0) {
				requestMessageList(false);
			}
			else {
				insertMessagesAtTop(messageList);
			}
		});

		recyclerView = root.findViewById(R.id.rv_mails);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		// Scrolling to the end loads items past the last shown id. A database page shorter than
		// the full 20 counts as local data running out, so the server is asked instead. For
		// example, 12 local rows trigger a network request, and the result is then re-read from
		// the database.
		recyclerView.addOnScrollListener(loadDataHandler = new LoadDataHandler() {
			@Override
			public void loadData() {
				adapter.updateFooter(1);

				List<Message> messageList = loadMessagesFromDb(true);
				if (messageList.size() < 20) {
					requestMessageList(true);
				}
				else {
					appendMessages(messageList);
				}
			}
		});

		allOperationLayout = root.findViewById(R.id.fl_mail_all_operation);
		allReceiveButton = root.findViewById(R.id.bt_all_receive);
		allMarkReadButton = root.findViewById(R.id.bt_all_mark_read);
		operationLayout = root.findViewById(R.id.ll_mail_operation);
		selectAllLayout = root.findViewById(R.id.ll_select_all);
		selectAllCheckBox = root.findViewById(R.id.cb_select_all);
		markReadView = root.findViewById(R.id.tv_mark_read);
		deleteView = root.findViewById(R.id.tv_delete);

		allReceiveButton.setOnClickListener(this);
		allMarkReadButton.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		markReadView.setOnClickListener(this);
		deleteView.setOnClickListener(this);

		// The adapter is still null here, so getEdgeMessageId returns 0 and the first database
		// page is read with edge id 0.
		messages = loadMessagesFromDb(false);
		recyclerView.setAdapter(adapter = new MailboxAdapter(mActivity, messages));
		// Keeps the title-bar toggle and the bulk-action bar in step with whether the list has
		// items; the bulk bar shows only in browse mode. Only onChanged is overridden, so
		// item-level notifications such as notifyItemChanged do not reach it.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override public void onChanged() {
				if (adapter.getDatas() != null && adapter.getDatas().size() > 0) {
					titleBar.setRightVisiable(true);
					allOperationLayout.setVisibility(LOOKMODE ? View.VISIBLE : View.INVISIBLE);
				}
				else {
					titleBar.setRightVisiable(false);
					allOperationLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onClick(View v, RecyclerView.ViewHolder holder, int pos) {
				if (holder instanceof ViewHolder) {
					Message message = ((ViewHolder) holder).getCurData();
					// In browse mode a tap marks the message read unless it is already read (2),
					// taken (3) or deleted (4), and saves and sends that change. It then posts
					// code 1 with the message to open the detail pager.
					if (LOOKMODE) {
						if (message.getStatus() != 3
								&& message.getStatus() != 4
								&& message.getStatus() != 2) {
							MailUtil.setStatus(message, 2);
							adapter.notifyItemChanged(pos);
							syncStatus(2, message);
						}
						TencentMTA.sendCountEvent("hunter_toggle_mailbox_oneclick_read_all");
						sendMsg(1, buildMsg(MailboxDetailPager.MAIL_ENTITY, message));
					} else {
						// In select mode a tap only flips this item's check and redraws it.
						message.setChecked(!message.getChecked());
						adapter.notifyItemChanged(pos);
					}
				}

			}

			@Override
			public boolean onLongClick(View v, RecyclerView.ViewHolder holder, int pos) {
				// A long press in browse mode enters select mode with only the pressed message
				// checked: passing false with that message unchecks all others and checks it. In
				// select mode it changes nothing but still consumes the event.
				if (LOOKMODE) {
					LOOKMODE = false;
					if (holder instanceof ViewHolder) {
						setAllCheckedExcept(false, (Message) ((ViewHolder) holder).getCurData());
						refreshModeView();
					}
				}
				return true;
			}
		});

		// Asks the server for items newer than the first loaded one; the reply fills the top of
		// the list through insertMessagesAtTop.
		requestMessageList(false);
	}

	/**
	 * Adds a page at the end of the list. An empty, non-null page returns without calling
	 * setLoading(false), which is otherwise how the scroll handler is released after a load.
	 */
	private void appendMessages(List<Message> messageList) {
		if (adapter != null) {
			adapter.addDatas(adapter.getDatas().size(), messageList, true);
			if (messageList != null && messageList.size() == 0) {
				return;
			}
		}
		loadDataHandler.setLoading(false);
	}

	/**
	 * Places newer items at index 0 and scrolls there. It is also called with null when the server
	 * request fails, so the refresh spinner still stops.
	 */
	private void insertMessagesAtTop(List<Message> messageList) {
		adapter.addDatas(0, messageList, firstPage);
		firstPage = false;
		recyclerView.scrollToPosition(0);
		if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_all_receive:
				TencentMTA.sendCountEvent("hunter_toggle_mailbox_oneclick_pickup_all");
				// changeCheckedStatus(3) also sends a take request for each item it changes,
				// before updateTakenAll marks the whole table.
				NetworkManager.takeMessageAll(new BaseCallBack(this) {
					@Override
					public void onSuccess(Call call, Response response, Object ret) {
						// changeCheckedStatus only touches checked items, so every item is checked
						// first, and unchecked after, so that select mode opens with none checked.
						setAllCheckedExcept(true, null);
						changeCheckedStatus(3);
						setAllCheckedExcept(false, null);
						MessageMgr.updateTakenAll();
						ToastUtils.showShort(R.string.mail_all_receive_success);
					}

					// Failures are ignored, so the list and the database stay as they were.
					@Override
					public void onError(Call call, Response response, String message) {

					}
				});
				break;
			case R.id.bt_all_mark_read:
				TencentMTA.sendCountEvent("hunter_toggle_mailbox_oneclick_read_all");
				NetworkManager.readMessageAll(new BaseCallBack(this) {
					@Override
					public void onSuccess(Call call, Response response, Object ret) {
						// Same check, mark and uncheck sequence as above, but for read. Taken
						// items keep status 3 because changeCheckedStatus never turns 3 into 2.
						setAllCheckedExcept(true, null);
						changeCheckedStatus(2);
						setAllCheckedExcept(false, null);
						MessageMgr.updateReadAll();
						ToastUtils.showShort(R.string.mail_all_read_success);
					}

					@Override
					public void onError(Call call, Response response, String message) {

					}
				});
				break;
			case R.id.ll_select_all:
				// The row click flips the box itself and then copies its new state to every item.
				selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
				setAllCheckedExcept(selectAllCheckBox.isChecked(), null);
				break;
			case R.id.tv_mark_read:
				changeCheckedStatus(2);
				break;
			case R.id.tv_delete: {
				// A confirmation dialog is shown only if some checked message has an extra
				// according to MailUtil.hasExtra and is not yet taken (status 3). Otherwise the
				// checked items are deleted at once.
				boolean needConfirm = false;
				if (adapter != null) {
					for (Message msg : adapter.getDatas()) {
						if (msg.getChecked() && MailUtil.hasExtra(msg) && !MailUtil.eqStatus(msg, 3)) {
							needConfirm = true;
							break;
						}
					}
				}
				if (needConfirm) {
					ComnDialog confirmDialog = new ComnDialog(mActivity, R.layout.dialog_mail_delete, Gravity.CENTER, false);
					confirmDialog.getView(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							changeCheckedStatus(4);
							confirmDialog.dismiss();
						}
					});
					confirmDialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
						}
					});
					confirmDialog.show();
				} else {
					changeCheckedStatus(4);
				}
				break;
			}
		}
	}

	/**
	 * Applies the current mode to the views. Browse mode re-enables pull to refresh and releases
	 * end-of-list loading unless adapter.curStatus is 2. Select mode disables both by holding the
	 * handler in loading and clears the select-all box. The final redraw rebinds every item for
	 * the new mode.
	 */
	private void refreshModeView() {
		if (LOOKMODE) {
			titleBar.setRightText(R.string.mail_select);
			refreshLayout.setEnabled(true);
			if (adapter.curStatus != 2) {
				loadDataHandler.setLoading(false);
			}

			operationLayout.setVisibility(View.INVISIBLE);
			allOperationLayout.setVisibility(View.VISIBLE);

		} else {
			titleBar.setRightText(R.string.user_complete);
			refreshLayout.setEnabled(false);
			loadDataHandler.setLoading(true);
			selectAllCheckBox.setChecked(false);
			operationLayout.setVisibility(View.VISIBLE);
			allOperationLayout.setVisibility(View.INVISIBLE);
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	/**
	 * Sets every item's check to the given value, except the item identical (==) to msg, which
	 * gets the opposite. With msg null, no item is excluded. Items are redrawn here only in select
	 * mode.
	 */
	private void setAllCheckedExcept(boolean checked, Message msg) {
		if (adapter != null) {
			for (Message item : adapter.getDatas()) {
				if (item != null && item == msg/* 排除指定邮件 */) {
					item.setChecked(!checked);
					continue;
				}
				item.setChecked(checked);
			}
			if (!LOOKMODE) adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Gives the status to each checked item whose status differs, collects those items and, for
	 * status 4, also removes them through the iterator. For example, checked items with statuses
	 * 1, 2 and 3 and a target of 2: only the first changes, and only it is sent to syncStatus.
	 */
	private void changeCheckedStatus(int status) {
		List<Message> changed = new ArrayList<>();

		if (adapter != null) {
			for (Iterator<Message> it = adapter.getDatas().iterator(); it.hasNext(); ) {
				Message message = it.next();
				// Items already in the target status are skipped and are not sent to syncStatus
				// again. Taken items (3) stay taken when marked read.
				if (message.getChecked() && message.getStatus() != status
						&& !(status == 2 && message.getStatus() == 3)) {
					// Message最新状态完全由status决定
					MailUtil.setStatus(message, status);
					changed.add(message);
					if (status == 4) {
						it.remove();
					}
				}
			}
			adapter.notifyDataSetChanged();
		}

		// Once the list is empty, for example after every item is deleted, the pager returns to
		// browse mode.
		if (adapter.getDatas() == null || adapter.getDatas().size() == 0) {
			LOOKMODE = true;
			refreshModeView();
		}

		// An empty array makes syncStatus do nothing.
		syncStatus(status, changed.toArray(new Message[0]));
	}

	@Override
	public void handleMsg(android.os.Message msg) {
		// The message arrives as msg.obj. indexOf matches by equals, so position is -1 when the
		// message is not in the list.
		Message message = (Message) msg.obj;
		int position = adapter.getDatas().indexOf(message);
		switch (msg.what) {
			case 3:
				syncStatus(3, message);
				adapter.notifyItemChanged(position);
				break;
			case 4:
				// For a delete, the item is removed only if it is still listed, but the delete is
				// sent either way before showPrevious is called.
				if (position >= 0) {
					adapter.getDatas().remove(message);
					adapter.notifyItemRemoved(position);
				}
				syncStatus(4, message);
				showPrevious();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, int curItemPos) {
		boolean result;
		// Back in select mode returns to browse mode and consumes the key; every other case goes
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && !LOOKMODE) {
			LOOKMODE = !LOOKMODE;
			refreshModeView();
			result = true;
		}
		else {
			result = super.onKeyDown(keyCode, event, curItemPos);
		}
		return result;
	}

	/**
	 * @param status 状态
	 * @param messages 消息
     */
	protected void syncStatus(int status, Message... messages) {
		// The database is changed first, then the ids are sent to the server. The callbacks ignore
		// both success and failure, so the local change stays whatever the server replies.
		// Statuses other than 2, 3 and 4 do nothing.
		if (messages.length > 0) {
			switch (status) {
				case 3:
					MessageMgr.update(messages);
					NetworkManager.takeMessage(toIds(messages), new BaseCallBack(this) {
						@Override public void onSuccess(Call call, Response response, Object ret) {
						}

						@Override public void onError(Call call, Response response, String message) {
						}
					});
					break;
				case 2:
					MessageMgr.update(messages);
					NetworkManager.readMessage(toIds(messages), new BaseCallBack(this) {
						@Override public void onSuccess(Call call, Response response, Object ret) {
						}

						@Override public void onError(Call call, Response response, String message) {
						}
					});
					break;
				case 4:
					MessageMgr.delete(messages);
					NetworkManager.deleteMessage(toIds(messages), new BaseCallBack(this) {
						@Override public void onSuccess(Call call, Response response, Object ret) {
						}

						@Override public void onError(Call call, Response response, String message) {
						}
					});
					break;
			}
		}
	}

	private long getEdgeMessageId(boolean desc) {
		// Returns the id of the last item when desc is true and of the first item otherwise, or 0
		// when there is no adapter or no item. For example, ids [50, 49, 48] give 48 for desc and
		// 50 otherwise.
		long id = 0;
		if (adapter != null && adapter.getDatas() != null && adapter.getDatas().size() != 0) {
			int index = desc ? adapter.getDatas().size() - 1 : 0;
			id = adapter.getDatas().get(index).getId();
		}
		return id;
	}

	private List<Message> loadMessagesFromDb(boolean desc) {
		// Page size 20 is the same number loadData compares against to decide that the database
		// has run out.
		return MessageMgr.getMsg(getEdgeMessageId(desc), 20, desc);
	}

	private void requestMessageList(boolean desc) {
		// The direction code is 2 for desc pages and 1 otherwise, both relative to the edge id.
		NetworkManager.queryMessageList(getEdgeMessageId(desc), desc ? 2 : 1, new BaseCallBack(this) {
			@Override public void onSuccess(Call call, Response response, Object obj) {
				RetDate retDate = (RetDate) obj;
				if (retDate != null && retDate.getList() != null && retDate.getList().size() > 0) {
					for (Message message : (List<Message>) retDate.getList()) {
						if (message.getMessageAttachList() != null) {
							// Each attachment gets its parent message id before saving, so it can
							// be linked to that message in the database.
							for (MessageAttach messageAttach : message.getMessageAttachList()) {
								messageAttach.setMessageId(message.getId());
							}
						}
					}
					MessageMgr.insert(retDate.getList());
				}
				// Desc pages, and replies with no body, are appended from the database, which now
				// holds anything just saved. Other pages go to the top straight from the reply,
				// whose list may be null or empty.
				if (desc || retDate == null) {
					appendMessages(loadMessagesFromDb(true));
				} else {
					insertMessagesAtTop(retDate.getList());
				}
			}

			@Override public void onError(Call call, Response response, String message) {
				// On failure, desc pages fall back to what the database holds, and a refresh still
				// stops its spinner through insertMessagesAtTop(null).
				if (desc) {
					appendMessages(loadMessagesFromDb(true));
				} else {
					insertMessagesAtTop(null);
				}
			}
		});
	}

	private static long[] toIds(Message... messages) {
		// One id per message, in the same order as the messages.
		long[] ids = new long[messages.length];
		for (int i = 0; i < messages.length; i++) {
			ids[i] = messages[i].getId();
		}
		return ids;
	}
}

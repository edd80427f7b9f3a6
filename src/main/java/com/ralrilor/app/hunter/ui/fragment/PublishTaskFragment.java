/*
 * Lets an employer publish a task by building one tab button and one form page for each mission
 * type TaskUtil reports, skipping type 3. A list of the pages' OnSubmitListener runs parallel to
 * the pages, so the selected tab decides which form is validated and sent. Commit posts that
 * form's parameters through NetworkManager.employerPublish and, on success, moves to
 * PublishTaskResultFragment. A PicSelectEvent on EventBus opens the gallery through a lazily built
 * TakePhoto, whose permission checks call back into invoke and onRequestPermissionsResult. A
 * picked image of up to 10 MB is uploaded and handed to the form that was active when it was
 * picked.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.event.PicSelectEvent;
import com.ralrilor.app.hunter.listener.OnSubmitListener;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.ui.activity.PublishTaskActivity;
import com.ralrilor.app.hunter.ui.fragment.pager.BasePager;
import com.ralrilor.app.hunter.ui.fragment.pager.SubmitOtherTaskPager;
import com.ralrilor.app.hunter.ui.fragment.pager.SubmitRecommendTaskPager;
import com.ralrilor.app.hunter.ui.fragment.pager.SubmitShareTaskPager;
import com.ralrilor.app.hunter.ui.view.ComnDialog;
import com.ralrilor.app.hunter.ui.view.MultiLineRadioGroup;
import com.ralrilor.app.hunter.ui.view.NoxRadioButton;
import com.ralrilor.app.hunter.ui.view.SwitchView;
import com.ralrilor.app.hunter.utils.TaskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

@com.ralrilor.app.hunter.ui.activity.Activity(PublishTaskActivity.class)
public class PublishTaskFragment extends BaseFragment implements View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
	private RadioGroup titleGroup;
	private MultiLineRadioGroup typeGroup;
	private NoxRadioButton recommendButton, shareButton, otherButton, videoButton;
	private SwitchView contentSwitch;
	/**
	 * Holds one listener per added page, appended in the same addPagerButton call as the page
	 * view, so position n here and child n of contentSwitch belong to the same form.
	 */
	protected List<OnSubmitListener> mOnSubmitListeners = new ArrayList<>(4);
	/**
	 * Position of the selected tab; takeSuccess reads it to choose the upload url.
	 */
	private int currentIndex = 0;
	/**
	 * Form that commit validates and submits; addPagerButton sets it to the first page and each
	 * tab click replaces it, and it stays null if no page was added.
	 */
	OnSubmitListener submitListener;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_task;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Registered here and unregistered in onDestroy, so PicSelectEvent posts reach
		// onPicSelectEvent while the fragment exists.
		EventBus.getDefault().register(this);
		// The title bar's back arrow asks for confirmation the same way the hardware back key does
		// in onKeyDown.
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBackDialog();
			}
		});
		contentSwitch = view.findViewById(R.id.swv_content);
		titleGroup = view.findViewById(R.id.rg_title);
		commitButton = view.findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		typeGroup = view.findViewById(R.id.publish_task_type);

		recommendButton = view.findViewById(R.id.publish_task_recomn);
		shareButton = view.findViewById(R.id.publish_task_share);
		videoButton = view.findViewById(R.id.publish_task_video);
		otherButton = view.findViewById(R.id.publish_task_other);
		// Clears the tab row so that only the buttons addPagerButton adds back, for types 0, 1 and
		// 2, appear in it.
		titleGroup.removeAllViews();
		List<Integer> missionTypes = new ArrayList<>();
		// Collects mission types in TaskUtil's order and drops type 3; for example, types 0, 3, 2
		// give the list 0, 2 and tabs at indexes 0 and 1.
		for (int i = 0; i < TaskUtil.getMapSize(); i++){
			int type = TaskUtil.getType(i);
			if (type != 3){
				missionTypes.add(type);
			}
		}
		// index is the position in the filtered list; it becomes the tab's page index and the
		// index used to look up its listener.
		for (int index = 0; index < missionTypes.size(); index++){
			int missionType = missionTypes.get(index);
			if (missionType == 1) {
				final SubmitShareTaskPager pager = new SubmitShareTaskPager(mActivity, null);
				addPagerButton(shareButton, pager, pager, index);
				shareButton.setText(TaskUtil.getMissionTypeStr(missionType));
			}
			else if (missionType == 2) {
				final SubmitRecommendTaskPager pager = new SubmitRecommendTaskPager(mActivity, null);
				addPagerButton(recommendButton, pager, pager, index);
				recommendButton.setText(TaskUtil.getMissionTypeStr(missionType));
			} else if (missionType == 0) {
				final SubmitOtherTaskPager pager = new SubmitOtherTaskPager(mActivity, null);
				addPagerButton(otherButton, pager, pager, index);
				otherButton.setText(TaskUtil.getMissionTypeStr(missionType));
			}
		}
	}

	/**
	 * Wires one tab: the button joins titleGroup, the listener joins mOnSubmitListeners and the
	 * page view joins contentSwitch. A click shows page index without animation, makes that page
	 * the submit target and resizes all four buttons so only the checked one is large. The tab at
	 * index 0 starts checked and becomes the submit target, so commit works before any tab is
	 * touched. Callers pass the same pager object as both listener and page.
	 */
	private void addPagerButton(final NoxRadioButton button, final OnSubmitListener onSubmitListener, final BasePager pager, final int index) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentSwitch.setDisplayedChildNOAnim(index);
				currentIndex = index;
				submitListener = mOnSubmitListeners.get(currentIndex);
				updateButtonSize(recommendButton);
				updateButtonSize(shareButton);
				updateButtonSize(videoButton);
				updateButtonSize(otherButton);
			}
		});
		titleGroup.addView(button);
		mOnSubmitListeners.add(onSubmitListener);
		contentSwitch.addView(pager.rootView);
		if (index == 0){
			button.setChecked(true);
			updateButtonSize(button);
			submitListener = onSubmitListener;
		}
	}

	/**
	 * Checked buttons get the selected icon dimension and others get the unselected one; width and
	 * height are set to the same value.
	 */
	private void updateButtonSize(NoxRadioButton button) {
		int size;
		if (button.isChecked()){
			size = getResources().getDimensionPixelOffset(R.dimen.public_task_icon_selceted_size);
		} else {
			size = getResources().getDimensionPixelOffset(R.dimen.public_task_icon_unselceted_size);
		}
		button.setSize(size, size);
	}

	private TextView commitButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_commit:
				// checkParamFullFilled(true) validates the active form, and nothing is sent when
				// it fails.
				if (submitListener != null && submitListener.checkParamFullFilled(true)){
					// Stays disabled until a callback runs, so further taps are ignored while a
					// request is in flight.
					commitButton.setEnabled(false);
					HashMap<String, Object> paramers = submitListener.getParamers();
					// An empty parameter map sends no request, and the button is enabled again.
					if (paramers.size() != 0) {
						NetworkManager.employerPublish(paramers, new BaseCallBack<HunterTask>() {
							@Override
							public void onSuccess(Call call, Response response, HunterTask data) {
								TencentMTA.sendResultEvent("hunter_toggle_task_publish_submit", true);
								Bundle args = new Bundle();
								// The result page receives the mission type that was sent in the
								// request and the id that the server assigned.
								args.putInt("mission_type", (Integer) paramers.get("missionType"));
								args.putLong("mytask_missionid", data.getMissionId());
								mActivity.switchFragment(PublishTaskResultFragment.class, args);
								commitButton.setEnabled(true);
							}

							@Override
							public void onError(Call call, Response response, String errMsg) {
								commitButton.setEnabled(true);
								TencentMTA.sendResultEvent("hunter_toggle_task_publish_submit", false);
							}
						});
					} else {
						commitButton.setEnabled(true);
					}
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true and shows the leave-confirmation dialog
		// instead; other keys go to BaseFragment.
		boolean handled = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			showBackDialog();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Confirm dismisses the dialog and returns to the previous fragment through
	 * switchToLastFragment, while cancel only dismisses it. The window is sized from the
	 * dialog_width and dialog_height dimensions.
	 */
	private void showBackDialog(){
		final ComnDialog dialog = new ComnDialog(mActivity, R.layout.dialog_confirm_and_cancel, Gravity.CENTER, false);
		dialog.getWindow().setLayout((int) (mActivity.getResources().getDimension(R.dimen.dialog_width)), (int) (getActivity().getResources().getDimension(R.dimen.dialog_height)));
		TextView tip = dialog.findViewById(R.id.tv_msg);
		tip.setText(R.string.publish_task_back_tip);
		dialog.getView(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mActivity.switchToLastFragment();
			}
		});
		dialog.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPicSelectEvent(PicSelectEvent event){
		// Any non-null event opens the gallery through TakePhoto, and the picked image arrives in
		// takeSuccess.
		if (event != null){
			getTakePhoto().onPickFromGallery();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// TakePhoto is built on first use and receives the saved state before the base fragment's
		// onCreate runs.
		getTakePhoto().onCreate(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		getTakePhoto().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards gallery results to TakePhoto, which reports back through takeSuccess, takeFail
		// or takeCancel.
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Resumes or drops the call that invoke stored in invokeParam while it waited for
		// permission.
		PermissionManager.handlePermissionsResult(mActivity, type, invokeParam, this);
	}

	private TakePhoto takePhoto;

	public TakePhoto getTakePhoto(){
		if (takePhoto == null){
			// Built once. Binding through TakePhotoInvocationHandler routes each TakePhoto call
			// through invoke for a permission check first. The options keep the system gallery and
			// turn on image correction.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
			TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
			builder.setWithOwnGallery(false);
			builder.setCorrectImage(true);
			takePhoto.setTakePhotoOptions(builder.create());
		}
		return takePhoto;
	}

	private InvokeParam invokeParam;

	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		// Only a WAIT result is remembered, so onRequestPermissionsResult can finish the same
		// request after the user answers.
		if(PermissionManager.TPermissionType.WAIT.equals(type)){
			this.invokeParam = invokeParam;
		}
		return type;
	}

	@Override
	public void takeSuccess(TResult result) {
		String originalPath = result.getImage().getOriginalPath();
		if (originalPath != null) {
			File file = new File(originalPath);
			if (file.exists()){
				// The limit is 10 * 1024 * 1024 = 10485760 bytes, and a file of exactly that size
				// is accepted. A null path or a missing file ends the method without any message.
				if (file.length() <= 10 * 1024 * 1024) {
					if (submitListener != null){
						String url = "";
						// Type 2 pages upload to employerMission/recruit; every other type passes
						// an empty url.
						if (mOnSubmitListeners
								.get(currentIndex)
								.getMissionType() == 2){
							url = "employerMission/recruit";
						}
						// The icon goes to the pager active at selection, whichever is current
						// when the upload finishes.
						final OnSubmitListener picked = submitListener;
						NetworkManager.upload(url, file, new BaseCallBack<UpLoadFileResult>() {
							@Override
							public void onSuccess(Call call, Response response, UpLoadFileResult data) {
								if (picked != null){
									picked.updateIcon(data);
								}
							}

							@Override
							public void onError(Call call, Response response, String errMsg) {
								ToastUtils.showShort(R.string.upload_failed);
							}
						});
					}
				} else {
					ToastUtils.showShort(R.string.file_too_large_10);
				}
			}
		}
	}

	/**
	 * Failed and cancelled picks are ignored, and no form is updated.
	 */
	@Override
	public void takeFail(TResult result, String msg) {

	}

	@Override
	public void takeCancel() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the EventBus registration made in initView.
		EventBus.getDefault().unregister(this);
	}
}

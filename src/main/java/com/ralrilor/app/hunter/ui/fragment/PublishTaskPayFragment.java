/*
 * Shows how to pay for a published mission. It asks the server for the amount and the platform's
 * receiving accounts, then fills the tip view, the alipay view and the bank card view. One button
 * opens task management and the other marks payment as done and closes the activity. The title
 * bar's right action calls a fixed phone number.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.common.analytics.TencentMTA;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.PaymentList;
import com.ralrilor.app.hunter.network.response.entity.PaymentMode;
import com.ralrilor.app.hunter.ui.activity.PublishTaskDetailActivity;
import com.ralrilor.app.hunter.utils.ComnUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@com.ralrilor.app.hunter.ui.activity.Activity(PublishTaskDetailActivity.class)
public class PublishTaskPayFragment extends BaseFragment implements View.OnClickListener{
	private Button finishedButton, gotoManageButton;
	TextView payTipView, alipayView, bankcardView;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_publish_task_pay;
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		finishedButton = view.findViewById(R.id.btn_pay_finished);
		finishedButton.setOnClickListener(this);
		gotoManageButton = view.findViewById(R.id.btn_goto_task_manage);
		gotoManageButton.setOnClickListener(this);
		payTipView = view.findViewById(R.id.tv_pay_tip);
		alipayView = view.findViewById(R.id.tv_alipay);
		bankcardView = view.findViewById(R.id.tv_bankcard);
		titleBar.setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly rather than opening the dialer.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+10005550100"));
				startActivity(intent);
			}
		});
		if (arguments != null) {
			long missionId = arguments.getLong("mytask_missionid");
			// A missing id reads as 0 and skips the request, which leaves the views with their
			// layout text.
			if (missionId != 0) {
				NetworkManager.payInfo(missionId, new BaseCallBack<PaymentList>() {
					@Override
					public void onSuccess(Call call, Response response, PaymentList data) {
						// The response can arrive after the fragment is detached, and this check
						// skips the view updates in that case.
						if (mActivity != null && isAdded()) {
							payTipView.setText(String.format(getString(R.string.publish_pay_tip), ComnUtil.formatCash(data.getMissionAmount())));
							List<PaymentMode> payInfo = data.getPlatformReceivableAccountType();
							for (PaymentMode mode : payInfo) {
								// Type 1 fills the alipay view and type 3 the bank card view.
								// Other types are ignored, and a later entry of the same type
								// overwrites an earlier one.
								switch (mode.getReceivableAccountType()) {
									case 1:
										alipayView.setText(mode.getDetails());
										break;
									case 3:
										bankcardView.setText(mode.getDetails());
										break;
								}
							}
						}
					}

					@Override
					public void onError(Call call, Response response, String errMsg) {

					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_goto_task_manage:
				TencentMTA.sendCountEvent("hunter_toggle_payments_manage_tasks");
				// Passing no arguments opens the manage screen on its first page.
				mActivity.switchFragment(PublishTaskManageFragment.class, null);
				break;
			case R.id.btn_pay_finished:
				TencentMTA.sendCountEvent("hunter_toggle_payments_finished");
				// The button is restyled and disabled before finish is called, so no second tap is
				// handled while the activity closes.
				finishedButton.setText(R.string.publish_pay_to_check);
				finishedButton.setTextColor(mActivity.getResources().getColor(R.color.dark_999999));
				finishedButton.setEnabled(false);
				mActivity.finish();
				break;
		}
	}
}

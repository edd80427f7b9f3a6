/*
 * Runs real-name verification. The next button checks the name and a 15- or 18-character ID.
 * Unless the stored user is already an employer, it then asks the server for a certification URL,
 * keeps the returned bizNo and opens the URL with ZMCertUtil. When the fragment resumes with a
 * bizNo set, it shows a blocking progress dialog and polls the result through queryWithRetry,
 * which reschedules itself with growing delays until retryCount reaches 4. A successful query
 * routes by callFrom: the employer path may submit employer info before opening EmployerActivity,
 * and the withdraw path switches to WithdrawSelectFragment.
 */
package com.ralrilor.app.hunter.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.entity.CertifyUrl;
import com.ralrilor.app.hunter.ui.activity.EmployerActivity;
import com.ralrilor.app.hunter.utils.UserUtil;
import com.ralrilor.app.hunter.utils.ZMCertUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 实名认证界面
 *
 */

public class VerificationFragment extends BaseFragment {

    public static final int FROM_WIHDRAW = 1;
    public static final int FROM_EMPLOYER = 2;
    EditText nameInput;
    EditText idNoInput;
    ProgressDialog progressDialog;
    /**
     * Empty until a certification URL is issued; onResume polls only when it is non-empty, and
     * each query sends it.
     */
    String bizNo = "";
    /**
     * Counts failed queries; it is reset to 0 when a new URL is issued, and polling stops once it
     * reaches 4.
     */
    int retryCount = 0;
    /**
     * Delay in milliseconds before the next query is sent; 0 for the first one.
     */
    long retryDelay = 0;
    public int callFrom;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_verification;
    }

    private Button nextButton;

    @Override
    protected void initView(View view) {
        nameInput = view.findViewById(R.id.tv_name);
        idNoInput = view.findViewById(R.id.tv_id_no);
        nextButton = view.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(v -> {
            String idno = idNoInput.getText().toString();
            if (TextUtils.isEmpty(nameInput.getText())) {
                ToastUtils.showShort(R.string.verification_name_invalid_tip);
                return;
            }

            // The ID is checked as typed; it is uppercased only when it is sent below.
            if (!RegexUtils.isIDCard15(idno) && !RegexUtils.isIDCard18(idno)) {
                ToastUtils.showShort(R.string.verification_id_invalid_tip);
                return;
            }

            User dbUser = UserUtil.getUserFromDb();
            // A user already stored as an employer just closes the screen, and no certification
            // request is made.
            if (dbUser != null && dbUser.getIsEmployer() == 1) {
                mActivity.finish();
            } else {
                NetworkManager.generateCertifyUrl(nameInput.getText().toString(), idNoInput.getText().toString().toUpperCase(), new BaseCallBack() {
                    @Override
                    public void onSuccess(Call call, Response response, Object body) {
                        if (mActivity != null) {
                            retryCount = 0;
                            // The body is cast to the certify response. Its biz number is kept for
                            // the polling done on resume, and its certification URL is opened.
                            bizNo = ((CommonResponse<CertifyUrl>) response.body()).getD().getBizNo();
                            ZMCertUtil.doVerify(mActivity, ((CommonResponse<CertifyUrl>) response.body()).getD().getZhiMaCertUrl());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, String msg) {

                    }
                });
            }
        });
        progressDialog = new ProgressDialog(mActivity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        progressDialog.setTitle(getString(R.string.verification_title));

        progressDialog.setMessage(getString(R.string.verification_loading));
        // Not cancelable, so it stays up until code dismisses it or the activity closes.
        progressDialog.setCancelable(false);
        // Defaults to FROM_WIHDRAW when the intent has no verification_from extra.
        callFrom = mActivity.getIntent().getIntExtra("verification_from", FROM_WIHDRAW);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No bizNo means no certification was started, so there is nothing to poll.
        if (StringUtils.isEmpty(bizNo)) {
            return;
        }
        progressDialog.show();
        queryWithRetry();
    }

    final void queryWithRetry() {
        // After four failed queries the dialog closes and no further query is scheduled.
        if (retryCount == 4) {
            progressDialog.dismiss();
            return;
        }

        // The query is sent after retryDelay milliseconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                NetworkManager.queryCertification(bizNo, new BaseCallBack<Object>() {
                    @Override
                    public void onSuccess(Call call, Response response, Object body) {
                        UserUtil.getUserInfo();
                        if (callFrom == FROM_EMPLOYER) {
                            // An existing employer goes straight to the employer screen. Otherwise
                            // employer info is submitted only when a stored access token exists;
                            // without one the progress dialog is closed.
                            if (UserUtil.getUserFromDb().getIsEmployer() == 1) {
                                startActivity(new Intent(mActivity, EmployerActivity.class));
                                mActivity.finish();
                            } else {
                                String oldToken = ConfigMgr.getString("accesstoken_vo");
                                if (oldToken != null && !TextUtils.isEmpty(oldToken)) {
                                    NetworkManager.submitEmployerInfo(oldToken, new BaseCallBack() {
                                        @Override
                                        public void onSuccess(Call call, Response response, Object body) {
                                            User user = UserUtil.getUserFromDb();
                                            // Marks the stored user as an employer once the server
                                            // accepts the info.
                                            user.setIsEmployer(1);
                                            UserUtil.saveUserToDb(user);
                                            if (callFrom == FROM_EMPLOYER) {
                                                startActivity(new Intent(mActivity, EmployerActivity.class));
                                                mActivity.finish();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Response response, String msg) {
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    });
                                } else {
                                    progressDialog.dismiss();
                                }
                            }
                        } else if (callFrom == FROM_WIHDRAW) {
                            mActivity.switchFragment(WithdrawSelectFragment.class, null);
                            mActivity.finish();
                        }
                        // After any success the counter is set to 3, so if a later resume polls
                        // again, one failure brings it to 4 and ends polling.
                        retryCount = 3;
                    }

                    @Override
                    public void onError(Call<CommonResponse<Object>> call, Response<CommonResponse<Object>> response, String msg) {
                        retryCount++;
                        // The delay grows by two seconds per failure: count 1 waits 1000 ms, count
                        // 2 waits 3000 and count 3 waits 5000. At count 4 a 7000 ms delay is
                        // computed, but queryWithRetry stops first.
                        retryDelay = (retryCount * 2 - 1) * 1 * 1000;
                        queryWithRetry();
                    }
                });
            }
        }, retryDelay);
    }
}

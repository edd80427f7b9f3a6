/*
 * Handles callbacks from the WeChat SDK: onCreate and onNewIntent pass the incoming intent to the
 * SDK, which then calls onReq or onResp. A successful login response sends its auth code to the
 * server to bind the account, saves the returned nickname and openid through WxUtil and posts a
 * BindWechatEvent. A successful share reports the mission held in the static
 * WxUtil.curShareHolder. Every path through onResp ends in finish(), so the activity lives only
 * long enough to dispatch one result, with toasts showing the outcome.
 */
package com.ralrilor.app.hunter.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.ralrilor.app.hunter.R;
import com.ralrilor.app.hunter.event.BindWechatEvent;
import com.ralrilor.app.hunter.event.DailyShareEvent;
import com.ralrilor.app.hunter.network.BaseCallBack;
import com.ralrilor.app.hunter.network.NetworkManager;
import com.ralrilor.app.hunter.network.response.entity.BindWechat;
import com.ralrilor.app.hunter.utils.WxUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives WeChat SDK requests and responses (auth and share results).
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  /**
   * Created in onCreate; onNewIntent relies on it already being set there.
   */
  private IWXAPI wxApi;



  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    try {
      // handleIntent returns false when the intent holds nothing the SDK recognises; no callback
      // will follow, so the activity closes itself.
      if (!wxApi.handleIntent(getIntent(), this)) {
        finish();
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Keeps getIntent() pointing at the newest intent when this activity instance is reused.
    setIntent(intent);
    wxApi.handleIntent(intent,this);
  }


  @Override
  public void onReq(BaseReq baseReq) {
    baseReq.getType();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    int errCode = baseResp.errCode;
    switch (errCode) {
      // Each branch of the inner switch returns, so control never falls through into the error
      // cases below.
      case BaseResp.ErrCode.ERR_OK:
        switch (baseResp.getType()){
          case ConstantsAPI.COMMAND_SENDAUTH:
            // The SDK hands back a short-lived code rather than user data; the server exchanges it
            // and replies with a BindWechat holding the nickname and openid.
            NetworkManager.bindingWechat(((SendAuth.Resp)baseResp).code, new BaseCallBack() {
              @Override
              public void onSuccess(Call call, Response response, Object respData) {
                BindWechat data = (BindWechat) respData;
                WxUtil.saveInfo(data.getNickname(), data.getOpenid());
                EventBus.getDefault().post(new BindWechatEvent());
                ToastUtils.showShort(R.string.weixin_bind_success);
              }

              @Override
              public void onError(Call call, Response response, String errorMessage) {
                ToastUtils.showShort(R.string.weixin_bind_failed);
              }
            });
            // Runs right after the request is queued; its result reaches the user through toasts
            // and EventBus, not through this activity.
            finish();
            return;
          case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
            // The share went out: the mission that WxUtil recorded for it counts now.
            handleShareResult(baseResp);
            ToastUtils.showShort(R.string.weixin_share_success);
            finish();
            return;
          default:
            finish();
            return;
        }
      // Auth failures get the long toast, and any other command is treated as a failed share.
      // Error codes not listed here skip the toast and go straight to finish().
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
      case BaseResp.ErrCode.ERR_UNSUPPORT:
      case BaseResp.ErrCode.ERR_USER_CANCEL:
        if (ConstantsAPI.COMMAND_SENDAUTH == baseResp.getType()) {
          ToastUtils.showLong(R.string.weixin_auth_failed);
        } else {
          ToastUtils.showShort(R.string.weixin_share_failed);
        }
        break;
    }
    finish();
  }

  /**
   * Does nothing when no share is pending. Each request reads the mission id and type while it is
   * built, so it has them before reset() clears the holder at the end.
   */
  public static void handleShareResult(BaseResp baseResp) {
    if (WxUtil.curShareHolder != null) {
      switch (WxUtil.curShareHolder.getShareType()) {
        // In this branch onFail and onError both post DailyShareEvent.FAILED, and onSuccess posts
        // SUCCESS, so listeners learn the result either way.
        case WxUtil.DAILY_TASK_SHARE:
          NetworkManager.commitDailyMission(WxUtil.curShareHolder.getMissionId(), new BaseCallBack() {
            @Override
            public void onError(Call call, Response response, String errorMessage) {
              EventBus.getDefault().post(new DailyShareEvent(DailyShareEvent.FAILED));
            }

            @Override
            public void onFail(int code, String errorMessage) {
              EventBus.getDefault().post(new DailyShareEvent(DailyShareEvent.FAILED));
            }

            @Override
            public void onSuccess(Call call, Response response, Object respData) {
              EventBus.getDefault().post(new DailyShareEvent(DailyShareEvent.SUCCESS));
            }
          });

          break;
        case WxUtil.TASK_HALL_SHARE:
          NetworkManager.acceptEmployerMission( WxUtil.curShareHolder.getMissionId()
                , WxUtil.curShareHolder.getMissionType(), new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object data) {

            }

            @Override
            public void onError(Call call, Response response, String errorMessage) {

            }
          });

          break;
        case WxUtil.NOVICE_TASK_SHARE:
          NetworkManager.shareFreshmanMission(WxUtil.curShareHolder.getMissionId(), new BaseCallBack() {
            @Override
            public void onSuccess(Call call, Response response, Object data) {

            }

            @Override
            public void onError(Call call, Response response, String errorMessage) {

            }
          });
          break;
      }
      WxUtil.curShareHolder.reset();
    }
  }


}

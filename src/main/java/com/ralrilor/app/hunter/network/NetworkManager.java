/*
 * Wraps the app's server operations as static methods. Each method gets a Retrofit service from
 * createService (createUploadService in downloadFile), fills a HashMap of request fields from its
 * arguments, and enqueues the call. It returns at once, and the result arrives later at the
 * caller's callback: most methods take a BaseCallBack, the SMS login methods take a plain Retrofit
 * Callback, and downloadFile reports to a DownLoadListener. Coin, cash, reward and settings
 * requests pass their map through paramEncrypt, and several of them first need an access string
 * from AccessUtil, fetching a list when none is available. checkErrorCode and isNewsrewardLimit
 * sort server result codes for callers.
 */
package com.ralrilor.app.hunter.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralrilor.app.hunter.HApplication;
import com.ralrilor.app.hunter.db.entity.Message;
import com.ralrilor.app.hunter.db.entity.User;
import com.ralrilor.app.hunter.db.manager.ConfigMgr;
import com.ralrilor.app.hunter.listener.DownLoadListener;
import com.ralrilor.app.hunter.listener.OnFinishListener;
import com.ralrilor.app.hunter.network.response.CommonResponse;
import com.ralrilor.app.hunter.network.response.PassportResponse;
import com.ralrilor.app.hunter.network.response.entity.AcceptTaskResult;
import com.ralrilor.app.hunter.network.response.entity.AppConfig;
import com.ralrilor.app.hunter.network.response.entity.AssetInfo;
import com.ralrilor.app.hunter.network.response.entity.BillInfo;
import com.ralrilor.app.hunter.network.response.entity.BindWechat;
import com.ralrilor.app.hunter.network.response.entity.BoxMissionData;
import com.ralrilor.app.hunter.network.response.entity.CertifyUrl;
import com.ralrilor.app.hunter.network.response.entity.CoinInfo;
import com.ralrilor.app.hunter.network.response.entity.DailyMissionPick;
import com.ralrilor.app.hunter.network.response.entity.DailyTask;
import com.ralrilor.app.hunter.network.response.entity.EmployerArchive;
import com.ralrilor.app.hunter.network.response.entity.FinishBoxMission;
import com.ralrilor.app.hunter.network.response.entity.HomePage;
import com.ralrilor.app.hunter.network.response.entity.Invitation;
import com.ralrilor.app.hunter.network.response.entity.LoginInit;
import com.ralrilor.app.hunter.network.response.entity.NewVersion;
import com.ralrilor.app.hunter.network.response.entity.News;
import com.ralrilor.app.hunter.network.response.entity.NewsChannel;
import com.ralrilor.app.hunter.network.response.entity.NewsReward;
import com.ralrilor.app.hunter.network.response.entity.NoviceTask;
import com.ralrilor.app.hunter.network.response.entity.PaymentList;
import com.ralrilor.app.hunter.network.response.entity.PrivacyInfo;
import com.ralrilor.app.hunter.network.response.entity.QuerySigninMission;
import com.ralrilor.app.hunter.network.response.entity.RankHunter;
import com.ralrilor.app.hunter.network.response.entity.RefreshToken;
import com.ralrilor.app.hunter.network.response.entity.RelationEmployer;
import com.ralrilor.app.hunter.network.response.entity.RelationFamily;
import com.ralrilor.app.hunter.network.response.entity.RequestToken;
import com.ralrilor.app.hunter.network.response.entity.RetDate;
import com.ralrilor.app.hunter.network.response.entity.SendSms;
import com.ralrilor.app.hunter.network.response.entity.SignResult;
import com.ralrilor.app.hunter.network.response.entity.SmsLogin;
import com.ralrilor.app.hunter.network.response.entity.UpLoadFileResult;
import com.ralrilor.app.hunter.network.response.entity.UpdateAvatar;
import com.ralrilor.app.hunter.network.response.entity.UploadFile;
import com.ralrilor.app.hunter.network.response.entity.WithdrawRecord;
import com.ralrilor.app.hunter.network.response.entity.WorksDetail;
import com.ralrilor.app.hunter.network.response.entity.model.HunterTask;
import com.ralrilor.app.hunter.network.response.entity.model.ItemTask;
import com.ralrilor.app.hunter.network.response.entity.model.TaskDetail;
import com.ralrilor.app.hunter.network.service.AssetService;
import com.ralrilor.app.hunter.network.service.DailyTaskService;
import com.ralrilor.app.hunter.network.service.EmployerService;
import com.ralrilor.app.hunter.network.service.LoginService;
import com.ralrilor.app.hunter.network.service.MailService;
import com.ralrilor.app.hunter.network.service.MyTaskService;
import com.ralrilor.app.hunter.network.service.NewsService;
import com.ralrilor.app.hunter.network.service.NoviceTaskService;
import com.ralrilor.app.hunter.network.service.PageService;
import com.ralrilor.app.hunter.network.service.PassportService;
import com.ralrilor.app.hunter.network.service.PersonalServoice;
import com.ralrilor.app.hunter.network.service.RankService;
import com.ralrilor.app.hunter.network.service.RelationService;
import com.ralrilor.app.hunter.network.service.TaskHallService;
import com.ralrilor.app.hunter.network.service.UpdateService;
import com.ralrilor.app.hunter.network.service.ZmCertService;
import com.ralrilor.app.hunter.utils.AccessUtil;
import com.ralrilor.app.hunter.utils.DownLoadHelper;
import com.ralrilor.app.hunter.utils.SystemUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Declares no fields and has only static methods. Shared values are read from ConfigMgr,
 * AccessUtil and SystemUtil at the moment each request is built.
 */
public class NetworkManager extends NetworkBase {

    /**
     * Returns false for 1014002, 1014003 and 1014004, and true for every other code. For example,
     * 1014003 gives false with no side effect, 1014004 gives false after AccessUtil.initAccess()
     * has run, and 200 gives true.
     */
    public static boolean checkErrorCode(int code) {
        if (code == 1014002 || code == 1014003 || code == 1014004) {
            //刷新access
            if (code == 1014004) {
                AccessUtil.initAccess();
            }
            return false;
        }
        return true;
    }


    /**
     * True only for 1015001, 1015002 or 1015003, and false for any other code. Callers can use it
     * to set these news reward codes apart from other failures.
     */
    public static boolean isNewsrewardLimit(int code) {

        return code == 1015001 || code == 1015002 || code == 1015003;
    }


    //登录相关
    public static void queryAppConfigs(BaseCallBack<AppConfig> callBack) {
        // The request has no arguments of its own, so LoginService.queryAppConfigs alone defines
        // what is sent.
        LoginService service = createService(LoginService.class);
        Call<CommonResponse<AppConfig>> call = service.queryAppConfigs();
        call.enqueue(callBack);
    }

    public static void createRequestToken(BaseCallBack<RequestToken> callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse<RequestToken>> call = service.createRequestToken();
        call.enqueue(callBack);
    }

    /**
     * Sends the phone number, fixed "method" and "operation" values, and the request_token read
     * from ConfigMgr at call time, so that key must already be stored when this runs. Results go
     * to a plain Retrofit Callback of PassportResponse, not a BaseCallBack, so the caller does its
     * own error handling. PassportService.SEND_SMS is passed as the first argument of the service
     * method.
     */
    public static void sendMobileLoginSms(String mobile, Callback<PassportResponse<SendSms>> callBack) {
        PassportService service = createService(PassportService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("request_token", ConfigMgr.getString("request_token"));
        map.put("method", "send_mobile_login_sms");
        map.put("mobile", mobile);
        map.put("operation", "login");
        Call<PassportResponse<SendSms>> call = service.sendMobileLoginSms(PassportService.SEND_SMS, map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same request_token rule as sendMobileLoginSms, and sends the SMS code under the key
     * "validatecode". PassportService.SMS_LOGIN is the first argument of the service method, and
     * the plain Callback gets the PassportResponse directly.
     */
    public static void mobileSmsLogin(String mobile, String code, Callback<PassportResponse<SmsLogin>> callBack) {
        PassportService service = createService(PassportService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("request_token", ConfigMgr.getString("request_token"));
        map.put("method", "mobile_sms_login");
        map.put("mobile", mobile);
        map.put("validatecode", code);
        Call<PassportResponse<SmsLogin>> call = service.mobileSmsLogin(PassportService.SMS_LOGIN, map);
        call.enqueue(callBack);
    }

    /**
     * The uid goes as its own argument to the service method, not inside a field map.
     */
    public static void loginInit(String uid, BaseCallBack<LoginInit> callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse<LoginInit>> call = service.loginInit(uid);
        call.enqueue(callBack);
    }

    /**
     * Only the invitation code goes into the body map, while the uid is a separate argument. The
     * call's type uses the raw CommonResponse, so the typed callback is cast through the raw
     * Callback type to be accepted by enqueue. The cast is unchecked and changes only the
     * compile-time type.
     */
    public static void useInvitationCode(String uid, String code, BaseCallBack<Object> callBack) {
        LoginService service = createService(LoginService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("invitationCode", code);
        Call<CommonResponse> call = service.useInvitationCode(uid, map);
        call.enqueue((Callback<CommonResponse>) (Callback) callBack);
    }

    /**
     * Takes a raw BaseCallBack and sends only the uid. There is no body map.
     */
    public static void submitEmployerInfo(String uid, BaseCallBack callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse> call = service.submitEmployerInfo(uid);
        call.enqueue(callBack);
    }

    public static void getAccessList(BaseCallBack<RetDate<String>> callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse<RetDate<String>>> call = service.getAccessRandomString();
        // Turns the callback's toast flag off before enqueuing, so this request runs with it off
        // whatever the caller set.
        callBack.setShowToast(false);
        call.enqueue(callBack);
    }

    /**
     * The uid goes inside the body map as "uid", unlike loginInit, which passes it as a separate
     * argument.
     */
    public static void queryHunterInfo(String uid, BaseCallBack<User> callBack) {
        LoginService service = createService(LoginService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        Call<CommonResponse<User>> call = service.queryHunterInfo(map);
        call.enqueue(callBack);
    }

    /**
     * The caller's map is handed to the service unchanged, and nothing is added here. The caller
     * alone decides which fields are sent.
     */
    public static void updateHunterInfo(HashMap<String, Object> map, BaseCallBack callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse> call = service.updateHunterInfo(map);
        call.enqueue(callBack);
    }

    /**
     * Expects the image already Base64 encoded. The string goes as the "base64" field with no
     * encoding or size check here.
     */
    public static void updateHunterAvatar(String base64, BaseCallBack<UpdateAvatar> callBack) {
        LoginService service = createService(LoginService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("base64", base64);
        Call<CommonResponse<UpdateAvatar>> call = service.updateHunterAvatar(map);
        call.enqueue(callBack);
    }

    public static void refreshAccessToken(BaseCallBack<RefreshToken> callBack) {
        LoginService service = createService(LoginService.class);
        Call<CommonResponse<RefreshToken>> call = service.refreshAccessToken();
        call.enqueue(callBack);
    }

    /**
     * The one field is the code passed in, under the key "code".
     */
    public static void bindingWechat(String code, BaseCallBack<BindWechat> callBack) {
        LoginService service = createService(LoginService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", code);
        Call<CommonResponse<BindWechat>> call = service.bindingWechat(map);
        call.enqueue(callBack);
    }


    //认证相关
    public static void generateCertifyUrl(String realName, String credentialNumber, BaseCallBack<CertifyUrl> callBack) {
        // The real name goes as "certName" and the credential number as "certNo". The result type
        // is CertifyUrl.
        ZmCertService service = createService(ZmCertService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("certName", realName);
        map.put("certNo", credentialNumber);
        Call<CommonResponse<CertifyUrl>> call = service.generateCertifyUrl(map);
        call.enqueue(callBack);
    }

    /**
     * Sends the bizNo under the key "bizNo". It uses the same raw-type cast as useInvitationCode,
     * because the call's response type is the raw CommonResponse.
     */
    public static void queryCertification(String bizNo, BaseCallBack<Object> callBack) {
        ZmCertService service = createService(ZmCertService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizNo", bizNo);
        Call<CommonResponse> call = service.queryCertification(map);
        call.enqueue((Callback<CommonResponse>) (Callback) callBack);
    }

    //消息相关
    public static void queryMessageList(Long flagId, int type, BaseCallBack<RetDate<Message>> callBack) {
        // flagId is put in the map as given, even when null, unlike the asset and employer list
        // methods, which leave it out unless it is positive. The page size is the fixed
        // MailService.PAGE_SIZE.
        MailService service = createService(MailService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("flagId", flagId);
        map.put("size", MailService.PAGE_SIZE);
        map.put("type", type);
        Call<CommonResponse<RetDate<Message>>> call = service.queryMessageList(map);
        call.enqueue(callBack);
    }

    /**
     * The whole ids array goes in as one "ids" value, so one request covers every listed message.
     * readMessage, takeMessage and deleteMessage build the same map and differ only in the service
     * method they call.
     */
    public static void readMessage(long[] ids, BaseCallBack callBack) {
        MailService service = createService(MailService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        Call<CommonResponse> call = service.readMessage(map);
        call.enqueue(callBack);
    }

    public static void takeMessage(long[] ids, BaseCallBack callBack) {
        MailService service = createService(MailService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        Call<CommonResponse> call = service.takeMessage(map);
        call.enqueue(callBack);
    }

    public static void deleteMessage(long[] ids, BaseCallBack callBack) {
        MailService service = createService(MailService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("ids", ids);
        Call<CommonResponse> call = service.deleteMessage(map);
        call.enqueue(callBack);
    }

    /**
     * Sends no ids and no body map. The All variants rely on the service method alone.
     */
    public static void readMessageAll(BaseCallBack callBack) {
        MailService service = createService(MailService.class);
        Call<CommonResponse> call = service.readMessageAll();
        call.enqueue(callBack);
    }

    public static void takeMessageAll(BaseCallBack callBack) {
        MailService service = createService(MailService.class);
        Call<CommonResponse> call = service.takeMessageAll();
        call.enqueue(callBack);
    }


    //新手任务
    public static void getMissionStatusByUid(BaseCallBack<RetDate<NoviceTask>> callBack) {
        NoviceTaskService service = createService(NoviceTaskService.class);
        Call<CommonResponse<RetDate<NoviceTask>>> call = service.getMissionStatusByUid();
        call.enqueue(callBack);
    }

    /**
     * Puts the id under "freshmanMissionId" and then hands the map to paramEncrypt with a null
     * access. That step runs before the map reaches service.receiveAwards, and the callback's
     * toast flag is off for the result.
     */
    public static void receiveAwards(long freshmanMissionId, BaseCallBack callBack) {
        NoviceTaskService service = createService(NoviceTaskService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("freshmanMissionId", freshmanMissionId);
        paramEncrypt(map, null);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.receiveAwards(map);
        call.enqueue(callBack);
    }

    public static void shareFreshmanMission(Long freshmanMissionId, BaseCallBack callBack) {
        NoviceTaskService service = createService(NoviceTaskService.class);
        // Uses the key "missionId" for the kind of id that receiveAwards sends as
        // "freshmanMissionId". The map is created with capacity 1 for its one entry and is not
        // passed through paramEncrypt.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("missionId", freshmanMissionId);
        Call<CommonResponse> call = service.shareFreshmanMission(map);
        call.enqueue(callBack);
    }


    //日常任务
    public static void querySigninMission(BaseCallBack<QuerySigninMission> callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        Call<CommonResponse<QuerySigninMission>> call = service.querySigninMission();
        call.enqueue(callBack);
    }

    public static void submitSigninMission(BaseCallBack<SignResult> callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        // The map starts empty, so the only request fields are any that paramEncrypt(map, null)
        // adds. The toast flag is off for the result.
        HashMap<String, Object> map = new HashMap<>();
        paramEncrypt(map, null);
        callBack.setShowToast(false);
        Call<CommonResponse<SignResult>> call = service.submitSigninMission(map);
        call.enqueue(callBack);
    }

    public static void queryBoxMission(BaseCallBack<BoxMissionData> callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        Call<CommonResponse<BoxMissionData>> call = service.queryBoxMission();
        call.enqueue(callBack);
    }

    public static void finishBoxMission(BaseCallBack<FinishBoxMission> callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        // Follows the same pattern as submitSigninMission: an empty map passed through
        // paramEncrypt with a null access, and toasts off.
        HashMap<String, Object> map = new HashMap<>();
        paramEncrypt(map, null);
        callBack.setShowToast(false);
        Call<CommonResponse<FinishBoxMission>> call = service.finishBoxMission(map);
        call.enqueue(callBack);
    }

    /**
     * Takes a raw BaseCallBack although the call carries RetDate<DailyTask>, so the compiler does
     * not check the callback's type against the payload.
     */
    public static void queryDailyMission(BaseCallBack callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        Call<CommonResponse<RetDate<DailyTask>>> call = service.queryDailyMission();
        call.enqueue(callBack);
    }

    /**
     * Sends the single "id" field through paramEncrypt with a null access and toasts off.
     * rewardDailyMission builds the same map and differs only in its DailyMissionPick result.
     */
    public static void commitDailyMission(long id, BaseCallBack callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        paramEncrypt(map, null);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.commitDailyMission(map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same map shape and order as commitDailyMission: the id first, then paramEncrypt,
     * then toasts off, then the call.
     */
    public static void rewardDailyMission(long id, BaseCallBack callBack) {
        DailyTaskService service = createService(DailyTaskService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        paramEncrypt(map, null);
        callBack.setShowToast(false);
        Call<CommonResponse<DailyMissionPick>> call = service.rewardDailyMission(map);
        call.enqueue(callBack);
    }

    //资产相关
    public static void getAssetInfo(BaseCallBack<AssetInfo> callBack) {
        AssetService service = createService(AssetService.class);
        Call<CommonResponse<AssetInfo>> call = service.assetInfo();
        call.enqueue(callBack);
    }

    /**
     * flagId is sent only when it is above zero. For example, flagId 0 sends only "size" and
     * "type", while flagId 812 adds "flagId": 812. The size is the fixed AssetService.PAGE_SIZE.
     */
    public static void cashBillDetailInfo(Long flagId, int type, BaseCallBack<RetDate<BillInfo>> callBack) {
        AssetService service = createService(AssetService.class);
        HashMap<String, Object> map = new HashMap<>();
        if (flagId > 0) {
            map.put("flagId", flagId);
        }
        map.put("size", AssetService.PAGE_SIZE);
        map.put("type", type);
        Call<CommonResponse<RetDate<BillInfo>>> call = service.cashBillDetailInfo(map);
        call.enqueue(callBack);
    }

    /**
     * Builds the same map as cashBillDetailInfo, with the same flagId rule, and differs only in
     * the service method it calls.
     */
    public static void coinBillDetailInfo(Long flagId, int type, BaseCallBack<RetDate<BillInfo>> callBack) {
        AssetService service = createService(AssetService.class);
        HashMap<String, Object> map = new HashMap<>();
        if (flagId > 0) {
            map.put("flagId", flagId);
        }
        map.put("size", AssetService.PAGE_SIZE);
        map.put("type", type);
        Call<CommonResponse<RetDate<BillInfo>>> call = service.coinBillDetailInfo(map);
        call.enqueue(callBack);
    }

    public static void getCoinInfo(BaseCallBack<CoinInfo> callBack) {
        AssetService service = createService(AssetService.class);
        Call<CommonResponse<CoinInfo>> call = service.getCoinInfo();
        call.enqueue(callBack);
    }


    /**
     * If AccessUtil has no available access, this asks getAccessList to fetch access strings and
     * continues inside the listener. Result code 0 sends the sale, and any other code reports
     * onFail(-1111, "") to the caller with no request sent. If access is already available, the
     * sale goes out at once. coinValue is final so that the anonymous listener can capture it.
     */
    public static void sellCoin(final double coinValue, BaseCallBack callBack) {
        String access = AccessUtil.getAvailableAccess();
        if (TextUtils.isEmpty(access)) {
            AccessUtil.getAccessList(new OnFinishListener<Integer>() {
                @Override
                public void onFinished(Integer code) {
                    if (code == 0) {
                        // Reads the access again here, because the value read above was empty.
                        // This read takes whatever getAccessList has made available.
                        sellCoinWithAccess(AccessUtil.getAvailableAccess(), coinValue, callBack);
                    } else {
                        callBack.onFail(-1111, "");
                    }
                }
            });
        } else {
            sellCoinWithAccess(access, coinValue, callBack);
        }

    }

    /**
     * Sends the amount as a double under "amount". The access string obtained by sellCoin goes to
     * paramEncrypt with the map, and toasts are off for the result.
     */
    private static void sellCoinWithAccess(String access, double coinValue, BaseCallBack callBack) {
        AssetService service = createService(AssetService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", coinValue);
        paramEncrypt(map, access);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.sellCoin(map);
        call.enqueue(callBack);
    }

    /**
     * Follows the same access-first flow as sellCoin, including the -1111 failure report, but the
     * sum is a long.
     */
    public static void withDrawCash(final long withDrawSum, BaseCallBack callBack) {
        String access = AccessUtil.getAvailableAccess();
        if (TextUtils.isEmpty(access)) {
            AccessUtil.getAccessList(new OnFinishListener<Integer>() {
                @Override
                public void onFinished(Integer code) {
                    if (code == 0) {
                        withDrawCashWithAccess(AccessUtil.getAvailableAccess(), withDrawSum, callBack);
                    } else {
                        callBack.onFail(-1111, "");
                    }
                }
            });
        } else {
            withDrawCashWithAccess(access, withDrawSum, callBack);
        }
    }

    /**
     * paymentType is the fixed value 1 on every withdrawal. Only the amount varies.
     */
    private static void withDrawCashWithAccess(String access, long withDrawSum, BaseCallBack callBack) {
        AssetService service = createService(AssetService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("amount", withDrawSum);
        map.put("paymentType", 1);
        paramEncrypt(map, access);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.withDrawCash(map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same positive-only flagId rule and fixed page size as the bill history methods.
     */
    public static void withdrawRecordDetailInfo(Long flagId, int type, BaseCallBack<RetDate<WithdrawRecord>> callBack) {
        AssetService service = createService(AssetService.class);
        HashMap<String, Object> map = new HashMap<>();
        if (flagId > 0) {
            map.put("flagId", flagId);
        }
        map.put("size", AssetService.PAGE_SIZE);
        map.put("type", type);
        Call<CommonResponse<RetDate<WithdrawRecord>>> call = service.withdrawRecordDetailInfo(map);
        call.enqueue(callBack);
    }

    //home模块相关
    public static void homeInfo(BaseCallBack<HomePage> callBack) {
        PageService service = createService(PageService.class);
        Call<CommonResponse<HomePage>> call = service.homeInfo();
        call.enqueue(callBack);
    }

    /**
     * Uses the same access-first flow as sellCoin. The work is done by the four-argument
     * privacySet overload, which Java picks by argument count, so the calls inside the listener
     * and the else branch do not come back into this method.
     */
    public static void privacySet(final String type, final int isOpen, BaseCallBack callBack) {
        String access = AccessUtil.getAvailableAccess();
        if (TextUtils.isEmpty(access)) {
            AccessUtil.getAccessList(new OnFinishListener<Integer>() {
                @Override
                public void onFinished(Integer code) {
                    if (code == 0) {
                        privacySet(AccessUtil.getAvailableAccess(), type, isOpen, callBack);
                    } else {
                        callBack.onFail(-1111, "");
                    }
                }
            });
        } else {
            privacySet(access, type, isOpen, callBack);
        }
    }

    /**
     * The caller's type string becomes the map key and isOpen its value, so one call sets one
     * setting. For example, type "x" with isOpen 1 gives {"x": 1} before paramEncrypt. Because
     * this overload is public, a caller that already holds an access string can skip the fetch.
     */
    public static void privacySet(String access, String type, int isOpen, BaseCallBack callBack) {
        PersonalServoice service = createService(PersonalServoice.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put(type, isOpen);
        paramEncrypt(map, access);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.set(map);
        call.enqueue(callBack);
    }

    public static void getHunterPrivacyInfo(BaseCallBack<PrivacyInfo> callBack) {
        // Reads the privacy settings with no arguments.
        PersonalServoice service = createService(PersonalServoice.class);
        Call<CommonResponse<PrivacyInfo>> call = service.getHunterPrivacyInfo();
        call.enqueue(callBack);
    }

    //关系相关
    public static void getFamily(String uid, int page, BaseCallBack callBack) {
        // The offset counts rows: the page times RelationService.PAGE_SIZE. With a page size of
        // 20, page 0 sends offset 0 and page 2 sends offset 40. The callback is raw, so its type
        // is not checked against RetDate<RelationFamily>.
        RelationService service = createService(RelationService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("offset", page * RelationService.PAGE_SIZE);
        map.put("size", RelationService.PAGE_SIZE);
        Call<CommonResponse<RetDate<RelationFamily>>> call = service.getFamily(map);
        call.enqueue(callBack);
    }

    public static void getHistoryEmployer(String uid, int page, BaseCallBack<RetDate<RelationEmployer>> callBack) {
        // Pages the same way as getFamily: offset is page times RelationService.PAGE_SIZE, with
        // the same size sent alongside.
        RelationService service = createService(RelationService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("offset", page * RelationService.PAGE_SIZE);
        map.put("size", RelationService.PAGE_SIZE);
        Call<CommonResponse<RetDate<RelationEmployer>>> call = service.getHistoryEmployer(map);
        call.enqueue(callBack);
    }

    public static void getInvitation(BaseCallBack<RetDate<Invitation>> callBack) {
        // Lives with the relation calls but uses PageService, and sends no arguments.
        PageService service = createService(PageService.class);
        Call<CommonResponse<RetDate<Invitation>>> call = service.getInvitation();
        call.enqueue(callBack);
    }

    //发布任务
    public static void employerPublish(HashMap map, BaseCallBack<HunterTask> callBack) {
        // The raw HashMap from the caller is sent unchanged. All fields of the new task come from
        // the caller.
        EmployerService service = createService(EmployerService.class);
        Call<CommonResponse<HunterTask>> call = service.submitRelease(map);
        call.enqueue(callBack);
    }

    //获取已发布任务列表
    public static void getPublishedMissions(Long flagId, int missionStatus, int payStatus, int type, BaseCallBack<RetDate<ItemTask>> callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        // A negative missionStatus or payStatus leaves that filter out. payStatus is sent as
        // "missionAmountRceivedStatus".
        if (missionStatus >= 0) {
            map.put("missionStatus", missionStatus);
        }
        if (payStatus >= 0) {
            map.put("missionAmountRceivedStatus", payStatus);
        }
        // flagId goes as "flagMissionId" and only when it is positive, so 0 asks for the list from
        // its start.
        if (flagId > 0) {
            map.put("flagMissionId", flagId);
        }
        map.put("size", EmployerService.PAGE_SIZE);
        map.put("type", type);
        Call<CommonResponse<RetDate<ItemTask>>> call = service.getPublishedMissions(map);
        call.enqueue(callBack);
    }

    /**
     * Unlike the relation lists, page is sent as "offset" unchanged, so callers pass a row offset
     * and not a page number. For example, page 30 with size 10 sends offset 30. flagMissionId is
     * added as "flagId" whenever it is nonzero, negative values included.
     */
    public static void getTaskDetail(long flagMissionId, long missionId, int missionType, int page, int size, BaseCallBack<TaskDetail> callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionId", missionId);
        map.put("missionType", missionType);
        map.put("offset", page);
        map.put("size", size);
        if (flagMissionId != 0) {
            map.put("flagId", flagMissionId);
        }
        Call<CommonResponse<TaskDetail>> call = service.getTaskDetail(map);
        call.enqueue(callBack);
    }

    /**
     * type is always 2 here. flagMissionId is sent only when flagId is positive, and the size is
     * EmployerService.PAGE_SIZE.
     */
    public static void employerArchive(Long flagId, BaseCallBack<EmployerArchive> callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        if (flagId > 0) {
            map.put("flagMissionId", flagId);
        }
        map.put("size", EmployerService.PAGE_SIZE);
        map.put("type", 2);
        Call<CommonResponse<EmployerArchive>> call = service.employerArchive(map);
        call.enqueue(callBack);
    }

    /**
     * Sends only the missionId. There is no paramEncrypt and no access fetch.
     */
    public static void endMission(Long missionId, BaseCallBack callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionId", missionId);
        Call<CommonResponse> call = service.endMission(map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same access-first flow as sellCoin. All four mission values are final so that the
     * listener can capture them for the later send.
     */
    public static void handOutCoin(final long missionId, final int missionType, final String hunterUid, final long participationId, BaseCallBack callBack) {
        String access = AccessUtil.getAvailableAccess();
        if (TextUtils.isEmpty(access)) {
            AccessUtil.getAccessList(new OnFinishListener<Integer>() {
                @Override
                public void onFinished(Integer code) {
                    if (code == 0) {
                        handOutCoinWithAccess(AccessUtil.getAvailableAccess(), missionId, missionType, hunterUid, participationId, callBack);
                    } else {
                        callBack.onFail(-1111, "");
                    }
                }
            });
        } else {
            handOutCoinWithAccess(access, missionId, missionType, hunterUid, participationId, callBack);
        }
    }

    /**
     * Sends the four fields that name a participant's work, then passes the map and access to
     * paramEncrypt. Toasts are off for the result.
     */
    private static void handOutCoinWithAccess(String access, long missionId, int missionType, String hunterUid, long participationId, BaseCallBack callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionId", missionId);
        map.put("missionType", missionType);
        map.put("hunterUid", hunterUid);
        map.put("participationId", participationId);
        paramEncrypt(map, access);
        callBack.setShowToast(false);
        Call<CommonResponse> call = service.handOutCoin(map);
        call.enqueue(callBack);
    }

    /**
     * Sends only the missionId and expects a PaymentList back.
     */
    public static void payInfo(long missionId, BaseCallBack<PaymentList> callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionId", missionId);
        Call<CommonResponse<PaymentList>> call = service.payInfo(map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same raw-type cast as useInvitationCode, because the call's response type is the
     * raw CommonResponse.
     */
    public static void refuseWorks(long participationId, BaseCallBack callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("participationId", participationId);
        Call<CommonResponse> call = service.refuseWorks(map);
        call.enqueue((Callback<CommonResponse>) (Callback) callBack);
    }

    /**
     * Both the participationId and the missionType go in the map.
     */
    public static void getWorksDetail(long participationId, int missionType, BaseCallBack<WorksDetail> callBack) {
        EmployerService service = createService(EmployerService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("participationId", participationId);
        map.put("missionType", missionType);
        Call<CommonResponse<WorksDetail>> call = service.worksDetail(map);
        call.enqueue(callBack);
    }


    //任务大厅
    public static void employerMissionHall(int page, int missionType, int filter, int size, BaseCallBack<RetDate<ItemTask>> callBack) {
        // Converts the page number to a row offset using the same size that limits the page. For
        // example, page 3 with size 10 sends offset 30 and size 10. Changing size between pages
        // shifts the offsets.
        TaskHallService service = createService(TaskHallService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionType", missionType);
        map.put("filter", filter);
        map.put("offset", page * size);
        map.put("size", size);
        Call<CommonResponse<RetDate<ItemTask>>> call = service.employerMissionHall(map);
        call.enqueue(callBack);
    }


    //任务详情
    public static void taskDetailForHunter(long missionId, int missionType, int viewEntrance, long participationId, BaseCallBack callBack) {
        TaskHallService service = createService(TaskHallService.class);
        HashMap<String, Object> map = new HashMap<>();
        // participationId is added only when viewEntrance is 2. Any other entrance sends just
        // viewEntrance, missionId and missionType. The call goes to taskShareDetailForHunter, and
        // the callback is raw.
        if (viewEntrance == 2) {
            map.put("participationId", participationId);
        }
        map.put("viewEntrance", viewEntrance);
        map.put("missionId", missionId);
        map.put("missionType", missionType);
        Call<CommonResponse> call = service.taskShareDetailForHunter(map);
        call.enqueue(callBack);
    }

    //雇主任务接受
    public static void acceptEmployerMission(long missionId, int missionType, BaseCallBack<AcceptTaskResult> callBack) {
        // Sends the missionId and missionType and expects an AcceptTaskResult.
        TaskHallService service = createService(TaskHallService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("missionId", missionId);
        map.put("missionType", missionType);
        Call<CommonResponse<AcceptTaskResult>> call = service.acceptEmployerMission(map);
        call.enqueue(callBack);
    }

    //获取任务列表
    public static void queryHunterMissionList(int personalMissionStatus,
                                              int missionType,
                                              int personalReceiveRewardStatus,
                                              int orderField,
                                              int orderType,
                                              long flagId,
                                              long flagTime,
                                              int size,
                                              int type,
                                              BaseCallBack<RetDate<ItemTask>> callBack) {
        MyTaskService service = createService(MyTaskService.class);
        HashMap<String, Object> map = new HashMap<>();
        // personalMissionStatus is always sent. The optional filters below use -1 or 0 to mean
        // "leave out".
        map.put("personalMissionStatus", personalMissionStatus);
        // -1 for missionType or personalReceiveRewardStatus leaves that filter out, while any
        // other value, 0 included, is sent.
        if (missionType != -1) {
            map.put("missionType", missionType);
        }
        if (personalReceiveRewardStatus != -1) {
            map.put("personalReceiveRewardStatus", personalReceiveRewardStatus);
        }
        // 0 for orderField or orderType leaves the ordering field out of the request.
        if (orderField != 0) {
            map.put("orderField", orderField);
        }
        if (orderType != 0) {
            map.put("orderType", orderType);
        }
        // flagTime takes precedence over flagId. flagId 55 with flagTime 0 sends "flagMissionId":
        // 55. flagId 55 with flagTime 900 sends only "flagTime": 900, and both at 0 send neither.
        if (flagId != 0 && flagTime == 0) {
            map.put("flagMissionId", flagId);
        }
        if (flagTime != 0) {
            map.put("flagTime", flagTime);
        }
        map.put("size", size);
        map.put("type", type);
        Call<CommonResponse<RetDate<ItemTask>>> call = service.queryHunterMissionList(map);
        call.enqueue(callBack);
    }

    //排行榜
    public static void getExpRank(BaseCallBack<RetDate<RankHunter>> callBack) {
        RankService service = createService(RankService.class);
        // Both rank requests send an empty map. getExpRank and getCoinRank differ only in the
        // service method.
        HashMap<String, Object> map = new HashMap<>();
        Call<CommonResponse<RetDate<RankHunter>>> call = service.getExpRank(map);
        call.enqueue(callBack);
    }

    public static void getCoinRank(BaseCallBack<RetDate<RankHunter>> callBack) {
        RankService service = createService(RankService.class);
        HashMap<String, Object> map = new HashMap<>();
        Call<CommonResponse<RetDate<RankHunter>>> call = service.getCoinRank(map);
        call.enqueue(callBack);
    }

    //上传文件
    public static void upload(String category, File file, BaseCallBack<UpLoadFileResult> callBack) {
        // The category goes as the text/plain part "prefix". The file itself goes as the form
        // field "file", under its local file name.
        RequestBody prefix =
                RequestBody.create(
                        MediaType.parse("text/plain"), category);
        // The File is wrapped as-is with an OkHttp RequestBody, which reads its bytes when the
        // request is written. The file must therefore still exist and be readable when the call
        // runs, not only when upload is called.
        RequestBody requestFile =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), file);

        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // The category part and the file part are sent together in one PageService.upload call.
        PageService service = createService(PageService.class);
        Call<CommonResponse<UpLoadFileResult>> call = service.upload(prefix, body);
        call.enqueue(callBack);
    }

    public static void commitFinishedEmployerMissionInfo(long participationId, int missionType, String additionalComments, List<UploadFile> files, BaseCallBack callBack) {
        TaskHallService service = createService(TaskHallService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("participationId", participationId);
        map.put("missionType", missionType);
        // additionalComments is sent only when it is neither null nor empty.
        if (!TextUtils.isEmpty(additionalComments)) {
            map.put("additionalComments", additionalComments);
        }
        // The files are sent as a single JSON string made by Gson, not as separate fields. A null
        // or empty list leaves "additionalFile" out.
        if (files != null && files.size() > 0) {
            String additionalFile = new Gson().toJson(files);
            map.put("additionalFile", additionalFile);
        }
        Call<CommonResponse> call = service.commitFinishedEmployerMissionInfo(map);
        call.enqueue(callBack);
    }

    //下载文件
    public static void downloadFile(String url, final File file, final DownLoadListener listener) {
        // Uses createUploadService instead of createService, and passes the URL whole to the
        // service method.
        PageService service = createUploadService(PageService.class);
        Call<ResponseBody> call = service.downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // An error status (a missing file, say) has no body to write.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The body is written to the file on a new thread, so the file I/O stays off the
                // thread that delivers Retrofit callbacks, which is the main thread on Android.
                // The response is final so that this thread can read it.
                new Thread() {
                    @Override
                    public void run() {
                        DownLoadHelper.write2File(response, file, listener);
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures and the non-success statuses redirected above both end here,
                // so listener.error is the single failure report to the caller.
                listener.error(t);
            }
        });
    }

    //检查更新
    public static void checkUpdate(BaseCallBack<NewVersion> callBack) {
        UpdateService service = createService(UpdateService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("appName", "hunter");
        // The version reported is the literal 105, so the server sees 105 whatever build is
        // installed. The appName is the fixed "hunter".
        map.put("currentVersion", 105);
        // The IMSI and MAC address come from SystemUtil using the application context from
        // HApplication, and the language comes from SystemUtil.getLanguage.
        map.put("imsi", SystemUtil.getImsi(HApplication.getContext()));
        map.put("macAddress", SystemUtil.getMacAddress(HApplication.getContext()));
        map.put("language", SystemUtil.getLanguage());
        Call<CommonResponse<NewVersion>> call = service.checkUpdate(map);
        call.enqueue(callBack);
    }

    //新闻相关
    public static void getNewsChannelList(BaseCallBack<RetDate<NewsChannel>> callBack) {
        NewsService service = createService(NewsService.class);
        // Fetches the channel list with no arguments.
        Call<CommonResponse<RetDate<NewsChannel>>> call = service.queryNewsTypeList();
        call.enqueue(callBack);
    }

    /**
     * newsType goes as "typeCode" and lastNewsId as "readingUid".
     */
    public static void getNewsList(String newsType, String lastNewsId, int size, BaseCallBack<RetDate<News>> callBack) {
        NewsService service = createService(NewsService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeCode", newsType);
        map.put("readingUid", lastNewsId);
        // size is passed through as given; there is no offset, only the "readingUid" value from
        // lastNewsId.
        map.put("size", size);
        Call<CommonResponse<RetDate<News>>> call = service.queryNewsList(map);
        call.enqueue(callBack);
    }

    /**
     * Uses the same access-first flow as sellCoin, including onFail(-1111, "") when fetching
     * access fails. The three-argument overload does the send, and Java picks it by argument
     * count.
     */
    public static void getNewsReward(final String newsId, final BaseCallBack callBack) {
        String access = AccessUtil.getAvailableAccess();
        if (TextUtils.isEmpty(access)) {
            AccessUtil.getAccessList(new OnFinishListener<Integer>() {
                @Override
                public void onFinished(Integer code) {
                    if (code == 0) {
                        getNewsReward(AccessUtil.getAvailableAccess(), newsId, callBack);
                    } else {
                        callBack.onFail(-1111, "");
                    }
                }
            });
        } else {
            getNewsReward(access, newsId, callBack);
        }
    }

    /**
     * This public overload sends the newsId with the given access through paramEncrypt, with
     * toasts off. A caller that already holds an access string can call it directly.
     */
    public static void getNewsReward(String access, String newsId, BaseCallBack<NewsReward> callBack) {
        NewsService service = createService(NewsService.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("newsId", newsId);
        paramEncrypt(map, access);
        callBack.setShowToast(false);
        Call<CommonResponse<NewsReward>> call = service.gainReadingRewards(map);
        call.enqueue(callBack);
    }
}

// Stand-in for the app's backend (stubs/server): the account endpoints — app settings, login with
// an SMS code, tokens, the hunter's profile, avatar, employer info, WeChat binding, home info,
// version check and file upload (LoginService, PassportService, PageService, UpdateService).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BiConsumer;

public final class AccountApi {
    /** Profile fields that updateHunterInfo takes as numbers; the others of PROFILE_TEXT are text. */
    private static final List<String> PROFILE_INT = Arrays.asList(
            "gender", "education", "incomeRange", "profession", "credentialType1", "credentialType2");
    private static final List<String> PROFILE_LONG = Arrays.asList("birthday");
    private static final List<String> PROFILE_TEXT = Arrays.asList(
            "educationalExp", "type1Number", "type2Number", "email", "language", "nationality",
            "givenName", "familyName", "employmentExp");

    private AccountApi() {
    }

    static void register(StubServer s) {
        State st = s.state();

        s.route("/common/v1/queryAppConfigs", r -> st.settings.get("appConfig"));

        s.route("/login/v1/createRequestToken", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("request_token", st.newRequestToken());
            return o;
        });

        s.route("/login/v1/refreshAccessToken", r -> st.renewAccessToken(r.header("atVo")));

        s.route("/interfaceAccess/v1/getInterfaceAccessRandomString",
                r -> State.retDate(st.newAccessStrings(r.account(), 5)));

        s.rawRoute("/sso/o2/sms", r -> {
            if (!"send_mobile_login_sms".equals(r.str("method"))) {
                return passport("1", "不支持的操作", null);
            }
            if (!st.knownRequestToken(r.str("request_token"))) {
                return passport("1", "请求已失效，请重新获取验证码", null);
            }
            String mobile = r.str("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return passport("1", "手机号格式不正确", null);
            }
            st.sendSmsCode(mobile);
            return passport("0", "", new JsonObject());
        });

        s.rawRoute("/sso/o2/accesstoken_v3", r -> {
            if (!"mobile_sms_login".equals(r.str("method"))) {
                return passport("1", "不支持的操作", null);
            }
            if (!st.knownRequestToken(r.str("request_token"))) {
                return passport("1", "请求已失效，请重新获取验证码", null);
            }
            String mobile = r.str("mobile");
            if (mobile == null || !st.useSmsCode(mobile, r.str("validatecode"))) {
                return passport("1", "验证码错误或已过期", null);
            }
            Account a = st.loginByPhone(mobile);
            JsonObject login = new JsonObject();
            login.addProperty("uid", a.uid);
            login.addProperty("access_token", st.newAccessToken(a));
            login.addProperty("refresh_token", st.newRefreshToken());
            return passport("0", "", login);
        });

        s.route("/hunter/v1/loginInit", r -> {
            Account a = r.account();
            JsonObject o = new JsonObject();
            // A new hunter without an inviter is offered the invitation-code page once.
            o.addProperty("showInviteCode", a.inviterUid == null && !a.inviteOffered ? 1 : 0);
            a.inviteOffered = true;
            return o;
        });

        s.route("/invite/v1/useInvitationCode", r -> {
            Account a = r.account();
            String code = r.str("invitationCode");
            if (code == null || code.trim().isEmpty()) {
                throw new ApiError("请输入邀请码");
            }
            Account inviter = st.byInvitationCode(code.trim());
            if (inviter == null) {
                throw new ApiError("邀请码不存在");
            }
            if (inviter == a || st.isAncestor(a, inviter)) {
                throw new ApiError("不能使用自己或下级的邀请码");
            }
            if (a.inviterUid != null) {
                throw new ApiError("已经填写过邀请码");
            }
            if (st.generation(inviter) >= st.settings.getAsJsonObject("appConfig").get("limitGeneration").getAsInt()) {
                throw new ApiError("该邀请码已不能邀请新猎人");
            }
            a.inviterUid = inviter.uid;
            return null;
        });

        s.route("/hunter/v1/queryHunterInfo", r -> user(st, r.uidOrCaller(), r.account()));

        s.route("/hunter/v1/updateHunterInfo", r -> {
            Account a = r.account();
            boolean changed = false;
            if (r.has("nickname")) {
                String nick = r.str("nickname").trim();
                if (nick.isEmpty() || nick.length() > 20) {
                    throw new ApiError("昵称须为1到20个字");
                }
                a.nickname = nick;
                changed = true;
            }
            if (r.has("ps")) {
                a.ps = r.str("ps");
                changed = true;
            }
            for (String k : PROFILE_INT) {
                if (r.has(k)) {
                    a.profile.addProperty(k, r.integer(k, 0));
                    changed = true;
                }
            }
            for (String k : PROFILE_LONG) {
                if (r.has(k)) {
                    a.profile.addProperty(k, r.lng(k, 0));
                    changed = true;
                }
            }
            for (String k : PROFILE_TEXT) {
                if (r.has(k)) {
                    a.profile.addProperty(k, r.str(k));
                    changed = true;
                }
            }
            if (!changed) {
                throw new ApiError("没有可修改的资料");
            }
            return null;
        });

        s.route("/hunter/v1/updateHunterAvatar", r -> {
            Account a = r.account();
            byte[] image;
            try {
                image = Base64.getMimeDecoder().decode(r.str("base64") == null ? "" : r.str("base64"));
            } catch (IllegalArgumentException e) {
                throw new ApiError("头像数据无法读取");
            }
            String type = imageType(image);
            if (type == null) {
                throw new ApiError("头像须为图片");
            }
            a.avatar = st.putFile(r.baseUrl(), "avatar", "avatar." + type.substring("image/".length()), type, image);
            JsonObject o = new JsonObject();
            o.addProperty("avatar", a.avatar);
            return o;
        });

        s.route("/hunter/v1/submitEmployerInfo", r -> {
            Account a = r.account();
            if (a.isRealnameAuth != 1) {
                throw new ApiError("请先完成实名认证");
            }
            a.isEmployer = 1;
            return null;
        });

        s.route("/wechat/v1/bindingWechat", r -> {
            Account a = r.account();
            String code = r.str("code");
            if (code == null || code.isEmpty()) {
                throw new ApiError("微信授权失败");
            }
            // The code stands for the WeChat user who authorised, so it gives that user's openid.
            String openid = "o" + State.hmacSha256("wechat", code).substring(0, 27);
            for (Account other : st.accounts()) {
                if (other != a && openid.equals(other.wechatOpenid)) {
                    throw new ApiError("该微信已绑定其他账号");
                }
            }
            a.wechatOpenid = openid;
            a.wechatNickname = "微信用户" + openid.substring(openid.length() - 4);
            JsonObject o = new JsonObject();
            o.addProperty("openid", a.wechatOpenid);
            o.addProperty("nickname", a.wechatNickname);
            return o;
        });

        s.route("/home/v1/info", r -> {
            Account a = r.account();
            JsonObject hunter = st.brief(a);
            hunter.addProperty("coinValidAmount", a.coins);
            JsonObject data = new JsonObject();
            JsonObject home = new JsonObject();
            home.add("hunterInfo", hunter);
            home.add("dataInfo", data);
            for (BiConsumer<Account, JsonObject> part : st.homeInfoParts) {
                part.accept(a, home);
            }
            // After the parts: a part may send a mail (the missions' welcome mail).
            data.addProperty("unreadMessageCount", st.unreadMails(a));
            return home;
        });

        s.route("/hunterApk/v1/checkLatestVersion", r -> {
            JsonObject latest = st.settings.getAsJsonObject("latestVersion");
            if (latest.get("versionCode").getAsLong() <= r.lng("currentVersion", 0)) {
                return null;
            }
            JsonObject o = latest.deepCopy();
            String path = o.has("downloadUrl") ? o.get("downloadUrl").getAsString() : "";
            if (path.startsWith("/")) {
                o.addProperty("downloadUrl", r.baseUrl() + path);
            }
            return o;
        });

        s.route("/resource/v1/upload", r -> {
            r.account();
            Req.Part file = r.parts.get("file");
            if (file == null || file.data.length == 0) {
                throw new ApiError("没有收到文件");
            }
            Req.Part prefix = r.parts.get("prefix");
            String type = imageType(file.data);
            String url = st.putFile(r.baseUrl(), prefix == null ? "" : prefix.text(), file.fileName,
                    type != null ? type : StubServer.contentType(file.fileName), file.data);
            JsonObject o = new JsonObject();
            o.addProperty("url", url);
            o.addProperty("size", file.data.length);
            return o;
        });
    }

    /** The hunter as queryHunterInfo answers it (db.entity.User); what viewer may not see is left out. */
    static JsonObject user(State st, Account a, Account viewer) {
        boolean self = a == viewer;
        boolean base = st.canSee(a, viewer, a.baseInfoPrivacy);
        boolean relation = st.canSee(a, viewer, a.socialityInfoPrivacy);
        boolean mission = st.canSee(a, viewer, a.missionInfoPrivacy);
        boolean finance = st.canSee(a, viewer, a.financeInfoPrivacy);
        JsonObject o = st.brief(a);
        o.addProperty("ps", a.ps);
        o.addProperty("baseInfoAuth", base);
        o.addProperty("relationShipAuth", relation);
        o.addProperty("missionInfoAuth", mission);
        o.addProperty("financeInfoAuth", finance);
        if (base) {
            o.addProperty("phoneNumber", a.phone);
            for (String k : a.profile.keySet()) {
                o.add(k, a.profile.get(k));
            }
            if (a.wechatOpenid != null) {
                JsonObject wx = new JsonObject();
                wx.addProperty("openid", a.wechatOpenid);
                wx.addProperty("nickname", a.wechatNickname);
                o.add("wechatAccount", wx);
            }
        }
        if (mission) {
            o.addProperty("missionAmount", a.missionAmount);
        }
        if (finance) {
            o.addProperty("coinBalance", a.coins);
            o.addProperty("totalAsset", a.cash);
        }
        if (self) {
            o.addProperty("isRealnameAuth", a.isRealnameAuth);
            o.addProperty("isEmployer", a.isEmployer);
        }
        return o;
    }

    private static JsonObject passport(String errNum, String errMsg, JsonElement transdata) {
        JsonObject o = new JsonObject();
        o.addProperty("errNum", errNum);
        o.addProperty("errMsg", errMsg);
        if (transdata != null) {
            o.add("transdata", transdata);
        }
        return o;
    }

    /** "image/png", "image/jpeg" or "image/gif" by the data's first bytes; null for anything else. */
    private static String imageType(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (d.length > 6 && new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("GIF8")) {
            return "image/gif";
        }
        return null;
    }
}

// Stand-in for the app's backend (stubs/server): the hunters among each other — the coin and
// experience rankings, the family and the history employers, the invitation list, the privacy
// settings, and the real-name (Zhima) certification (RankService, RelationService, PageService's
// invitation list, PersonalServoice, ZmCertService). Alipay is a device here: the certification URL
// that createZhiMaCertUrl hands out (and prints) stands for the person certifying in Alipay; a GET
// of it passes the certification, which sendZhiMaCertFinish then takes over.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SocialApi {
    /** How many hunters a ranking lists. */
    private static final int RANK_SIZE = 50;
    private static final String[] PRIVACY_KEYS = {
            "baseInfoPrivacy", "socialityInfoPrivacy", "missionInfoPrivacy", "financeInfoPrivacy"};
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** A certification handed out and not yet finished. */
    private static final class Cert {
        String uid;
        String certNo;
        boolean passed;
    }

    private SocialApi() {
    }

    static void register(StubServer s) {
        State st = s.state();
        Map<String, Cert> certs = new HashMap<>();

        // ---- rankings ----

        s.route("/rankingList/v1/viewHunterCoinRankingList", r -> rank(st, r.account(),
                Comparator.comparingDouble((Account a) -> -a.coins).thenComparingLong(a -> -a.exp)));
        s.route("/rankingList/v1/viewHunterExpRankingList", r -> rank(st, r.account(),
                Comparator.comparingLong((Account a) -> -a.exp).thenComparingDouble(a -> -a.coins)));

        // ---- relations ----

        s.route("/relation/v1/viewFamilyMember", r -> {
            Account a = related(st, r);
            List<JsonObject> list = new ArrayList<>();
            for (Account m : State.slice(family(st, a), r.integer("offset", 0), r.integer("size", 20))) {
                list.add(st.brief(m));
            }
            JsonObject o = State.retDate(list);
            o.add("totalSizeVo", sizes(st, a));
            return o;
        });

        s.route("/relation/v1/viewHistoryEmployer", r -> {
            Account a = related(st, r);
            List<JsonObject> list = new ArrayList<>();
            for (Map.Entry<String, Long> e : State.slice(employers(st, a), r.integer("offset", 0), r.integer("size", 20))) {
                Account employer = st.account(e.getKey());
                JsonObject o = st.brief(employer);
                o.addProperty("cooperateTime", e.getValue());
                list.add(o);
            }
            JsonObject o = State.retDate(list);
            o.add("totalSizeVo", sizes(st, a));
            return o;
        });

        // ---- invitations ----

        s.route("/invite/v1/list", r -> {
            Account a = r.account();
            List<JsonObject> list = new ArrayList<>();
            // The hunter's code, open for one more hunter while the family may still grow.
            if (st.generation(a) < st.settings.getAsJsonObject("appConfig").get("limitGeneration").getAsInt()) {
                JsonObject open = new JsonObject();
                open.addProperty("invitationCode", a.invitationCode);
                open.addProperty("isUsed", 0);
                open.addProperty("shareUrl", State.shareUrl(r, a));
                list.add(open);
            }
            for (Account invitee : st.accounts()) {
                if (a.uid.equals(invitee.inviterUid)) {
                    JsonObject used = st.brief(invitee);
                    used.addProperty("invitationCode", a.invitationCode);
                    used.addProperty("isUsed", 1);
                    used.addProperty("inviteUid", invitee.uid);
                    used.addProperty("hunterCoinRevenueCutAmount", invitee.inviterCut);
                    list.add(used);
                }
            }
            return State.retDate(list);
        });

        // ---- privacy ----

        s.route("/privacy/v1.1/set", r -> {
            Account a = st.useAccess(r);
            boolean changed = false;
            for (String key : PRIVACY_KEYS) {
                if (r.has(key)) {
                    int level = r.integer(key, 0);
                    if (level < 1 || level > 3) {
                        throw new ApiError("隐私设置不正确");
                    }
                    setPrivacy(a, key, level);
                    changed = true;
                }
            }
            if (!changed) {
                throw new ApiError("没有要修改的隐私设置");
            }
            return null;
        });

        s.route("/privacy/v1/getHunterPrivacyInfo", r -> {
            Account a = r.account();
            JsonObject o = new JsonObject();
            o.addProperty("baseInfoPrivacy", a.baseInfoPrivacy);
            o.addProperty("socialityInfoPrivacy", a.socialityInfoPrivacy);
            o.addProperty("missionInfoPrivacy", a.missionInfoPrivacy);
            o.addProperty("financeInfoPrivacy", a.financeInfoPrivacy);
            return o;
        });

        // ---- certification ----

        s.route("/alipay/v1/createZhiMaCertUrl", r -> {
            Account a = r.account();
            String name = r.str("certName") == null ? "" : r.str("certName").trim();
            String certNo = r.str("certNo") == null ? "" : r.str("certNo").trim().toUpperCase();
            if (name.isEmpty()) {
                throw new ApiError("请输入真实姓名");
            }
            if (!validIdCard(certNo)) {
                throw new ApiError("身份证号码不正确");
            }
            if (a.isRealnameAuth == 1 && !certNo.equals(a.certNo)) {
                throw new ApiError("您已用其他身份完成实名认证");
            }
            for (Account other : st.accounts()) {
                if (other != a && other.isRealnameAuth == 1 && certNo.equals(other.certNo)) {
                    throw new ApiError("该身份已被其他账号认证");
                }
            }
            Cert c = new Cert();
            c.uid = a.uid;
            c.certNo = certNo;
            String bizNo = "ZM" + st.randomHex(12);
            certs.put(bizNo, c);
            String url = r.baseUrl() + "/zhima/certify?bizNo=" + bizNo;
            System.out.println("Zhima certification of " + name + " for hunter " + a.uid + ": " + url);
            JsonObject o = new JsonObject();
            o.addProperty("bizNo", bizNo);
            o.addProperty("zhiMaCertUrl", url);
            return o;
        });

        // The device's side: the person certifies at the URL (what Alipay would do).
        s.rawRoute("/zhima/certify", r -> {
            Cert c = certs.get(r.str("bizNo"));
            JsonObject o = new JsonObject();
            o.addProperty("bizNo", r.str("bizNo"));
            o.addProperty("passed", c != null);
            if (c != null) {
                c.passed = true;
            }
            return o;
        });

        s.route("/alipay/v1/sendZhiMaCertFinish", r -> {
            Account a = r.account();
            String bizNo = r.str("bizNo");
            Cert c = bizNo == null ? null : certs.get(bizNo);
            if (c == null || !c.uid.equals(a.uid)) {
                throw new ApiError("认证记录不存在");
            }
            if (!c.passed) {
                throw new ApiError("认证尚未完成");
            }
            a.isRealnameAuth = 1;
            a.certNo = c.certNo;
            certs.remove(bizNo);
            return null;
        });
    }

    /** A ranking in the comparator's order (ties: the older hunter first), with the caller's own place. */
    private static JsonObject rank(State st, Account self, Comparator<Account> order) {
        List<Account> all = new ArrayList<>(st.accounts());
        all.sort(order.thenComparingLong(a -> a.hunterId));
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < Math.min(RANK_SIZE, all.size()); i++) {
            list.add(rankHunter(st, all.get(i), i + 1));
        }
        JsonObject o = State.retDate(list);
        o.add("currentHunter", rankHunter(st, self, all.indexOf(self) + 1));
        return o;
    }

    /** A hunter as the rankings list one (RankHunter): the shared fields, coins, rank (from 1) and whether listed. */
    private static JsonObject rankHunter(State st, Account a, int rank) {
        JsonObject o = st.brief(a);
        o.addProperty("validAmount", a.coins);
        o.addProperty("rank", rank);
        o.addProperty("isInRankingList", rank <= RANK_SIZE ? 1 : 0);
        return o;
    }

    /** The hunter whose relations are asked for (uid; the caller when none), once the caller may see them. */
    private static Account related(State st, Req r) {
        Account a = r.uidOrCaller();
        if (!st.canSee(a, r.account(), a.socialityInfoPrivacy)) {
            throw new ApiError("该猎人的社交信息不公开");
        }
        return a;
    }

    /** The hunter, its inviters above and the hunters below it, generation by generation. */
    private static List<Account> family(State st, Account a) {
        List<Account> out = new ArrayList<>();
        for (Account m : st.accounts()) {
            if (m == a || st.isFamily(m, a)) {
                out.add(m);
            }
        }
        out.sort(Comparator.comparingInt(st::generation).thenComparingLong(m -> m.hunterId));
        return out;
    }

    /** The employers who paid out the hunter's work, latest first, each with the last time. */
    private static List<Map.Entry<String, Long>> employers(State st, Account a) {
        List<Map.Entry<String, Long>> out = new ArrayList<>(
                st.cooperations.getOrDefault(a.uid, new HashMap<>()).entrySet());
        out.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return out;
    }

    private static JsonObject sizes(State st, Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("familyMemberSize", family(st, a).size());
        o.addProperty("historyEmployerSize", employers(st, a).size());
        return o;
    }

    private static void setPrivacy(Account a, String key, int level) {
        switch (key) {
            case "baseInfoPrivacy":
                a.baseInfoPrivacy = level;
                break;
            case "socialityInfoPrivacy":
                a.socialityInfoPrivacy = level;
                break;
            case "missionInfoPrivacy":
                a.missionInfoPrivacy = level;
                break;
            default:
                a.financeInfoPrivacy = level;
                break;
        }
    }

    /** A mainland ID card number: 15 digits, or 17 digits and the check character of GB 11643. */
    private static boolean validIdCard(String no) {
        if (no.matches("\\d{15}")) {
            return true;
        }
        if (!no.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (no.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK.charAt(sum % 11) == no.charAt(17);
    }
}

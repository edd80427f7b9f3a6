// Stand-in for the app's backend (stubs/server): the daily and novice missions — sign-in with its
// streak, daily missions and their rewards, the lucky box, the novice missions and the novice gift
// (DailyTaskService, NoviceTaskService), as stubserver/missions.json sets them. A hunter's first
// call here sends the welcome mail.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class MissionApi {
    /** Daily mission: the counts that finish it. */
    private static final String COUNTS_SHARE = "share";
    private static final String COUNTS_NEWS = "news";
    private static final String COUNTS_TASK = "task";
    private static final int ACTION_SHARE = 101;

    /** What the mission endpoints keep for one hunter. */
    private static final class Missions {
        /** Consecutive days signed, and the day of the last sign-in (epoch day; -1: never). */
        int signinDays;
        long signinDay = -1;
        /** When the box was last opened (epoch millis; 0: never). */
        long boxOpenedAt;
        /** The day that the daily counts below are for (epoch day), and the hunter's missionAmount when it began. */
        long day = -1;
        int missionAmountAtDayStart;
        /** Share commits that day by daily mission id, and the daily missions rewarded that day. */
        final Map<Long, Integer> shares = new HashMap<>();
        final Set<Long> dailyRewarded = new HashSet<>();
        /** Novice missions shared, and those whose reward was received (the gift under noviceAll's id). */
        final Set<Long> noviceShared = new HashSet<>();
        final Set<Long> noviceRewarded = new HashSet<>();
    }

    private final State st;
    private final JsonObject data = State.data("missions.json");
    private final Map<String, Missions> byUid = new HashMap<>();
    private final Random random = new Random();

    private MissionApi(State st) {
        this.st = st;
    }

    static void register(StubServer s) {
        MissionApi m = new MissionApi(s.state());
        s.route("/mission/v1/querySigninMission", m::querySignin);
        s.route("/mission/v1.1/submitSigninMission", m::submitSignin);
        s.route("/mission/v1/queryDailyMission", m::queryDaily);
        s.route("/mission/v1.1/commitDailyMission", m::commitDaily);
        s.route("/mission/v1.1/rewardDailyMission", m::rewardDaily);
        s.route("/mission/v1/queryBoxMission", m::queryBox);
        s.route("/mission/v1.1/finishBoxMission", m::finishBox);
        s.route("/mission/v1/getMissionStatusByUid", m::queryNovice);
        s.route("/mission/v1.1/receiveAwards", m::receiveAwards);
        s.route("/mission/v1/shareFreshmanMission", m::shareNovice);
        s.state().homeInfoParts.add(m::homeInfo);
    }

    /** The hunter's mission record, its daily counts begun afresh on a new day; the first one sends the welcome mail. */
    private Missions of(Account a) {
        Missions m = byUid.get(a.uid);
        if (m == null) {
            m = new Missions();
            byUid.put(a.uid, m);
            JsonObject w = data.getAsJsonObject("welcomeMail");
            st.addMail(a, 1, w.get("title").getAsString(), w.get("body").getAsString(), w.get("from").getAsString(),
                    null, w.get("coins").getAsDouble(), w.get("exp").getAsLong());
        }
        if (m.day != State.today()) {
            m.day = State.today();
            m.missionAmountAtDayStart = a.missionAmount;
            m.shares.clear();
            m.dailyRewarded.clear();
        }
        return m;
    }

    /** The mission of missions.json's array ("daily" or "novice") with this id. */
    private JsonObject byId(String array, long id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError("任务不存在");
    }

    // ---- sign-in ----

    /** The streak that still counts today: broken when neither today nor yesterday was signed. */
    private static int streak(Missions m) {
        return m.signinDay >= State.today() - 1 ? m.signinDays : 0;
    }

    /** The sign-in level entry of a day of the 7-day cycle (1..7). */
    private JsonObject signLevel(int dayOfCycle) {
        JsonObject found = null;
        for (JsonElement e : data.getAsJsonObject("signin").getAsJsonArray("levels")) {
            if (e.getAsJsonObject().get("fromDay").getAsInt() <= dayOfCycle) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    /** The coins that signing pays on a day of the cycle (1..7): the day's coins times its level's reward times. */
    private int signCoins(int dayOfCycle) {
        JsonArray coins = data.getAsJsonObject("signin").getAsJsonArray("dayCoins");
        return coins.get(dayOfCycle - 1).getAsInt() * signLevel(dayOfCycle).get("rewardTimes").getAsInt();
    }

    private Object querySignin(Req r) {
        Missions m = of(r.account());
        int streak = streak(m);
        JsonObject level = signLevel(streak == 0 ? 1 : (streak - 1) % 7 + 1);
        JsonObject levelInfo = new JsonObject();
        levelInfo.addProperty("level", level.get("level").getAsInt());
        levelInfo.addProperty("levelName", level.get("levelName").getAsString());
        levelInfo.addProperty("rewardTimes", level.get("rewardTimes").getAsInt());
        JsonArray days = new JsonArray();
        for (int d = 1; d <= 7; d++) {
            JsonObject day = new JsonObject();
            day.addProperty("hunterCoin", signCoins(d));
            days.add(day);
        }
        JsonObject o = new JsonObject();
        o.addProperty("hunterContinutyDays", streak);
        o.addProperty("isSignin", m.signinDay == State.today() ? 1 : 0);
        o.add("levelInfo", levelInfo);
        o.add("list", days);
        return o;
    }

    private Object submitSignin(Req r) {
        Account a = r.account();
        Missions m = of(a);
        if (m.signinDay == State.today()) {
            throw new ApiError("今天已经签到过了");
        }
        int streak = streak(m) + 1;
        int coins = signCoins((streak - 1) % 7 + 1);
        st.changeCoins(a, coins, "签到奖励");
        m.signinDays = streak;
        m.signinDay = State.today();
        JsonObject o = new JsonObject();
        o.addProperty("isSignin", 1);
        o.addProperty("hunterCoin", coins);
        return o;
    }

    // ---- daily missions ----

    /** How far the hunter got today with the daily mission. */
    private int dailyCount(Account a, Missions m, JsonObject mission) {
        long id = mission.get("id").getAsLong();
        switch (mission.get("counts").getAsString()) {
            case COUNTS_SHARE:
                return m.shares.getOrDefault(id, 0);
            case COUNTS_NEWS:
                return NewsApi.rewardsToday(st, a);
            case COUNTS_TASK:
                return Math.max(0, a.missionAmount - m.missionAmountAtDayStart);
            default:
                return 0;
        }
    }

    /** 1 to do, 2 finished and unrewarded, 3 rewarded (DailyTask.STATUS_*). */
    private int dailyStatus(Account a, Missions m, JsonObject mission) {
        if (m.dailyRewarded.contains(mission.get("id").getAsLong())) {
            return 3;
        }
        return dailyCount(a, m, mission) >= mission.get("dailyLimit").getAsInt() ? 2 : 1;
    }

    private Object queryDaily(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("daily")) {
            JsonObject mission = e.getAsJsonObject();
            int limit = mission.get("dailyLimit").getAsInt();
            JsonObject o = new JsonObject();
            o.addProperty("id", mission.get("id").getAsLong());
            o.addProperty("action", mission.has("action") ? mission.get("action").getAsInt() : 0);
            o.addProperty("buryId", mission.get("buryId").getAsInt());
            o.addProperty("dailyLimit", limit);
            o.addProperty("missionName", mission.get("missionName").getAsString());
            o.addProperty("hunterCoin", mission.get("hunterCoin").getAsInt());
            o.addProperty("rewardDescription", mission.get("rewardDescription").getAsString());
            o.addProperty("missionDescription", mission.get("missionDescription").getAsString());
            o.addProperty("conditions", Math.min(dailyCount(a, m, mission), limit) + "/" + limit);
            o.addProperty("status", dailyStatus(a, m, mission));
            if (COUNTS_SHARE.equals(mission.get("counts").getAsString())) {
                o.addProperty("missionShareUrl", State.shareUrl(r, a));
            }
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("dailyMission", list);
        return o;
    }

    private Object commitDaily(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonObject mission = byId("daily", r.lng("id", 0));
        if (!COUNTS_SHARE.equals(mission.get("counts").getAsString())) {
            throw new ApiError("该任务不能直接提交");
        }
        long id = mission.get("id").getAsLong();
        int done = m.shares.getOrDefault(id, 0);
        if (done >= mission.get("dailyLimit").getAsInt()) {
            throw new ApiError("今天的分享次数已满");
        }
        m.shares.put(id, done + 1);
        return null;
    }

    private Object rewardDaily(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonObject mission = byId("daily", r.lng("id", 0));
        int status = dailyStatus(a, m, mission);
        if (status == 3) {
            throw new ApiError("奖励已经领取过了");
        } else if (status != 2) {
            throw new ApiError("任务还没有完成");
        }
        int coins = mission.get("hunterCoin").getAsInt();
        st.changeCoins(a, coins, "日常任务奖励");
        m.dailyRewarded.add(mission.get("id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("hunterCoin", coins);
        return o;
    }

    // ---- lucky box ----

    private Object queryBox(Req r) {
        Missions m = of(r.account());
        JsonObject box = new JsonObject();
        box.addProperty("interval", data.getAsJsonObject("box").get("interval").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("lastOpenedTime", m.boxOpenedAt);
        o.add("boxMission", box);
        return o;
    }

    private Object finishBox(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonObject box = data.getAsJsonObject("box");
        long now = System.currentTimeMillis();
        if (m.boxOpenedAt > 0 && now - m.boxOpenedAt < box.get("interval").getAsLong() * 1000) {
            throw new ApiError("宝箱还没到开启时间");
        }
        int min = box.get("minCoins").getAsInt();
        int coins = min + random.nextInt(box.get("maxCoins").getAsInt() - min + 1);
        st.changeCoins(a, coins, "宝箱奖励");
        m.boxOpenedAt = now;
        JsonObject o = new JsonObject();
        o.addProperty("rewardHunterCoin", coins);
        o.addProperty("isOpened", true);
        return o;
    }

    // ---- novice missions ----

    /** Whether the hunter has done what finishes the novice mission ("when" in missions.json). */
    private boolean noviceDone(Account a, Missions m, JsonObject mission) {
        switch (mission.get("when").getAsString()) {
            case "registered":
                return true;
            case "profile":
                return a.avatar != null || a.ps != null || a.profile.size() > 0;
            case "signin":
                return m.signinDay >= 0;
            case "box":
                return m.boxOpenedAt > 0;
            case "share":
                return m.noviceShared.contains(mission.get("id").getAsLong());
            case "mail":
                for (State.Mail mail : st.mails(a)) {
                    if (mail.status == MailApi.TAKEN && !mail.messageAttachList.isEmpty()) {
                        return true;
                    }
                }
                return false;
            case "privacy":
                // Every level starts at 1 (everyone), and the app sends only a changed one.
                return a.baseInfoPrivacy != 1 || a.socialityInfoPrivacy != 1
                        || a.missionInfoPrivacy != 1 || a.financeInfoPrivacy != 1;
            case "task":
                return a.missionAmount > 0;
            case "invite":
                for (Account other : st.accounts()) {
                    if (a.uid.equals(other.inviterUid)) {
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    /** 1 to do, 2 done and unrewarded, 3 rewarded (NoviceTask.STATUS_*). */
    private int noviceStatus(Account a, Missions m, JsonObject mission) {
        if (m.noviceRewarded.contains(mission.get("id").getAsLong())) {
            return 3;
        }
        return noviceDone(a, m, mission) ? 2 : 1;
    }

    private int noviceFinished(Account a, Missions m) {
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("novice")) {
            if (noviceStatus(a, m, e.getAsJsonObject()) >= 2) {
                n++;
            }
        }
        return n;
    }

    /** The novice gift's status: 3 received, 2 when every novice mission is done, else 1. */
    private int giftStatus(Account a, Missions m) {
        JsonObject gift = data.getAsJsonObject("noviceAll");
        if (m.noviceRewarded.contains(gift.get("id").getAsLong())) {
            return 3;
        }
        return noviceFinished(a, m) == data.getAsJsonArray("novice").size() ? 2 : 1;
    }

    private Object queryNovice(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("novice")) {
            JsonObject mission = e.getAsJsonObject();
            int action = mission.has("action") ? mission.get("action").getAsInt() : 0;
            JsonObject o = new JsonObject();
            o.addProperty("freshmanMissionId", mission.get("id").getAsLong());
            o.addProperty("buryId", mission.get("buryId").getAsInt());
            o.addProperty("missionName", mission.get("missionName").getAsString());
            o.addProperty("missionDescription", mission.get("missionDescription").getAsString());
            o.addProperty("action", action);
            if (action == ACTION_SHARE) {
                o.addProperty("missionShareUrl", State.shareUrl(r, a));
            }
            o.addProperty("conditions", mission.get("conditions").getAsString());
            o.addProperty("hunterCoin", mission.get("hunterCoin").getAsDouble());
            o.addProperty("finishStatus", noviceStatus(a, m, mission));
            list.add(o);
        }
        JsonObject gift = data.getAsJsonObject("noviceAll");
        JsonObject all = new JsonObject();
        all.addProperty("freshmanMissionId", gift.get("id").getAsLong());
        all.addProperty("missionName", gift.get("missionName").getAsString());
        all.addProperty("missionDescription", gift.get("missionDescription").getAsString());
        all.addProperty("hunterCoin", gift.get("hunterCoin").getAsDouble());
        all.addProperty("finishStatus", giftStatus(a, m));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("missionAmount", list.size());
        o.addProperty("finishedMissionAmount", noviceFinished(a, m));
        o.add("finishedAllMission", all);
        return o;
    }

    private Object receiveAwards(Req r) {
        Account a = r.account();
        Missions m = of(a);
        long id = r.lng("freshmanMissionId", 0);
        JsonObject gift = data.getAsJsonObject("noviceAll");
        if (id == gift.get("id").getAsLong()) {
            int status = giftStatus(a, m);
            if (status == 3) {
                throw new ApiError("新手礼包已经领取过了");
            } else if (status != 2) {
                throw new ApiError("请先完成全部新手任务");
            }
            // The gift comes as a mail whose attachments hold it.
            st.addMail(a, 1, gift.get("mailTitle").getAsString(), gift.get("mailBody").getAsString(),
                    data.getAsJsonObject("welcomeMail").get("from").getAsString(), null,
                    gift.get("hunterCoin").getAsDouble(), gift.get("exp").getAsLong());
            m.noviceRewarded.add(id);
            return null;
        }
        JsonObject mission = byId("novice", id);
        int status = noviceStatus(a, m, mission);
        if (status == 3) {
            throw new ApiError("奖励已经领取过了");
        } else if (status != 2) {
            throw new ApiError("任务还没有完成");
        }
        st.changeCoins(a, mission.get("hunterCoin").getAsDouble(), "新手任务奖励");
        m.noviceRewarded.add(id);
        return null;
    }

    private Object shareNovice(Req r) {
        Account a = r.account();
        Missions m = of(a);
        JsonObject mission = byId("novice", r.lng("missionId", 0));
        if (!mission.has("action") || mission.get("action").getAsInt() != ACTION_SHARE) {
            throw new ApiError("该任务不是分享任务");
        }
        m.noviceShared.add(mission.get("id").getAsLong());
        return null;
    }

    // ---- home info ----

    /** The home screen's hints: something to take in the daily missions, something new in the novice missions. */
    private void homeInfo(Account a, JsonObject home) {
        Missions m = of(a);
        boolean daily = m.signinDay != State.today()
                || System.currentTimeMillis() - m.boxOpenedAt >= data.getAsJsonObject("box").get("interval").getAsLong() * 1000;
        for (JsonElement e : data.getAsJsonArray("daily")) {
            daily |= dailyStatus(a, m, e.getAsJsonObject()) == 2;
        }
        boolean novice = giftStatus(a, m) == 2;
        for (JsonElement e : data.getAsJsonArray("novice")) {
            novice |= noviceStatus(a, m, e.getAsJsonObject()) == 2;
        }
        home.addProperty("dailyMission", daily);
        home.addProperty("newFreshmanMission", novice);
    }
}

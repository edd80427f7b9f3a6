// Stand-in for the app's backend (stubs/server): the task endpoints — the hunters' task hall, accepting,
// task details, committing works and "my tasks"; the employers' publishing, published lists, details,
// works review (pay out or refuse), ending and archive (TaskHallService, MyTaskService, EmployerService).
// Money: budgets and prices are kept in hundredths of a yuan as the publish form sends them; one coin
// is one yuan, so the hunters' views get them divided by 100. Paying out a work, or a valid click on
// a hunter's promotion link of a share mission, gives the hunter its unit price in coins out of the
// budget, which the employer pays to the platform (the payment screen). The platform's staff, whom
// this server stands for, take the budget as received and pass a new mission's review
// missionReviewSeconds (settings.json) after its release; until then it is under review.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskApi {
    /** Mission statuses (HunterTask.TaskStatus). */
    static final int CHECKING = 1;
    static final int UNDER_WAY = 2;
    static final int FINISH = 3;
    /** Statuses of one participation (HunterTask.ReceiveRewardStatus). */
    static final int TO_DO = 0;
    static final int SUBMITTED = 1;
    static final int PAID = 3;
    static final int REFUSED = 4;
    /** The code that TaskOtherDetailFragment takes as "already accepted". */
    static final int ALREADY_ACCEPTED = 100933;

    /** A mission that an employer released. */
    static final class Mission {
        long missionId;
        String employerUid;
        int missionType;
        String missionTitle;
        String missionIcon;
        String missionDescription;
        long startTime;
        long endTime;
        long createTime;
        /** Hundredths of a yuan. */
        long totalBudget;
        long unitPrice;
        long consumeMoney;
        /** 1-based level of the level list (1 the lowest); -1 any. */
        int hunterLevel;
        /** Works a hunter may submit; -1 unlimited. */
        int acceptLimit;
        /** 1: the employer reviews works; 0: a committed work is paid out at once. */
        int isAudit;
        int partakeType;
        int participationMode;
        int settlementMode;
        String promotionArea;
        List<String> requirements = new ArrayList<>();
        List<String> links = new ArrayList<>();
        boolean ended;
        int viewTimes;
        /** A share mission's (type 1) page of its app, a file of this server: its detail and promotion links. */
        String page;
    }

    /** One hunter's taking of a mission, and the work committed for it. */
    static final class Participation {
        long participationId;
        long missionId;
        String uid;
        long participationTime;
        int status = TO_DO;
        String additionalComments;
        JsonArray files = new JsonArray();
        long commitTime;
        /** Hundredths of a yuan paid out for this work, or for the clicks. */
        long reward;
        /** A share mission's: the valid clicks on the hunter's promotion link, each paid out. */
        int clicks;
    }

    private final State st;
    private final JsonObject data;
    /** Newest first. */
    private final List<Mission> missions = new ArrayList<>();
    /** Newest first. */
    private final List<Participation> participations = new ArrayList<>();
    /** "uid/missionType" -> when that hunter last opened that hall page (for the home screen's new-mission dots). */
    private final Map<String, Long> hallSeen = new HashMap<>();

    private TaskApi(State st) {
        this.st = st;
        data = State.data("tasks.json");
    }

    static void register(StubServer s) {
        TaskApi t = new TaskApi(s.state());
        State st = s.state();

        // ---- hunters ----

        s.route("/userMission/v1/employerMissionHall", r -> {
            Account a = r.account();
            int type = r.integer("missionType", 0);
            int filter = r.integer("filter", 1);
            int offset = r.integer("offset", 0);
            if (offset == 0) {
                t.hallSeen.put(a.uid + "/" + type, System.currentTimeMillis());
            }
            List<JsonObject> out = new ArrayList<>();
            for (Mission m : t.hall(type)) {
                boolean open = t.open(m, a) != null;
                if (filter == 2 && !t.canTake(m, a) || filter == 3 && !open) {
                    continue;
                }
                out.add(t.hunterItem(r, m, a));
            }
            return State.retDate(State.slice(out, offset, r.integer("size", 20)));
        });

        s.route("/userMission/v1/acceptEmployerMission", r -> {
            Account a = r.account();
            Mission m = t.mission(r.lng("missionId", 0));
            if (t.status(m) != UNDER_WAY) {
                throw new ApiError("任务已结束");
            }
            if (m.startTime > System.currentTimeMillis()) {
                throw new ApiError("任务尚未开始");
            }
            if (m.employerUid.equals(a.uid)) {
                throw new ApiError("不能领取自己发布的任务");
            }
            if (t.open(m, a) != null) {
                throw new ApiError(ALREADY_ACCEPTED, "已领取该任务");
            }
            if (!t.levelOk(m, a)) {
                throw new ApiError("猎人等级不足");
            }
            if (t.action(m, a) != 1) {
                throw new ApiError(t.left(m) < m.unitPrice ? "任务预算已发放完" : "已达到提交次数上限");
            }
            JsonObject o = new JsonObject();
            o.addProperty("participationId", t.participate(m, a).participationId);
            return o;
        });

        s.route("/userMission/v1.2/queryEmployerMissionDetailForHunter", r -> {
            Account a = r.account();
            Mission m = t.mission(r.lng("missionId", 0));
            Participation p;
            if (r.integer("viewEntrance", 1) == 2) {
                p = t.participation(r.lng("participationId", 0));
                if (!p.uid.equals(a.uid) || p.missionId != m.missionId) {
                    throw new ApiError("参与记录不存在");
                }
            } else {
                m.viewTimes++;
                p = t.open(m, a);
                if (p == null) {
                    p = t.latest(m, a);
                }
            }
            JsonObject o = t.hunterDetail(m, a, p);
            if (m.page != null) {
                o.addProperty("detailUrl", r.baseUrl() + m.page);
                o.addProperty("promotionLink", t.promotionLink(r, m, a));
            }
            return o;
        });

        s.route("/userMission/v1.2/commitFinishedEmployerMissionInfo", r -> {
            Account a = r.account();
            Participation p = t.participation(r.lng("participationId", 0));
            if (!p.uid.equals(a.uid)) {
                throw new ApiError("参与记录不存在");
            }
            if (p.status != TO_DO) {
                throw new ApiError("作品已提交");
            }
            Mission m = t.mission(p.missionId);
            if (t.status(m) != UNDER_WAY) {
                throw new ApiError("任务已结束");
            }
            String comments = r.str("additionalComments");
            JsonArray files = new JsonArray();
            String additionalFile = r.str("additionalFile");
            if (additionalFile != null && !additionalFile.isEmpty()) {
                JsonElement e;
                try {
                    e = JsonParser.parseString(additionalFile);
                } catch (RuntimeException ex) {
                    throw new ApiError("附件信息无法读取");
                }
                if (!e.isJsonArray()) {
                    throw new ApiError("附件信息无法读取");
                }
                for (JsonElement f : e.getAsJsonArray()) {
                    JsonObject file = f.getAsJsonObject();
                    if (!file.has("fileDownloadAddr") || file.get("fileDownloadAddr").isJsonNull()) {
                        throw new ApiError("附件缺少下载地址");
                    }
                    files.add(file);
                }
            }
            if ((comments == null || comments.trim().isEmpty()) && files.size() == 0) {
                throw new ApiError("请填写或上传作品");
            }
            p.additionalComments = comments;
            p.files = files;
            p.commitTime = System.currentTimeMillis();
            p.status = SUBMITTED;
            if (m.isAudit == 0) {
                try {
                    t.payOut(m, p);
                } catch (ApiError e) {
                    // The budget is spent: the work waits for the employer's review.
                }
            }
            return null;
        });

        s.route("/userMission/v1/queryHunterMissionList", r -> {
            Account a = r.account();
            int tab = r.integer("personalMissionStatus", 1);
            Integer type = r.has("missionType") ? r.integer("missionType", 0) : null;
            Integer reward = null;
            if (r.has("personalReceiveRewardStatus")) {
                switch (r.integer("personalReceiveRewardStatus", -1)) {
                    case 0: reward = SUBMITTED; break;
                    case 1: reward = PAID; break;
                    case 3: reward = REFUSED; break;
                    default: break;
                }
            }
            List<Participation> list = new ArrayList<>();
            for (Participation p : t.participations) {
                if (!p.uid.equals(a.uid)) {
                    continue;
                }
                Mission m = t.mission(p.missionId);
                boolean over = t.status(m) != UNDER_WAY;
                boolean inTab = tab == 1 ? p.status == TO_DO && !over
                        : tab == 2 ? p.status != TO_DO
                        : p.status == TO_DO && over;
                if (inTab && (type == null || m.missionType == type) && (reward == null || p.status == reward)) {
                    list.add(p);
                }
            }
            int orderField = r.integer("orderField", 0);
            boolean up = r.integer("orderType", 2) == 1;
            if (orderField == 1 || orderField == 2) {
                Comparator<Participation> c = Comparator.comparingLong(p -> orderField == 1 ? p.participationTime : t.mission(p.missionId).endTime);
                list.sort(up ? c : c.reversed());
            }
            int size = r.integer("size", 20);
            List<Participation> page;
            if (r.integer("type", 1) == 1) {
                page = State.slice(list, 0, size);
            } else if (r.has("flagTime") && orderField != 0) {
                long flag = r.lng("flagTime", 0);
                List<Participation> rest = new ArrayList<>();
                for (Participation p : list) {
                    long key = orderField == 1 ? p.participationTime : t.mission(p.missionId).endTime;
                    if (up ? key > flag : key < flag) {
                        rest.add(p);
                    }
                }
                page = State.slice(rest, 0, size);
            } else {
                page = State.after(list, r.lng("flagMissionId", 0), size, p -> p.missionId);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Participation p : page) {
                out.add(t.myTaskItem(r, t.mission(p.missionId), p));
            }
            return State.retDate(out);
        });

        // ---- employers ----

        s.route("/dictionaryParam/v1/platformReceivableAccountType/queryAllType", r -> {
            Account a = r.account();
            Mission m = t.own(r.lng("missionId", 0), a);
            JsonObject o = new JsonObject();
            o.add("platformReceivableAccountType", t.data.get("platformReceivableAccountType").deepCopy());
            o.addProperty("missionAmount", m.totalBudget);
            return o;
        });

        s.route("/userMission/v1.2/releaseEmployerMission", r -> {
            Account a = r.account();
            if (a.isEmployer != 1) {
                throw new ApiError("请先完成雇主认证");
            }
            Mission m = new Mission();
            m.missionType = r.integer("missionType", -1);
            if (!t.knownType(m.missionType)) {
                throw new ApiError("任务类型不存在");
            }
            m.missionTitle = r.str(m.missionType == 1 ? "appName" : "missionTitle");
            if (m.missionTitle == null || m.missionTitle.trim().isEmpty()) {
                throw new ApiError("请填写任务标题");
            }
            m.missionTitle = m.missionTitle.trim();
            m.missionIcon = r.str("missionIcon");
            m.missionDescription = r.str("missionDescription");
            m.totalBudget = r.lng("totalBudget", 0);
            m.unitPrice = Math.round(r.dbl("unitPrice", 0));
            if (m.totalBudget <= 0 || m.unitPrice <= 0) {
                throw new ApiError("请填写任务预算和单价");
            }
            if (m.unitPrice > m.totalBudget) {
                throw new ApiError("任务单价不能大于任务总预算");
            }
            long now = System.currentTimeMillis();
            m.startTime = r.lng("startTime", now);
            m.endTime = r.lng("endTime", 0);
            if (m.endTime <= m.startTime || m.endTime <= now) {
                throw new ApiError("结束时间须晚于开始时间和当前时间");
            }
            m.hunterLevel = r.integer("hunterLevel", -1);
            m.acceptLimit = r.integer("acceptLimit", -1);
            if (m.acceptLimit == 0 || m.acceptLimit < -1) {
                throw new ApiError("提交次数须大于0");
            }
            m.isAudit = r.integer("isAudit", 1);
            if (m.missionType == 1) {
                // The share form names the platforms: 0 both, 1 Android only, 2 iOS only.
                boolean android = r.integer("androidPlatform", 1) == 1;
                boolean ios = r.integer("iosPlatform", 1) == 1;
                m.partakeType = android && ios ? 0 : android ? 1 : 2;
            } else {
                m.partakeType = r.integer("partakeType", m.missionType);
            }
            m.participationMode = r.integer("participationMode", 0);
            m.settlementMode = r.integer("settlementMode", 0);
            m.promotionArea = r.str("promotionArea");
            m.requirements = t.stringList(r.str("missionRequirements"));
            m.links = t.stringList(r.str("missionLink"));
            m.missionId = st.nextId();
            m.employerUid = a.uid;
            m.createTime = now;
            t.missions.add(0, m);
            if (m.missionType == 1) {
                String html = State.htmlPage(m.missionTitle,
                        (m.missionIcon == null ? "" : "<img src=\"" + State.escape(m.missionIcon) + "\">\n")
                        + "<p>" + State.escape(m.missionDescription == null ? "" : m.missionDescription) + "</p>\n");
                m.page = st.putFile("", "mission", m.missionId + ".html", "text/html; charset=utf-8",
                        html.getBytes(StandardCharsets.UTF_8));
                st.files.get(m.page.substring("/files/".length())).onOpen = q -> t.click(m, q.str("hunter"));
            }
            // The budget is paid to the platform's accounts: a mail (type 3) links to the payment screen.
            JsonObject pay = new JsonObject();
            pay.addProperty("missionId", m.missionId);
            pay.addProperty("highLightText", "去支付");
            st.addMail(a, 3, "任务待支付", "您发布的任务《" + m.missionTitle + "》需向平台支付任务金额"
                    + m.totalBudget / 100.0 + "元，去支付", "猎人平台", pay.toString(), 0, 0);
            return t.base(m);
        });

        s.route("/userMission/v1/queryEmployerSubmitMissionList", r -> {
            Account a = r.account();
            Integer status = r.has("missionStatus") ? r.integer("missionStatus", 0) : null;
            Integer pay = r.has("missionAmountRceivedStatus") ? r.integer("missionAmountRceivedStatus", 0) : null;
            List<Mission> list = new ArrayList<>();
            for (Mission m : t.missions) {
                if (m.employerUid.equals(a.uid) && (status == null || t.status(m) == status)
                        && (pay == null || t.payStatus(m) == pay)) {
                    list.add(m);
                }
            }
            long flag = r.lng("flagMissionId", 0);
            int size = r.integer("size", 20);
            List<Mission> page;
            if (r.integer("type", 1) == 1 && flag > 0) {
                // A refresh with the first shown mission asks for the ones released since.
                List<Mission> newer = new ArrayList<>();
                for (Mission m : list) {
                    if (m.missionId > flag) {
                        newer.add(m);
                    }
                }
                page = State.slice(newer, 0, size);
            } else {
                page = State.after(list, flag, size, m -> m.missionId);
            }
            List<JsonObject> out = new ArrayList<>();
            for (Mission m : page) {
                out.add(t.employerItem(m));
            }
            JsonObject o = State.retDate(out);
            o.addProperty("missionAmount", list.size());
            return o;
        });

        s.route("/userMission/v1.2/queryEmployerMissionDetailForEmployer", r -> {
            Account a = r.account();
            Mission m = t.own(r.lng("missionId", 0), a);
            int size = r.integer("size", 20);
            // A share mission lists its hunters with their clicks, the others their works.
            List<JsonObject> works = new ArrayList<>();
            for (Participation p : t.participations) {
                if (p.missionId == m.missionId && p.clicks > 0) {
                    JsonObject c = t.hunterComplete(p);
                    c.addProperty("times", p.clicks);
                    works.add(c);
                } else if (p.missionId == m.missionId && p.status != TO_DO) {
                    works.add(t.hunterComplete(p));
                }
            }
            List<JsonObject> page = r.lng("flagId", 0) > 0
                    ? State.after(works, r.lng("flagId", 0), size, o -> o.get("flagId").getAsLong())
                    : State.slice(works, (Math.max(r.integer("offset", 1), 1) - 1) * size, size);
            JsonObject o = t.base(m);
            o.addProperty("uid", m.employerUid);
            o.addProperty("partakeType", m.partakeType);
            o.addProperty("participationMode", m.participationMode);
            o.addProperty("settlementMode", m.settlementMode);
            o.addProperty("unitPrice", m.unitPrice);
            o.addProperty("promotionArea", m.promotionArea);
            o.addProperty("acceptLimit", m.acceptLimit);
            o.addProperty("isAudit", m.isAudit);
            o.add(m.missionType == 1 ? "clickSituationList" : "commitSituationVoList", StubServer.GSON.toJsonTree(page));
            o.add("missionRequirementList", StubServer.GSON.toJsonTree(m.requirements));
            o.add("missionLinkList", StubServer.GSON.toJsonTree(m.links));
            return o;
        });

        s.route("/userMission/v1.2/queryEmployerMissionCommitDetail", r -> {
            Account a = r.account();
            Participation p = t.participation(r.lng("participationId", 0));
            t.own(p.missionId, a);
            if (p.status == TO_DO) {
                throw new ApiError("猎人尚未提交作品");
            }
            JsonObject o = st.brief(st.account(p.uid));
            o.addProperty("missionId", p.missionId);
            o.addProperty("participationId", p.participationId);
            o.addProperty("additionalComments", p.additionalComments);
            o.add("additionalFileList", p.files.deepCopy());
            o.add("additionalLinkList", new JsonArray());
            o.addProperty("receiveRewardStatus", p.status);
            o.addProperty("createTime", p.commitTime);
            return o;
        });

        s.route("/userMission/v1.1/employerMissionHandOutCoin", r -> {
            Account a = st.useAccess(r);
            Participation p = t.participation(r.lng("participationId", 0));
            Mission m = t.own(p.missionId, a);
            if (m.missionId != r.lng("missionId", m.missionId) || !p.uid.equals(r.has("hunterUid") ? r.str("hunterUid") : p.uid)) {
                throw new ApiError("参与记录与任务不符");
            }
            if (p.status == PAID) {
                throw new ApiError("奖励已发放");
            }
            if (p.status != SUBMITTED) {
                throw new ApiError(p.status == REFUSED ? "作品已被拒绝" : "猎人尚未提交作品");
            }
            t.payOut(m, p);
            return null;
        });

        s.route("/userMission/v1/refuseHunterCommitMission", r -> {
            Account a = r.account();
            Participation p = t.participation(r.lng("participationId", 0));
            Mission m = t.own(p.missionId, a);
            if (p.status != SUBMITTED) {
                throw new ApiError(p.status == PAID ? "奖励已发放" : p.status == REFUSED ? "作品已被拒绝" : "猎人尚未提交作品");
            }
            p.status = REFUSED;
            st.addMail(st.account(p.uid), 1, "作品未通过审核",
                    "您为任务《" + m.missionTitle + "》提交的作品未通过雇主审核。", st.account(m.employerUid).nickname,
                    null, 0, 0);
            return null;
        });

        s.route("/userMission/v1/endMission", r -> {
            Account a = r.account();
            Mission m = t.own(r.lng("missionId", 0), a);
            if (m.ended) {
                throw new ApiError("任务已结束");
            }
            m.ended = true;
            return null;
        });

        s.route("/userMission/v1/employerArchive", r -> {
            Account a = r.account();
            int[] status = new int[4];
            int[] pay = new int[3];
            List<Mission> own = new ArrayList<>();
            for (Mission m : t.missions) {
                if (m.employerUid.equals(a.uid)) {
                    own.add(m);
                    status[t.status(m)]++;
                    pay[t.payStatus(m)]++;
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (Mission m : State.after(own, r.lng("flagMissionId", 0), r.integer("size", 20), m -> m.missionId)) {
                list.add(t.employerItem(m));
            }
            JsonObject o = new JsonObject();
            o.addProperty("cancel", status[0]);
            o.addProperty("checking", status[1]);
            o.addProperty("ongoing", status[2]);
            o.addProperty("finished", status[3]);
            o.addProperty("noPayment", pay[0]);
            o.addProperty("partPayment", pay[1]);
            o.addProperty("allPayment", pay[2]);
            o.addProperty("invoice", 0);
            o.addProperty("uninvoice", own.size());
            o.add("list", StubServer.GSON.toJsonTree(list));
            return o;
        });

        // The home screen's dots: per mission type, how many hall missions the hunter could take that
        // came after the hunter last opened that hall page.
        st.homeInfoParts.add((a, home) -> {
            JsonArray hints = new JsonArray();
            for (JsonElement e : st.settings.getAsJsonObject("appConfig").getAsJsonArray("employerMissionTypeInfoList")) {
                int type = e.getAsJsonObject().get("missionTypeCode").getAsInt();
                long seen = t.hallSeen.getOrDefault(a.uid + "/" + type, 0L);
                int n = 0;
                for (Mission m : t.hall(type)) {
                    if (m.createTime > seen && t.canTake(m, a)) {
                        n++;
                    }
                }
                JsonObject hint = new JsonObject();
                hint.addProperty("missionType", type);
                hint.addProperty("isHaveNewMission", n);
                hints.add(hint);
            }
            home.add("newEmployerMissionInfo", hints);
        });
    }

    // ---- rules ----

    /** 3 once the employer ended it or its end time passed, 1 until it passed review, else 2. */
    int status(Mission m) {
        return m.ended || System.currentTimeMillis() >= m.endTime ? FINISH : reviewed(m) ? UNDER_WAY : CHECKING;
    }

    /** True once the platform took the budget as received and passed the mission (missionReviewSeconds after its release). */
    boolean reviewed(Mission m) {
        return System.currentTimeMillis() - m.createTime >= 1000 * st.settings.get("missionReviewSeconds").getAsLong();
    }

    /** What the platform received of the budget (missionAmountReceivedStatus): 0 nothing until the review, then 2 all of it. */
    int payStatus(Mission m) {
        return reviewed(m) ? 2 : 0;
    }

    /** The budget not yet paid out, in hundredths. */
    long left(Mission m) {
        return m.totalBudget - m.consumeMoney;
    }

    /** The hall of a mission type: missions under way that have started, newest first. */
    List<Mission> hall(int type) {
        long now = System.currentTimeMillis();
        List<Mission> out = new ArrayList<>();
        for (Mission m : missions) {
            if (m.missionType == type && status(m) == UNDER_WAY && m.startTime <= now) {
                out.add(m);
            }
        }
        return out;
    }

    /** Level n of the publish form is the n-th hunter level, whose number is n - 1. */
    boolean levelOk(Mission m, Account a) {
        return m.hunterLevel <= 0 || st.level(a) + 1 >= m.hunterLevel;
    }

    /** ActionStatus from the hall: 0 taken and to be done, 1 may be taken, 2 no more (limit or budget reached). */
    int action(Mission m, Account a) {
        if (open(m, a) != null) {
            return 0;
        }
        int works = 0;
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid) && (p.status == SUBMITTED || p.status == PAID)) {
                works++;
            }
        }
        boolean limit = m.acceptLimit != -1 && works >= m.acceptLimit;
        return limit || left(m) < m.unitPrice ? 2 : 1;
    }

    boolean canTake(Mission m, Account a) {
        return !m.employerUid.equals(a.uid) && levelOk(m, a) && action(m, a) == 1;
    }

    boolean knownType(int type) {
        for (JsonElement e : st.settings.getAsJsonObject("appConfig").getAsJsonArray("employerMissionTypeInfoList")) {
            if (e.getAsJsonObject().get("missionTypeCode").getAsInt() == type) {
                return true;
            }
        }
        return false;
    }

    /** The hunter's new taking of the mission. */
    Participation participate(Mission m, Account a) {
        Participation p = new Participation();
        p.participationId = st.nextId();
        p.missionId = m.missionId;
        p.uid = a.uid;
        p.participationTime = System.currentTimeMillis();
        participations.add(0, p);
        return p;
    }

    /** Pays the unit price out of the budget to the participation's hunter in coins, with the work experience; answers the coins. */
    private double pay(Mission m, Participation p, String billType) {
        if (left(m) < m.unitPrice) {
            throw new ApiError("任务预算已发放完");
        }
        Account hunter = st.account(p.uid);
        double coins = m.unitPrice / 100.0;
        st.changeCoins(hunter, coins, billType);
        st.addExp(hunter, data.get("workExp").getAsLong());
        m.consumeMoney += m.unitPrice;
        p.reward += m.unitPrice;
        return coins;
    }

    /**
     * An opening of the hunter's promotion link of a share mission: a valid click, paid out at once,
     * while the mission is in the hall with budget left, for a hunter who may take it; others count
     * nothing.
     */
    void click(Mission m, String uid) {
        Account hunter = st.account(uid);
        if (hunter == null || m.employerUid.equals(uid) || !levelOk(m, hunter) || status(m) != UNDER_WAY
                || m.startTime > System.currentTimeMillis() || left(m) < m.unitPrice) {
            return;
        }
        Participation p = open(m, hunter);
        if (p == null) {
            p = participate(m, hunter);
        }
        pay(m, p, "推广奖励");
        p.clicks++;
    }

    /** Pays the work's price out of the budget to the hunter in coins; the hunter gains experience and a mail, the inviter a cut. */
    void payOut(Mission m, Participation p) {
        double coins = pay(m, p, "任务奖励");
        Account employer = st.account(m.employerUid);
        Account hunter = st.account(p.uid);
        long exp = data.get("workExp").getAsLong();
        hunter.missionAmount++;
        st.cooperations.computeIfAbsent(hunter.uid, k -> new LinkedHashMap<>()).put(employer.uid, System.currentTimeMillis());
        p.status = PAID;
        Account inviter = st.account(hunter.inviterUid);
        double cut = Math.round(coins * data.get("inviterCutRate").getAsDouble() * 100) / 100.0;
        if (inviter != null && cut > 0) {
            st.changeCoins(inviter, cut, "好友分成");
            hunter.inviterCut += cut;
        }
        st.addMail(hunter, 1, "任务奖励已发放",
                "您为任务《" + m.missionTitle + "》提交的作品已通过审核，获得" + coins + "金币和" + exp + "经验。",
                employer.nickname, null, 0, 0);
    }

    // ---- look-ups ----

    Mission mission(long id) {
        for (Mission m : missions) {
            if (m.missionId == id) {
                return m;
            }
        }
        throw new ApiError("任务不存在");
    }

    /** The mission, when the account released it. */
    Mission own(long id, Account a) {
        Mission m = mission(id);
        if (!m.employerUid.equals(a.uid)) {
            throw new ApiError("无权操作该任务");
        }
        return m;
    }

    Participation participation(long id) {
        for (Participation p : participations) {
            if (p.participationId == id) {
                return p;
            }
        }
        throw new ApiError("参与记录不存在");
    }

    /** The hunter's taking of the mission whose work is still to be committed; null when none. */
    Participation open(Mission m, Account a) {
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid) && p.status == TO_DO) {
                return p;
            }
        }
        return null;
    }

    /** The hunter's newest taking of the mission; null when none. */
    Participation latest(Mission m, Account a) {
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid)) {
                return p;
            }
        }
        return null;
    }

    /** A JSON list of strings as the publish form sends it (missionLink, missionRequirements); empty ones left out. */
    List<String> stringList(String json) {
        List<String> out = new ArrayList<>();
        if (json == null || json.isEmpty()) {
            return out;
        }
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) {
                    out.add(e.getAsString().trim());
                }
            }
        } catch (RuntimeException e) {
            throw new ApiError("任务链接或要求无法读取");
        }
        return out;
    }

    // ---- JSON ----

    /** The fields of HunterTask. */
    JsonObject base(Mission m) {
        JsonObject o = new JsonObject();
        o.addProperty("missionType", m.missionType);
        o.addProperty("missionId", m.missionId);
        o.addProperty("missionTitle", m.missionTitle);
        o.addProperty("missionIcon", m.missionIcon);
        o.addProperty("missionStatus", status(m));
        o.addProperty("missionDescription", m.missionDescription);
        o.addProperty("startTime", m.startTime);
        o.addProperty("endTime", m.endTime);
        o.addProperty("createTime", m.createTime);
        o.addProperty("totalBudget", m.totalBudget);
        o.addProperty("consumeMoney", m.consumeMoney);
        o.addProperty("hunterLevel", m.hunterLevel);
        return o;
    }

    /** The coin fields that the hunters' views share. */
    private void coinFields(JsonObject o, Mission m) {
        o.addProperty("exp", data.get("workExp").getAsLong());
        o.addProperty("leftCoinAmount", left(m) / 100.0);
        o.addProperty("leftMissionTime", m.endTime - System.currentTimeMillis());
        o.addProperty("viewTimes", m.viewTimes);
    }

    /** Coins paid out to the hunter for the mission's works. */
    private double gainCoin(Mission m, Account a) {
        long sum = 0;
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid)) {
                sum += p.reward;
            }
        }
        return sum / 100.0;
    }

    /** The hunter's promotion link of a share mission: its page, each opening of which counts as the hunter's click. */
    String promotionLink(Req r, Mission m, Account a) {
        return r.baseUrl() + m.page + "?hunter=" + a.uid;
    }

    /** The valid clicks on the hunter's promotion link of the mission. */
    private int clicks(Mission m, Account a) {
        int n = 0;
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid)) {
                n += p.clicks;
            }
        }
        return n;
    }

    /** OtherTaskInfo (types 0 and 2) or MarketTaskInfo (type 1), the ItemTask's missionSpecificInfo. */
    private JsonObject specificInfo(Req r, Mission m, Account a) {
        JsonObject o = new JsonObject();
        if (m.missionType == 1) {
            // Shares as far as this server sees them: the hunters whose links were clicked.
            int sharers = 0;
            for (Participation p : participations) {
                sharers += p.missionId == m.missionId && p.clicks > 0 ? 1 : 0;
            }
            o.addProperty("shareTimes", sharers);
            o.addProperty("gainShareClickTimes", clicks(m, a));
            JsonObject mode = new JsonObject();
            mode.addProperty("completeAction", 3);
            mode.addProperty("promotionLink", promotionLink(r, m, a));
            o.add("missionCompleteMode", mode);
        } else {
            o.addProperty("commitTimes", commitTimes(m, a));
            o.addProperty("action", action(m, a));
        }
        return o;
    }

    private int commitTimes(Mission m, Account a) {
        int n = 0;
        for (Participation p : participations) {
            if (p.missionId == m.missionId && p.uid.equals(a.uid) && p.status != TO_DO) {
                n++;
            }
        }
        return n;
    }

    /** A hall row (ItemTask) as the hunter sees it. */
    JsonObject hunterItem(Req r, Mission m, Account a) {
        JsonObject o = base(m);
        Participation open = open(m, a);
        Participation p = open != null ? open : latest(m, a);
        o.addProperty("participationId", p == null ? 0 : p.participationId);
        o.addProperty("participationTime", p == null ? 0 : p.participationTime);
        o.addProperty("receiveRewardStatus", p == null ? 0 : p.status);
        o.addProperty("isParticipation", p == null ? 0 : 1);
        o.addProperty("gainCoin", gainCoin(m, a));
        o.addProperty("isReceive", levelOk(m, a) ? 1 : 0);
        o.addProperty("unitCoinPrice", m.unitPrice / 100.0);
        o.addProperty("missionAmountReceivedStatus", payStatus(m));
        o.addProperty("invoiceStatus", 0);
        coinFields(o, m);
        o.add("missionSpecificInfo", specificInfo(r, m, a));
        return o;
    }

    /** A row of the hunter's own task lists (ItemTask): one taking of a mission. */
    JsonObject myTaskItem(Req r, Mission m, Participation p) {
        Account a = st.account(p.uid);
        JsonObject o = hunterItem(r, m, a);
        o.addProperty("participationId", p.participationId);
        o.addProperty("participationTime", p.participationTime);
        o.addProperty("receiveRewardStatus", p.status);
        o.addProperty("isParticipation", 1);
        o.addProperty("gainCoin", p.reward / 100.0);
        return o;
    }

    /** A row of the employer's lists (ItemTask). */
    JsonObject employerItem(Mission m) {
        JsonObject o = base(m);
        o.addProperty("missionAmountReceivedStatus", payStatus(m));
        o.addProperty("invoiceStatus", 0);
        o.addProperty("unitCoinPrice", m.unitPrice / 100.0);
        coinFields(o, m);
        return o;
    }

    /** One committed work as the employer's detail lists it (HunterComplete). */
    JsonObject hunterComplete(Participation p) {
        Account hunter = st.account(p.uid);
        JsonObject o = st.brief(hunter);
        o.addProperty("participationId", p.participationId);
        o.addProperty("flagId", p.participationId);
        o.addProperty("status", p.status);
        o.addProperty("additionalComments", p.additionalComments);
        firstFile(o, p);
        o.addProperty("times", commitTimes(mission(p.missionId), hunter));
        o.addProperty("reward", p.reward);
        return o;
    }

    /** Copies the work's first file's name, address and size into o (the one file the screens show). */
    private void firstFile(JsonObject o, Participation p) {
        if (p.files.size() > 0) {
            JsonObject f = p.files.get(0).getAsJsonObject();
            for (String k : new String[]{"fileName", "fileDownloadAddr", "fileSize"}) {
                if (f.has(k)) {
                    o.add(k, f.get(k));
                }
            }
        }
    }

    /** The hunter's task detail: the fields of TaskOther and of TaskShare (the screen reads it as one of them). */
    JsonObject hunterDetail(Mission m, Account a, Participation p) {
        JsonObject o = base(m);
        o.addProperty("uid", m.employerUid);
        o.addProperty("participationId", p == null ? 0 : p.participationId);
        o.addProperty("totalCoinAmount", m.totalBudget / 100.0);
        o.addProperty("action", action(m, a));
        o.addProperty("isParticipation", latest(m, a) == null ? 0 : 1);
        o.addProperty("isReceive", levelOk(m, a) ? 1 : 0);
        o.addProperty("gainCoin", gainCoin(m, a));
        int paid = 0;
        List<JsonObject> commits = new ArrayList<>();
        Map<String, JsonObject> partners = new LinkedHashMap<>();
        Map<String, Boolean> members = new HashMap<>();
        for (Participation q : participations) {
            if (q.missionId != m.missionId) {
                continue;
            }
            members.put(q.uid, true);
            if (q.uid.equals(a.uid) && q.status != TO_DO) {
                commits.add(hunterComplete(q));
            }
            if (q.uid.equals(a.uid) && q.status == PAID) {
                paid++;
            }
            if (q.status == PAID || q.clicks > 0) {
                JsonObject partner = partners.get(q.uid);
                if (partner == null) {
                    partner = st.brief(st.account(q.uid));
                    partner.addProperty("reward", 0.0);
                    partner.addProperty("times", 0);
                    partners.put(q.uid, partner);
                }
                partner.addProperty("reward", partner.get("reward").getAsDouble() + q.reward / 100.0);
                partner.addProperty("times", partner.get("times").getAsInt() + (q.status == PAID ? 1 : q.clicks));
            }
        }
        List<JsonObject> ranking = new ArrayList<>(partners.values());
        ranking.sort(Comparator.comparingDouble((JsonObject x) -> x.get("reward").getAsDouble()).reversed());
        long exp = data.get("workExp").getAsLong();
        o.addProperty("gainExp", (paid + clicks(m, a)) * exp);
        o.addProperty("receiveRewardStatus", p == null ? 0 : p.status);
        o.addProperty("unitPrice", m.unitPrice / 100.0);
        coinFields(o, m);
        o.addProperty("hunterRewardClickTimes", clicks(m, a));
        o.addProperty("totalPartakeMember", members.size());
        o.addProperty("commitTimes", commitTimes(m, a));
        o.addProperty("isAudit", m.isAudit);
        o.addProperty("acceptLimit", m.acceptLimit);
        if (p != null) {
            o.addProperty("additionalComments", p.additionalComments);
            o.add("additionalFileList", p.files.deepCopy());
            firstFile(o, p);
        }
        o.add("finishedSituationVoList", StubServer.GSON.toJsonTree(ranking));
        o.add("commitSituationVoList", StubServer.GSON.toJsonTree(commits));
        o.add("clickSituationVoList", StubServer.GSON.toJsonTree(ranking));
        JsonArray links = new JsonArray();
        for (String url : m.links) {
            JsonObject link = new JsonObject();
            link.addProperty("url", url);
            links.add(link);
        }
        o.add("missionLinkList", links);
        o.add("missionRequirementList", StubServer.GSON.toJsonTree(m.requirements));
        o.addProperty("appIcon", m.missionIcon);
        o.addProperty("remark", m.missionDescription);
        o.addProperty("partakeType", m.partakeType);
        o.addProperty("participationMode", m.participationMode);
        o.addProperty("settlementMode", m.settlementMode);
        o.addProperty("promotionArea", m.promotionArea);
        return o;
    }
}

// Stand-in for the app's backend (stubs/server): the news — channels, lists, details and the
// reading reward (NewsService) — from stubserver/news.json; each article's page is kept as a file
// of this server and served at its newsSourceUrl.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NewsApi {
    /** The type of the coin bill that a reading reward makes (rewardsToday counts them). */
    private static final String REWARD_BILL = "阅读奖励";
    /** Codes of NetworkManager.isNewsrewardLimit: the day's rewards used up, the article already rewarded, read too fast. */
    private static final int LIMIT_DAY = 1015001;
    private static final int LIMIT_ARTICLE = 1015002;
    private static final int LIMIT_FAST = 1015003;

    private final State st;
    private final JsonObject data = State.data("news.json");
    /** The articles, newest first. */
    private final List<JsonObject> articles = new ArrayList<>();
    /** Each article's page: the path of the file this server keeps, by newsId. */
    private final Map<String, String> pages = new HashMap<>();
    /** The articles whose reading reward each hunter got, by uid. */
    private final Map<String, Set<String>> rewarded = new HashMap<>();

    private NewsApi(State st) {
        this.st = st;
        for (JsonElement e : data.getAsJsonArray("articles")) {
            JsonObject article = e.getAsJsonObject();
            articles.add(article);
            String id = article.get("newsId").getAsString();
            pages.put(id, st.putFile("", "news", id + ".html", "text/html; charset=utf-8",
                    page(article).getBytes(StandardCharsets.UTF_8)));
        }
        articles.sort((x, y) -> Long.compare(time(y), time(x)));
    }

    static void register(StubServer s) {
        NewsApi n = new NewsApi(s.state());
        s.route("/hunterReading/v1/queryNewsTypeList", n::channels);
        s.route("/hunterReading/v1.1/queryNewsList", n::list);
        s.route("/hunterReading/v1/queryNewsDetail", n::detail);
        s.route("/hunterReading/v1.2/gainReadingRewards", n::reward);
    }

    private static long time(JsonObject article) {
        return LocalDateTime.parse(article.get("newsTime").getAsString())
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String page(JsonObject article) {
        StringBuilder body = new StringBuilder();
        body.append("<p><small>").append(State.escape(article.get("newsSource").getAsString())).append(' ')
                .append(State.escape(article.get("newsTime").getAsString().replace('T', ' '))).append("</small></p>\n");
        for (JsonElement p : article.getAsJsonArray("paragraphs")) {
            body.append("<p>").append(State.escape(p.getAsString())).append("</p>\n");
        }
        return State.htmlPage(article.get("newsTitle").getAsString(), body.toString());
    }

    private JsonObject article(String newsId) {
        for (JsonObject a : articles) {
            if (a.get("newsId").getAsString().equals(newsId)) {
                return a;
            }
        }
        throw new ApiError("资讯不存在");
    }

    /** The article as the News entity reads it. */
    private JsonObject news(Req r, JsonObject article) {
        JsonArray pictures = new JsonArray();
        for (JsonElement p : article.getAsJsonArray("newsPictures")) {
            pictures.add(r.baseUrl() + "/page/" + p.getAsString());
        }
        JsonObject o = new JsonObject();
        o.addProperty("newsId", article.get("newsId").getAsString());
        o.addProperty("typeCode", article.get("typeCode").getAsString());
        o.addProperty("newsTitle", article.get("newsTitle").getAsString());
        o.addProperty("newsSource", article.get("newsSource").getAsString());
        o.addProperty("newsTime", time(article));
        o.add("newsPictures", pictures);
        o.addProperty("newsSourceUrl", r.baseUrl() + pages.get(article.get("newsId").getAsString()));
        return o;
    }

    private Object channels(Req r) {
        r.account();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = new JsonObject();
            c.addProperty("typeCode", e.getAsJsonObject().get("typeCode").getAsString());
            c.addProperty("typeName", e.getAsJsonObject().get("typeName").getAsString());
            list.add(c);
        }
        return State.retDate(list);
    }

    /** A channel's articles, newest first, after the one whose id readingUid names (from the newest when empty). */
    private Object list(Req r) {
        r.account();
        String type = r.str("typeCode");
        JsonObject channel = null;
        for (JsonElement e : data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("typeCode").getAsString().equals(type)) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            throw new ApiError("频道不存在");
        }
        boolean all = channel.has("all") && channel.get("all").getAsBoolean();
        List<JsonObject> inChannel = new ArrayList<>();
        for (JsonObject a : articles) {
            if (all || a.get("typeCode").getAsString().equals(type)) {
                inChannel.add(a);
            }
        }
        String after = r.str("readingUid");
        int from = 0;
        if (after != null && !after.isEmpty()) {
            for (int i = 0; i < inChannel.size(); i++) {
                if (inChannel.get(i).get("newsId").getAsString().equals(after)) {
                    from = i + 1;
                }
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : State.slice(inChannel, from, r.integer("size", 20))) {
            list.add(news(r, a));
        }
        return State.retDate(list);
    }

    private Object detail(Req r) {
        r.account();
        return news(r, article(r.str("newsId")));
    }

    private Object reward(Req r) {
        Account a = st.useAccess(r);
        JsonObject article = article(r.str("newsId"));
        JsonObject reward = data.getAsJsonObject("reward");
        int today = rewardsToday(st, a);
        long last = 0;
        for (State.Bill b : st.bills(a, false)) {
            if (REWARD_BILL.equals(b.typeName)) {
                last = Math.max(last, b.createTime);
            }
        }
        Set<String> done = rewarded.computeIfAbsent(a.uid, k -> new HashSet<>());
        String id = article.get("newsId").getAsString();
        if (today >= reward.get("dailyLimit").getAsInt()) {
            throw new ApiError(LIMIT_DAY, "今天的阅读奖励已经领完了");
        }
        if (done.contains(id)) {
            throw new ApiError(LIMIT_ARTICLE, "这篇资讯已经领取过阅读奖励");
        }
        long round = st.settings.getAsJsonObject("appConfig").getAsJsonObject("readingMissionRewardsCondition")
                .get("aroundTime").getAsLong();
        if (System.currentTimeMillis() - last < round * 1000) {
            throw new ApiError(LIMIT_FAST, "阅读太快了，请认真阅读");
        }
        double coins = reward.get("coins").getAsDouble();
        long exp = reward.get("exp").getAsLong();
        st.changeCoins(a, coins, REWARD_BILL);
        st.addExp(a, exp);
        done.add(id);
        JsonObject o = new JsonObject();
        o.addProperty("coinAmount", coins);
        o.addProperty("exp", exp);
        return o;
    }

    /** How many reading rewards the hunter got today (the daily reading mission counts them too). */
    static int rewardsToday(State st, Account a) {
        int n = 0;
        long start = State.todayStart();
        for (State.Bill b : st.bills(a, false)) {
            if (REWARD_BILL.equals(b.typeName) && b.createTime >= start) {
                n++;
            }
        }
        return n;
    }
}

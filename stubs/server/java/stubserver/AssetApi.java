// Stand-in for the app's backend (stubs/server): the hunter's assets — asset info, the coin and
// cash bills, the coin's price history, selling coins for cash and withdrawing cash (AssetService),
// as stubserver/assets.json sets them. Cash is counted in fen (1/100 yuan), as the app shows it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AssetApi {
    /** One withdrawal; under review until withdrawReviewSeconds have passed, then arrived. */
    private static final class Withdrawal {
        long id;
        long amount;
        String name;
        long createTime;
    }

    private final State st;
    private final JsonObject data = State.data("assets.json");
    /** Each hunter's withdrawals, newest first. */
    private final Map<String, List<Withdrawal>> withdrawals = new HashMap<>();

    private AssetApi(State st) {
        this.st = st;
    }

    static void register(StubServer s) {
        AssetApi a = new AssetApi(s.state());
        s.route("/hunterAsset/v1/assetInfo", a::assetInfo);
        s.route("/hunterAsset/v1/cashBillDetailInfo", r -> a.bills(r, true));
        s.route("/hunterAsset/v1/coinBillDetailInfo", r -> a.bills(r, false));
        s.route("/hunterAsset/v1/queryLatestHunterCoinUnitPrice", a::coinInfo);
        s.route("/hunterAsset/v1.1/sellHunterCoin", a::sellCoin);
        s.route("/hunterAsset/v1.1/withdrawCash", a::withdraw);
        s.route("/hunterAsset/v1/withdrawRecordDetailInfo", a::withdrawRecords);
    }

    // ---- price ----

    /** Today's unit price of a coin in fen: the last of the price history. */
    long price() {
        JsonArray prices = data.getAsJsonArray("coinDailyUnitPrice");
        return prices.get(prices.size() - 1).getAsLong();
    }

    private Object coinInfo(Req r) {
        Account a = r.account();
        JsonObject o = new JsonObject();
        o.addProperty("price", (double) price());
        o.addProperty("validAmount", a.coins);
        return o;
    }

    // ---- asset info ----

    private boolean arrived(Withdrawal w) {
        return System.currentTimeMillis() - w.createTime >= data.get("withdrawReviewSeconds").getAsLong() * 1000;
    }

    private List<Withdrawal> withdrawalsOf(Account a) {
        return withdrawals.computeIfAbsent(a.uid, k -> new ArrayList<>());
    }

    private Object assetInfo(Req r) {
        Account a = r.account();
        long pending = 0;
        long arrived = 0;
        for (Withdrawal w : withdrawalsOf(a)) {
            if (arrived(w)) {
                arrived += w.amount;
            } else {
                pending += w.amount;
            }
        }
        long coinValue = Math.round(a.coins * price());
        JsonArray prices = data.getAsJsonArray("coinDailyUnitPrice");
        long yesterday = prices.size() > 1 ? prices.get(prices.size() - 2).getAsLong() : price();

        JsonObject asset = new JsonObject();
        // What the hunter owns now: cash, cash on its way out, coins at today's price; and all
        // that was earned: that plus the withdrawals that have arrived.
        asset.addProperty("totalAsset", a.cash + pending + coinValue);
        asset.addProperty("totalIncome", a.cash + pending + coinValue + arrived);
        JsonObject cash = new JsonObject();
        cash.addProperty("totalCashAmount", a.cash + pending);
        cash.addProperty("validCashAmount", a.cash);
        cash.addProperty("waitToWalletCashAmount", pending);
        JsonObject coin = new JsonObject();
        coin.addProperty("coinRealTimeUnitPrice", price());
        coin.addProperty("realTimeTotalCoinPrice", coinValue);
        coin.addProperty("unitPriceTrend", Long.signum(price() - yesterday));
        coin.addProperty("totalCoinAmount", a.coins);
        // Newest first: the chart draws the first one rightmost.
        JsonArray daily = new JsonArray();
        for (int i = prices.size() - 1; i >= 0; i--) {
            JsonObject p = new JsonObject();
            p.addProperty("unitPrice", prices.get(i).getAsLong());
            daily.add(p);
        }
        coin.add("coinDailyUnitPriceList", daily);
        JsonObject o = new JsonObject();
        o.add("assetModule", asset);
        o.add("cashModule", cash);
        o.add("coinModule", coin);
        return o;
    }

    // ---- bills ----

    private Object bills(Req r, boolean cash) {
        Account a = r.account();
        return State.retDate(State.page(st.bills(a, cash), r.lng("flagId", 0), r.integer("type", 1),
                r.integer("size", 20), b -> b.id));
    }

    // ---- selling coins, withdrawing cash ----

    private Object sellCoin(Req r) {
        Account a = st.useAccess(r);
        double amount = r.dbl("amount", 0);
        if (amount < data.get("minSellCoins").getAsDouble()) {
            throw new ApiError("卖出数量不能少于" + data.get("minSellCoins").getAsInt() + "个");
        }
        if (amount > a.coins) {
            throw new ApiError("H币余额不足");
        }
        st.changeCoins(a, -amount, "卖出H币");
        st.changeCash(a, Math.round(amount * price()), "卖出H币");
        return null;
    }

    private Object withdraw(Req r) {
        Account a = st.useAccess(r);
        if (a.isRealnameAuth != 1) {
            throw new ApiError("请先完成实名认证");
        }
        long amount = r.lng("amount", 0);
        long least = data.get("minWithdrawCash").getAsLong();
        if (amount < least) {
            throw new ApiError("单次提现金额不能少于" + least / 100 + "元");
        }
        if (amount > a.cash) {
            throw new ApiError("提现金额超过可提现余额");
        }
        // 1 Alipay, 2 WeChat, as WithdrawSelectFragment numbers its methods (the app sends 1)
        int paymentType = r.integer("paymentType", 1);
        String name = paymentType == 1 ? "提现到支付宝" : "提现到微信";
        st.changeCash(a, -amount, name);
        Withdrawal w = new Withdrawal();
        w.id = st.nextId();
        w.amount = amount;
        w.name = name;
        w.createTime = System.currentTimeMillis();
        withdrawalsOf(a).add(0, w);
        return null;
    }

    private Object withdrawRecords(Req r) {
        Account a = r.account();
        long sum = 0;
        for (Withdrawal w : withdrawalsOf(a)) {
            if (arrived(w)) {
                sum += w.amount;
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Withdrawal w : State.page(withdrawalsOf(a), r.lng("flagId", 0), r.integer("type", 1),
                r.integer("size", 20), x -> x.id)) {
            boolean done = arrived(w);
            JsonObject o = new JsonObject();
            o.addProperty("id", w.id);
            o.addProperty("name", w.name);
            o.addProperty("amount", w.amount);
            // 1 under review, 3 arrived (withdraw_record_status_<status>).
            o.addProperty("status", done ? 3 : 1);
            o.addProperty("payOffTime", done
                    ? w.createTime + data.get("withdrawReviewSeconds").getAsLong() * 1000 : w.createTime);
            list.add(o);
        }
        JsonObject o = State.retDate(list);
        o.addProperty("sumAmount", sum);
        return o;
    }
}

package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's wallet paths. Payment is outside the project: the stand-in keeps each
 * member's wallet ("wallets": balance, payment password as the app sends it, subShow), bank cards
 * ("bankCards"), withdrawals ("cashRequests"), payment records ("paySerials", by business) and
 * subsidies of orders ("subsidies", joined with "orders"). The payment password is set and changed
 * with the SMS code that AccountApi keeps in "smsCodes".
 */
public class WalletApi {

    public static void register(final BackendServer s) {
        s.api("v2/wallet/getWalletIndex", call -> {
            String memberId = call.need("memberId");
            JsonObject w = wallet(s, memberId);
            JsonObject r = new JsonObject();
            r.add("balAvailable", w.get("balAvailable"));
            r.addProperty("hasPwd", w.get("transPwd").getAsString().isEmpty() ? "0" : "1");
            r.addProperty("hasBankCards", cards(s, memberId).size() == 0 ? "0" : "1");
            r.add("subShow", w.get("subShow"));
            return r;
        });
        s.api("v2/wallet/addAccInfo", call -> {
            JsonObject w = wallet(s, call.need("memberId"));
            if (!w.get("transPwd").getAsString().isEmpty()) {
                throw new BackendServer.Fail(1, "已设置支付密码");
            }
            useCode(s, call);
            w.addProperty("transPwd", call.need("transPwd"));
            return JsonNull.INSTANCE;
        });
        s.api("v2/wallet/updateTransPwd", call -> {
            JsonObject w = wallet(s, call.need("memberId"));
            useCode(s, call);
            w.addProperty("transPwd", call.need("transPwd"));
            return JsonNull.INSTANCE;
        });
        s.api("v2/accBankCard/getBankCards", call -> cards(s, call.need("memberId")));
        s.api("v2/accBankCard/addBankCard", call -> {
            String memberId = call.need("memberId");
            String cardNo = call.need("bankCardNo");
            for (JsonElement e : cards(s, memberId)) {
                if (e.getAsJsonObject().get("bankCardNo").getAsString().equals(cardNo)) {
                    throw new BackendServer.Fail(1, "该银行卡已绑定");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("memberId", memberId);
            card.addProperty("bankCardNo", cardNo);
            card.addProperty("cardType", "");
            card.addProperty("depositBankName", call.need("depositBankName"));
            s.list("bankCards").add(card);
            return JsonNull.INSTANCE;
        });
        s.api("v2/cashRequest/withdraw", call -> {
            String memberId = call.need("memberId");
            JsonObject w = wallet(s, memberId);
            if (w.get("transPwd").getAsString().isEmpty()) {
                throw new BackendServer.Fail(1, "请先设置支付密码");
            }
            if (!w.get("transPwd").getAsString().equals(call.get("transPwd"))) {
                throw new BackendServer.Fail(1, "支付密码错误");
            }
            JsonObject card = null;
            for (JsonElement e : cards(s, memberId)) {
                if (e.getAsJsonObject().get("bankCardNo").getAsString().equals(call.need("bankCardNo"))) {
                    card = e.getAsJsonObject();
                }
            }
            if (card == null) {
                throw new BackendServer.Fail(1, "银行卡不存在");
            }
            double amount;
            try {
                amount = Double.parseDouble(call.need("amount"));
            } catch (NumberFormatException e) {
                throw new BackendServer.Fail(1, "提现金额不正确");
            }
            double balance = w.get("balAvailable").getAsDouble();
            if (amount <= 0 || amount > balance) {
                throw new BackendServer.Fail(1, "可用余额不足");
            }
            w.addProperty("balAvailable", Math.round((balance - amount) * 100) / 100.0);
            JsonObject record = card.deepCopy();
            record.addProperty("amount", amount);
            record.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            s.list("cashRequests").add(record);
            return JsonNull.INSTANCE;
        });
        // 提现记录：新的在前
        s.api("v2/cashRequest/getByMemberId", call -> {
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement e : byField(s.list("cashRequests"), "memberId", call.need("memberId"))) {
                records.add(e.getAsJsonObject());
            }
            records.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            JsonArray out = new JsonArray();
            for (JsonObject o : records) {
                out.add(o);
            }
            return s.page(out, call);
        });
        // 交易记录：本商铺的支付流水按日期（createTime 的日）分组，新的日期在前
        s.api("v2/paySerialNumber/getByMemberIdAndDay", call -> {
            Map<String, JsonArray> days = new LinkedHashMap<String, JsonArray>();
            List<JsonObject> records = new ArrayList<JsonObject>();
            for (JsonElement e : byField(s.list("paySerials"), "businessId", call.get("businessId"))) {
                records.add(e.getAsJsonObject());
            }
            records.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            for (JsonObject o : records) {
                String day = o.get("createTime").getAsString().substring(0, 10);
                if (!days.containsKey(day)) {
                    days.put(day, new JsonArray());
                }
                days.get(day).add(o);
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> day : days.entrySet()) {
                JsonObject group = new JsonObject();
                group.addProperty("date", day.getKey());
                group.add("listTransPerDay", day.getValue());
                out.add(group);
            }
            return out;
        });
        // 补贴：本商铺订单的补贴记录，按补贴状态（1 已发，0 未发）分页
        s.api("v2/order/subList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : byField(s.list("subsidies"), "businessId", call.get("businessId"))) {
                JsonObject sub = e.getAsJsonObject();
                if (call.get("subStatus").isEmpty() || sub.get("subStatus").getAsString().equals(call.get("subStatus"))) {
                    list.add(subsidyInfo(s, sub));
                }
            }
            return s.page(list, call);
        });
        s.api("v2/order/detail", call -> {
            JsonObject sub = s.need("subsidies", "orderNo", call.need("orderNo"), "订单不存在");
            JsonObject me = s.need("members", "memberId", call.need("memberId"), "用户不存在");
            if (!sub.get("businessId").getAsString().equals(me.get("businessId").getAsString())) {
                throw new BackendServer.Fail(1, "订单不存在");
            }
            JsonObject order = s.need("orders", "orderNo", sub.get("orderNo").getAsString(), "订单不存在");
            JsonObject seller = s.find("members", "businessId", sub.get("businessId").getAsString());
            JsonObject pay = s.find("paySerials", "orderNo", sub.get("orderNo").getAsString());
            JsonObject r = new JsonObject();
            r.add("orderNo", order.get("orderNo"));
            r.add("memberId", seller.get("memberId"));
            r.add("shopName", order.get("shopName"));
            r.add("mobile", seller.get("mobile"));
            r.add("hasSellSub", sub.get("hasSellSub"));
            r.add("paySerialNo", pay == null ? JsonNull.INSTANCE : pay.get("statementId"));
            r.addProperty("tradeType", pay == null ? "" : payTypeName(pay.get("payType").getAsString()));
            r.addProperty("payType", pay == null ? "" : payTypeName(pay.get("payType").getAsString()));
            for (String f : new String[]{"createTime", "tradeTime", "orderAmount", "discountAmount", "payAmount"}) {
                r.add(f, order.get(f));
            }
            JsonArray products = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("productDetails")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("formattedPrice", String.format(Locale.US, "%.2f元", p.get("price").getAsDouble()));
                p.add("hasSellSub", sub.get("hasSellSub"));
                products.add(p);
            }
            r.add("productDetails", products);
            return r;
        });
    }

    /** The member's wallet; a member without one has an empty wallet. */
    private static JsonObject wallet(BackendServer s, String memberId) {
        JsonObject w = s.find("wallets", "memberId", memberId);
        if (w == null) {
            s.need("members", "memberId", memberId, "用户不存在");
            w = new JsonObject();
            w.addProperty("memberId", memberId);
            w.addProperty("balAvailable", 0.0);
            w.addProperty("transPwd", "");
            w.addProperty("subShow", 0);
            s.list("wallets").add(w);
        }
        return w;
    }

    private static JsonArray cards(BackendServer s, String memberId) {
        return byField(s.list("bankCards"), "memberId", memberId);
    }

    /** Checks and uses up the SMS code that AccountApi sent to the member's mobile (type 1). */
    private static void useCode(BackendServer s, BackendServer.Call call) {
        JsonObject sms = s.find("smsCodes", "mobile", call.need("account"));
        if (sms == null || sms.get("type").getAsInt() != 1
                || !sms.get("code").getAsString().equals(call.get("verifyCode"))) {
            throw new BackendServer.Fail(1, "验证码错误");
        }
        s.list("smsCodes").remove(sms);
    }

    private static JsonArray byField(JsonArray all, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JsonObject subsidyInfo(BackendServer s, JsonObject sub) {
        JsonObject order = s.need("orders", "orderNo", sub.get("orderNo").getAsString(), "订单不存在");
        JsonObject r = sub.deepCopy();
        r.add("shopName", order.get("shopName"));
        r.add("orderAmount", order.get("orderAmount"));
        JsonArray products = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("productDetails")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.add("hasSellSub", sub.get("hasSellSub"));
            products.add(p);
        }
        r.add("productDetails", products);
        return r;
    }

    private static String payTypeName(String payType) {
        switch (payType) {
            case "1":
                return "钱包余额";
            case "2":
                return "POS刷卡";
            case "3":
                return "现金交易";
            default:
                return "";
        }
    }
}

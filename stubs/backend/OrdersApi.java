package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The backend stand-in's sell-order paths: a seller's clients (looked up by seller, member id or
 * mobile, and registered), orders made for a buyer ("orders"), listed by state, their detail,
 * cancel, paid amount, payment voucher and receipt, completing an order with its buyer and its
 * products, and the order search.
 * <p>
 * Order states: 1 awaiting payment (待收款), 3 paid (已收款), 8 cancelled and 9 closed (已关闭).
 * A paid order's auditStatus: 0 voucher awaiting review, 1 passed, 2 refused, 3 receipt confirmed.
 * "clients" links a seller (busiMemberId) to the members it sells to (memberId).
 */
public class OrdersApi {

    public static void register(final BackendServer s) {
        s.api("pos/member/queryMemberInfo", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.list("members")) {
                JsonObject m = e.getAsJsonObject();
                if (matches(s, m, call)) {
                    out.add(client(call.get("busiMemberId"), m));
                }
            }
            return out;
        });
        s.api("pos/member/register", call -> {
            String seller = call.need("busiMemberId");
            String mobile = call.need("mobile");
            if (s.find("members", "mobile", mobile) != null) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            JsonObject m = new JsonObject();
            int id = 0;
            for (JsonElement e : s.list("members")) {
                id = Math.max(id, e.getAsJsonObject().get("memberId").getAsInt());
            }
            m.addProperty("memberId", id + 1);
            m.addProperty("account", mobile);
            m.addProperty("mobile", mobile);
            m.addProperty("realName", call.need("realName"));
            m.addProperty("businessId", "");
            m.addProperty("shopName", "");
            s.list("members").add(m);
            link(s, seller, m.get("memberId").getAsString());
            return client(seller, m);
        });
        s.api("/v21/order/add", call -> {
            JsonObject seller = s.need("members", "businessId", call.need("businessId"), "商铺不存在");
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", Long.parseLong(new SimpleDateFormat("yyMMdd").format(new Date()) + s.newId()));
            o.addProperty("orderType", 0);
            o.addProperty("orderStatus", "1");
            o.addProperty("status", "0");
            o.add("businessId", seller.get("businessId"));
            o.add("shopName", seller.get("shopName"));
            o.addProperty("distributeMode", "0");
            setBuyer(o, call.get("memberId").isEmpty() ? null
                    : s.need("members", "memberId", call.get("memberId"), "买家不存在"));
            if (o.get("hasCustomer").getAsInt() == 1) {
                link(s, seller.get("memberId").getAsString(), call.get("memberId"));
            }
            setProducts(s, o, call.get("jProductDetails"));
            o.addProperty("orderAmount", money(call.need("orderAmount")));
            o.addProperty("discountAmount", 0);
            o.addProperty("payAmount", money(call.need("payAmount")));
            o.addProperty("createTime", now());
            o.addProperty("tradeTime", "");
            o.addProperty("closeTime", "");
            s.list("orders").add(o);
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", o.get("orderNo").getAsString());
            r.addProperty("qcCode", 0);
            return r;
        });
        s.api("v30/order/sellList", call -> {
            String status = call.need("orderStatus");
            JsonArray all = new JsonArray();
            for (JsonElement e : newestFirst(s.list("orders"))) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "businessId").equals(call.need("businessId")) && inState(status, str(o, "orderStatus"))) {
                    all.add(item(o));
                }
            }
            return s.page(all, call);
        });
        s.api("v28/order/detail", call -> order(s, call).deepCopy());
        s.api("v28/order/cancel", call -> {
            JsonObject o = waitingPay(order(s, call));
            o.addProperty("orderStatus", "8");
            o.addProperty("closeTime", now());
            return JsonNull.INSTANCE;
        });
        s.api("/pos/order/update", call -> {
            JsonObject o = waitingPay(s.need("orders", "orderNo", call.need("orderNo"), "订单不存在"));
            o.addProperty("payAmount", money(call.need("payAmount")));
            return JsonNull.INSTANCE;
        });
        s.api("v2/order/confirmPay", call -> {
            JsonObject o = waitingPay(order(s, call));
            o.addProperty("orderStatus", "3");
            o.addProperty("tradeTime", now());
            return voucher(o, call);
        });
        s.api("v2/order/uploadVoucherAgain", call -> {
            JsonObject o = order(s, call);
            if (!"2".equals(str(o, "auditStatus"))) {
                throw new BackendServer.Fail(1, "该订单不能重新上传凭证");
            }
            return voucher(o, call);
        });
        s.api("v2/order/confirmReceive", call -> {
            JsonObject o = order(s, call);
            if (!"3".equals(str(o, "orderStatus")) || !"1".equals(str(o, "auditStatus"))) {
                throw new BackendServer.Fail(1, "该订单不能确认收款");
            }
            o.addProperty("auditStatus", "3");
            return JsonNull.INSTANCE;
        });
        s.api("v31/order/addBuyer", call -> {
            JsonObject o = order(s, call);
            setBuyer(o, s.need("members", "mobile", call.need("mobile"), "买家不存在"));
            link(s, call.get("memberId"), o.get("memberId").getAsString());
            return JsonNull.INSTANCE;
        });
        s.api("v31/order/addProduct", call -> {
            JsonObject o = order(s, call);
            setProducts(s, o, call.need("jProductDetails"));
            double total = 0;
            for (JsonElement p : o.getAsJsonArray("productDetails")) {
                total += p.getAsJsonObject().get("needToPayAmount").getAsDouble();
            }
            o.addProperty("orderAmount", Math.round(total * 100) / 100.0);
            return JsonNull.INSTANCE;
        });
        s.api("v31/order/search", call -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : newestFirst(s.list("orders"))) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "businessId").equals(call.need("businessId"))
                        && (call.get("memberId").isEmpty() || call.get("memberId").equals(str(o, "memberId")))
                        && found(o, call.get("searchStr"))) {
                    all.add(item(o));
                }
            }
            return s.page(all, call);
        });
    }

    /** Whether the member answers a client query: the seller's clients, or by member id or mobile. */
    private static boolean matches(BackendServer s, JsonObject m, BackendServer.Call call) {
        String id = m.get("memberId").getAsString();
        if (!call.get("memberId").isEmpty()) {
            return call.get("memberId").equals(id);
        }
        if (!call.get("mobile").isEmpty()) {
            return call.get("mobile").equals(str(m, "mobile"));
        }
        if (call.get("busiMemberId").isEmpty()) {
            return false;
        }
        for (JsonElement e : s.list("clients")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "busiMemberId").equals(call.get("busiMemberId")) && str(c, "memberId").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject client(String seller, JsonObject m) {
        JsonObject c = new JsonObject();
        c.addProperty("busiMemberId", seller);
        c.addProperty("memberId", m.get("memberId").getAsString());
        c.addProperty("mobile", str(m, "mobile"));
        c.addProperty("realName", str(m, "realName"));
        return c;
    }

    /** Makes the member a client of the seller (once). */
    private static void link(BackendServer s, String seller, String memberId) {
        for (JsonElement e : s.list("clients")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "busiMemberId").equals(seller) && str(c, "memberId").equals(memberId)) {
                return;
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("busiMemberId", seller);
        c.addProperty("memberId", memberId);
        s.list("clients").add(c);
    }

    private static void setBuyer(JsonObject o, JsonObject buyer) {
        o.addProperty("memberId", buyer == null ? 0 : buyer.get("memberId").getAsInt());
        o.addProperty("buyerName", buyer == null ? "" : str(buyer, "realName"));
        o.addProperty("buyerMobile", buyer == null ? "" : str(buyer, "mobile"));
        o.addProperty("hasCustomer", buyer == null ? 0 : 1);
    }

    /** The order's products from the app's jProductDetails (productId, purQuantity, price). */
    private static void setProducts(BackendServer s, JsonObject o, String json) {
        JsonArray out = new JsonArray();
        if (!json.isEmpty()) {
            for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject();
                JsonObject product = s.need("products", "productId", in.get("productId").getAsString(), "商品不存在");
                double quantity = in.get("purQuantity").getAsDouble();
                double price = in.get("price").getAsDouble();
                JsonObject p = new JsonObject();
                p.add("productId", product.get("productId"));
                p.add("productName", product.get("productName"));
                p.addProperty("imageUrl", "");
                p.add("unitName", product.get("unitName"));
                p.addProperty("purQuantity", quantity);
                p.addProperty("price", price);
                p.addProperty("tradingPrice", price);
                p.addProperty("needToPayAmount", Math.round(quantity * price * 100) / 100.0);
                p.addProperty("status", "0");
                p.addProperty("orderType", 0);
                out.add(p);
            }
        }
        o.add("productDetails", out);
    }

    /** The order named by orderNo, which must be one of the calling member's shop or a purchase of theirs. */
    private static JsonObject order(BackendServer s, BackendServer.Call call) {
        JsonObject o = s.need("orders", "orderNo", call.need("orderNo"), "订单不存在");
        JsonObject m = s.need("members", "memberId", call.need("memberId"), "用户不存在");
        if (!str(m, "businessId").equals(str(o, "businessId")) && !str(m, "memberId").equals(str(o, "memberId"))) {
            throw new BackendServer.Fail(1, "无权查看该订单");
        }
        return o;
    }

    private static JsonObject waitingPay(JsonObject o) {
        if (!"1".equals(str(o, "orderStatus"))) {
            throw new BackendServer.Fail(1, "订单不是待收款状态");
        }
        return o;
    }

    private static JsonElement voucher(JsonObject o, BackendServer.Call call) {
        o.addProperty("payImage", call.need("payImage"));
        o.addProperty("auditStatus", "0");
        o.addProperty("auditDesc", "");
        return JsonNull.INSTANCE;
    }

    /** List tab state 1, 3 or 8 (8 also holds the closed orders, 9). */
    static boolean inState(String tab, String state) {
        return tab.equals(state) || "8".equals(tab) && "9".equals(state);
    }

    /** Whether the search text is in the order number, the buyer's name or mobile, or a product name. */
    private static boolean found(JsonObject o, String text) {
        if (text.isEmpty() || str(o, "orderNo").contains(text) || str(o, "buyerName").contains(text)
                || str(o, "buyerMobile").contains(text)) {
            return true;
        }
        for (JsonElement p : o.getAsJsonArray("productDetails")) {
            if (str(p.getAsJsonObject(), "productName").contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A sell order as the order lists show it. */
    private static JsonObject item(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"orderNo", "orderStatus", "businessId", "shopName", "buyerName", "createTime"}) {
            r.add(f, o.get(f));
        }
        r.addProperty("orderType", 0);
        r.addProperty("productNum", o.getAsJsonArray("productDetails").size());
        r.addProperty("formattedPrice", format(o.get("payAmount").getAsDouble()));
        r.add("productDetails", o.get("productDetails"));
        return r;
    }

    static JsonArray newestFirst(JsonArray list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            out.add(list.get(i));
        }
        return out;
    }

    static String format(double amount) {
        return new DecimalFormat("#,##0.00").format(amount);
    }

    private static double money(String text) {
        try {
            double v = Double.parseDouble(text);
            if (v < 0) {
                throw new BackendServer.Fail(1, "金额不能为负");
            }
            return v;
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1, "金额格式错误");
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}

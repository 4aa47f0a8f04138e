package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's purchase paths: a buyer's purchase orders ("purchaseOrders", each with
 * the buyer's memberId, the shop's businessId, orderStatus, orderAmount, createTime and its
 * productDetails of productId, purQuantity and price) listed by state, searched, shown and
 * cancelled. Names, units and shop details missing from an order are read from "products",
 * "members" and "shops".
 * <p>
 * States: 1 awaiting payment (待付款), 11 awaiting delivery, 12 awaiting receipt, 3 completed
 * (已完成), 8 cancelled and 9 expired (已关闭).
 */
public class PurchasesApi {

    public static void register(final BackendServer s) {
        s.api("purchOrder/list", call -> {
            String status = call.need("orderStatus");
            JsonArray all = new JsonArray();
            for (JsonElement e : OrdersApi.newestFirst(s.list("purchaseOrders"))) {
                JsonObject o = e.getAsJsonObject();
                if (OrdersApi.str(o, "memberId").equals(call.need("memberId"))
                        && OrdersApi.inState(status, OrdersApi.str(o, "orderStatus"))) {
                    all.add(item(s, o));
                }
            }
            return s.page(all, call);
        });
        s.api("purchOrder/search", call -> {
            String text = call.get("searchStr");
            JsonArray all = new JsonArray();
            for (JsonElement e : OrdersApi.newestFirst(s.list("purchaseOrders"))) {
                JsonObject o = e.getAsJsonObject();
                if (OrdersApi.str(o, "memberId").equals(call.need("memberId")) && found(s, o, text)) {
                    all.add(item(s, o));
                }
            }
            return s.page(all, call);
        });
        s.api("purchOrder/detail", call -> detail(s, own(s, call)));
        s.api("purchOrder/update", call -> {
            JsonObject o = own(s, call);
            if (!"1".equals(call.get("opType"))) {
                throw new BackendServer.Fail(1, "不支持的操作");
            }
            if (!"1".equals(OrdersApi.str(o, "orderStatus"))) {
                throw new BackendServer.Fail(1, "订单不是待付款状态");
            }
            o.addProperty("orderStatus", "8");
            o.addProperty("closeTime", OrdersApi.now());
            return JsonNull.INSTANCE;
        });
    }

    /** The calling buyer's purchase order named by orderNo. */
    private static JsonObject own(BackendServer s, BackendServer.Call call) {
        JsonObject o = s.need("purchaseOrders", "orderNo", call.need("orderNo"), "订单不存在");
        if (!OrdersApi.str(o, "memberId").equals(call.need("memberId"))) {
            throw new BackendServer.Fail(1, "无权查看该订单");
        }
        return o;
    }

    private static boolean found(BackendServer s, JsonObject o, String text) {
        if (text.isEmpty() || OrdersApi.str(o, "orderNo").contains(text) || shopName(s, o).contains(text)) {
            return true;
        }
        for (JsonElement p : products(s, o)) {
            if (OrdersApi.str(p.getAsJsonObject(), "productName").contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A purchase order as the order lists show it. */
    private static JsonObject item(BackendServer s, JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", Long.parseLong(OrdersApi.str(o, "orderNo")));
        r.addProperty("orderType", 1);
        r.addProperty("orderStatus", OrdersApi.str(o, "orderStatus"));
        r.addProperty("businessId", Integer.parseInt(OrdersApi.str(o, "businessId")));
        r.addProperty("shopName", shopName(s, o));
        r.addProperty("createTime", OrdersApi.str(o, "createTime"));
        JsonArray products = products(s, o);
        r.addProperty("productNum", products.size());
        r.addProperty("formattedPrice", OrdersApi.format(amount(o, products)));
        r.add("productDetails", products);
        return r;
    }

    private static JsonObject detail(BackendServer s, JsonObject o) {
        JsonArray products = products(s, o);
        String amount = OrdersApi.format(amount(o, products));
        JsonObject seller = s.find("members", "businessId", OrdersApi.str(o, "businessId"));
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", OrdersApi.str(o, "orderNo"));
        r.addProperty("orderStatus", OrdersApi.str(o, "orderStatus"));
        r.addProperty("businessId", OrdersApi.str(o, "businessId"));
        r.addProperty("shopName", shopName(s, o));
        r.addProperty("sellerId", seller == null ? "" : OrdersApi.str(seller, "memberId"));
        r.addProperty("sellerMobile", seller == null ? "" : OrdersApi.str(seller, "mobile"));
        r.addProperty("orderAmount", amount);
        r.addProperty("prepayAmount", "0.00");
        r.addProperty("buyerFee", "0.00");
        r.addProperty("needPayAmount", amount);
        r.addProperty("tradeAmount", amount);
        r.addProperty("createTime", OrdersApi.str(o, "createTime"));
        r.addProperty("closeTime", OrdersApi.str(o, "closeTime"));
        r.add("productDetails", products);
        return r;
    }

    /** The order amount as stored, else the sum of its products. */
    private static double amount(JsonObject o, JsonArray products) {
        if (!OrdersApi.str(o, "orderAmount").isEmpty()) {
            return Double.parseDouble(OrdersApi.str(o, "orderAmount"));
        }
        double total = 0;
        for (JsonElement p : products) {
            total += p.getAsJsonObject().get("needToPayAmount").getAsDouble();
        }
        return total;
    }

    private static String shopName(BackendServer s, JsonObject o) {
        if (!OrdersApi.str(o, "shopName").isEmpty()) {
            return OrdersApi.str(o, "shopName");
        }
        JsonObject shop = s.find("shops", "businessId", OrdersApi.str(o, "businessId"));
        return shop == null ? "" : OrdersApi.str(shop, "shopsName");
    }

    /** The order's products as purchase order lines (prices as the app's purchase screens read them). */
    private static JsonArray products(BackendServer s, JsonObject o) {
        JsonArray out = new JsonArray();
        if (!o.has("productDetails")) {
            return out;
        }
        for (JsonElement e : o.getAsJsonArray("productDetails")) {
            JsonObject in = e.getAsJsonObject();
            JsonObject product = s.find("products", "productId", OrdersApi.str(in, "productId"));
            double quantity = Double.parseDouble(OrdersApi.str(in, "purQuantity"));
            double price = Double.parseDouble(OrdersApi.str(in, "price"));
            JsonObject p = new JsonObject();
            p.addProperty("productId", Integer.parseInt(OrdersApi.str(in, "productId")));
            p.addProperty("productName", pick(in, product, "productName"));
            p.addProperty("imageUrl", "");
            p.addProperty("unitName", pick(in, product, "unitName"));
            p.addProperty("purQuantity", quantity);
            p.addProperty("price", price);
            p.addProperty("orgPrice", String.valueOf(price));
            p.addProperty("promPrice", String.valueOf(price));
            p.addProperty("hasAct", 0);
            p.addProperty("needToPayAmount", in.has("needToPayAmount") ? in.get("needToPayAmount").getAsDouble()
                    : Math.round(quantity * price * 100) / 100.0);
            p.addProperty("status", "0");
            p.addProperty("orderType", 1);
            out.add(p);
        }
        return out;
    }

    private static String pick(JsonObject line, JsonObject product, String field) {
        String v = OrdersApi.str(line, field);
        return v.isEmpty() && product != null ? OrdersApi.str(product, field) : v;
    }
}

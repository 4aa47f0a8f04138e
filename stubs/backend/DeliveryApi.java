/*
 * Registers handlers on the given BackendServer that serve delivery requests from its shared JSON
 * lists. The paid-order list filters "orders" by businessId, orderStatus "3" and orderType "0",
 * and pages copies built by record. The three publish paths share add, which checks that the
 * member exists, stores every parameter plus a new memberAddressId and the request path, and marks
 * the selected products "1". An update first resets the old selection to "0" and then marks the
 * new one "1"; an empty sendDate keeps the stored sendDate fields. The list page is rewritten by
 * register and after each add and update.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's delivery paths: paid sell orders to deliver, publishing a delivery
 * (general, same-city, different-city), reading one back and changing it. Each published delivery
 * is kept in the state list "deliveries" with the parameters the app sent, plus memberAddressId,
 * path and memberId. Products sent with a delivery get status "1" (delivered) in their order, so
 * they can't be chosen again. The page the app opens after publishing (v2/transfer/getListPage)
 * lists the deliveries; its edit links call the app's JsBridge.edit("memberAddressId=…").
 */
public class DeliveryApi {

    public static void register(final BackendServer s) {
        s.api("v29/order/deliverList", call -> {
            String businessId = call.need("businessId");
            JsonArray paid = new JsonArray();
            for (JsonElement e : s.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (businessId.equals(text(o, "businessId")) && "3".equals(text(o, "orderStatus")) && "0".equals(text(o, "orderType"))) {
                    paid.add(record(o));
                }
            }
            return s.page(paid, call);
        });
        s.api("v30/deliver/add", call -> add(s, call));
        s.api("v29/deliver/add", call -> add(s, call));
        s.api("nst2/sameCityGoods/insert", call -> add(s, call));
        s.api("v29/deliver/update", call -> {
            JsonObject d = mine(s, call);
            String oldList = d.get("selectedList").getAsString();
            for (String key : call.params.keySet()) {
                // 未重新选择装车时间时沿用原来的
                if (!(key.startsWith("sendDate") && call.get("sendDate").isEmpty())) {
                    d.addProperty(key, call.get(key));
                }
            }
            markDelivered(s, oldList, "0");
            markDelivered(s, d.get("selectedList").getAsString(), "1");
            listPage(s);
            return null;
        });
        s.api("v29/deliver/getInfo", call -> info(s, s.need("deliveries", "memberAddressId",
                call.need("memberAddressId"), "装车信息不存在")));
        listPage(s);
    }

    /** An order as the delivery screens list it (OrderDetailsEntity), its products with their order number. */
    private static JsonObject record(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"orderNo", "orderStatus", "status", "businessId", "memberId", "shopName", "buyerName", "createTime"}) {
            r.add(f, o.get(f));
        }
        JsonArray products = new JsonArray();
        for (JsonElement p : o.getAsJsonArray("productDetails")) {
            JsonObject c = p.getAsJsonObject().deepCopy();
            c.add("orderNo", o.get("orderNo"));
            products.add(c);
        }
        r.add("productDetails", products);
        return r;
    }

    private static JsonElement add(BackendServer s, BackendServer.Call call) {
        s.need("members", "memberId", call.need("memberId"), "用户不存在");
        JsonObject d = new JsonObject();
        for (String key : call.params.keySet()) {
            d.addProperty(key, call.get(key));
        }
        if (!d.has("selectedList")) {
            d.addProperty("selectedList", "");
        }
        d.addProperty("memberAddressId", s.newId());
        d.addProperty("path", call.path);
        s.list("deliveries").add(d);
        markDelivered(s, d.get("selectedList").getAsString(), "1");
        listPage(s);
        return null;
    }

    /** The member's own delivery named by memberAddressId. */
    private static JsonObject mine(BackendServer s, BackendServer.Call call) {
        JsonObject d = s.need("deliveries", "memberAddressId", call.need("memberAddressId"), "装车信息不存在");
        if (!d.get("memberId").getAsString().equals(call.need("memberId"))) {
            throw new BackendServer.Fail(1, "无权修改该装车信息");
        }
        return d;
    }

    /** Sets the status of the order products in selectedList ("orderNo_pid-pid,…"; goods lists start with "#"). */
    private static void markDelivered(BackendServer s, String selectedList, String status) {
        if (selectedList.isEmpty() || selectedList.startsWith("#")) {
            return;
        }
        for (String part : selectedList.split(",")) {
            String[] noAndIds = part.split("_", 2);
            JsonObject order = s.find("orders", "orderNo", noAndIds[0]);
            if (order == null || noAndIds.length < 2) {
                continue;
            }
            for (String id : noAndIds[1].split("-")) {
                for (JsonElement p : order.getAsJsonArray("productDetails")) {
                    if (p.getAsJsonObject().get("productId").getAsString().equals(id)) {
                        p.getAsJsonObject().addProperty("status", status);
                    }
                }
            }
        }
    }

    /** A delivery as the edit screen reads it (DeliveryGoodsInfoEntivity). */
    private static JsonObject info(BackendServer s, JsonObject d) {
        JsonObject r = new JsonObject();
        for (String end : new String[]{"s", "f"}) {
            for (String level : new String[]{"province", "city", "area"}) {
                String id = text(d, end + "_" + level + "Id");
                JsonObject area = s.find("areas", "areaID", id);
                r.addProperty(end + "_" + level + "Id", id);
                r.addProperty(end + "_" + level, area == null ? "" : area.get("area").getAsString());
            }
            r.addProperty(end + "_detailed_address", text(d, end + "_detailed_address"));
        }
        for (String f : new String[]{"contactName", "goodsType", "totalWeight", "totalSize", "sendDate", "sendDateType",
                "carType", "price", "remark", "clients"}) {
            r.addProperty(f, text(d, f));
        }
        JsonArray list = new JsonArray();
        String selected = text(d, "selectedList");
        if (selected.startsWith("#")) {
            for (String id : selected.substring(selected.indexOf('_') + 1).split("-")) {
                JsonObject product = s.find("products", "productId", id);
                JsonObject p = new JsonObject();
                p.addProperty("productId", id);
                for (String f : new String[]{"productName", "price", "showedPrice", "stockCount", "unitName"}) {
                    p.addProperty(f, product == null ? "" : text(product, f));
                }
                if (product != null && product.has("pictures") && product.getAsJsonArray("pictures").size() > 0) {
                    p.add("picture", product.getAsJsonArray("pictures").get(0).getAsJsonObject().get("url120"));
                }
                list.add(p);
            }
        } else if (!selected.isEmpty()) {
            for (String part : selected.split(",")) {
                String[] noAndIds = part.split("_", 2);
                JsonObject order = s.find("orders", "orderNo", noAndIds[0]);
                if (order == null) {
                    continue;
                }
                JsonObject o = record(order);
                JsonArray chosen = new JsonArray();
                for (JsonElement p : o.getAsJsonArray("productDetails")) {
                    for (String id : noAndIds.length < 2 ? new String[0] : noAndIds[1].split("-")) {
                        if (p.getAsJsonObject().get("productId").getAsString().equals(id)) {
                            chosen.add(p);
                        }
                    }
                }
                o.add("productDetails", chosen);
                list.add(o);
            }
        }
        r.add("productDetailList", list);
        return r;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The delivery list page, written again whenever the deliveries change. */
    private static void listPage(BackendServer s) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的货源</title></head><body><h3>我的货源</h3><ul>");
        for (JsonElement e : s.list("deliveries")) {
            JsonObject d = e.getAsJsonObject();
            String id = d.get("memberAddressId").getAsString();
            html.append("<li id=\"d").append(id).append("\" data-member=\"").append(text(d, "memberId")).append("\">")
                    .append(text(d, "contactName")).append(text(d, "shipperName")).append(" ")
                    .append(text(d, "totalWeight")).append("吨 <a href=\"javascript:JsBridge.edit('memberAddressId=")
                    .append(id).append("')\">编辑</a></li>");
        }
        s.page("v2/transfer/getListPage", html.append("</ul></body></html>").toString());
    }
}

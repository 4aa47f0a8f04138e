/*
 * Registers handlers over the shared members, shops, orders and purchaseOrders lists, and serves
 * three fixed HTML pages. The contacts handler scans both order lists: type "2" takes members who
 * ordered from the caller's shop, and any other type takes the owners of shops the caller ordered
 * from. Contacts are keyed by memberId, keep the latest createTime compared as strings, and are
 * sorted newest first before paging. Shop detail splits categoryIds into "id:0" main and "id:1"
 * other categories. Call records store every parameter, and complaints with blank content are
 * refused.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The backend stand-in's "more" paths: a member's contacts (buyers and suppliers, from the sell
 * orders "orders" and purchases "purchaseOrders" it holds), a supplier's detail, call records
 * ("callRecords"), complaints ("complaints"), and the help and agreement pages.
 */
public class MoreApi {

    public static void register(final BackendServer s) {
        // 联系人：type 2 采购商（在本商铺下单的会员），type 1 供应商（本会员下单过的商铺）
        s.api("v28/desk/getCust", call -> {
            JsonObject me = s.need("members", "memberId", call.need("userId"), "用户不存在");
            boolean buyers = "2".equals(call.need("type"));
            String myShop = me.get("businessId").getAsString();
            Map<String, JsonObject> contacts = new LinkedHashMap<String, JsonObject>();
            for (String list : new String[]{"orders", "purchaseOrders"}) {
                for (JsonElement e : s.list(list)) {
                    JsonObject order = e.getAsJsonObject();
                    String time = order.get("createTime").getAsString();
                    JsonObject contact;
                    if (buyers) {
                        if (myShop.isEmpty() || !order.get("businessId").getAsString().equals(myShop)) {
                            continue;
                        }
                        contact = member(s, order.get("memberId").getAsString());
                    } else {
                        if (!order.get("memberId").getAsString().equals(me.get("memberId").getAsString())) {
                            continue;
                        }
                        contact = supplier(s, order.get("businessId").getAsString());
                    }
                    if (contact == null) {
                        continue;
                    }
                    String key = contact.get("memberId").getAsString();
                    JsonObject known = contacts.get(key);
                    if (known == null || known.get("datatime").getAsString().compareTo(time) < 0) {
                        contact.addProperty("datatime", time);
                        contacts.put(key, contact);
                    }
                }
            }
            List<JsonObject> sorted = new ArrayList<JsonObject>(contacts.values());
            sorted.sort((a, b) -> b.get("datatime").getAsString().compareTo(a.get("datatime").getAsString()));
            JsonArray all = new JsonArray();
            for (JsonObject c : sorted) {
                all.add(c);
            }
            return s.page(all, call);
        });
        s.api("v28/desk/getCustDetail", call -> {
            JsonObject shop = s.need("shops", "businessId", call.need("businessId"), "商铺不存在");
            JsonObject owner = s.need("members", "memberId", shop.get("userId").getAsString(), "商铺不存在");
            JsonObject r = new JsonObject();
            r.add("realName", owner.get("realName"));
            r.add("mobile", owner.get("mobile"));
            r.add("shopsName", shop.get("shopsName"));
            r.addProperty("area", place(s, shop));
            r.add("address", shop.get("address"));
            r.addProperty("businessModel", "1".equals(shop.get("businessModel").getAsString()) ? "企业" : "个人");
            r.add("mainProduct", shop.get("mainProduct"));
            List<String> ids = Arrays.asList(shop.get("categoryIds").getAsString().split(","));
            StringBuilder main = new StringBuilder();
            JsonArray others = new JsonArray();
            for (JsonElement e : s.list("categories")) {
                JsonObject c = e.getAsJsonObject();
                String id = c.get("categoryId").getAsString();
                if (ids.contains(id + ":0")) {
                    main.append(main.length() == 0 ? "" : "、").append(c.get("cateName").getAsString());
                } else if (ids.contains(id + ":1")) {
                    JsonObject other = new JsonObject();
                    other.addProperty("categoryId", id);
                    other.add("cateName", c.get("cateName"));
                    others.add(other);
                }
            }
            r.addProperty("cateName", main.toString());
            r.add("categoryList", others);
            return r;
        });
        s.api("callstatiStics/addCallstatiStics", call -> {
            JsonObject record = new JsonObject();
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                record.addProperty(p.getKey(), p.getValue());
            }
            record.addProperty("time", now());
            s.list("callRecords").add(record);
            return JsonNull.INSTANCE;
        });
        s.api("v2/complaint/addComplaint", call -> {
            if (call.get("content").trim().isEmpty()) {
                throw new BackendServer.Fail(1, "投诉建议内容不能为空");
            }
            JsonObject complaint = new JsonObject();
            complaint.addProperty("source", call.get("source"));
            complaint.addProperty("content", call.get("content"));
            complaint.addProperty("member", call.get("member"));
            complaint.addProperty("time", now());
            s.list("complaints").add(complaint);
            return JsonNull.INSTANCE;
        });
        s.page("/helps/nps/FAQ.html", page("帮助中心",
                "<h4>如何开店？</h4><p>在“更多”里完善商铺信息，提交后即可开店。</p>"
                        + "<h4>如何开单收款？</h4><p>在“订单”页选择买家和商品，确认后生成订单。</p>"
                        + "<h4>如何提现？</h4><p>在“我的钱包”设置支付密码、绑定银行卡后即可提现。</p>"));
        s.page("agreement/software_license_agreement.html", page("软件许可协议",
                "<p>本协议是您与农商友之间关于使用本软件的约定。您安装、使用本软件即表示同意本协议。</p>"));
        s.page("agreement/user_service_agreement.html", page("用户服务协议",
                "<p>本协议约定农商友向用户提供服务的内容及双方的权利义务。注册即表示您同意本协议。</p>"));
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A buyer as a contact: the member, with its shop when it has one. */
    private static JsonObject member(BackendServer s, String memberId) {
        JsonObject m = s.find("members", "memberId", memberId);
        if (m == null) {
            return null;
        }
        String businessId = m.get("businessId").getAsString();
        JsonObject shop = businessId.isEmpty() ? null : s.find("shops", "businessId", businessId);
        return contact(s, m, shop);
    }

    /** A supplier as a contact: the shop and its owner. */
    private static JsonObject supplier(BackendServer s, String businessId) {
        JsonObject shop = s.find("shops", "businessId", businessId);
        JsonObject m = shop == null ? null : s.find("members", "memberId", shop.get("userId").getAsString());
        return m == null ? null : contact(s, m, shop);
    }

    private static JsonObject contact(BackendServer s, JsonObject m, JsonObject shop) {
        JsonObject c = new JsonObject();
        c.addProperty("memberId", m.get("memberId").getAsString());
        c.add("realName", m.get("realName"));
        c.add("mobile", m.get("mobile"));
        if (shop != null) {
            c.addProperty("businessId", shop.get("businessId").getAsString());
            c.add("shopsName", shop.get("shopsName"));
            c.add("mainProduct", shop.get("mainProduct"));
            c.addProperty("area", place(s, shop));
        }
        return c;
    }

    /** The shop's province and city names. */
    private static String place(BackendServer s, JsonObject shop) {
        StringBuilder b = new StringBuilder();
        for (String f : new String[]{"provinceId", "cityId"}) {
            JsonObject a = shop.has(f) ? s.find("areas", "areaID", shop.get(f).getAsString()) : null;
            if (a != null) {
                b.append(a.get("area").getAsString());
            }
        }
        return b.toString();
    }
}

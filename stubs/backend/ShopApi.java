/*
 * Registers request handlers on the BackendServer that read and change its shared "areas",
 * "markets", "categories", "members" and "shops" lists. Adding a shop needs an existing member and
 * market, stores the shop with shopstatus "0" and copies its businessId, name and market onto the
 * member record. Reading and updating find the shop by the caller's userId, and an update is
 * refused when the businessId sent differs from the stored one. Shop details mark each top-level
 * category as checked when categoryIds holds "id:0" (zyCategory) or "id:1" (jyCategory).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

/**
 * The backend stand-in's shop paths: areas (provinces, cities, counties), markets, categories, and
 * a member's own shop (add, read, update). State: "areas" (areaID, area, father; "0" for a
 * province), "markets" (id, marketName), "categories" (a tree by subCategory), "shops" (one per
 * businessId, userId = the owner's memberId); a new shop becomes its owner's businessId.
 */
public class ShopApi {

    private static final String[] SHOP_FIELDS = {"shopsName", "businessModel", "categoryIds", "mainProduct",
            "shopsDesc", "address", "provinceId", "cityId", "areaId"};

    public static void register(final BackendServer s) {
        // 省份：加密版（LocationWindow）与明文版（SelectAreaActivity 等）
        s.api("v29/area/getAllProvince", call -> children(s, "0"));
        s.api("area/getAllProvince", call -> children(s, "0"));
        s.api("area/getChild", call -> children(s, call.need("father")));

        s.api("v3/market/getOurOwnMarket", call -> {
            JsonArray markets = new JsonArray();
            for (JsonElement e : s.list("markets")) {
                JsonObject m = new JsonObject();
                m.add("id", e.getAsJsonObject().get("id"));
                m.add("marketName", e.getAsJsonObject().get("marketName"));
                markets.add(m);
            }
            JsonObject r = new JsonObject();
            r.add("listOpenMarkets", markets);
            return r;
        });

        // 市场的全部分类（一级分类，含下级）；每个市场经营同一套分类
        s.api("focusCategory/getTotalCateList0929", call -> s.list("categories").deepCopy());
        // 经营范围：一级分类的 id 与名称
        s.api("cdgys/v1/business/getCdgysCateList", call -> {
            JsonArray r = new JsonArray();
            for (JsonElement e : s.list("categories")) {
                JsonObject c = new JsonObject();
                c.add("categoryId", e.getAsJsonObject().get("categoryId"));
                c.add("cateName", e.getAsJsonObject().get("cateName"));
                r.add(c);
            }
            return r;
        });

        s.api("v160526/business/addShopInfo", call -> {
            JsonObject member = s.need("members", "memberId", call.need("userId"), "用户不存在");
            call.need("shopsName");
            JsonObject market = s.need("markets", "id", call.need("marketId"), "市场不存在");
            JsonObject shop = new JsonObject();
            shop.addProperty("businessId", s.newId());
            shop.addProperty("userId", call.get("userId"));
            shop.addProperty("marketId", call.get("marketId"));
            shop.addProperty("level", call.get("level"));
            shop.addProperty("shopstatus", "0");
            copy(call, shop);
            s.list("shops").add(shop);
            member.add("businessId", shop.get("businessId"));
            member.add("shopName", shop.get("shopsName"));
            member.add("marketId", market.get("id"));
            member.add("marketName", market.get("marketName"));
            JsonObject r = new JsonObject();
            r.add("businessId", shop.get("businessId"));
            return r;
        });

        s.api("v160526/business/getShopByUserId", call -> detail(s, shopOf(s, call.need("userId"))));

        s.api("v160526/business/updateShopInfo", call -> {
            JsonObject shop = shopOf(s, call.need("userId"));
            if (!shop.get("businessId").getAsString().equals(call.get("businessId"))) {
                throw new BackendServer.Fail(1, "无权修改该商铺");
            }
            call.need("shopsName");
            copy(call, shop);
            s.need("members", "memberId", call.get("userId"), "用户不存在").add("shopName", shop.get("shopsName"));
            return JsonNull.INSTANCE;
        });
    }

    /** The areas under father, as the app's CityDTO / GetAllProvinceEntity. */
    private static JsonArray children(BackendServer s, String father) {
        JsonArray r = new JsonArray();
        for (JsonElement e : s.list("areas")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("father").getAsString().equals(father)) {
                JsonObject o = a.deepCopy();
                o.addProperty("id", Integer.parseInt(a.get("areaID").getAsString()));
                o.addProperty("isParent", s.find("areas", "father", a.get("areaID").getAsString()) != null);
                r.add(o);
            }
        }
        return r;
    }

    private static void copy(BackendServer.Call call, JsonObject shop) {
        for (String f : SHOP_FIELDS) {
            shop.addProperty(f, call.get(f));
        }
    }

    private static JsonObject shopOf(BackendServer s, String userId) {
        return s.need("shops", "userId", userId, "暂无商铺信息");
    }

    /** The shop as the app's ShopDetailEntity: area and market names, categories with isCheck. */
    private static JsonObject detail(BackendServer s, JsonObject shop) {
        JsonObject r = shop.deepCopy();
        r.addProperty("province", areaName(s, shop.get("provinceId").getAsString()));
        r.addProperty("city", areaName(s, shop.get("cityId").getAsString()));
        r.addProperty("area", areaName(s, shop.get("areaId").getAsString()));
        JsonObject market = s.find("markets", "id", shop.get("marketId").getAsString());
        r.addProperty("marketName", market == null ? "" : market.get("marketName").getAsString());
        List<String> ids = Arrays.asList(shop.get("categoryIds").getAsString().split(","));
        JsonArray zy = new JsonArray();
        JsonArray jy = new JsonArray();
        for (JsonElement e : s.list("categories")) {
            String id = e.getAsJsonObject().get("categoryId").getAsString();
            zy.add(category(e, ids.contains(id + ":0")));
            jy.add(category(e, ids.contains(id + ":1")));
        }
        r.add("zyCategory", zy);
        r.add("jyCategory", jy);
        return r;
    }

    private static JsonObject category(JsonElement e, boolean checked) {
        JsonObject c = new JsonObject();
        c.add("categoryId", e.getAsJsonObject().get("categoryId"));
        c.add("cateName", e.getAsJsonObject().get("cateName"));
        c.addProperty("isCheck", checked ? "1" : "0");
        return c;
    }

    private static String areaName(BackendServer s, String id) {
        JsonObject a = s.find("areas", "areaID", id);
        return a == null ? "" : a.get("area").getAsString();
    }
}

/*
 * Registers the market page and the goods, shop and purchase handlers on the BackendServer. Each
 * search goes over the products in state "3" and joins a set of filters built from same(), where
 * an empty filter matches everything. The matches are sorted by price when the order text contains
 * "desc" or "asc", reshaped by goodsPage or shopsPage, and paged by s.page. Categories are found
 * by a depth-first walk that records the path from the top level, so a product matches a category
 * when that category is any ancestor of it. A purchase checks that every item belongs to the shop,
 * is on sale and has a quantity above zero and no more than stockCount. It then prices each item
 * at the product's current price and sums the totals with BigDecimal.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's market source and search paths: the market home page (a plain page whose
 * links call the app's JsBridge), goods by place of origin, by category and by tag, targeted supply,
 * keyword search of goods and shops, a shop's goods and profile, and buying from a shop.
 * <p>
 * Goods are the products on sale (state "3") of the shared "products" list, with their shop from
 * "shops" (by businessId) and categories from the "categories" tree. The market ids the search
 * screens send are not used as filters. A purchase becomes an order of the buyer in
 * "purchaseOrders" (orderType 1, orderStatus "1" awaiting payment).
 */
public class SourceApi {

    public static void register(final BackendServer s) {
        s.page("ad/getNpsAdIndex0721", marketPage(s));

        // 产地好货：该产地在售商品的一级分类，"全部"(0) 在前且选中
        s.api("v28/product/getProductAreaResult", call -> {
            Map<String, String> roots = new LinkedHashMap<String, String>();
            for (JsonObject p : onSale(s)) {
                if (origin(p, call.get("originProvinceId"), call.get("originCityId"), call.get("originAreaId"))) {
                    JsonObject root = chain(s, str(p, "cateId")).get(0);
                    roots.put(str(root, "categoryId"), str(root, "cateName"));
                }
            }
            JsonArray r = new JsonArray();
            if (!roots.isEmpty()) {
                r.add(cate("0", "全部", true));
                for (Map.Entry<String, String> e : roots.entrySet()) {
                    r.add(cate(e.getKey(), e.getValue(), false));
                }
            }
            return r;
        });
        // 国家分类：该分类本身（"全部"，选中）和它的下级分类
        s.api("v28/product/getProductCateResult", call -> {
            List<JsonObject> chain = chain(s, call.need("categoryId"));
            if (chain.isEmpty()) {
                throw new BackendServer.Fail(1, "分类不存在");
            }
            JsonObject c = chain.get(chain.size() - 1);
            JsonArray r = new JsonArray();
            r.add(cate(str(c, "categoryId"), "全部", true));
            if (c.has("subCategory")) {
                for (JsonElement e : c.getAsJsonArray("subCategory")) {
                    r.add(cate(str(e.getAsJsonObject(), "categoryId"), str(e.getAsJsonObject(), "cateName"), false));
                }
            }
            return r;
        });
        // 按关键字、分类、产地、经营类型找货（产地好货、分类好货、搜索、好货源）
        s.api("v28/product/searchByProductNameEncode", call -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : onSale(s)) {
                if (keyword(p, call.get("keyWord")) && inCategory(s, p, call.get("categoryId"))
                        && origin(p, call.get("provinceId"), call.get("cityId"), call.get("areaId"))
                        && same(call.get("managementType"), str(shop(s, p), "managementType"))) {
                    found.add(p);
                }
            }
            return goodsPage(s, sort(found, call.get("orderMap")), call);
        });
        // 按分类 id 的商品列表
        s.api("v28/product/getProductCateList", call -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : onSale(s)) {
                if (inCategory(s, p, call.need("categoryId"))) {
                    found.add(p);
                }
            }
            return goodsPage(s, sort(found, call.get("orderMap")), call);
        });
        // 按标签的商品列表
        s.api("v28/product/getProductSignResult", call -> {
            String sign = call.need("productSign");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : onSale(s)) {
                if (Arrays.asList(str(p, "productSign").split(",")).contains(sign)) {
                    found.add(p);
                }
            }
            return goodsPage(s, sort(found, call.get("orderMap")), call);
        });

        // 精准货源：type 1 为与我店铺经营分类相同的他人货品，type 2 为推荐（他人全部在售货品）
        s.api("v161121/agricultural/proudct", call -> {
            String memberId = call.get("memberId");
            JsonObject own = memberId.isEmpty() ? null : s.find("shops", "userId", memberId);
            boolean haveProduct = false;
            List<String> cates = new ArrayList<String>();
            if (own != null) {
                for (String c : str(own, "categoryIds").split(",")) {
                    cates.add(c.split(":")[0]);
                }
                for (JsonObject p : onSale(s)) {
                    haveProduct |= str(p, "businessId").equals(str(own, "businessId"));
                }
            }
            List<JsonObject> found = new ArrayList<JsonObject>();
            boolean recommend = "2".equals(call.get("type"));
            if (recommend || haveProduct) {
                for (JsonObject p : onSale(s)) {
                    JsonObject shop = shop(s, p);
                    if (own != null && str(p, "businessId").equals(str(own, "businessId"))) {
                        continue;
                    }
                    if (recommend || cates.contains(str(chain(s, str(p, "cateId")).get(0), "categoryId"))
                            && inCategory(s, p, call.get("categoryId")) && same(call.get("manageType"), str(shop, "managementType"))
                            && origin(p, call.get("area1"), call.get("area2"), call.get("area3"))
                            && located(shop, call.get("district1"), call.get("district2"), call.get("district3"))) {
                        found.add(p);
                    }
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("isHaveBusiness", own != null);
            r.addProperty("isHaveProduct", haveProduct);
            r.add("result", goodsPage(s, sort(found, "2".equals(call.get("queryMode")) ? call.get("priceSort") : ""), call));
            return r;
        });
        // 精准报价搜索：货品（产地、商铺所在地）与商铺
        s.api("v32/search/accurateProduct", call -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : onSale(s)) {
                JsonObject shop = shop(s, p);
                if (keyword(p, call.get("keyWord")) && same(call.get("managementType"), str(shop, "managementType"))
                        && origin(p, call.get("productProvinceId"), call.get("productCityId"), call.get("productAreaId"))
                        && located(shop, call.get("shopProvinceId"), call.get("shopCityId"), call.get("shopAreaId"))) {
                    found.add(p);
                }
            }
            return goodsPage(s, sort(found, call.get("priceSort")), call);
        });
        s.api("v32/search/accurateShop", call -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : s.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (shopKeyword(shop, call.get("keyWord")) && same(call.get("managementType"), str(shop, "managementType"))
                        && located(shop, call.get("shopProvinceId"), call.get("shopCityId"), call.get("shopAreaId"))) {
                    found.add(shop);
                }
            }
            return shopsPage(s, found, call);
        });
        // 按关键字找商铺（店名或主营）
        s.api("v28/business/searchByBusinessNameEncode", call -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : s.list("shops")) {
                JsonObject shop = e.getAsJsonObject();
                if (shopKeyword(shop, call.get("keyWord")) && same(call.get("managementType"), str(shop, "managementType"))
                        && located(shop, call.get("provinceId"), call.get("cityId"), call.get("areaId"))
                        && (call.get("categoryId").isEmpty() || Arrays.asList(str(shop, "categoryIds").split(","))
                        .contains(call.get("categoryId") + ":1"))) {
                    found.add(shop);
                }
            }
            return shopsPage(s, found, call);
        });

        // 商铺的在售商品，带来的 productId 排在最前
        BackendServer.Api shopGoods = call -> {
            String businessId = call.need("businessId");
            s.need("shops", "businessId", businessId, "商铺不存在");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject p : onSale(s)) {
                if (str(p, "businessId").equals(businessId)) {
                    found.add(str(p, "productId").equals(call.get("productId")) ? 0 : found.size(), p);
                }
            }
            return goodsPage(s, found, call);
        };
        s.api("v2Encrypt/product/getShopProductListNew", shopGoods);
        s.api("business/getShopProductListNew", shopGoods);
        BackendServer.Api shopInfo = call -> shopInfo(s, s.need("shops", "businessId", call.need("businessId"), "商铺不存在"));
        s.api("v160526/business/getShopByBusinessId", shopInfo);
        s.api("cdgys/v1/business/getShopByBusinessId", shopInfo);
        // 商铺浏览量
        s.api("v1/statis/browseShopDetail", call -> {
            JsonObject shop = s.need("shops", "businessId", call.need("businessId"), "商铺不存在");
            shop.addProperty("browseCount", (shop.has("browseCount") ? shop.get("browseCount").getAsInt() : 0) + 1);
            return JsonNull.INSTANCE;
        });

        // 向商铺下采购单：价格按商铺现价，数量不超过库存
        s.api("purchOrder/add", call -> {
            JsonObject buyer = s.need("members", "memberId", call.need("memberId"), "用户不存在");
            JsonObject shop = s.need("shops", "businessId", call.need("businessId"), "商铺不存在");
            JsonArray items = new JsonParser().parse(call.need("jProductDetails")).getAsJsonArray();
            if (items.size() == 0) {
                throw new BackendServer.Fail(1, "请选择商品");
            }
            JsonArray details = new JsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = s.need("products", "productId", str(item, "productId"), "商品不存在");
                if (!str(p, "businessId").equals(str(shop, "businessId")) || !"3".equals(str(p, "state"))) {
                    throw new BackendServer.Fail(1, p.get("productName").getAsString() + "已下架");
                }
                BigDecimal quantity = new BigDecimal(str(item, "purQuantity"));
                if (quantity.signum() <= 0 || quantity.compareTo(new BigDecimal(str(p, "stockCount"))) > 0) {
                    throw new BackendServer.Fail(1, p.get("productName").getAsString() + "库存不足");
                }
                BigDecimal price = new BigDecimal(str(p, "price"));
                BigDecimal amount = price.multiply(quantity);
                total = total.add(amount);
                JsonObject d = new JsonObject();
                d.addProperty("productId", p.get("productId").getAsInt());
                d.add("productName", p.get("productName"));
                d.addProperty("imageUrl", image(s, p));
                d.add("unitName", p.get("unitName"));
                d.addProperty("purQuantity", quantity);
                d.addProperty("price", price);
                d.addProperty("tradingPrice", price);
                d.addProperty("needToPayAmount", amount);
                d.addProperty("status", "0");
                d.addProperty("orderType", 1);
                details.add(d);
            }
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", Long.parseLong(now.substring(2, 10).replace("-", "") + "9" + s.newId()));
            order.addProperty("orderType", 1);
            order.addProperty("orderStatus", "1");
            order.addProperty("status", "0");
            order.addProperty("businessId", Integer.parseInt(str(shop, "businessId")));
            order.add("shopName", shop.get("shopsName"));
            order.add("marketId", shop.get("marketId"));
            order.add("memberId", buyer.get("memberId"));
            order.add("buyerName", buyer.get("realName"));
            order.add("buyerMobile", buyer.get("mobile"));
            order.addProperty("productNum", details.size());
            order.addProperty("orderAmount", total);
            order.addProperty("payAmount", total);
            order.addProperty("formattedPrice", total.stripTrailingZeros().toPlainString());
            order.addProperty("createTime", now);
            order.add("productDetails", details);
            s.list("purchaseOrders").add(order);
            return order.deepCopy();
        });
    }

    /** The market home page: its links call the app's JsBridge with "key=value&..." params. */
    private static String marketPage(BackendServer s) {
        StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>发现</title></head><body>");
        b.append("<p id=\"user\"></p><script>var id = window.JsBridge ? JsBridge.getUserId() : '';"
                + "document.getElementById('user').innerHTML = id ? '会员 ' + id + ' (' + JsBridge.decode(JsBridge.encode(id)) + ')'"
                + " : '<a href=\"javascript:JsBridge.toLogin()\">登录</a>';</script>");
        b.append("<h3>产地好货</h3>");
        Map<String, String> provinces = new LinkedHashMap<String, String>();
        for (JsonObject p : onSale(s)) {
            provinces.put(str(p, "originProvinceId"), str(p, "originProvinceName"));
        }
        for (Map.Entry<String, String> e : provinces.entrySet()) {
            b.append(link("method0", "marketId=1&provinceId=" + e.getKey() + "&cityId=&title=" + e.getValue(), e.getValue()));
        }
        b.append("<h3>分类好货</h3>");
        for (JsonElement e : s.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            b.append(link("methodCate", "marketId=1&cateId=" + str(c, "categoryId") + "&title=" + str(c, "cateName"), str(c, "cateName")));
            for (JsonElement sub : c.getAsJsonArray("subCategory")) {
                JsonObject d = sub.getAsJsonObject();
                b.append(link("method1", "cateId=" + str(d, "categoryId") + "&marketId=1&title=" + str(d, "cateName"), str(d, "cateName")));
            }
        }
        b.append("<h3>当季热卖</h3>").append(link("method5", "marketId=1&productSign=1&title=当季热卖", "当季热卖"));
        b.append(link("jzhy", "marketId=1&title=精准货源", "精准货源"));
        b.append("<h3>好店好货</h3>");
        for (JsonElement e : s.list("shops")) {
            JsonObject shop = e.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String f : new String[]{"businessId", "shopsName", "mainProduct"}) {
                info.add(f, shop.get(f));
            }
            info.add("memberId", shop.get("userId"));
            info.add("marketID", shop.get("marketId"));
            b.append("<p>").append(link("goToShopList", info.toString().replace("\"", "&quot;"), str(shop, "shopsName")));
            b.append(link("call", "mobile=" + mobile(s, shop), "电话"));
            for (JsonObject p : onSale(s)) {
                if (str(p, "businessId").equals(str(shop, "businessId"))) {
                    b.append(link("productInfo", "productId=" + str(p, "productId"), str(p, "productName")));
                    b.append(link("method2", "productId=" + str(p, "productId") + "&businessId=" + str(shop, "businessId")
                            + "&marketId=" + str(shop, "marketId") + "&memberId=" + str(shop, "userId"), "进店"));
                }
            }
            b.append("</p>");
        }
        b.append("<h3>活动</h3>").append(link("cxhDetail", "id=1", "采购会"));
        b.append("<a href=\"javascript:JsBridge.method3('url=' + location.origin + '/product_html5/school/index')\">云商学堂</a> ");
        b.append(link("edit", "memberAddressId=1", "收货地址"));
        return b.append("</body></html>").toString();
    }

    private static String link(String method, String params, String text) {
        return "<a href=\"javascript:JsBridge." + method + "('" + params + "')\">" + text + "</a> ";
    }

    private static List<JsonObject> onSale(BackendServer s) {
        List<JsonObject> r = new ArrayList<JsonObject>();
        for (JsonElement e : s.list("products")) {
            if ("3".equals(str(e.getAsJsonObject(), "state"))) {
                r.add(e.getAsJsonObject());
            }
        }
        return r;
    }

    private static JsonObject shop(BackendServer s, JsonObject product) {
        JsonObject shop = s.find("shops", "businessId", str(product, "businessId"));
        return shop == null ? new JsonObject() : shop;
    }

    private static String mobile(BackendServer s, JsonObject shop) {
        if (shop.has("mobile")) {
            return str(shop, "mobile");
        }
        JsonObject owner = s.find("members", "memberId", str(shop, "userId"));
        return owner == null ? "" : str(owner, "mobile");
    }

    /** The categories from the top level down to the one with this id (empty when unknown). */
    private static List<JsonObject> chain(BackendServer s, String id) {
        List<JsonObject> path = new ArrayList<JsonObject>();
        find(s.list("categories"), id, path);
        return path;
    }

    private static boolean find(JsonArray tree, String id, List<JsonObject> path) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            path.add(c);
            if (str(c, "categoryId").equals(id) || c.has("subCategory") && find(c.getAsJsonArray("subCategory"), id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    private static boolean inCategory(BackendServer s, JsonObject p, String categoryId) {
        if (categoryId.isEmpty() || "0".equals(categoryId)) {
            return true;
        }
        for (JsonObject c : chain(s, str(p, "cateId"))) {
            if (str(c, "categoryId").equals(categoryId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean keyword(JsonObject p, String keyWord) {
        return str(p, "productName").contains(keyWord) || str(p, "cateName").contains(keyWord);
    }

    private static boolean shopKeyword(JsonObject shop, String keyWord) {
        return str(shop, "shopsName").contains(keyWord) || str(shop, "mainProduct").contains(keyWord);
    }

    /** An empty filter value matches everything. */
    private static boolean same(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    private static boolean origin(JsonObject p, String province, String city, String area) {
        return same(province, str(p, "originProvinceId")) && same(city, str(p, "originCityId"))
                && same(area, str(p, "originAreaId"));
    }

    private static boolean located(JsonObject shop, String province, String city, String area) {
        return same(province, str(shop, "provinceId")) && same(city, str(shop, "cityId")) && same(area, str(shop, "areaId"));
    }

    /** Sorted by price when the order ({"price":"asc"}, {'price':'desc'}, asc, desc) names a direction. */
    private static List<JsonObject> sort(List<JsonObject> list, String order) {
        final int sign = order.contains("desc") ? -1 : order.contains("asc") ? 1 : 0;
        if (sign != 0) {
            Collections.sort(list, (a, b) -> sign * new BigDecimal(str(a, "price")).compareTo(new BigDecimal(str(b, "price"))));
        }
        return list;
    }

    private static JsonObject cate(String id, String name, boolean checked) {
        JsonObject c = new JsonObject();
        c.addProperty("cateId", id);
        c.addProperty("cateName", name);
        c.addProperty("isChecked", checked);
        return c;
    }

    /** A page of goods with the fields of the app's goods entities (list, shop and precise kinds). */
    private static JsonObject goodsPage(BackendServer s, List<JsonObject> products, BackendServer.Call call) {
        JsonArray all = new JsonArray();
        for (JsonObject p : products) {
            JsonObject shop = shop(s, p);
            JsonObject market = s.find("markets", "id", str(shop, "marketId"));
            String price = str(p, "price");
            String origin = str(p, "originProvinceName") + str(p, "originCityName") + str(p, "originAreaName");
            JsonObject r = new JsonObject();
            r.addProperty("productId", p.get("productId").getAsInt());
            r.add("productName", p.get("productName"));
            r.addProperty("price", new BigDecimal(price));
            r.addProperty("formattedPrice", "0".equals(price) ? "面议" : price);
            r.add("unitName", p.get("unitName"));
            r.addProperty("stockCount", new BigDecimal(str(p, "stockCount")));
            r.addProperty("formattedStock", str(p, "stockCount") + str(p, "unitName"));
            r.addProperty("imageUrl", image(s, p));
            r.addProperty("urlOrg", image(s, p));
            r.add("updatePriceTime", p.get("updatePriceTimeString"));
            r.add("updateDate", p.get("updatePriceTimeString"));
            r.add("createTime", p.get("updateTime"));
            r.addProperty("originAddress", origin);
            r.addProperty("produceArea", origin);
            r.add("originProvinceNam", p.get("originProvinceName"));
            r.add("originCityName", p.get("originCityName"));
            r.add("originAreaName", p.get("originAreaName"));
            r.addProperty("businessId", str(p, "businessId"));
            r.addProperty("memberId", str(p, "memberId"));
            r.add("shopsName", shop.get("shopsName"));
            r.add("businessName", shop.get("shopsName"));
            r.addProperty("mobile", mobile(s, shop));
            r.addProperty("marketId", Integer.parseInt(str(shop, "marketId").isEmpty() ? "0" : str(shop, "marketId")));
            r.addProperty("marketName", market == null ? "" : str(market, "marketName"));
            r.addProperty("managementType", Integer.parseInt(str(shop, "managementType").isEmpty() ? "0" : str(shop, "managementType")));
            r.add("memberGrade", shop.get("memberGrade"));
            all.add(r);
        }
        return s.page(all, call);
    }

    /** A page of shops as the app's SearchShopsEntity. */
    private static JsonObject shopsPage(BackendServer s, List<JsonObject> shops, BackendServer.Call call) {
        JsonArray all = new JsonArray();
        for (JsonObject shop : shops) {
            JsonObject info = shopInfo(s, shop);
            JsonObject r = new JsonObject();
            for (String f : new String[]{"businessId", "shopsName", "mobile", "mainProduct", "businessModel", "managementType",
                    "marketId", "marketName", "memberGrade"}) {
                r.add(f, info.get(f));
            }
            r.add("name", shop.get("shopsName"));
            r.add("userId", shop.get("userId"));
            r.add("memberId", shop.get("userId"));
            r.add("marketID", shop.get("marketId"));
            r.addProperty("originAddress", str(info, "province") + str(info, "city") + str(info, "area") + str(info, "address"));
            int count = 0;
            for (JsonObject p : onSale(s)) {
                count += str(p, "businessId").equals(str(shop, "businessId")) ? 1 : 0;
            }
            r.addProperty("productCount", String.valueOf(count));
            all.add(r);
        }
        return s.page(all, call);
    }

    /** The shop as the app's ShopInfoEntity: area and market names, categories with isCheck. */
    private static JsonObject shopInfo(BackendServer s, JsonObject shop) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"businessId", "shopsName", "mainProduct", "marketId", "address", "shopsDesc",
                "businessModel", "managementType", "memberGrade"}) {
            r.addProperty(f, str(shop, f));
        }
        r.addProperty("mobile", mobile(s, shop));
        r.addProperty("province", areaName(s, str(shop, "provinceId")));
        r.addProperty("city", areaName(s, str(shop, "cityId")));
        r.addProperty("area", areaName(s, str(shop, "areaId")));
        JsonObject market = s.find("markets", "id", str(shop, "marketId"));
        r.addProperty("marketName", market == null ? "" : str(market, "marketName"));
        List<String> ids = Arrays.asList(str(shop, "categoryIds").split(","));
        JsonArray zy = new JsonArray();
        JsonArray jy = new JsonArray();
        for (JsonElement e : s.list("categories")) {
            String id = str(e.getAsJsonObject(), "categoryId");
            JsonObject c = new JsonObject();
            c.add("cateName", e.getAsJsonObject().get("cateName"));
            c.addProperty("isCheck", ids.contains(id + ":0") ? 1 : 0);
            zy.add(c);
            c = c.deepCopy();
            c.addProperty("isCheck", ids.contains(id + ":1") ? 1 : 0);
            jy.add(c);
        }
        r.add("zyCategory", zy);
        r.add("jyCategory", jy);
        return r;
    }

    private static String image(BackendServer s, JsonObject p) {
        if (!p.has("pictures") || p.getAsJsonArray("pictures").size() == 0) {
            return "";
        }
        JsonObject pic = p.getAsJsonArray("pictures").get(0).getAsJsonObject();
        return (pic.has("imgHost") ? str(pic, "imgHost") : s.baseUrl() + "product_image/") + str(pic, "url170");
    }

    private static String areaName(BackendServer s, String id) {
        JsonObject a = id.isEmpty() ? null : s.find("areas", "areaID", id);
        return a == null ? "" : str(a, "area");
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}

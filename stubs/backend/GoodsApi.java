/*
 * Registers product handlers that read and change the shared "products" list in place. Price,
 * stock, on/off sale, edit and remove all go through own, which fails unless the product's
 * memberId equals userId. Publish and edit both use fill, which searches the category tree
 * recursively, checks the unit and numbers, and rebuilds the pictures. number rejects negative or
 * malformed text. touch stamps the update times but changes the price time only on price changes
 * or when none is set. Listing groups matches by cateName in first-seen order and writes imgHost
 * into each picture.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The backend stand-in's "my goods" paths: a seller's products ("products", each with its shop's
 * businessId and memberId) listed by state, put on or taken off sale, re-priced, re-stocked,
 * published, edited and removed, and the units the publish and edit screens offer. Categories and
 * areas of origin are read from the shared "categories" and "areas" lists.
 * <p>
 * Product states: 0 off sale, 1 awaiting review, 2 refused by review, 3 on sale, 4 taken off sale
 * by the market. List option 1 gives state 3, option 3 states 0 and 4, option 2 states 1 and 2.
 */
public class GoodsApi {

    public static void register(final BackendServer s) {
        s.api("v2Encrypt/product/productList", call -> {
            String option = call.need("option");
            String businessId = call.need("businessId");
            Map<String, JsonArray> byCate = new LinkedHashMap<String, JsonArray>();
            for (JsonElement e : s.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("businessId").getAsString().equals(businessId) && inList(option, str(p, "state"))) {
                    for (JsonElement pic : p.getAsJsonArray("pictures")) {
                        pic.getAsJsonObject().addProperty("imgHost", s.baseUrl() + "product_image/");
                    }
                    String cate = str(p, "cateName");
                    if (!byCate.containsKey(cate)) {
                        byCate.put(cate, new JsonArray());
                    }
                    byCate.get(cate).add(p);
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> c : byCate.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("cateName", c.getKey());
                g.add("productList", c.getValue());
                out.add(g);
            }
            return out;
        });
        s.api("v2Encrypt/product/productUpAndDown", call -> {
            JsonObject p = own(s, call);
            String state = str(p, "state");
            if ("1".equals(call.get("option")) && "3".equals(state)) {
                p.addProperty("state", "0");
            } else if ("2".equals(call.get("option")) && ("0".equals(state) || "4".equals(state))) {
                p.addProperty("state", "3");
            } else {
                throw new BackendServer.Fail(1, "商品当前状态不能执行该操作");
            }
            touch(p, false);
            return JsonNull.INSTANCE;
        });
        s.api("v2Encrypt/product/modifyProductPrice", call -> {
            JsonObject p = own(s, call);
            setPrice(p, number(call.need("price")));
            touch(p, true);
            return JsonNull.INSTANCE;
        });
        s.api("v2Encrypt/product/modifyProductStockCount", call -> {
            JsonObject p = own(s, call);
            p.addProperty("stockCount", number(call.need("stockCount")));
            touch(p, false);
            return JsonNull.INSTANCE;
        });
        s.api("v2Encrypt/product/loadProductUnits", call -> s.list("units"));
        s.api("v2Encrypt/product/addProduct", call -> {
            JsonObject m = s.need("members", "memberId", call.need("userId"), "用户不存在");
            if (!m.get("businessId").getAsString().equals(call.need("businessId"))) {
                throw new BackendServer.Fail(1, "商铺不存在");
            }
            JsonObject p = new JsonObject();
            p.addProperty("productId", Integer.parseInt(s.newId()));
            p.add("businessId", m.get("businessId"));
            p.add("memberId", m.get("memberId"));
            // 保存后在已下架中，保存并上架的进入待审核
            p.addProperty("state", "1".equals(call.get("option")) ? "1" : "0");
            p.add("auditInfos", new JsonArray());
            fill(s, p, call);
            s.list("products").add(p);
            return new JsonPrimitive(p.get("productId").getAsInt());
        });
        s.api("v2Encrypt/product/saveEditInfo", call -> {
            JsonObject p = own(s, call);
            String state = str(p, "state");
            if ("1".equals(state)) {
                throw new BackendServer.Fail(1, "商品审核中，不能编辑");
            }
            fill(s, p, call);
            if ("1".equals(call.get("option")) && "3".equals(state)) {
                p.addProperty("state", "0");
            } else if ("2".equals(call.get("option"))) {
                // 审核未通过的商品修改后重新审核
                p.addProperty("state", "2".equals(state) ? "1" : "3");
            }
            return JsonNull.INSTANCE;
        });
        s.api("v2Encrypt/product/removeProduct", call -> {
            JsonObject p = own(s, call);
            s.list("products").remove(p);
            return JsonNull.INSTANCE;
        });
    }

    /** Whether a product in this state belongs to the list of this option. */
    private static boolean inList(String option, String state) {
        if ("1".equals(option) || "4".equals(option) || "5".equals(option)) {
            // 4 开单选商品, 5 补全订单选商品: 在售的商品
            return "3".equals(state);
        } else if ("3".equals(option)) {
            return "0".equals(state) || "4".equals(state);
        } else if ("2".equals(option)) {
            return "1".equals(state) || "2".equals(state);
        }
        throw new BackendServer.Fail(1, "option错误");
    }

    /** The caller's own product named by productId. */
    private static JsonObject own(BackendServer s, BackendServer.Call call) {
        JsonObject p = s.need("products", "productId", call.need("productId"), "商品不存在");
        if (!p.get("memberId").getAsString().equals(call.need("userId"))) {
            throw new BackendServer.Fail(1, "无权操作该商品");
        }
        return p;
    }

    /** Sets the fields the publish and edit screens send. */
    private static void fill(BackendServer s, JsonObject p, BackendServer.Call call) {
        p.addProperty("productName", call.need("productName"));
        p.addProperty("description", call.get("description"));
        JsonObject cate = category(s.list("categories"), call.need("categoryId"));
        if (cate == null) {
            throw new BackendServer.Fail(1, "分类不存在");
        }
        p.addProperty("cateId", Integer.parseInt(cate.get("categoryId").getAsString()));
        p.add("cateName", cate.get("cateName"));
        JsonObject unit = s.need("units", "codeKey", call.need("unit"), "单位不存在");
        p.add("unit", unit.get("codeKey"));
        p.add("unitName", unit.get("codeValue"));
        p.addProperty("stockCount", number(call.need("stockCount")));
        setPrice(p, number(call.need("price")));
        for (String level : new String[]{"Province", "City", "Area"}) {
            String id = call.get("origin" + level + "Id");
            JsonObject a = area(s, id);
            p.addProperty("origin" + level + "Id", id);
            p.addProperty("origin" + level + "Name", a == null ? "" : a.get("area").getAsString());
        }
        JsonArray pictures = new JsonArray();
        for (String name : call.need("picture").split(",")) {
            JsonObject pic = new JsonObject();
            pic.addProperty("url60", name);
            pic.addProperty("url120", name);
            pic.addProperty("url170", name);
            pictures.add(pic);
        }
        p.add("pictures", pictures);
        touch(p, true);
    }

    /** Price 0 is shown as 面议 (negotiable). */
    private static void setPrice(JsonObject p, String price) {
        p.addProperty("price", price);
        p.addProperty("showedPrice", "0".equals(price) ? "面议" : price);
    }

    private static void touch(JsonObject p, boolean price) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        p.addProperty("updateTime", now);
        p.addProperty("updateTimeString", now);
        if (price || !p.has("updatePriceTimeString")) {
            p.addProperty("updatePriceTimeString", now);
        }
    }

    /** A non-negative number in its shortest form ("5.00" gives "5", "0.0" gives "0"). */
    private static String number(String text) {
        try {
            BigDecimal n = new BigDecimal(text.trim());
            if (n.signum() < 0) {
                throw new BackendServer.Fail(1, "数值不能为负");
            }
            return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(1, "数值格式错误");
        }
    }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The category with this id anywhere in the tree, or null. */
    private static JsonObject category(JsonArray tree, String id) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("categoryId").getAsString().equals(id)) {
                return c;
            }
            if (c.has("subCategory")) {
                JsonObject found = category(c.getAsJsonArray("subCategory"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject area(BackendServer s, String id) {
        return id.isEmpty() || "0".equals(id) ? null : s.find("areas", "areaID", id);
    }
}

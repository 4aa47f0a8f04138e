package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The backend stand-in's profile paths: the member's name, uploaded pictures (Base64, kept in
 * "images" and answered with their names) and the three certifications, kept in "certifis"
 * (personal type "1" / enterprise type "2"), "companyCertifs" and "shopCertifs". A new or
 * changed certification waits for review (status "0"); a member without one has status "-1".
 */
public class ProfileApi {

    private static final String[] STATUS_STR = {"审核中", "已认证", "被驳回"};

    public static void register(final BackendServer s) {
        s.api("v2/member/update", call -> {
            JsonObject m = s.need("members", "memberId", call.need("memberId"), "用户不存在");
            m.addProperty("realName", call.need("name"));
            return JsonNull.INSTANCE;
        });

        // 图片上传 (Base64)
        s.api("v2/fileUpload/uploadImageByStr", call -> {
            JsonObject img = new JsonObject();
            String name = "upload/" + s.newId() + ".jpg";
            img.addProperty("name", name);
            img.addProperty("imageStr", call.need("imageStr"));
            s.list("images").add(img);
            return new JsonPrimitive(name);
        });

        // 个人 / 企业认证 (type 1 / 2)
        s.api("v2/certifi/getCertifiByUserId", call -> {
            JsonObject c = personal(s, call.need("userId"));
            return c == null ? JsonNull.INSTANCE : withHost(s, c, "cardPhotoUrl", "bzlPhotoUrl", "orgCodePhotoUrl");
        });
        s.api("v2/certifi/addCertifi", call -> {
            String memberId = call.need("memberId");
            s.need("members", "memberId", memberId, "用户不存在");
            for (JsonElement e : s.list("certifis")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("memberId").getAsString().equals(memberId) && o.get("type").getAsString().equals(call.get("type"))) {
                    throw new BackendServer.Fail(1, "已提交过认证");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("certifiId", Integer.parseInt(s.newId()));
            c.addProperty("memberId", memberId);
            c.addProperty("type", call.need("type"));
            s.list("certifis").add(fillCertifi(c, call));
            return JsonNull.INSTANCE;
        });
        s.api("v2/certifi/updateCertifi", call -> {
            JsonObject c = s.need("certifis", "certifiId", call.need("certifiId"), "认证信息不存在");
            fillCertifi(c, call);
            return JsonNull.INSTANCE;
        });

        s.api("v160929/baseCertif/getStatusCombination", call -> {
            String memberId = call.need("memberId");
            JsonObject r = new JsonObject();
            r.addProperty("cpstatus", status(personal(s, memberId)));
            r.addProperty("comstatus", status(s.find("companyCertifs", "memberId", memberId)));
            r.addProperty("shopstatus", status(s.find("shopCertifs", "memberId", memberId)));
            return r;
        });

        // 企业认证
        s.api("v160929/companyCertif/queryCompanyCertifInfo", call -> {
            JsonObject c = s.need("companyCertifs", "memberId", call.need("memberId"), "暂无企业认证信息");
            c.addProperty("statusStr", STATUS_STR[c.get("status").getAsInt()]);
            c.addProperty("imgHost", s.baseUrl() + "product_image/");
            return c;
        });
        s.api("v160929/companyCertif/saveCompanyCertifInfo", call -> {
            String memberId = call.need("memberId");
            s.need("members", "memberId", memberId, "用户不存在");
            if (s.find("companyCertifs", "memberId", memberId) != null) {
                throw new BackendServer.Fail(1, "已提交过企业认证");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("memberId", memberId);
            s.list("companyCertifs").add(fillCompany(c, call));
            return afterEdit(c);
        });
        s.api("v160929/companyCertif/updateCompanyCertifInfo", call -> {
            JsonObject c = s.need("companyCertifs", "id", call.need("id"), "企业认证信息不存在");
            return afterEdit(fillCompany(c, call));
        });

        // 实体商铺认证
        s.api("v160929/shopCertif/queryShopCertifInfo", call -> {
            JsonObject c = s.need("shopCertifs", "memberId", call.need("memberId"), "暂无实体店认证信息");
            c.addProperty("imgHost", s.baseUrl() + "product_image/");
            return c;
        });
        s.api("v160929/shopCertif/saveShopCertifInfo", call -> {
            String memberId = call.need("memberId");
            s.need("members", "memberId", memberId, "用户不存在");
            if (s.find("shopCertifs", "memberId", memberId) != null) {
                throw new BackendServer.Fail(1, "已提交过实体店认证");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.newId());
            c.addProperty("memberId", memberId);
            s.list("shopCertifs").add(fillShop(c, call));
            return afterEdit(c);
        });
        s.api("v160929/shopCertif/editShopCertifInfo", call -> {
            JsonObject c = s.need("shopCertifs", "id", call.need("id"), "实体店认证信息不存在");
            return afterEdit(fillShop(c, call));
        });
    }

    /** The member's personal (type "1") certification, else any of theirs, or null. */
    private static JsonObject personal(BackendServer s, String memberId) {
        JsonObject any = null;
        for (JsonElement e : s.list("certifis")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("memberId").getAsString().equals(memberId)) {
                if (o.get("type").getAsString().equals("1")) {
                    return o;
                }
                any = any == null ? o : any;
            }
        }
        return any;
    }

    private static String status(JsonObject certifi) {
        return certifi == null ? "-1" : certifi.get("status").getAsString();
    }

    /** Stores the submitted fields; a submission waits for review again. */
    private static JsonObject fillCertifi(JsonObject c, BackendServer.Call call) {
        for (String f : new String[]{"account", "linkMan", "idCard", "companyName", "bzl", "orgCode"}) {
            c.addProperty(f, call.get(f));
        }
        for (String f : new String[]{"cardPhotoUrl", "bzlPhotoUrl", "orgCodePhotoUrl"}) {
            c.addProperty(f + "_relative", call.get(f));
        }
        c.addProperty("status", "0");
        c.addProperty("ngReason", "");
        return c;
    }

    /** A copy of the record whose picture fields carry the image host (the relative paths stay in *_relative). */
    private static JsonObject withHost(BackendServer s, JsonObject c, String... fields) {
        JsonObject r = c.deepCopy();
        String host = s.baseUrl() + "product_image/";
        for (String f : fields) {
            StringBuilder full = new StringBuilder();
            for (String p : (c.has(f + "_relative") ? c.get(f + "_relative").getAsString() : "").split(",")) {
                if (!p.isEmpty()) {
                    full.append(full.length() > 0 ? "," : "").append(host).append(p);
                }
            }
            r.addProperty(f, full.toString());
        }
        return r;
    }

    private static JsonObject fillCompany(JsonObject c, BackendServer.Call call) {
        for (String f : new String[]{"companyName", "realName", "bzl", "bzlPhotoUrl", "idCard", "cardPhotoUrl"}) {
            c.addProperty(f, call.get(f));
        }
        c.addProperty("status", "0");
        c.addProperty("reason", "");
        return c;
    }

    private static JsonObject fillShop(JsonObject c, BackendServer.Call call) {
        for (String f : new String[]{"businessId", "marketId", "realShopName", "operatorName", "address", "contractImg"}) {
            c.addProperty(f, call.get(f));
        }
        c.addProperty("status", "0");
        c.addProperty("reason", "");
        return c;
    }

    /** The CertifiInfoAfterEditEntity the app posts after a submission. */
    private static JsonObject afterEdit(JsonObject c) {
        JsonObject r = new JsonObject();
        r.addProperty("certifStatus", c.get("status").getAsString());
        r.addProperty("resultObj", c.get("id").getAsString());
        return r;
    }
}

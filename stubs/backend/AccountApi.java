package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The backend stand-in's account paths: log in, member info, SMS codes, register, forgotten and
 * changed passwords. The SMS gateway is outside: the code that would be sent is kept in the state
 * list "smsCodes" ({mobile, type, code, verified}), one entry per mobile, so the flow can be
 * finished. type 0 = register, 1 = forgotten / changed password.
 */
public class AccountApi {

    private static final Random RANDOM = new Random();

    public static void register(final BackendServer s) {
        s.api("v31/member/login", call -> {
            JsonObject m = s.need("members", "account", call.need("account"), "账号不存在");
            if (!m.get("password").getAsString().equals(call.get("password"))) {
                throw new BackendServer.Fail(1, "密码错误");
            }
            JsonObject r = new JsonObject();
            r.add("memberId", m.get("memberId"));
            r.addProperty("sid", "sid-" + m.get("memberId").getAsString() + "-" + s.newId());
            r.add("marketId", m.get("marketId"));
            r.add("businessId", m.get("businessId"));
            r.add("shopName", m.get("shopName"));
            return r;
        });
        s.api("v31/member/getInfo", call -> {
            JsonObject m = s.need("members", "memberId", call.need("memberId"), "用户不存在");
            JsonObject r = new JsonObject();
            for (String f : new String[]{"account", "mobile", "realName", "marketId", "marketName", "address"}) {
                r.add(f, m.get(f));
            }
            return r;
        });
        s.api("v31/member/getVerifyCode", call -> {
            String mobile = call.need("mobile");
            int type = call.getInt("type", 0);
            boolean member = s.find("members", "account", mobile) != null;
            if (type == 0 && member) {
                throw new BackendServer.Fail(1, "该手机号已注册");
            }
            if (type != 0 && !member) {
                throw new BackendServer.Fail(1, "该手机号未注册");
            }
            JsonObject sms = s.find("smsCodes", "mobile", mobile);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("mobile", mobile);
                s.list("smsCodes").add(sms);
            }
            sms.addProperty("type", type);
            sms.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.addProperty("verified", false);
            return null;
        });
        s.api("v31/member/register", call -> checkCode(s, call, 0));
        s.api("v31/member/forgetPwd", call -> checkCode(s, call, 1));
        // 注册后设置密码（type 0，新建会员）、忘记或修改密码（type 1）：都要先通过验证码校验
        s.api("v2/member/setPwd", call -> {
            String account = call.need("account");
            int type = call.getInt("type", 0);
            JsonObject sms = s.find("smsCodes", "mobile", account);
            if (sms == null || sms.get("type").getAsInt() != type || !sms.get("verified").getAsBoolean()) {
                throw new BackendServer.Fail(1, "请先校验短信验证码");
            }
            JsonObject m = s.find("members", "account", account);
            if (type == 0) {
                if (m != null) {
                    throw new BackendServer.Fail(1, "该手机号已注册");
                }
                m = newMember(s, account);
            } else if (m == null) {
                throw new BackendServer.Fail(1, "账号不存在");
            }
            m.addProperty("password", call.need("password"));
            s.list("smsCodes").remove(sms);
            return null;
        });
    }

    /** Checks the code kept for the mobile; a match marks it verified for setPwd. */
    private static JsonElement checkCode(BackendServer s, BackendServer.Call call, int type) {
        JsonObject sms = s.find("smsCodes", "mobile", call.need("account"));
        if (sms == null || sms.get("type").getAsInt() != type
                || !sms.get("code").getAsString().equals(call.get("verifyCode"))) {
            throw new BackendServer.Fail(1, "验证码错误");
        }
        sms.addProperty("verified", true);
        return null;
    }

    private static JsonObject newMember(BackendServer s, String account) {
        int id = 0;
        for (JsonElement e : s.list("members")) {
            id = Math.max(id, e.getAsJsonObject().get("memberId").getAsInt());
        }
        JsonObject m = new JsonObject();
        m.addProperty("memberId", id + 1);
        m.addProperty("account", account);
        m.addProperty("mobile", account);
        for (String f : new String[]{"realName", "marketId", "marketName", "address", "businessId", "shopName"}) {
            m.addProperty(f, "");
        }
        s.list("members").add(m);
        return m;
    }
}

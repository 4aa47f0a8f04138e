package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The backend stand-in's start paths: the start-up record and the version check. */
public class StartApi {

    public static void register(final BackendServer s) {
        s.api("appactivitystat/startup", call -> {
            JsonObject record = new JsonObject();
            for (String key : call.params.keySet()) {
                record.addProperty(key, call.params.get(key));
            }
            s.list("startups").add(record);
            return JsonNull.INSTANCE;
        });
        s.api("version/check", call -> {
            JsonObject latest = s.state.getAsJsonObject("version");
            JsonObject newApp = new JsonObject();
            newApp.add("num", latest.get("num"));
            newApp.add("remark", latest.get("remark"));
            newApp.add("apkAddress", latest.get("apkAddress"));
            JsonObject r = new JsonObject();
            r.addProperty("update", older(call.need("appVersion"), latest.get("num").getAsString()) ? "yes" : "no");
            r.add("lastNeedenForceAppVersion", latest.get("lastNeedenForceAppVersion"));
            r.add("newApp", newApp);
            return r;
        });
        s.page("school/index", "<html><head><meta charset=\"utf-8\"><title>云商学堂</title></head>"
                + "<body><h3>云商学堂</h3><p>开店、发布商品、开单收款的入门课程。</p></body></html>");
    }

    /** Whether version a (x.y.z) is older than b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }
}

package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.milavo.nsyb.util.security.DES3;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the market's backend server, which is not part of the project. A plain JDK HTTP
 * server on 127.0.0.1 holding its data in memory, seeded from seed.json beside this file. It
 * speaks the app's protocol: form POSTs (or one field "param" holding the DES3 text of the JSON map,
 * answered in DES3), replies are ResultBean JSON {statusCode, msg, object}. Each area of the app has
 * its own *Api class in this package that registers the paths it answers. start() points the app
 * at this server through the "nsyb.server" setting read by UrlManager.
 */
public class BackendServer {

    /** One path's answer, computed from the state and the request. */
    public interface Api {
        JsonElement handle(Call call);
    }

    /** A refused request: statusCode and msg go back in the ResultBean. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** The request of one call: its form or decrypted parameters. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;

        Call(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** The value of a required parameter; a missing one refuses the call. */
        public String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Fail(1, "缺少参数" + key);
            }
            return v;
        }

        public int getInt(String key, int dflt) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return dflt;
            }
        }
    }

    private static final String[] AREAS = {"Start", "Account", "Profile", "Shop", "Goods", "Source",
            "Orders", "Purchases", "Delivery", "Wallet", "More"};
    private static BackendServer instance;

    public final JsonObject state;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    private final Map<String, String> pages = new HashMap<String, String>();
    private HttpServer server;
    private int nextId = 100000;

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        state = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String area : AREAS) {
            try {
                Class.forName("backend." + area + "Api").getMethod("register", BackendServer.class).invoke(null, this);
            } catch (Exception e) {
                throw new IllegalStateException(area, e);
            }
        }
    }

    /** Starts the one server of this JVM (if not started) and points the app at it. */
    public static synchronized BackendServer start() throws IOException {
        if (instance == null) {
            instance = new BackendServer();
            instance.listen(Integer.getInteger("nsyb.server.port", 0));
        }
        System.setProperty("nsyb.server", instance.baseUrl());
        return instance;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Registers an API path (as it follows Urls.API_URL). */
    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** Registers a web page (as it follows Urls.HTML5_URL), served as text/html. */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /**
     * The first object of a state list whose field equals value, or null. Like list, it holds the lock
     * that reply holds, so a test reading the state never sees a call's changes half made.
     */
    public synchronized JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** Like find, but a missing object refuses the call with msg. */
    public JsonObject need(String listName, String field, String value, String msg) {
        JsonObject o = find(listName, field, value);
        if (o == null) {
            throw new Fail(1, msg);
        }
        return o;
    }

    /** The page of a list that the app asks for with pageNum/pageSize, in the app's pagination shape. */
    public JsonObject page(JsonArray all, Call call) {
        int size = Math.max(1, call.getInt("pageSize", 10));
        int num = Math.max(1, call.getInt("pageNum", 1));
        JsonArray rows = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("recordList", rows);
        page.addProperty("currentPage", num);
        page.addProperty("pageCount", (all.size() + size - 1) / size);
        page.addProperty("recordCount", all.size());
        page.addProperty("hasNextPage", num * size < all.size());
        return page;
    }

    private void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        String full = ex.getRequestURI().getPath();
        String body = read(ex.getRequestBody());
        String query = ex.getRequestURI().getRawQuery();
        int slash = full.indexOf('/', 1);
        String base = slash < 0 ? "" : full.substring(1, slash);
        String path = slash < 0 ? full.substring(1) : full.substring(slash + 1);
        byte[] out;
        String type = "application/json";
        int status = 200;
        if (base.equals("product_html5") && pages.containsKey(path)) {
            out = pages.get(path).getBytes(StandardCharsets.UTF_8);
            type = "text/html";
        } else if (base.equals("product_api") && apis.containsKey(path)) {
            Map<String, String> params = form(body);
            params.putAll(form(query));
            boolean encrypted = params.containsKey("param");
            if (encrypted) {
                Map<String, String> plain = new Gson().fromJson(DES3.decode(params.get("param")),
                        new TypeToken<Map<String, String>>() {}.getType());
                params = plain == null ? new HashMap<String, String>() : plain;
            }
            String json = reply(path, params);
            out = (encrypted ? DES3.encode(json) : json).getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            out = ("no such path: " + full).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private synchronized String reply(String path, Map<String, String> params) {
        JsonObject result = new JsonObject();
        try {
            JsonElement object = apis.get(path).handle(new Call(path, params));
            result.addProperty("statusCode", 0);
            result.addProperty("msg", "成功");
            result.add("object", object);
        } catch (Fail f) {
            result.addProperty("statusCode", f.code);
            result.addProperty("msg", f.getMessage());
        }
        return result.toString();
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

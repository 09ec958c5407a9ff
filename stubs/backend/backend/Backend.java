// Stand-in for the app's server (not available here): a small local HTTP backend on this machine
// that answers what the app posts to App.baseUrl, computing each answer from the request's fields
// and stubs/backend/data.json, and serving the ad images in stubs/backend/ads/.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    private final HttpServer server;
    private final JsonObject data;
    private final File dir;
    private final Map<String, List<Map<String, String>>> requests = Collections.synchronizedMap(new LinkedHashMap<>());

    private Backend(int port, File dir) throws IOException {
        this.dir = dir;
        data = new Gson().fromJson(new String(Files.readAllBytes(new File(dir, "data.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the backend on 127.0.0.1:port (0 picks a free port), reading stubs/backend. */
    public static Backend start(int port) throws IOException {
        return new Backend(port, new File(System.getProperty("backend.dir", "stubs/backend")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The form fields of each request received on that path, oldest first. */
    public List<Map<String, String>> requests(String path) {
        synchronized (requests) {
            return new ArrayList<>(requests.getOrDefault(path, Collections.emptyList()));
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/ads/")) {
            File image = new File(new File(dir, "ads"), new File(path).getName());
            send(exchange, image.isFile() ? 200 : 404, "image/png", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> params = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        synchronized (requests) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
        }
        JsonObject answer;
        switch (path) {
            case "/userInfo/getAdList":
                answer = adList(params);
                break;
            case "/userInfo/addAdRecord":
                answer = adRecord(params);
                break;
            case "/exam/findClassTabbar":
                answer = classTabbar(params);
                break;
            case "/exam/findCategoryCourse":
                answer = categoryCourse(params);
                break;
            case "/index/addGIOMsg":
                answer = params.getOrDefault("phone_uuid", "").isEmpty() ? error("phone_uuid missing") : ok();
                break;
            default:
                send(exchange, 404, "application/json", error("unknown path " + path).toString().getBytes(StandardCharsets.UTF_8));
                return;
        }
        System.out.println("[backend] " + path + " " + params + " -> " + answer);
        send(exchange, 200, "application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Ads of the asked type, for the asked page and category when the ad names one. */
    private JsonObject adList(Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("ads")) {
            JsonObject ad = element.getAsJsonObject();
            if (matches(ad, "type", params.get("type")) && matches(ad, "pageType", params.get("pageType"))
                    && matches(ad, "categoryId", params.get("categoryid"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", ad.get("id").getAsString());
                item.addProperty("img", url() + "/ads/" + ad.get("image").getAsString());
                item.addProperty("url", ad.get("url").getAsString());
                item.addProperty("pageId", ad.get("pageId").getAsString());
                list.add(item);
            }
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    private static boolean matches(JsonObject ad, String field, String asked) {
        String value = ad.has(field) ? ad.get(field).getAsString() : "";
        return value.isEmpty() || value.equals(asked);
    }

    private JsonObject adRecord(Map<String, String> params) {
        for (JsonElement element : data.getAsJsonArray("ads")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                System.out.println("[backend] ad record: ad " + params.get("id") + " event " + params.get("event")
                        + " uid '" + params.get("uid") + "'");
                return ok();
            }
        }
        return error("no ad " + params.get("id"));
    }

    /** type 8 asks for the red dot, otherwise whether the category has classes. */
    private JsonObject classTabbar(Map<String, String> params) {
        JsonObject category = data.getAsJsonObject("classTabbar").getAsJsonObject(params.get("categoryId"));
        if (category == null) {
            return error("no category " + params.get("categoryId"));
        }
        JsonObject answer = ok();
        String field = "8".equals(params.get("type")) ? "redDot" : "isShow";
        answer.add(field, category.get(field));
        return answer;
    }

    private JsonObject categoryCourse(Map<String, String> params) {
        JsonObject category = data.getAsJsonObject("categories").getAsJsonObject(params.get("categoryId"));
        if (category == null) {
            return error("no category " + params.get("categoryId"));
        }
        JsonObject answer = category.deepCopy();
        answer.addProperty("errcode", 0);
        return answer;
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 0);
        return answer;
    }

    private static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errcode", 1);
        answer.addProperty("errmsg", message);
        return answer;
    }

    private static Map<String, String> parseForm(String body) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("[backend] listening on " + backend.url());
    }
}

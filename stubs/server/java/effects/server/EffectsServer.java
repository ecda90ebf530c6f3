// Stand-in for the app's effects server: serves the catalogue in data/catalogue.json (categories,
// effects, music) and its media files over HTTP, counts likes and records spam reports in memory.
package effects.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Endpoints, as the app calls them: GET catagories, GET frames?Catagory=NAME ("Random" = all
 * effects shuffled), GET like?U_id=ID, GET music, POST public/reportspam.php, and GET/HEAD
 * media/PATH for the files under the data folder. Media URLs are built from the request's Host
 * header, so they carry whatever host and port the caller used.
 */
public class EffectsServer {

    public static final int DEFAULT_PORT = 80;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final File dataDir;
    private final JsonObject catalogue;
    private final Map<Integer, Integer> likes = new ConcurrentHashMap<>();
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** Reads dataDir/catalogue.json and starts listening on the host of the effects.server setting (0 picks a free port). */
    public static EffectsServer start(int port, File dataDir) throws IOException {
        return new EffectsServer(port, dataDir);
    }

    public EffectsServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir.getCanonicalFile();
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "catalogue.json").toPath(), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement effect : catalogue.getAsJsonArray("effects")) {
            JsonObject e = effect.getAsJsonObject();
            likes.put(e.get("id").getAsInt(), e.get("likes").getAsInt());
        }
        String host = java.net.URI.create(System.getProperty("effects.server", "http://127.0.0.1/")).getHost();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The reports received so far, oldest first: video_id, Name, Cat_id, email, message. */
    public List<Map<String, String>> getReports() {
        return new ArrayList<>(reports);
    }

    /** The effect's current like count (the catalogue's count plus likes received), or -1. */
    public int getLikes(int effectId) {
        Integer count = likes.get(effectId);
        return count == null ? -1 : count;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
            if (path.startsWith("/media/")) {
                serveFile(ex, path.substring("/media/".length()));
            } else if (path.equals("/catagories")) {
                sendJson(ex, 200, ok(categories(base)));
            } else if (path.equals("/frames")) {
                sendJson(ex, 200, frames(query.get("Catagory"), base));
            } else if (path.equals("/like")) {
                sendJson(ex, 200, like(query.get("U_id")));
            } else if (path.equals("/music")) {
                sendJson(ex, 200, ok(music(base)));
            } else if (path.equals("/public/reportspam.php") && ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 200, report(ex));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private List<Map<String, Object>> categories(String base) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("categories")) {
            JsonObject c = element.getAsJsonObject();
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", c.get("id").getAsInt());
            record.put("Name", c.get("name").getAsString());
            record.put("Piority", c.get("priority").getAsString());
            record.put("Icon", base + "media/" + c.get("icon").getAsString());
            data.add(record);
        }
        return data;
    }

    private Map<String, Object> frames(String category, String base) {
        if (category == null) {
            return failure("Catagory is missing");
        }
        Map<String, String> categoryIds = new HashMap<>();
        for (JsonElement c : catalogue.getAsJsonArray("categories")) {
            categoryIds.put(c.getAsJsonObject().get("name").getAsString(), c.getAsJsonObject().get("id").getAsString());
        }
        boolean random = category.equals("Random");
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("effects")) {
            JsonObject e = element.getAsJsonObject();
            String name = e.get("category").getAsString();
            if (random || name.equalsIgnoreCase(category)) {
                data.add(effectRecord(e, categoryIds.get(name), base));
            }
        }
        if (random) {
            Collections.shuffle(data);
        }
        return ok(data);
    }

    /** One effect under the keys of the app's EffectList_Class; counts and sizes are strings. */
    private Map<String, Object> effectRecord(JsonObject e, String categoryId, String base) {
        int id = e.get("id").getAsInt();
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("Name", e.get("name").getAsString());
        r.put("Catagory", e.get("category").getAsString());
        r.put("Cat_id", categoryId);
        r.put("BG_Color", e.get("bg_color").getAsString());
        r.put("uniq_id", e.get("uniq_id").getAsString());
        r.put("Thumb_image", base + "media/" + e.get("thumb").getAsString());
        r.put("vedio_url", base + "media/" + e.get("preview").getAsString());
        r.put("Unity_assets", base + "media/" + e.get("zip").getAsString());
        r.put("width", e.get("width").getAsString());
        r.put("height", e.get("height").getAsString());
        r.put("No_Of_Images", e.get("images").getAsString());
        r.put("Likes", String.valueOf(getLikes(id)));
        r.put("is_text", "0");
        r.put("is_music", "1");
        r.put("search", (e.get("name").getAsString() + " " + e.get("category").getAsString()).toLowerCase());
        r.put("Notification_on_home", "0");
        r.put("created_at", e.get("created_at").getAsString());
        r.put("updated_at", e.get("created_at").getAsString());
        return r;
    }

    private Map<String, Object> like(String effectId) {
        try {
            int id = Integer.parseInt(effectId);
            if (likes.computeIfPresent(id, (key, count) -> count + 1) != null) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", true);
                return answer;
            }
            return failure("no effect " + id);
        } catch (NumberFormatException e) {
            return failure("U_id is not a number");
        }
    }

    private List<Map<String, Object>> music(String base) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (JsonElement element : catalogue.getAsJsonArray("music")) {
            JsonObject m = element.getAsJsonObject();
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("name", m.get("name").getAsString());
            record.put("url", base + "media/" + m.get("file").getAsString());
            data.add(record);
        }
        return data;
    }

    /** The app posts a url-encoded form; the answer is a JSON array holding the stored report. */
    private List<Map<String, Object>> report(HttpExchange ex) throws IOException {
        Map<String, String> form;
        try (InputStream in = ex.getRequestBody()) {
            form = parseForm(new String(readAll(in), StandardCharsets.UTF_8));
        }
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : new String[]{"video_id", "Name", "Cat_id", "email", "message"}) {
            report.put(key, form.get(key));
        }
        reports.add(Collections.unmodifiableMap(report));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("report_id", reports.size());
        answer.putAll(report);
        return Collections.singletonList(answer);
    }

    private void serveFile(HttpExchange ex, String relative) throws IOException {
        File file = new File(dataDir, relative).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(dataDir.getPath() + File.separator)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(file.length()));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "zip": return "application/zip";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }

    private static Map<String, Object> ok(List<Map<String, Object>> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> failure(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", false);
        answer.put("message", message);
        return answer;
    }

    private static Map<String, String> parseForm(String raw) throws UnsupportedEncodingException {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return values;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void sendJson(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

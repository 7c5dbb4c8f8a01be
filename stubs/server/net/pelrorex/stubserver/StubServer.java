/*
 * Stand-in for the app's REST back end (spec: network-models-and-server-spec.md section 7).
 * JDK HttpServer + Gson, data in memory (seeded from /stubserver-data.json on the class path), every
 * answer computed from the request and the held data. A socket.io server (netty-socketio, namespace
 * /observer, own port) pushes "message" and "proposal" events to the room "user_<id>" of the receiver;
 * a socket names its user by the query parameter token=<bearer token>.
 * Identity: "Authorization: Bearer <t>" names the user; an unknown token makes a new user.
 */
package net.pelrorex.stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class StubServer {
    static final int PER_PAGE = 10;
    static final String API = "/api/v1/";
    /** Index + 1 is the TYPE_ADS code (1 SERVICES, 2 TRAVEL, 3 RENT, 4 SHOP). */
    static final List<String> KINDS = Arrays.asList("service", "travel", "rent", "shop");
    static final List<String> WEIGHT = Arrays.asList("mg", "g", "kg", "oz", "lb", "t");
    static final List<String> LENGTH = Arrays.asList("mm", "sm", "dm", "m", "yard", "ft", "inch");
    static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
    static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    static class Bad extends RuntimeException {
        final int code;
        Bad(int code, String message) { super(message); this.code = code; }
        Bad(String message) { this(470, message); }
    }

    interface Handler { Object run(Req r); }

    static class Route {
        final boolean auth, paged; final String startKey; final Handler h;
        Route(boolean auth, boolean paged, String startKey, Handler h) {
            this.auth = auth; this.paged = paged; this.startKey = startKey; this.h = h;
        }
    }

    static class Req {
        final Map<String, String> params = new HashMap<>();
        String token, fileName;
        byte[] file;
        Integer uid;
        String param(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !param(k).isEmpty(); }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, JsonObject> users = new TreeMap<>(), companies = new TreeMap<>(),
            countries = new TreeMap<>(), regions = new TreeMap<>(), cities = new TreeMap<>();
    private final Map<String, Long> rates = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> ads = new HashMap<>();
    private final List<JsonObject> categories = new ArrayList<>(), suggestions = new ArrayList<>(),
            dialogs = new ArrayList<>(), messages = new ArrayList<>(), reviews = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final long started = now();
    private int seq = 1;
    private HttpServer http;
    private ExecutorService pool;
    private SocketIOServer io;
    private SocketIONamespace ns;
    private int socketPort;

    // ---------------------------------------------------------------- life cycle

    public static StubServer start(int port) throws IOException { return start(port, 0); }

    public static StubServer start(int port, int socketPort) throws IOException {
        StubServer s = new StubServer();
        s.load();
        s.http = HttpServer.create(new InetSocketAddress(port), 0);
        s.http.createContext("/", s::handle);
        s.pool = Executors.newCachedThreadPool();
        s.http.setExecutor(s.pool);
        s.http.start();
        if (socketPort == 0) try (ServerSocket free = new ServerSocket(0)) { socketPort = free.getLocalPort(); }
        s.socketPort = socketPort;
        Configuration cfg = new Configuration();
        cfg.setPort(socketPort);
        s.io = new SocketIOServer(cfg);
        s.ns = s.io.addNamespace("/observer");
        s.ns.addConnectListener(c -> {
            String t = c.getHandshakeData().getSingleUrlParam("token");
            if (t != null && !t.isEmpty()) synchronized (s) { c.joinRoom("user_" + s.userFor(t)); }
        });
        s.io.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public int socketPort() { return socketPort; }

    public void stop() {
        http.stop(0);
        pool.shutdown();
        io.stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port, args.length > 1 ? Integer.parseInt(args[1]) : port + 1);
        System.out.println("StubServer http port " + s.port() + ", socket.io port " + s.socketPort());
    }

    StubServer() {
        for (String kind : KINDS) {
            ads.put(kind, new ArrayList<>());
            route(kind + "/index", false, true, "created_at", r -> listAds(kind, r, false));
            route(kind + "/index_company", false, true, "created_at", r -> listAds(kind, r, true));
            route(kind + "/view", false, false, null, r -> adJson(kind, findAd(kind, r.param("id"), false)));
            route(kind + "/view_company", false, false, null, r -> adJson(kind, findAd(kind, r.param("id"), true)));
            route(kind + "/add", true, false, null, r -> {
                ads.get(kind).add(createAd(kind, r.params, r.uid, null, r.fileName, r.file, now()));
                return ok();
            });
            route(kind + "/add_company", true, false, null, r -> addCompany(kind, r));
            route(kind + "/ads", true, true, "created_at", r -> ads.get(kind).stream()
                    .filter(a -> r.uid.equals(owner(a, "uid")) && longOf(a, "status") != 3)
                    .sorted(newest()).map(a -> adJson(kind, a)).collect(Collectors.toList()));
            route(kind + "/ad", true, false, null, r -> adJson(kind, ownAd(kind, r)));
            route(kind + "/delete", true, false, null, r -> {
                JsonObject a = ownAd(kind, r);
                long t = lnum(r, "type_delete");
                if (t != 3 && t != 0) throw new Bad("Unknown type_delete");
                a.addProperty("status", t);
                return ok();
            });
        }
        route("user/profile", true, false, null, r -> profileJson(r.uid));
        route("user/edit", true, false, null, this::editProfile);
        route("user/confirm_phone", true, false, null, r -> {
            if (!r.has("auth_code")) throw new Bad("The confirmation code is empty");
            JsonObject u = users.get(r.uid);
            u.addProperty("phone", r.param("auth_code")); // the code stands for the confirmed number
            u.addProperty("phone_confirmed", now());
            JsonObject res = ok();
            res.addProperty("phone", r.param("auth_code"));
            return res;
        });
        route("user/user", false, false, null, r -> profileJson(user((int) lnum(r, "id")).get("id").getAsInt()));
        route("user/company", false, false, null, r -> companyJson(company((int) lnum(r, "id")).get("id").getAsInt()));
        route("user/messages_info_clear", true, false, null, r -> { users.get(r.uid).addProperty("new_messages", 0); return ok(); });
        route("user/proposals_info_clear", true, false, null, r -> { users.get(r.uid).addProperty("new_proposals", 0); return ok(); });
        route("review/user", false, false, "updated_at", this::listReviews);
        route("review/add", true, false, null, this::addReview);
        route("location/countries", false, false, null, r -> new ArrayList<>(countries.values()));
        route("location/regions", false, false, null, r -> regions.values().stream()
                .filter(g -> longOf(g, "id_country") == lnum(r, "id_country")).map(this::regionJson).collect(Collectors.toList()));
        route("location/cities", false, false, null, r -> cities.values().stream()
                .filter(c -> longOf(c, "id_region") == lnum(r, "id_region")).collect(Collectors.toList()));
        route("currency/index", false, false, null, r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<String, Long> e : rates.entrySet()) {
                JsonObject c = new JsonObject();
                c.addProperty("id", out.size() + 1);
                c.addProperty("title", e.getKey());
                c.addProperty("local_price", e.getValue());
                c.addProperty("updated_at", started);
                out.add(c);
            }
            return out;
        });
        route("category/categories", false, false, null, r -> categories.stream()
                .filter(c -> r.has("id") ? longOf(c, "id_parent") == lnum(r, "id") : !c.has("id_parent"))
                .collect(Collectors.toList()));
        route("suggestion/add", true, false, null, this::addSuggestion);
        route("suggestion/index", true, true, "created", r -> listSuggestions(r, s -> ownsAdOf(r.uid, s)));
        route("suggestion/index_request", true, true, "created", r -> listSuggestions(r, s -> longOf(s, "id_user") == r.uid));
        route("suggestion/accept", true, false, null, r -> {
            JsonObject s = suggestion(r);
            if (!ownsAdOf(r.uid, s)) throw new Bad("Only the ad's owner can accept");
            if (longOf(s, "status") != 0) throw new Bad("The proposal was already answered");
            s.addProperty("status", 1);
            addAffirmed(s, 1);
            return ok();
        });
        route("suggestion/cancel", true, false, null, r -> {
            JsonObject s = suggestion(r);
            long st = longOf(s, "status");
            if (st != 0 && st != 1) throw new Bad("The proposal is already cancelled");
            if (ownsAdOf(r.uid, s)) s.addProperty("status", 3);
            else if (longOf(s, "id_user") == r.uid) s.addProperty("status", 4);
            else throw new Bad("This is not your proposal");
            if (st == 1) addAffirmed(s, -1);
            return ok();
        });
        route("messages/index", true, true, "updated_at", r -> dialogs.stream()
                .filter(d -> d.getAsJsonObject("unread").has("0_" + r.uid))
                .sorted(Comparator.comparingLong(d -> -longOf(d, "updated_at")))
                .map(d -> dialogJson(d, r.uid)).collect(Collectors.toList()));
        route("messages/messages", true, true, "created_at", r -> {
            JsonObject d = dialog(r);
            List<JsonObject> list = messages.stream().filter(m -> d.get("group_id").equals(m.get("group_id")))
                    .sorted(newest()).collect(Collectors.toList());
            List<JsonObject> out = list.stream().map(this::messageJson).collect(Collectors.toList());
            for (JsonObject m : list) if (longOf(m, "user_id") != r.uid) m.addProperty("status", 1);
            d.getAsJsonObject("unread").addProperty("0_" + r.uid, 0);
            return out;
        });
        route("messages/send", true, false, null, r -> post(dialog(r), r.uid, text(r)));
        route("messages/send_new", true, false, null, r -> {
            String text = text(r);
            long type = lnum(r, "receiver");
            int id = (int) lnum(r, "id_user");
            if (type == 0) user(id); else company(id);
            if (type == 0 && id == r.uid) throw new Bad("You cannot write to yourself");
            String me = "0_" + r.uid, other = type + "_" + id;
            JsonObject d = dialogs.stream().filter(g -> g.getAsJsonObject("unread").size() == 2
                    && g.getAsJsonObject("unread").has(me) && g.getAsJsonObject("unread").has(other)).findFirst().orElse(null);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("group_id", "g" + seq++);
                d.addProperty("created_at", now());
                d.add("unread", new JsonObject());
                d.getAsJsonObject("unread").addProperty(me, 0);
                d.getAsJsonObject("unread").addProperty(other, 0);
                dialogs.add(d);
            }
            return post(d, r.uid, text);
        });
    }

    private void route(String url, boolean auth, boolean paged, String startKey, Handler h) {
        routes.put(url, new Route(auth, paged, startKey, h));
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        long now = now();
        int code = 200, page = 1, pages = 1, total = 1;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            Req r = parse(ex);
            if (path.startsWith("/img/")) {
                synchronized (this) { body = images.get(path.replace("/thumbnail/", "/")); }
                if (body == null) throw new Bad(404, "No image " + path);
                String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
                type = "image/" + (ext.equals("jpg") ? "jpeg" : ext);
            } else if (path.equals("/agreement")) {
                type = "text/html; charset=utf-8";
                body = ("<html><head><title>Terms of use</title></head><body><h1>Terms of use</h1>"
                        + "<p>Ads you publish must be lawful and describe what you offer truthfully.</p>"
                        + "<p>Proposals and messages are delivered to the ad's owner.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                Route rt = path.startsWith(API) ? routes.get(path.substring(API.length())) : null;
                if (rt == null) throw new Bad(404, "Unknown endpoint " + path);
                Object res;
                synchronized (this) {
                    if (r.token != null) r.uid = userFor(r.token);
                    if (rt.auth && r.uid == null) throw new Bad(401, "Authorization required");
                    res = rt.h.run(r);
                    if (res instanceof List) {
                        @SuppressWarnings("unchecked") List<JsonObject> list = (List<JsonObject>) res;
                        if (rt.startKey != null && r.has("start")) {
                            long start = lnum(r, "start");
                            list = list.stream().filter(o -> longOf(o, rt.startKey) <= start).collect(Collectors.toList());
                        }
                        total = list.size();
                        if (rt.paged) {
                            page = Math.max(1, (int) lnum(r, "page"));
                            pages = (total + PER_PAGE - 1) / PER_PAGE;
                            list = list.subList(Math.min(total, (page - 1) * PER_PAGE), Math.min(total, page * PER_PAGE));
                        }
                        JsonArray arr = new JsonArray();
                        list.forEach(arr::add);
                        res = arr;
                    }
                }
                body = gson.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Bad b) {
            code = b.code;
            body = errors(b.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = errors(String.valueOf(e));
        }
        com.sun.net.httpserver.Headers h = ex.getResponseHeaders();
        h.set("Content-Type", type);
        h.set("X-Pagination-Current-Page", "" + page);
        h.set("X-Pagination-Page-Count", "" + pages);
        h.set("X-Pagination-Total-Count", "" + total);
        h.set("X-Pagination-Per-Page", "" + PER_PAGE);
        h.set("X-Date-Server", "" + now);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private byte[] errors(String message) {
        JsonObject o = new JsonObject();
        JsonArray a = new JsonArray();
        a.add(message);
        o.add("errors", a);
        return gson.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ") && !auth.substring(7).trim().isEmpty()) r.token = auth.substring(7).trim();
        form(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            String boundary = "--" + ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(buf.toByteArray(), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int end = part.indexOf("\r\n\r\n");
                if (end < 0) continue;
                String head = part.substring(0, end), data = part.substring(end + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                Matcher name = NAME.matcher(head), file = FILENAME.matcher(head);
                if (!name.find()) continue;
                if (file.find()) {
                    r.fileName = file.group(1);
                    r.file = data.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    r.params.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- helpers

    static long now() { return System.currentTimeMillis() / 1000; }

    static long longOf(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsLong() : 0;
    }

    static long lnum(Req r, String k) { return Math.round(dnum(r, k)); }

    static double dnum(Req r, String k) {
        if (!r.has(k)) return 0;
        try { return Double.parseDouble(r.param(k)); } catch (NumberFormatException e) { throw new Bad(k + " must be a number"); }
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("response", 1);
        o.addProperty("access_token", "");
        o.addProperty("phone", "");
        return o;
    }

    static Integer owner(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsInt() : null; }

    static Comparator<JsonObject> newest() {
        return Comparator.comparingLong((JsonObject o) -> -longOf(o, "created_at")).thenComparingLong(o -> -Long.parseLong(o.get("_id").getAsString()));
    }

    private String text(Req r) {
        if (!r.has("message")) throw new Bad("The message is empty");
        return r.param("message");
    }

    private String currency(Req r) {
        String c = r.has("currency") ? r.param("currency") : "USD";
        if (!rates.containsKey(c)) throw new Bad("Unknown currency " + c);
        return c;
    }

    private String saveImage(String dir, String name, byte[] data) {
        String path = "/img/" + dir + "/" + seq++ + "_" + name.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
        images.put(path, data);
        return path;
    }

    private int userFor(String token) {
        Integer id = tokens.get(token);
        if (id == null) {
            id = users.isEmpty() ? 1 : ((TreeMap<Integer, JsonObject>) users).lastKey() + 1;
            JsonObject u = new JsonObject();
            u.addProperty("id", id);
            users.put(id, u);
            tokens.put(token, id);
        }
        return id;
    }

    private JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Bad("Unknown user " + id);
        return u;
    }

    private JsonObject company(int id) {
        JsonObject c = companies.get(id);
        if (c == null) throw new Bad("Unknown company " + id);
        return c;
    }

    private static String stringOf(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsString() : ""; }

    private void emit(int uid, String event, JsonObject payload) {
        try {
            ns.getRoomOperations("user_" + uid).sendEvent(event, new ObjectMapper().readValue(gson.toJson(payload), Map.class));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- JSON views

    private JsonObject userJson(int id) {
        JsonObject u = users.get(id), o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("firstname", stringOf(u, "firstname"));
        o.addProperty("surname", stringOf(u, "surname"));
        if (!stringOf(u, "photo").isEmpty()) o.addProperty("photo", stringOf(u, "photo"));
        if (!stringOf(u, "phone").isEmpty()) o.addProperty("phone", stringOf(u, "phone"));
        o.addProperty("rating", rating(0, id));
        return o;
    }

    private JsonObject companyJson(int id) {
        JsonObject o = companies.get(id).deepCopy();
        o.addProperty("rating", rating(1, id));
        o.addProperty("review", marks(1, id).size());
        return o;
    }

    private JsonObject profileJson(int id) {
        JsonObject u = users.get(id), o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", stringOf(u, "firstname"));
        o.addProperty("firstname", stringOf(u, "firstname"));
        o.addProperty("surname", stringOf(u, "surname"));
        o.addProperty("photo", stringOf(u, "photo"));
        o.addProperty("gender", longOf(u, "gender"));
        o.addProperty("description", stringOf(u, "description"));
        for (String k : new String[]{"phone", "phone_confirmed", "document_confirmed", "birthday"}) if (u.has(k)) o.add(k, u.get(k));
        if (countries.containsKey((int) longOf(u, "country"))) o.add("country", countries.get((int) longOf(u, "country")));
        if (regions.containsKey((int) longOf(u, "region"))) o.add("region", regionJson(regions.get((int) longOf(u, "region"))));
        if (cities.containsKey((int) longOf(u, "city"))) o.add("city", cities.get((int) longOf(u, "city")));
        JsonArray rv = new JsonArray();
        about(0, id).forEach(rv::add);
        o.add("review_about", rv);
        o.addProperty("rating", rating(0, id));
        o.addProperty("review", rv.size());
        o.addProperty("new_messages", longOf(u, "new_messages"));
        o.addProperty("new_proposals", longOf(u, "new_proposals"));
        return o;
    }

    private JsonObject regionJson(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("count_city", cities.values().stream().filter(c -> longOf(c, "id_region") == longOf(g, "id")).count());
        return o;
    }

    /** Country, region, city of an ad; sfx "" is its own place, "_from"/"_to" the travel ends. */
    private static long[] loc(String kind, JsonObject a, String sfx) {
        if (!sfx.isEmpty()) {
            String p = sfx.substring(1);
            return new long[]{longOf(a, p + "_country"), longOf(a, p + "_region"), longOf(a, p + "_city")};
        }
        if (kind.equals("rent")) return new long[]{longOf(a, "id_country"), longOf(a, "id_region"), longOf(a, "city")};
        JsonObject g = a.getAsJsonObject(kind.equals("shop") ? "address" : "agency");
        return new long[]{longOf(g, "country"), longOf(g, "region"), longOf(g, "city")};
    }

    private String addViews(JsonObject o, long[] place, String prefix) {
        List<String> names = new ArrayList<>();
        JsonObject c = countries.get((int) place[0]), g = regions.get((int) place[1]), t = cities.get((int) place[2]);
        if (c != null) { o.add(prefix + "country_view", c); names.add(stringOf(c, "country")); }
        if (g != null) { o.add(prefix + "region_view", regionJson(g)); names.add(stringOf(g, "region")); }
        if (t != null) { o.add(prefix + "city_view", t); names.add(stringOf(t, "city")); }
        return String.join(", ", names);
    }

    private JsonObject adJson(String kind, JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("uid");
        o.remove("cid");
        if (a.has("uid")) o.add("user", userJson(owner(a, "uid")));
        else o.add("company", companyJson(owner(a, "cid")));
        o.addProperty("typeAds", KINDS.indexOf(kind) + 1);
        String location = addViews(o, loc(kind, a, ""), "");
        if (kind.equals("travel")) {
            addViews(o, loc(kind, a, "_from"), "from_");
            addViews(o, loc(kind, a, "_to"), "to_");
        }
        JsonObject info = new JsonObject(), place = new JsonObject();
        place.addProperty("location", location);
        info.add("en", place);
        info.add("ru", place);
        o.add("information", info);
        return o;
    }

    // ---------------------------------------------------------------- ads

    private JsonObject createAd(String kind, Map<String, String> params, Integer uid, Integer cid, String fileName, byte[] file, long created) {
        Req r = new Req();
        r.params.putAll(params);
        if (!r.has("title")) throw new Bad("The title is empty");
        String currency = currency(r);
        JsonObject a = new JsonObject();
        a.addProperty("_id", "" + seq++);
        if (uid != null) a.addProperty("uid", uid); else a.addProperty("cid", cid);
        a.addProperty("title", r.param("title"));
        a.addProperty("description", r.param("description"));
        a.addProperty("status", 1);
        a.addProperty("type_suggest", r.has("type_suggest") ? lnum(r, "type_suggest") : 1);
        a.addProperty("type_protection", 1);
        a.addProperty("currency", currency);
        a.addProperty("created_at", created);
        a.addProperty("start", created);
        JsonArray photo = new JsonArray();
        if (file != null) photo.add(saveImage("ads", fileName, file));
        a.add("photo", photo);
        long rate = rates.get(currency);
        if (kind.equals("rent") || kind.equals("travel")) {
            long people = Math.max(1, lnum(r, "count_people")), price = lnum(r, "common_price");
            a.addProperty("gender", lnum(r, "gender"));
            a.addProperty("count_people", people);
            a.addProperty("affirmed", lnum(r, "affirmed"));
            a.addProperty("common_price", price);
            a.addProperty("sort_price", (price + people - 1) / people * rate);
        } else {
            String postfix = r.has("postfix") ? r.param("postfix") : kind.equals("shop") ? "unit" : "people";
            if (!postfix.equals("unit") && !WEIGHT.contains(postfix) && !LENGTH.contains(postfix)
                    && !(kind.equals("service") && postfix.equals("people"))) throw new Bad("Unknown unit " + postfix);
            a.addProperty("affirmed", dnum(r, "affirmed"));
            a.addProperty("price", lnum(r, "price"));
            a.addProperty("sort_price", lnum(r, "price") * rate);
            a.addProperty("min_quantity", lnum(r, "min_quantity"));
            a.addProperty("postfix", postfix);
            a.addProperty("type_quantity", postfix.equals("unit") ? 0 : postfix.equals("people") ? 1 : WEIGHT.contains(postfix) ? 2 : 3);
            a.addProperty("category", r.has("category") ? lnum(r, "category") : 10001);
        }
        if (kind.equals("rent")) {
            a.addProperty("room", lnum(r, "room"));
            a.addProperty("bed", lnum(r, "bed"));
            a.addProperty("type_rent", 1);
            JsonObject address = new JsonObject();
            address.addProperty("address", r.param("address"));
            a.add("address", address);
            a.addProperty("id_country", lnum(r, "id_country"));
            a.addProperty("id_region", lnum(r, "id_region"));
            a.addProperty("city", lnum(r, "city"));
        } else if (kind.equals("shop")) {
            a.add("address", agency(cid, r.param("shop"), r.param("address"), lnum(r, "id_country"), lnum(r, "id_region"), lnum(r, "id_city")));
        } else {
            a.add("agency", agency(cid, r.param("name_agency"), r.param("address_agency"),
                    lnum(r, "country_agency"), lnum(r, "region_agency"), lnum(r, "city_agency")));
            if (kind.equals("service")) {
                a.addProperty("suffix", lnum(r, "suffix"));
                if (cid != null) a.addProperty("id_company", cid);
            } else {
                for (String k : new String[]{"from_country", "from_region", "from_city", "to_country", "to_region", "to_city"}) a.addProperty(k, lnum(r, k));
            }
        }
        return a;
    }

    private static JsonObject agency(Integer cid, String name, String address, long country, long region, long city) {
        JsonObject g = new JsonObject();
        g.addProperty("id", cid == null ? 0 : cid);
        g.addProperty("name", name);
        g.addProperty("address", address);
        g.addProperty("formatted_address", address);
        g.addProperty("country", country);
        g.addProperty("region", region);
        g.addProperty("city", city);
        return g;
    }

    private List<JsonObject> listAds(String kind, Req r, boolean company) {
        Comparator<JsonObject> order = newest();
        if (r.has("sort_price")) {
            int sign = r.param("sort_price").equals("desc") ? -1 : 1;
            order = Comparator.comparingLong((JsonObject a) -> sign * longOf(a, "sort_price")).thenComparing(order);
        }
        return ads.get(kind).stream().filter(a -> longOf(a, "status") == 1 && a.has("cid") == company && matches(kind, a, r))
                .sorted(order).map(a -> adJson(kind, a)).collect(Collectors.toList());
    }

    private boolean matches(String kind, JsonObject a, Req r) {
        for (String sfx : new String[]{"", "_from", "_to"}) {
            long[] place = loc(kind, a, sfx);
            String[] keys = {"id_country" + sfx, "id_region" + sfx, "id_city" + sfx};
            for (int i = 0; i < 3; i++) if (r.has(keys[i]) && lnum(r, keys[i]) != place[i]) return false;
        }
        if (r.has("gender") && lnum(r, "gender") != longOf(a, "gender")) return false;
        if (r.has("id_category")) {
            long want = lnum(r, "id_category"), has = longOf(a, "category");
            long parent = kind.equals("shop") ? categories.stream().filter(c -> longOf(c, "id") == has)
                    .mapToLong(c -> longOf(c, "id_parent")).findFirst().orElse(0) : 0;
            if (has != want && parent != want) return false;
        }
        String q = r.param("search_title").toLowerCase();
        return q.isEmpty() || stringOf(a, "title").toLowerCase().contains(q);
    }

    private JsonObject findAd(String kind, String id, boolean company) {
        return ads.get(kind).stream().filter(a -> stringOf(a, "_id").equals(id) && a.has("cid") == company && longOf(a, "status") != 3)
                .findFirst().orElseThrow(() -> new Bad("Unknown ad " + id));
    }

    private JsonObject ownAd(String kind, Req r) {
        JsonObject a = findAd(kind, r.param("id"), false);
        if (!r.uid.equals(owner(a, "uid"))) throw new Bad("This is not your ad");
        return a;
    }

    private JsonObject addCompany(String kind, Req r) {
        JsonObject src = findAd(kind, r.param("id_ads"), true), a = src.deepCopy();
        a.remove("cid");
        a.remove("id_company");
        a.addProperty("uid", r.uid);
        a.addProperty("_id", "" + seq++);
        a.addProperty("id_ads", stringOf(src, "_id"));
        a.addProperty("status", 1);
        a.addProperty("created_at", now());
        a.addProperty("start", longOf(a, "created_at"));
        if (kind.equals("rent") || kind.equals("travel")) a.addProperty("affirmed", lnum(r, "affirmed"));
        else a.addProperty("affirmed", dnum(r, "affirmed"));
        if (r.has("type_suggest")) a.addProperty("type_suggest", lnum(r, "type_suggest"));
        if (r.has("gender")) a.addProperty("gender", lnum(r, "gender"));
        ads.get(kind).add(a);
        return ok();
    }

    // ---------------------------------------------------------------- profile and reviews

    private Object editProfile(Req r) {
        if (r.has("country") && !countries.containsKey((int) lnum(r, "country"))) throw new Bad("Unknown country");
        if (r.has("region") && !regions.containsKey((int) lnum(r, "region"))) throw new Bad("Unknown region");
        if (r.has("city") && !cities.containsKey((int) lnum(r, "city"))) throw new Bad("Unknown city");
        JsonObject u = users.get(r.uid);
        for (String k : new String[]{"description", "firstname", "surname"}) if (r.params.containsKey(k)) u.addProperty(k, r.param(k));
        if (r.has("gender")) u.addProperty("gender", lnum(r, "gender"));
        // The form is the whole profile: a birthday or place it leaves out was cleared.
        for (String k : new String[]{"birthday", "country", "region", "city"}) if (r.has(k)) u.addProperty(k, lnum(r, k)); else u.remove(k);
        if (r.file != null) u.addProperty("photo", saveImage("user", r.fileName, r.file));
        else if (r.param("is_photo").equals("0")) u.addProperty("photo", "");
        return ok();
    }

    private List<JsonObject> marks(long type, long id) {
        String key = type == 0 ? "user_about_id" : "company_about_id";
        return reviews.stream().filter(v -> v.has(key) && longOf(v, key) == id).collect(Collectors.toList());
    }

    private List<JsonObject> about(long type, long id) {
        return marks(type, id).stream()
                .sorted(Comparator.comparingLong((JsonObject v) -> -longOf(v, "updated_at")).thenComparing(v -> -longOf(v, "_id")))
                .map(v -> {
                    JsonObject o = v.deepCopy();
                    o.add("user", userJson((int) longOf(v, "user_id")));
                    if (type == 0) o.add("user_about", userJson((int) id)); else o.add("company_about", companyJson((int) id));
                    return o;
                }).collect(Collectors.toList());
    }

    private double rating(long type, long id) {
        return marks(type, id).stream().mapToLong(v -> longOf(v, "mark")).average().orElse(0);
    }

    private Object listReviews(Req r) {
        long type = lnum(r, "type_user");
        int id = (int) lnum(r, "id_user");
        if (type == 0) user(id); else company(id);
        return about(type, id);
    }

    private Object addReview(Req r) {
        long type = lnum(r, "type_user"), mark = lnum(r, "mark");
        int id = (int) lnum(r, "id_user");
        if (type == 0) user(id); else company(id);
        if (type == 0 && id == r.uid) throw new Bad("You cannot review yourself");
        if (mark < 1 || mark > 5) throw new Bad("The mark must be from 1 to 5");
        JsonObject v = new JsonObject();
        v.addProperty("_id", "" + seq++);
        v.addProperty("user_id", r.uid);
        v.addProperty(type == 0 ? "user_about_id" : "company_about_id", id);
        v.addProperty("review", r.param("review"));
        v.addProperty("mark", mark);
        v.addProperty("status", 1);
        v.addProperty("updated_at", now());
        reviews.add(v);
        return ok();
    }

    // ---------------------------------------------------------------- suggestions

    private JsonObject adOf(JsonObject s) {
        String kind = KINDS.get((int) longOf(s, "type_ads") - 1);
        return ads.get(kind).stream().filter(a -> stringOf(a, "_id").equals(stringOf(s, "id_ads"))).findFirst().get();
    }

    private boolean ownsAdOf(int uid, JsonObject s) { return longOf(s, "user_ads_type") == 0 && longOf(s, "id_ads_user") == uid; }

    private JsonObject suggestion(Req r) {
        return suggestions.stream().filter(s -> stringOf(s, "_id").equals(r.param("id"))).findFirst()
                .orElseThrow(() -> new Bad("Unknown proposal " + r.param("id")));
    }

    private void addAffirmed(JsonObject s, int sign) {
        JsonObject a = adOf(s);
        long type = longOf(s, "type_ads");
        if (type == 2 || type == 3) a.addProperty("affirmed", longOf(a, "affirmed") + sign * Math.round(s.get("quantity").getAsDouble()));
        else a.addProperty("affirmed", a.get("affirmed").getAsDouble() + sign * s.get("quantity").getAsDouble());
    }

    private Object addSuggestion(Req r) {
        long type = lnum(r, "type_ads"), userType = lnum(r, "type_user_ads");
        if (type < 1 || type > 4) throw new Bad("Unknown type_ads");
        JsonObject ad = findAd(KINDS.get((int) type - 1), r.param("id_ads"), userType == 1);
        if (r.uid.equals(owner(ad, "uid"))) throw new Bad("This is your own ad");
        if (dnum(r, "quantity") <= 0) throw new Bad("The quantity must be above zero");
        JsonObject s = new JsonObject();
        s.addProperty("_id", "" + seq++);
        s.addProperty("id_ads", r.param("id_ads"));
        s.addProperty("type_ads", type);
        s.addProperty("user_ads_type", userType);
        s.addProperty("id_ads_user", userType == 0 ? owner(ad, "uid") : owner(ad, "cid"));
        s.addProperty("id_user", r.uid);
        s.addProperty("status", longOf(ad, "type_suggest") == 0 ? 1 : 0);
        s.addProperty("price", lnum(r, "price"));
        s.addProperty("currency", currency(r));
        s.addProperty("quantity", dnum(r, "quantity"));
        s.addProperty("comment", r.param("comment"));
        if (r.has("postfix")) s.addProperty("postfix", r.param("postfix"));
        s.addProperty("created", now());
        suggestions.add(s);
        if (longOf(s, "status") == 1) addAffirmed(s, 1);
        if (userType == 0) {
            JsonObject u = users.get(owner(ad, "uid"));
            u.addProperty("new_proposals", longOf(u, "new_proposals") + 1);
            emit(owner(ad, "uid"), "proposal", suggestionJson(s));
        }
        return ok();
    }

    private JsonObject suggestionJson(JsonObject s) {
        JsonObject o = s.deepCopy(), a = adOf(s), ad = new JsonObject();
        ad.addProperty("id", stringOf(a, "_id"));
        ad.addProperty("title", stringOf(a, "title"));
        ad.add("photo", a.get("photo"));
        ad.addProperty("affirmed", Math.round(a.get("affirmed").getAsDouble()));
        ad.addProperty("category", longOf(a, "category"));
        ad.addProperty("common_price", longOf(a, "common_price"));
        ad.addProperty("count_people", longOf(a, "count_people"));
        ad.addProperty("start", longOf(a, "start"));
        ad.addProperty("end", longOf(a, "end"));
        ad.add("currency", a.get("currency"));
        o.add("ads", ad);
        if (longOf(s, "user_ads_type") == 0) o.add("to_user", userJson((int) longOf(s, "id_ads_user")));
        else o.add("to_company", companyJson((int) longOf(s, "id_ads_user")));
        o.add("user", userJson((int) longOf(s, "id_user")));
        return o;
    }

    private List<JsonObject> listSuggestions(Req r, Predicate<JsonObject> mine) {
        return suggestions.stream().filter(mine).filter(s -> !r.has("status") || longOf(s, "status") == lnum(r, "status"))
                .sorted(Comparator.comparingLong((JsonObject s) -> -longOf(s, "created")).thenComparing(s -> -longOf(s, "_id")))
                .map(this::suggestionJson).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- messages

    private JsonObject dialog(Req r) {
        JsonObject d = dialogs.stream().filter(g -> stringOf(g, "group_id").equals(r.param("id_group"))).findFirst()
                .orElseThrow(() -> new Bad("Unknown dialog " + r.param("id_group")));
        if (!d.getAsJsonObject("unread").has("0_" + r.uid)) throw new Bad("This is not your dialog");
        return d;
    }

    private JsonObject messageJson(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.add("user_send", userJson((int) longOf(m, "user_id")));
        return o;
    }

    private JsonObject dialogJson(JsonObject d, int uid) {
        JsonObject o = new JsonObject();
        o.add("_id", d.get("group_id"));
        o.add("group_id", d.get("group_id"));
        o.addProperty("user_id", uid);
        o.addProperty("scope", 0);
        JsonArray members = new JsonArray();
        for (String key : d.getAsJsonObject("unread").keySet()) {
            int type = Integer.parseInt(key.substring(0, 1)), id = Integer.parseInt(key.substring(2));
            JsonObject m = new JsonObject(), who = type == 0 ? users.get(id) : companies.get(id);
            m.addProperty("type", type);
            m.addProperty("id", id);
            m.addProperty("title", type == 0 ? (stringOf(who, "firstname") + " " + stringOf(who, "surname")).trim() : stringOf(who, "name"));
            String photo = stringOf(who, type == 0 ? "photo" : "logo");
            if (!photo.isEmpty()) m.addProperty("photo", photo);
            members.add(m);
        }
        o.add("users", members);
        long unread = longOf(d.getAsJsonObject("unread"), "0_" + uid);
        o.add("message", d.get("message"));
        o.addProperty("status", unread > 0 ? 0 : 1);
        o.add("updated_at", d.get("updated_at"));
        o.add("created_at", d.get("created_at"));
        o.add("user", userJson(uid));
        o.add("user_send_last", userJson((int) longOf(d, "send_id")));
        o.addProperty("count_unread_messages", unread);
        return o;
    }

    private JsonObject post(JsonObject d, int uid, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("_id", "" + seq++);
        m.addProperty("type", 1);
        m.addProperty("created_at", now());
        m.add("group_id", d.get("group_id"));
        m.addProperty("message", text);
        m.addProperty("status", 0);
        m.addProperty("user_id", uid);
        messages.add(m);
        d.addProperty("message", text);
        d.addProperty("updated_at", now());
        d.addProperty("send_id", uid);
        JsonObject unread = d.getAsJsonObject("unread");
        for (String key : unread.keySet()) {
            if (key.equals("0_" + uid)) continue;
            unread.addProperty(key, longOf(unread, key) + 1);
            if (key.startsWith("0_")) {
                int to = Integer.parseInt(key.substring(2));
                users.get(to).addProperty("new_messages", longOf(users.get(to), "new_messages") + 1);
                emit(to, "message", messageJson(m));
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- seed data

    private void load() throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : data.getAsJsonArray("countries")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id_language", 1);
            countries.put(c.get("id").getAsInt(), c);
        }
        for (JsonElement e : data.getAsJsonArray("regions")) {
            JsonObject g = e.getAsJsonObject();
            g.addProperty("id_language", 1);
            regions.put(g.get("id").getAsInt(), g);
        }
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("id_country", longOf(regions.get((int) longOf(c, "id_region")), "id_country"));
            c.addProperty("id_language", 1);
            cities.put(c.get("id").getAsInt(), c);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("currencies").entrySet()) rates.put(e.getKey(), e.getValue().getAsLong());
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            c.add("id_category", c.get("id"));
            c.addProperty("id_language", 1);
            categories.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            tokens.put(u.remove("token").getAsString(), u.get("id").getAsInt());
            users.put(u.get("id").getAsInt(), u);
        }
        for (JsonElement e : data.getAsJsonArray("companies")) companies.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        long age = 0;
        for (Map.Entry<String, JsonElement> kind : data.getAsJsonObject("ads").entrySet()) {
            for (JsonElement e : kind.getValue().getAsJsonArray()) {
                Map<String, String> p = new HashMap<>();
                e.getAsJsonObject().entrySet().forEach(f -> p.put(f.getKey(), f.getValue().getAsString()));
                Integer uid = p.containsKey("user") ? Integer.valueOf(p.get("user")) : null;
                Integer cid = p.containsKey("company") ? Integer.valueOf(p.get("company")) : null;
                ads.get(kind.getKey()).add(createAd(kind.getKey(), p, uid, cid, null, null, started - 3600 * ++age));
            }
        }
    }
}

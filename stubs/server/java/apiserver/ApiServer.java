// A stand-in for the company's API server, which can't be had here: in-memory state seeded from a data file, served over HTTPS (TlsFront).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Serves a JSON API from in-memory lists of JSON objects that reset() reloads from the data file;
 * the started instance is kept in a static field, so later start() calls return it. handle()
 * collapses repeated slashes in the path, answers POST /api/login without a token, and for every
 * other route finds the user by the Bearer token and dispatches on method and path, turning any
 * RuntimeException into a 500 reply. Download routes keep rows whose stocktaking has the user's
 * company_id and cut them into pages of PER_PAGE items through page(), whose next_page_url repeats
 * the query with the next page number. Upload routes match rows by uuid, or by code within a
 * stocktaking, give new rows an id one above the largest present, and report items in created,
 * already-known and error arrays. handle() and reset() are synchronized on the instance, so a
 * request and a reset never interleave; str() writes whole numbers without a decimal part, so
 * numeric and text ids compare equal.
 */
public class ApiServer implements HttpHandler {

    static final int PER_PAGE = 2;
    static final String[] PRODUCT_KEYS = {"id", "uuid", "stocktaking_id", "description", "weight", "volume", "unit_cost", "theoretical", "final"};
    static final String[] PRECOUNTING_KEYS = {"id", "uuid", "counting_id", "user_id_created", "user_id_canceled", "time", "status",
            "created_at", "canceled_at", "stocktaking_id", "area", "verified", "type", "startTime", "finishTime", "total_scans"};
    static final String[] PIVOT_KEYS = {"id", "uuid", "precounting_id", "product_id", "precounting_uuid", "product_uuid", "quantity",
            "code", "count", "created_at", "theoretical"};

    private static ApiServer running;

    public final List<JsonObject> companies = new ArrayList<>();
    public final List<JsonObject> users = new ArrayList<>();
    public final List<JsonObject> stocktakings = new ArrayList<>();
    public final List<JsonObject> products = new ArrayList<>();
    public final List<JsonObject> codes = new ArrayList<>();
    public final List<JsonObject> precountings = new ArrayList<>();
    public final List<JsonObject> pivots = new ArrayList<>();
    /** access token -> user */
    public final Map<String, JsonObject> tokens = new HashMap<>();
    public String backupName;
    public byte[] backup;
    public final int port;
    private final String dataFile;

    private ApiServer(String dataFile, int port) {
        this.dataFile = dataFile;
        this.port = port;
        reset();
    }

    public static synchronized ApiServer start() {
        if (running != null) {
            return running;
        }
        int port = Integer.getInteger("https.proxyPort", 18080);
        ServerSocket proxy;
        HttpsServer server;
        try {
            proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
            server = TlsFront.server();
        } catch (BindException e) {
            throw new IllegalStateException("API stand-in: port " + port + " is already in use by another process or class loader", e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        ApiServer api = new ApiServer(System.getProperty("api.data", "stubs/server/data.json"), proxy.getLocalPort());
        server.createContext("/", api);
        server.start();
        TlsFront.proxy(proxy, server.getAddress().getPort());
        running = api;
        return api;
    }

    public static void main(String[] args) {
        ApiServer api = start();
        System.out.println("API stand-in on 127.0.0.1:" + api.port + " (use it as the HTTPS proxy)");
    }

    /** Back to the seed: every list reloaded from the data file, tokens and backup dropped. */
    public synchronized void reset() {
        JsonObject seed;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        load(seed, "companies", companies);
        load(seed, "users", users);
        load(seed, "stocktakings", stocktakings);
        load(seed, "products", products);
        load(seed, "codes", codes);
        load(seed, "precountings", precountings);
        load(seed, "pivots", pivots);
        tokens.clear();
        backupName = null;
        backup = null;
    }

    private static void load(JsonObject seed, String key, List<JsonObject> list) {
        list.clear();
        for (JsonElement e : arr(seed, key)) {
            list.add(e.getAsJsonObject());
        }
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getRawPath();
            if (uri.getScheme() == null && uri.getRawAuthority() != null) {
                path = "//" + uri.getRawAuthority() + path;
            }
            path = path.replaceAll("/+", "/");
            String route = ex.getRequestMethod() + " " + path;
            if (route.equals("POST /api/login")) {
                login(ex, json(ex));
                return;
            }
            JsonObject user = tokens.get(token(ex));
            if (user == null) {
                send(ex, 401, error("Unauthenticated."));
                return;
            }
            String query = uri.getRawQuery();
            Map<String, String> q = params(query);
            JsonObject out;
            switch (route) {
                case "GET /api/get-role":
                    out = new JsonObject();
                    out.add("name", user.get("name"));
                    out.add("email", user.get("email"));
                    out.add("role", user.get("role"));
                    break;
                case "GET /api/stocktakings":
                    List<JsonObject> st = new ArrayList<>();
                    for (JsonObject s : userStocktakings(user)) {
                        if (!q.containsKey("status") || str(s, "status").equals(q.get("status"))) {
                            st.add(s);
                        }
                    }
                    out = answer("stocktakings", page(ex, path, query, q, st));
                    break;
                case "GET /api/products":
                    out = answer("products", page(ex, path, query, q, productsOf(user, ids(q.get("idStocktakings")))));
                    break;
                case "GET /api/precountings":
                case "GET /api/precountingsreopen":
                case "GET /api/precountingsreviews":
                    out = answer("precountings", page(ex, path, query, q, precountingsFor(user, path)));
                    break;
                case "GET /api/precounting":
                    out = answer("precounting_detail", page(ex, path, query, q, pivotsOf(user, ids(q.get("precounting_ids")))));
                    break;
                case "POST /api/products":
                    out = addProducts(user, json(ex));
                    break;
                case "POST /api/products-codes":
                    out = addCodes(user, json(ex));
                    break;
                case "POST /api/precountings":
                    out = addPrecountings(user, json(ex));
                    break;
                case "POST /api/finish-precountingsII":
                    out = finishPrecountings(user, json(ex));
                    break;
                case "POST /api/precountings-products":
                    out = addPivots(user, json(ex));
                    break;
                case "PUT /api/precountings-products":
                    out = updatePivots(json(ex));
                    break;
                case "DELETE /api/precountings-products":
                    out = deletePivots(json(ex));
                    break;
                case "POST /api/sync/save-mobile-db":
                    out = saveBackup(ex);
                    if (out == null) {
                        send(ex, 422, error("No se recibió el archivo backup"));
                        return;
                    }
                    break;
                default:
                    send(ex, 404, error("Not found: " + route));
                    return;
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, error(String.valueOf(e)));
        }
    }

    // ---- log-in ----

    private void login(HttpExchange ex, JsonObject body) throws IOException {
        JsonObject u = find(users, "email", str(body, "email"));
        String err = null;
        if (u == null) {
            err = "invalid_user";
        } else if (!str(u, "password").equals(str(body, "password"))) {
            err = "invalid_credentials";
        } else {
            JsonObject company = find(companies, "id", str(u, "company_id"));
            if (company == null || !company.get("enabled").getAsBoolean()) {
                err = "disable_company";
            }
        }
        if (err != null) {
            JsonObject o = new JsonObject();
            o.addProperty("error", err);
            send(ex, 401, o);
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("refresh_token", UUID.randomUUID().toString());
        o.addProperty("token_type", "Bearer");
        send(ex, 200, o);
    }

    private static String token(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return h.substring(7).trim();
    }

    // ---- downloads ----

    private List<JsonObject> userStocktakings(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : stocktakings) {
            if (str(s, "company_id").equals(str(user, "company_id"))) {
                list.add(s);
            }
        }
        return list;
    }

    private JsonObject stocktaking(JsonObject user, String id) {
        return find(userStocktakings(user), "id", id);
    }

    private List<JsonObject> productsOf(JsonObject user, List<String> stocktakingIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : products) {
            String st = str(p, "stocktaking_id");
            if (stocktakingIds.contains(st) && stocktaking(user, st) != null) {
                list.add(withCodes(p));
            }
        }
        return list;
    }

    /** Open precountings of the user's stocktakings: normal ones, reopened ones, or revision/final ones. */
    private List<JsonObject> precountingsFor(JsonObject user, String path) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : precountings) {
            if (!str(p, "status").equals("1") || stocktaking(user, str(p, "stocktaking_id")) == null) {
                continue;
            }
            boolean normal = str(p, "type").equals("normal");
            boolean take = path.endsWith("reopen") ? p.has("reopened") && p.get("reopened").getAsBoolean()
                    : path.endsWith("reviews") ? !normal : normal;
            if (take) {
                list.add(p);
            }
        }
        return list;
    }

    private List<JsonObject> pivotsOf(JsonObject user, List<String> precountingIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : pivots) {
            String pc = str(p, "precounting_id");
            JsonObject precounting = find(precountings, "id", pc);
            if (precountingIds.contains(pc) && precounting != null && stocktaking(user, str(precounting, "stocktaking_id")) != null) {
                list.add(p);
            }
        }
        return list;
    }

    /** One page of items, from the query's "page" (1 first); next_page_url keeps the query on the host asked. */
    private static JsonObject page(HttpExchange ex, String path, String rawQuery, Map<String, String> q, List<JsonObject> items) {
        int page = q.containsKey("page") ? Math.max(1, Integer.parseInt(q.get("page"))) : 1;
        int from = Math.min(items.size(), (page - 1) * PER_PAGE);
        int to = Math.min(items.size(), from + PER_PAGE);
        JsonArray data = new JsonArray();
        for (JsonObject o : items.subList(from, to)) {
            data.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("data", data);
        if (to > from) {
            p.addProperty("to", to);
        }
        p.addProperty("total", items.size());
        if (to < items.size()) {
            StringBuilder next = new StringBuilder();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (!pair.isEmpty() && !pair.startsWith("page=")) {
                        next.append(pair).append('&');
                    }
                }
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = ex.getRequestURI().getRawAuthority();
            }
            p.addProperty("next_page_url", "https://" + host + path + "?" + next + "page=" + (page + 1));
        } else {
            p.add("next_page_url", JsonNull.INSTANCE);
        }
        return p;
    }

    // ---- uploads ----

    /** New products get ids (and their codes too); a product with a code known in its stocktaking is merged into the known one. */
    private JsonObject addProducts(JsonObject user, JsonObject body) {
        JsonArray created = new JsonArray();
        JsonArray inDb = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(body, "products")) {
            JsonObject p = e.getAsJsonObject();
            String st = str(p, "stocktaking_id");
            JsonArray sent = arr(p, "codes");
            if (stocktaking(user, st) == null || sent.size() == 0) {
                errors.add(p);
                continue;
            }
            JsonObject product = null;
            for (JsonElement c : sent) {
                JsonObject known = codeIn(st, str(c.getAsJsonObject(), "code"));
                if (known != null) {
                    product = find(products, "id", str(known, "product_id"));
                    break;
                }
            }
            boolean isNew = product == null;
            if (isNew) {
                product = pick(p, PRODUCT_KEYS);
                product.addProperty("id", nextId(products));
                if (str(product, "uuid").isEmpty()) {
                    product.addProperty("uuid", UUID.randomUUID().toString());
                }
                products.add(product);
            }
            for (JsonElement c : sent) {
                JsonObject code = c.getAsJsonObject();
                if (codeIn(st, str(code, "code")) == null) {
                    newCode(code, product);
                }
            }
            (isNew ? created : inDb).add(withCodes(product));
        }
        JsonObject out = ok();
        out.add("products", created);
        out.add("products_in_db", inDb);
        out.add("error_products", errors);
        return out;
    }

    /**
     * Each code: new to its stocktaking -> created on the product (codes); already on that product -> products_in_db;
     * on another product -> inconsistency_products (that product, with just this code); unknown product -> error_codes.
     */
    private JsonObject addCodes(JsonObject user, JsonObject body) {
        JsonArray created = new JsonArray();
        JsonArray inDb = new JsonArray();
        JsonArray inconsistent = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(body, "codes")) {
            JsonObject c = e.getAsJsonObject();
            String st = str(c, "stocktaking_id");
            JsonObject product = find(products, "id", str(c, "product_id"));
            if (product != null && (!str(product, "stocktaking_id").equals(st) || stocktaking(user, st) == null)) {
                product = null;
            }
            JsonObject known = codeIn(st, str(c, "code"));
            if (known != null) {
                JsonObject owner = find(products, "id", str(known, "product_id")).deepCopy();
                JsonArray one = new JsonArray();
                one.add(known);
                owner.add("codes", one);
                (product != null && str(product, "id").equals(str(owner, "id")) ? inDb : inconsistent).add(owner);
            } else if (product != null) {
                created.add(newCode(c, product));
            } else {
                errors.add(c);
            }
        }
        JsonObject out = ok();
        out.add("codes", created);
        out.add("products_in_db", inDb);
        out.add("inconsistency_products", inconsistent);
        out.add("error_codes", errors);
        return out;
    }

    private JsonObject newCode(JsonObject sent, JsonObject product) {
        JsonObject code = new JsonObject();
        code.addProperty("id", nextId(codes));
        String uuid = str(sent, "uuid");
        code.addProperty("uuid", uuid.isEmpty() ? UUID.randomUUID().toString() : uuid);
        code.add("product_id", product.get("id"));
        code.add("code", sent.get("code"));
        code.addProperty("multiplier", sent.has("multiplier") && !sent.get("multiplier").isJsonNull() ? sent.get("multiplier").getAsInt() : 1);
        codes.add(code);
        return code;
    }

    /** New uuids in the user's stocktakings are created (precountings); uuids already here come back in precountings_in_db. */
    private JsonObject addPrecountings(JsonObject user, JsonObject body) {
        JsonArray created = new JsonArray();
        JsonArray inDb = new JsonArray();
        for (JsonElement e : arr(body, "precountings")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject known = find(precountings, "uuid", str(p, "uuid"));
            if (known != null) {
                inDb.add(known);
            } else if (p.has("uuid") && stocktaking(user, str(p, "stocktaking_id")) != null) {
                JsonObject n = pick(p, PRECOUNTING_KEYS);
                n.addProperty("id", nextId(precountings));
                n.add("user_id_created", user.get("id"));
                precountings.add(n);
                created.add(n);
            }
        }
        JsonObject out = ok();
        out.add("precountings", created);
        out.add("precountings_in_db", inDb);
        return out;
    }

    /** Known precountings are closed (status 0) with the times and scans sent, and returned. */
    private JsonObject finishPrecountings(JsonObject user, JsonObject body) {
        JsonArray closed = new JsonArray();
        for (JsonElement e : arr(body, "precountings")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject known = find(precountings, "uuid", str(p, "uuid"));
            if (known == null || stocktaking(user, str(known, "stocktaking_id")) == null) {
                continue;
            }
            for (String k : Arrays.asList("time", "total_scans", "startTime", "finishTime")) {
                if (p.has(k)) {
                    known.add(k, p.get(k));
                }
            }
            known.addProperty("status", 0);
            known.remove("reopened");
            closed.add(known);
        }
        JsonObject out = ok();
        out.add("precountings", closed);
        out.add("precountings_in_db", new JsonArray());
        return out;
    }

    /** New pivots of known precountings and products get ids; known uuids come back in pivots_in_db. */
    private JsonObject addPivots(JsonObject user, JsonObject body) {
        JsonArray created = new JsonArray();
        JsonArray inDb = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(body, "pivots")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject known = find(pivots, "uuid", str(p, "uuid"));
            JsonObject precounting = find(precountings, "id", str(p, "precounting_id"));
            JsonObject product = find(products, "id", str(p, "product_id"));
            if (known != null) {
                inDb.add(known);
            } else if (!p.has("uuid") || precounting == null || product == null
                    || stocktaking(user, str(precounting, "stocktaking_id")) == null) {
                errors.add(p);
            } else {
                JsonObject n = pick(p, PIVOT_KEYS);
                n.addProperty("id", nextId(pivots));
                n.add("precounting_uuid", precounting.get("uuid"));
                n.add("product_uuid", product.get("uuid"));
                pivots.add(n);
                created.add(n);
            }
        }
        return pivotAnswer(created, inDb, errors);
    }

    private JsonObject updatePivots(JsonObject body) {
        JsonArray updated = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(body, "pivots")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject known = find(pivots, "uuid", str(p, "uuid"));
            if (known == null) {
                errors.add(p);
            } else {
                known.add("quantity", p.get("quantity"));
                updated.add(known);
            }
        }
        return pivotAnswer(updated, new JsonArray(), errors);
    }

    /** Every pivot asked for is gone afterwards, so each is reported deleted. */
    private JsonObject deletePivots(JsonObject body) {
        JsonArray deleted = new JsonArray();
        for (JsonElement e : arr(body, "pivots")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject known = find(pivots, "uuid", str(p, "uuid"));
            if (known != null) {
                pivots.remove(known);
            }
            deleted.add(known != null ? known : pick(p, "id", "uuid"));
        }
        return pivotAnswer(deleted, new JsonArray(), new JsonArray());
    }

    private static JsonObject pivotAnswer(JsonArray done, JsonArray inDb, JsonArray errors) {
        JsonObject out = ok();
        out.add("pivots", done);
        out.add("pivots_in_db", inDb);
        out.add("error_pivots", errors);
        return out;
    }

    /** Keeps the multipart part named "backup": its file name and bytes. */
    private JsonObject saveBackup(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] body = readAll(ex.getRequestBody());
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + delimiter.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"backup\"")) {
                int f = headers.indexOf("filename=\"");
                backupName = f < 0 ? "backup" : headers.substring(f + 10, headers.indexOf('"', f + 10));
                backup = Arrays.copyOfRange(body, headersEnd + 4, next);
                JsonObject out = new JsonObject();
                out.addProperty("message", "Respaldo " + backupName + " recibido (" + backup.length + " bytes)");
                return out;
            }
            start = next + 2;
        }
        return null;
    }

    // ---- helpers ----

    private JsonObject codeIn(String stocktakingId, String code) {
        for (JsonObject c : codes) {
            JsonObject product = find(products, "id", str(c, "product_id"));
            if (str(c, "code").equals(code) && product != null && str(product, "stocktaking_id").equals(stocktakingId)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject withCodes(JsonObject product) {
        JsonObject p = product.deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject c : codes) {
            if (str(c, "product_id").equals(str(product, "id"))) {
                list.add(c);
            }
        }
        p.add("codes", list);
        return p;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (!value.isEmpty() && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A field as text ("" when absent or null); whole numbers without ".0", so 3 and 3.0 compare equal. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() && e.getAsDouble() == Math.rint(e.getAsDouble())) {
            return String.valueOf(e.getAsLong());
        }
        return e.getAsString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k) && !src.get(k).isJsonNull()) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    private static int nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, o.get("id").getAsInt());
        }
        return max + 1;
    }

    private static List<String> ids(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    try {
                        q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
        }
        return q;
    }

    private static JsonObject answer(String key, JsonObject page) {
        JsonObject out = ok();
        out.add(key, page);
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", "OK");
        return o;
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    private static JsonObject json(HttpExchange ex) throws IOException {
        String s = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        return s.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}

/*
 * Stand-in for the app's REST backend, written for this project (not the backend's code).
 * An HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that answers the endpoints the
 * app's Retrofit services declare, on state it keeps in memory. Content no endpoint creates
 * (discover tiles, course catalogue, pay types, audio library, featured subscriptions) comes from
 * backend-data.json (stubs/server-data). Objects PUT under /<bucket>/... (the OSS endpoint) are
 * stored and served back by GET.
 */
package com.norribex.stub.server;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int OK = 200;

    private final List<Route> routes = new ArrayList<>();
    final Store store;
    private HttpServer server;
    String base;

    public BackendServer() {
        store = new Store(this, loadData());
        Api.register(this);
    }

    /** Starts on 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        int bound = server.getAddress().getPort();
        base = "http://127.0.0.1:" + bound;
        return bound;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The server's state, for tests (for example the last SMS code sent to a phone). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    // ---- routing ----

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An answer with a code other than 200; http is the HTTP status (401 for a bad token). */
    static class ApiError extends RuntimeException {
        final int code;
        final int http;

        ApiError(int code, String msg) {
            this(code, msg, 200);
        }

        ApiError(int code, String msg, int http) {
            super(msg);
            this.code = code;
            this.http = http;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.parts = path.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    /** Routes match in the order added, so literal paths go before templates. */
    void get(String path, Handler h) {
        routes.add(new Route("GET", path, true, h));
    }

    void post(String path, Handler h) {
        routes.add(new Route("POST", path, true, h));
    }

    void open(String method, String path, Handler h) {
        routes.add(new Route(method, path, false, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // the raw request target: an object key may follow "//" (the storage SDK's IP form)
            String path = ex.getRequestURI().toString().replaceAll("\\?.*$", "").replaceAll("^/+|/+$", "");
            String method = ex.getRequestMethod();
            if (Oss.handles(this, ex, method, path)) {
                return;
            }
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) {
                parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            }
            Req req = null;
            for (Route route : routes) {
                Map<String, String> vars = route.match(method, parts);
                if (vars == null) {
                    continue;
                }
                req = new Req(ex, vars, readAll(ex.getRequestBody()));
                if (route.auth) {
                    req.userId = store.userOfToken(ex.getRequestHeaders().getFirst("Authorization"));
                }
                Object data;
                synchronized (store) {
                    data = route.handler.handle(req);
                }
                send(ex, 200, envelope(OK, "success", data));
                return;
            }
            send(ex, 404, envelope(404, "no such endpoint: " + method + " " + path, null));
        } catch (ApiError e) {
            send(ex, e.http, envelope(e.code, e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, String.valueOf(e), null));
        }
    }

    static JsonObject envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", GSON.toJsonTree(data));
        return o;
    }

    static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        sendBytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One request: path variables, query, form fields and a JSON body, read by name. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        JsonElement json;
        String userId;

        Req(HttpExchange ex, Map<String, String> vars, byte[] body) throws IOException {
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("json") && !text.isEmpty()) {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) {
                            params.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } else if (type != null && type.contains("form")) {
                parseForm(text);
            }
            params.putAll(vars);
        }

        private void parseForm(String s) throws IOException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** A parameter that may be missing ("" then). */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A parameter that must be present. */
        String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(400, "missing parameter " + name);
            }
            return v;
        }

        int i(String name, int def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }

        JsonObject body() {
            if (json == null || !json.isJsonObject()) {
                throw new ApiError(400, "JSON body expected");
            }
            return json.getAsJsonObject();
        }
    }

    // ---- JSON helper ----

    /** Builds an object from name/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A path from the data file ("/static/...") made into a URL on this server. */
    String url(String path) {
        return path != null && path.startsWith("/") ? base + path : path;
    }

    static JsonArray page(List<? extends JsonElement> all, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String sha256Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final SecureRandom RANDOM = new SecureRandom();

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static JsonObject loadData() {
        try {
            InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
            if (in == null) {
                in = Files.newInputStream(new File("stubs/server-data/backend-data.json").toPath());
            }
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend-data.json not found", e);
        }
    }
}

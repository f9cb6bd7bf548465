// Stand-in for the app's server: an HTTP server on 127.0.0.1 that answers /api/<Area>/<Action> from State.
package com.melvalor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int NONE = 0, OPT = 1, AUTH = 2;

    public interface Handler { JSONObject handle(Req r) throws Exception; }

    private static class Route { int auth; Handler h; }

    public final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private java.util.concurrent.ExecutorService pool;
    /** Every API path served, in call order ("/api/Area/Action"), for tests to check. */
    public final java.util.List<String> calls = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

    public static StubServer start() { return start(0); }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer();
            Path seed = State.defaultSeed();
            if (Files.exists(seed)) s.state.loadSeed(seed);
            else System.err.println("StubServer: no seed file at " + seed.toAbsolutePath());
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            s.http.createContext("/", s::serve);
            s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; });
            s.http.setExecutor(s.pool);
            s.http.start();
            s.state.baseUrl = s.baseUrl();
            AccountApi.register(s);
            MemberApi.register(s);
            SocialApi.register(s);
            ShopApi.register(s);
            return s;
        } catch (Exception e) { throw new RuntimeException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Registers a handler for "/api/Area/Action" (matched without regard to case). */
    public void on(String areaAction, int auth, Handler h) {
        Route r = new Route();
        r.auth = auth;
        r.h = h;
        routes.put(areaAction.toLowerCase(), r);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/photos/")) {
                byte[] b;
                synchronized (state) {
                    String name = path.substring(8);
                    b = state.files.get(name);
                    if (b == null) b = state.files.get(name.replace("_s2.", "_s1."));
                }
                if (b == null) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                send(ex, 200, b.length > 3 && b[1] == 'P' ? "image/png" : "image/jpeg", b);
                return;
            }
            if (path.equalsIgnoreCase("/apple/signin")) { send(ex, 200, "text/html", AccountApi.applePage(state).getBytes(StandardCharsets.UTF_8)); return; }
            if (path.contains("/Account/Success")) { send(ex, 200, "text/html", "<html><body>Signed in</body></html>".getBytes()); return; }
            if (!path.toLowerCase().startsWith("/api/")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
            Req r = Req.parse(ex);
            String key = path.substring(5).toLowerCase();
            while (key.endsWith("/")) key = key.substring(0, key.length() - 1);
            Route route = routes.get(key);
            calls.add(path);
            if (route == null) { System.err.println("StubServer: no handler for " + path); json(ex, 404, J.fail("Unknown API " + path)); return; }
            JSONObject answer;
            int code = 200;
            synchronized (state) {
                if (route.auth != NONE || r.bearer != null) {
                    State.Token t = r.bearer == null ? null : state.tokens.get(r.bearer);
                    boolean bad = t == null || t.expiresAt < System.currentTimeMillis() || state.user(t.userPkey) == null;
                    if (bad && (route.auth == AUTH || r.bearer != null)) {
                        json(ex, 401, J.o("Message", "Authorization has been denied for this request."));
                        return;
                    }
                    if (!bad) r.user = state.user(t.userPkey);
                }
                try {
                    answer = route.h.handle(r);
                } catch (J.Refused f) {
                    answer = f.answer;
                } catch (Status s) {
                    answer = s.body;
                    code = s.code;
                }
            }
            json(ex, code, answer);
        } catch (Throwable e) {
            e.printStackTrace();
            try { json(ex, 500, J.o("Message", String.valueOf(e))); } catch (Exception ignored) {}
        }
    }

    /** Answers with another HTTP status (the token endpoint's 400). */
    public static class Status extends RuntimeException {
        final int code; final JSONObject body;
        public Status(int code, JSONObject body) { super(body.toString()); this.code = code; this.body = body; }
    }

    private static void json(HttpExchange ex, int code, JSONObject o) throws Exception {
        send(ex, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }
}

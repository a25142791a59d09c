/*
 * Stand-in for the app's own HTTP server, which this project does not have. A small server on
 * loopback that speaks the app's protocol: every reply is a JSON object with resultCode (0 = done,
 * -1 = refused with resultInfo, -4 = sign in again) and, on success, the payload in "info"; lists
 * come as {"result": [...], "pageInfo": {...}}. Its data is held in memory, loaded at start from
 * the seed files beside this folder, and every write changes it. Endpoints come in with the app's
 * jobs that call them (Routes, and each area's own routes class).
 */
package com.welronia.xms.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmsServer {

    /** What a handler answers with instead of a payload. */
    public static class Refusal extends Exception {
        final int resultCode;

        public Refusal(int resultCode, String resultInfo) {
            super(resultInfo);
            this.resultCode = resultCode;
        }
    }

    public interface Handler {
        /** Returns the reply's "info" (null for none). */
        Object handle(Request request) throws Refusal;
    }

    /** One call: its method, path segments, form or query values and headers. */
    public static class Request {
        public final String method;
        public final String[] segments;
        public final Map<String, List<String>> params = new LinkedHashMap<>();
        /** Keys that the reply carries beside "info" (a few calls read theirs there, e.g. sysTime). */
        public final JSONObject reply = new JSONObject(true);
        final HttpExchange exchange;
        final JSONObject data;

        Request(HttpExchange exchange, String[] segments, JSONObject data) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.segments = segments;
            this.data = data;
        }

        public String param(String name) {
            List<String> values = params.get(name);
            return values == null ? null : values.get(0);
        }

        public List<String> params(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }

        public String required(String name) throws Refusal {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new Refusal(-1, "缺少参数 " + name);
            }
            return value;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The consultant whose token the request carries; -4 sends the app back to sign-in. */
        public JSONObject consultant() throws Refusal {
            String id = header("appOperatorId");
            String token = header("appOperatorToken");
            for (Object o : data.getJSONArray("consultants")) {
                JSONObject user = ((JSONObject) o).getJSONObject("user");
                if (id != null && id.equals(user.getString("appOperatorId"))
                        && token != null && token.equals(user.getString("appOperatorToken"))) {
                    return (JSONObject) o;
                }
            }
            throw new Refusal(-4, "登录已失效，请重新登录");
        }
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final JSONObject data;
    private HttpServer http;

    public XmsServer(JSONObject data) {
        this.data = data;
        Routes.register(this);
        MyRoutes.register(this);
        MediaRoutes.register(this);
        ChatRoutes.register(this);
        CustomerRoutes.register(this);
        ToolRoutes.register(this);
        HouseRoutes.register(this);
        FollowRoutes.register(this);
    }

    public JSONObject data() {
        return data;
    }

    /**
     * One page of a list as the app's lists read it, {"result": [...], "pageInfo": {"total",
     * "nowPage", "lastPageNumber"}}, for the call's currentPage and pageSize (all of it when the
     * call names no page).
     */
    public static JSONObject page(List<?> items, Request request) {
        int size = request.param("pageSize") == null ? Math.max(items.size(), 1)
                : Integer.parseInt(request.param("pageSize"));
        int now = request.param("currentPage") == null ? 1 : Integer.parseInt(request.param("currentPage"));
        int from = Math.min((now - 1) * size, items.size());
        JSONObject pageInfo = new JSONObject(true);
        pageInfo.put("total", items.size());
        pageInfo.put("nowPage", now);
        pageInfo.put("lastPageNumber", Math.max(1, (items.size() + size - 1) / size));
        JSONObject page = new JSONObject(true);
        page.put("result", new ArrayList<>(items.subList(from, Math.min(from + size, items.size()))));
        page.put("pageInfo", pageInfo);
        return page;
    }

    /** pattern: "POST app/merchantlogin"; a segment "*" matches any one segment. */
    public void route(String pattern, Handler handler) {
        routes.put(pattern, handler);
    }

    public static JSONObject loadSeed(Path seed) throws IOException {
        return JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8));
    }

    /**
     * The seed files beside the server's sources, from the project's root: seed.json, and each
     * area's seed-*.json adding its own collections.
     */
    public static XmsServer fromSeed() throws IOException {
        JSONObject data = loadSeed(Paths.get("stubs/server/seed.json"));
        try (DirectoryStream<Path> areas = Files.newDirectoryStream(Paths.get("stubs/server"), "seed-*.json")) {
            for (Path area : areas) {
                data.putAll(loadSeed(area));
            }
        }
        return new XmsServer(data);
    }

    public XmsServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** What Config.Uri.BASE_URIS[0] is set to: it ends with "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        // The app joins its base URL ending in "/" with paths that may start with "/" too.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        path = path.replaceAll("^/|/$", "");
        String[] segments = path.split("/");
        Request request = new Request(exchange, segments, data);
        readParams(request.params, exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readParams(request.params, new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        }
        Handler handler = find(request.method, segments);
        int status = 200;
        JSONObject reply = new JSONObject(true);
        if (handler == null) {
            status = 404;
        } else {
            try {
                Object info;
                synchronized (data) {
                    info = handler.handle(request);
                }
                if (info instanceof byte[]) {
                    // A stored file (an uploaded picture) goes back as it was sent.
                    exchange.sendResponseHeaders(200, ((byte[]) info).length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write((byte[]) info);
                    }
                    return;
                }
                reply.put("resultCode", 0);
                reply.put("resultInfo", "SUCCESS");
                reply.putAll(request.reply);
                if (info != null) {
                    reply.put("info", info);
                }
            } catch (Refusal refusal) {
                reply.put("resultCode", refusal.resultCode);
                reply.put("resultInfo", refusal.getMessage());
            }
        }
        byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Handler find(String method, String[] segments) {
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] pattern = route.getKey().split(" ");
            String[] parts = pattern[1].split("/");
            if (!pattern[0].equals(method) || parts.length != segments.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = parts[i].equals("*") || parts[i].equals(segments[i]);
            }
            if (match) {
                return route.getValue();
            }
        }
        return null;
    }

    private static void readParams(Map<String, List<String>> params, String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** The README's start of the stand-in alone, on the port that Config's default names. */
    public static void main(String[] args) throws IOException {
        XmsServer server = fromSeed().start(8090);
        System.out.println("server stand-in at " + server.baseUrl());
    }
}

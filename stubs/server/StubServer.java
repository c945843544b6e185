package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server (no such service here): a small HTTP server on 127.0.0.1 that
 * answers every endpoint the app calls (POST, form / JSON / multipart bodies, headers token and
 * device_id, answers {"code":1|0|other,"msg","data"}) from the in-memory {@link State}, and serves
 * the web pages the app opens (web/...), placeholder images (img/<name>.png) and uploads.
 * Run: java -cp <classes>:<fastjson jar> server.StubServer [port]
 */
public class StubServer {

    private final HttpServer http;
    /** Everything the server knows; tests read it. */
    public final State state;

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh seeded state. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final StubServer server = new StubServer(http, State.load());
            server.state.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    server.serve(ex);
                }
            });
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return state.baseUrl;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9502);
        System.out.println("Stub server: " + server.getUrl());
    }

    /** A parsed request: path, headers, parameters, `key[]` lists and an uploaded file. */
    public static class Req {
        public String path, token, device;
        public Map<String, String> params = new HashMap<>();
        public Map<String, List<String>> lists = new HashMap<>();
        public String fileName;
        public byte[] file;

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    /** An answer with a code other than 1. */
    public static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String lower = r.path.toLowerCase();
            byte[] body;
            String type = "text/html; charset=utf-8";
            if (lower.startsWith("img/")) {
                body = Web.png(r.path.substring(4).replaceAll("\\.png$", ""));
                type = "image/png";
            } else if (lower.startsWith("upload/")) {
                body = state.uploads.get(r.path.substring(7));
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                type = r.path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (lower.startsWith("web/")) {
                synchronized (state) {
                    body = new Web(state, r).page(lower.substring(4)).getBytes("UTF-8");
                }
            } else {
                body = answer(r).getBytes("UTF-8");
                type = "application/json; charset=utf-8";
            }
            send(ex, 200, type, body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** Runs the endpoint and wraps its result in the envelope; null or an empty list is code 0. */
    String answer(Req r) {
        JSONObject env = new JSONObject(true);
        try {
            Object data;
            synchronized (state) {
                data = new Api(state, r).call(r.path.toLowerCase());
            }
            boolean none = data == null || (data instanceof List && ((List<?>) data).isEmpty());
            env.put("code", none ? 0 : 1);
            env.put("msg", none ? "暂无数据" : "成功");
            env.put("data", data);
        } catch (ApiError e) {
            env.put("code", e.code);
            env.put("msg", e.getMessage());
            env.put("data", "");
        }
        return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getPath().replaceAll("^/+", "");
        r.token = ex.getRequestHeaders().getFirst("token");
        r.device = ex.getRequestHeaders().getFirst("device_id");
        form(r, ex.getRequestURI().getRawQuery());
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        byte[] body = out.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct;
        if (ct.startsWith("multipart/")) {
            multipart(r, body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct.contains("json") && body.length > 0) {
            JSONObject o = JSON.parseObject(new String(body, "UTF-8"));
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (e.getValue() instanceof List) {
                    List<String> l = new ArrayList<>();
                    for (Object v : (List<?>) e.getValue()) l.add(String.valueOf(v));
                    r.lists.put(e.getKey(), l);
                } else {
                    r.params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
                }
            }
        } else {
            form(r, new String(body, "UTF-8"));
        }
        if (r.token == null || r.token.isEmpty()) r.token = r.params.get("token");
        if (r.device == null) r.device = "";
        return r;
    }

    /** a=1&b=2&p_id[]=3&p_id[]=4 */
    private static void form(Req r, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            if (k.endsWith("[]")) {
                String key = k.substring(0, k.length() - 2);
                if (!r.lists.containsKey(key)) r.lists.put(key, new ArrayList<String>());
                r.lists.get(key).add(v);
            } else {
                r.params.put(k, v);
            }
        }
    }

    private static void multipart(Req r, byte[] body, String boundary) throws IOException {
        byte[] sep = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int head = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            String headers = new String(body, start, head - start, "UTF-8");
            byte[] content = java.util.Arrays.copyOfRange(body, head + 4, next - 2);
            String name = attr(headers, "name");
            String fileName = attr(headers, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.params.put(name, new String(content, "UTF-8"));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}

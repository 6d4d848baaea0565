// Stands in for the app's own backend (and later the content servers), none of which can be reached:
// one in-memory HTTP server on this machine. Route files in this package (classes named *Routes that
// implement ReplacementServer.Routes) are found and registered on start.
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.jar.JarEntry;

public final class ReplacementServer {

    public static final int DEFAULT_PORT = 8765;
    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int NOT_FOUND = 404;
    public static final int CONFLICT = 409;
    public static final int TOKEN_EXPIRED = 70001;

    public static final Gson GSON = new Gson();
    private static final AtomicLong IDS = new AtomicLong(1000);
    private static ReplacementServer shared;

    public interface Routes {
        void register(ReplacementServer server);
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public interface UserHandler {
        Object handle(Request request, String user) throws Exception;
    }

    /** A body that is sent as it is, not as JSON. */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static final class Request {
        public final String method;
        public final String path;
        private final HttpExchange exchange;
        private final Map<String, String> params;
        private final Map<String, String> query;
        private final byte[] body;

        Request(HttpExchange exchange, Map<String, String> params, byte[] body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.params = params;
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name) {
            return Integer.parseInt(params.get(name));
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty object when there is no body. */
        public JsonObject json() {
            JsonObject o = body.length == 0 ? null : GSON.fromJson(bodyText(), JsonObject.class);
            return o == null ? new JsonObject() : o;
        }

        /** A string member of the JSON body, or null. */
        public String field(String name) {
            JsonObject o = json();
            return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
        }

        /** "http://host:port/" as the client addressed this server. */
        public String baseUrl() {
            String host = header("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public ReplacementServer() {
        for (Routes r : findRoutes()) r.register(this);
    }

    /** Registers a handler; path segments written {name} are read with request.param(name). */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Like route, for calls that need a logged-in user: a missing, unknown or expired token header answers 70001. */
    public void userRoute(String method, String pattern, UserHandler handler) {
        route(method, pattern, req -> {
            String user = Users.userOfToken(req.header("token"));
            return user == null ? fail(TOKEN_EXPIRED, "登录已过期，请重新登录") : handler.handle(req, user);
        });
    }

    /** Starts listening on 127.0.0.1; port 0 takes any free port. Returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    /** One server per class loader on the port of system property replacement.port (default 8765), started on first call. */
    public static synchronized ReplacementServer shared() throws IOException {
        if (shared == null) {
            ReplacementServer s = new ReplacementServer();
            s.start(Integer.getInteger("replacement.port", DEFAULT_PORT));
            shared = s;
        }
        return shared;
    }

    /** Serves until the process ends; the port is the first argument, else system property replacement.port, else 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("replacement.port", DEFAULT_PORT);
        ReplacementServer server = new ReplacementServer();
        server.start(port);
        System.out.println("Replacement server on http://127.0.0.1:" + server.getPort() + "/");
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", null);
        return m;
    }

    /** One page (pageNum from 1) of the list as records, total, size, current, pages. */
    public static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("records", new ArrayList<>(all.subList(from, to)));
        m.put("total", all.size());
        m.put("size", pageSize);
        m.put("current", pageNum);
        m.put("pages", pageSize <= 0 ? 0 : (all.size() + pageSize - 1) / pageSize);
        return m;
    }

    /** A new id, unique within this JVM, as the string the beans read. */
    public static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String[] path = split(ex.getRequestURI().getPath());
            Route found = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                Map<String, String> p = r.match(ex.getRequestMethod(), path);
                if (p != null && (found == null || p.size() < params.size())) {
                    found = r;
                    params = p;
                }
            }
            if (found == null) {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(fail(NOT_FOUND, "no such endpoint")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (ReplacementServer.class) {
                result = found.handler.handle(new Request(ex, params, body));
            }
            if (result instanceof Raw) send(ex, 200, ((Raw) result).contentType, ((Raw) result).bytes);
            else send(ex, 200, "application/json; charset=utf-8", GSON.toJson(result).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String[] split(String path) {
        String p = path.replaceAll("^/+|/+$", "");
        return p.isEmpty() ? new String[0] : p.split("/+");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    /** The classes named *Routes in this package that implement Routes, whether compiled to a folder or a jar. */
    private static List<Routes> findRoutes() {
        String pkg = ReplacementServer.class.getPackage().getName();
        String dir = pkg.replace('.', '/');
        List<String> names = new ArrayList<>();
        try {
            Enumeration<URL> urls = ReplacementServer.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                        String n = e.getName();
                        if (n.startsWith(dir + "/") && n.indexOf('/', dir.length() + 1) < 0) names.add(n.substring(dir.length() + 1));
                    }
                } else if ("file".equals(url.getProtocol())) {
                    String[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).list();
                    if (files != null) Collections.addAll(names, files);
                }
            }
            List<Routes> found = new ArrayList<>();
            Collections.sort(names);
            for (String n : names) {
                if (!n.endsWith("Routes.class") || n.contains("$")) continue;
                Class<?> c = Class.forName(pkg + "." + n.substring(0, n.length() - 6), true, ReplacementServer.class.getClassLoader());
                if (Routes.class.isAssignableFrom(c) && !c.isInterface() && !found.stream().anyMatch(r -> r.getClass() == c)) {
                    found.add((Routes) c.getDeclaredConstructor().newInstance());
                }
            }
            return found;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the route files of " + pkg, e);
        }
    }
}

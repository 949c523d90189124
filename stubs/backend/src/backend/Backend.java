// Stands in for every server the app talks to (api.example, api.campus.example, and later the
// other hosts): one small HTTP server on 127.0.0.1. With the app's host-mapping setting on, a
// request for https://<host><path> arrives here as /<host><path>; the first path segment picks
// the host in the route table.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    /** Default data folder, relative to the working directory (the project root). */
    public static final String DEFAULT_DATA_DIR = "stubs/backend/data";

    private final HttpServer server;
    private final ExecutorService executor;
    private final Router router = new Router();
    private final Path dataDir;
    private final List<String> log = new ArrayList<>();
    private final AuthRoutes auth;
    private final DeviceRoutes devices;
    private final NotificationRoutes notifications;

    private Backend(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.auth = new AuthRoutes(this);
        // Each area registers its routes here.
        this.devices = new DeviceRoutes(this);
        this.notifications = new NotificationRoutes(this);
        for (Router.Routes area : List.of(auth, new TermRoutes(this), devices, new IncidentRoutes(this), new WelcomeEventRoutes(this), new ScheduleRoutes(this), new PollRoutes(this), new MapsRoutes(this), new MenuRoutes(this), notifications, new EventRoutes(this), new DirectoryRoutes(this))) area.register(router);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    public static Backend start(int port) {
        String dir = System.getProperty("backend.dataDir", DEFAULT_DATA_DIR);
        return start(port, Paths.get(dir));
    }

    public static Backend start(int port, Path dataDir) {
        try {
            return new Backend(port, dataDir);
        } catch (IOException e) {
            throw new IllegalStateException("backend: cannot start on port " + port + " with data " + dataDir, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Path dataDir() { return dataDir; }
    public Router router() { return router; }
    /** The sign-in area: other areas ask it who a bearer token belongs to. */
    public AuthRoutes auth() { return auth; }
    public DeviceRoutes devices() { return devices; }
    public NotificationRoutes notifications() { return notifications; }

    /** "METHOD /host/path -> status" for every request served so far, oldest first. */
    public List<String> requestLog() {
        synchronized (log) { return new ArrayList<>(log); }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String raw = ex.getRequestURI().getRawPath();
            Response res;
            try {
                res = dispatch(ex, method, raw);
            } catch (IllegalArgumentException e) {
                res = Response.error(400, "invalid_request", e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                res = Response.error(500, "server_error", String.valueOf(e));
            }
            synchronized (log) { log.add(method + " " + raw + " -> " + res.status); }
            for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
            boolean empty = res.body.length == 0 || method.equals("HEAD");
            ex.sendResponseHeaders(res.status, empty ? -1 : res.body.length);
            if (!empty) try (OutputStream out = ex.getResponseBody()) { out.write(res.body); }
        } finally {
            ex.close();
        }
    }

    private Response dispatch(HttpExchange ex, String method, String rawPath) throws Exception {
        // "/api.example/oauth/authorize" -> host "api.example", path "/oauth/authorize"
        String p = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        int slash = p.indexOf('/');
        String host = Router.percentDecode(slash < 0 ? p : p.substring(0, slash)).toLowerCase(Locale.ROOT);
        String path = slash < 0 ? "/" : p.substring(slash);
        Map<String, String> params = new LinkedHashMap<>();
        Router.Route route = router.find(host, method, path, params);
        if (route == null) return Response.error(404, "not_found", null);
        Map<String, String> headers = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        Request req = new Request(method, host, path, params, ex.getRequestURI().getRawQuery(), headers, body);
        return route.handler.handle(req);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = Paths.get(args.length > 1 ? args[1] : System.getProperty("backend.dataDir", DEFAULT_DATA_DIR));
        Backend b = start(port, data);
        System.out.println(b.url());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        Thread.currentThread().join();
    }
}

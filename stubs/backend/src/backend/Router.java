// Stands in for the routing of the real servers: one table of (host, method, path pattern) ->
// handler for every host the app names. Each area adds its routes from its own class.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Router {
    @FunctionalInterface
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** An area of the backend (sign-in, terms, ...) that adds its routes to the table. */
    public interface Routes {
        void register(Router router);
    }

    static final class Route {
        final String host, method, pattern;
        final String[] segments;
        final Handler handler;
        final int literals;

        Route(String host, String method, String pattern, Handler handler) {
            this.host = host;
            this.method = method;
            this.pattern = pattern;
            this.segments = split(pattern);
            this.handler = handler;
            int n = 0;
            for (String s : segments) if (!isParam(s)) n++;
            this.literals = n;
        }

        /** Path parameters when the path fits the pattern, else null. */
        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int k = 0; k < path.length; k++) {
                String seg = segments[k];
                if (isParam(seg)) {
                    if (path[k].isEmpty()) return null;
                    params.put(seg.substring(1, seg.length() - 1), path[k]);
                } else if (!seg.equals(path[k])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** Adds a route; pattern segments written {name} match any one segment. */
    public synchronized Router add(String host, String method, String pattern, Handler handler) {
        for (Route r : routes) {
            if (r.host.equals(host) && r.method.equals(method) && r.pattern.equals(pattern)) {
                throw new IllegalStateException("route already registered: " + method + " " + host + pattern);
            }
        }
        routes.add(new Route(host, method, pattern, handler));
        return this;
    }

    public Router get(String host, String pattern, Handler h) { return add(host, "GET", pattern, h); }
    public Router post(String host, String pattern, Handler h) { return add(host, "POST", pattern, h); }
    public Router put(String host, String pattern, Handler h) { return add(host, "PUT", pattern, h); }
    public Router patch(String host, String pattern, Handler h) { return add(host, "PATCH", pattern, h); }
    public Router delete(String host, String pattern, Handler h) { return add(host, "DELETE", pattern, h); }

    /** The route for a request, the most literal one when several fit; null when none does. */
    synchronized Route find(String host, String method, String path, Map<String, String> paramsOut) {
        String[] parts = split(path);
        Route best = null;
        Map<String, String> bestParams = null;
        for (Route r : routes) {
            if (!r.host.equals(host) || !r.method.equals(method)) continue;
            Map<String, String> p = r.match(parts);
            if (p != null && (best == null || r.literals > best.literals)) {
                best = r;
                bestParams = p;
            }
        }
        if (best != null) paramsOut.putAll(bestParams);
        return best;
    }

    static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return new String[0];
        String[] parts = p.split("/", -1);
        for (int k = 0; k < parts.length; k++) parts[k] = percentDecode(parts[k]);
        return parts;
    }

    /** Decodes %XX escapes of one path segment as UTF-8 ('+' stays '+'). */
    static String percentDecode(String seg) {
        if (seg.indexOf('%') < 0) return seg;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        int k = 0;
        while (k < seg.length()) {
            int pct = seg.indexOf('%', k);
            int end = pct < 0 ? seg.length() : pct;
            out.writeBytes(seg.substring(k, end).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (pct < 0) break;
            if (pct + 3 > seg.length()) throw new IllegalArgumentException("bad escape in path");
            out.write(Integer.parseInt(seg.substring(pct + 1, pct + 3), 16));
            k = pct + 3;
        }
        return out.toString(java.nio.charset.StandardCharsets.UTF_8);
    }

    private static boolean isParam(String seg) {
        return seg.length() > 2 && seg.startsWith("{") && seg.endsWith("}");
    }
}

// Stands in for the request object of the real servers: one HTTP call as the stand-in backend
// received it, after the host mapping (/<host><path>) has been undone.
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Request {
    public final String method;
    /** The host the app addressed, e.g. "api.example". */
    public final String host;
    /** The path on that host, e.g. "/oauth/authorize". */
    public final String path;
    /** Values of the {name} segments of the matched route pattern. */
    public final Map<String, String> pathParams;
    public final Map<String, String> query;
    private final Map<String, String> headers; // lower-case names
    public final byte[] body;

    Request(String method, String host, String path, Map<String, String> pathParams, String rawQuery,
            Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.pathParams = Collections.unmodifiableMap(pathParams);
        this.query = Collections.unmodifiableMap(decodeForm(rawQuery));
        this.headers = headers;
        this.body = body;
    }

    public String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body read as application/x-www-form-urlencoded. */
    public Map<String, String> form() {
        return decodeForm(bodyText());
    }

    /** The body read as JSON (null when empty). */
    public Object json() {
        String t = bodyText();
        return t.isBlank() ? null : Json.parse(t);
    }

    /** The token of an "Authorization: Bearer <token>" header, or null. */
    public String bearer() {
        String a = header("Authorization");
        if (a == null || !a.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        String t = a.substring(7).trim();
        return t.isEmpty() ? null : t;
    }

    static Map<String, String> decodeForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}

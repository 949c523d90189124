// Stands in for the response object of the real servers: status, headers and body of one answer
// from the stand-in backend.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Response {
    public final int status;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.body = body;
        if (contentType != null) headers.put("Content-Type", contentType);
    }

    public static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8",
                Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public static Response ok(Object value) {
        return json(200, value);
    }

    /** {"error": code}, plus "error_description" when a description is given. */
    public static Response error(int status, String code, String description) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("error", code);
        if (description != null) m.put("error_description", description);
        return json(status, m);
    }

    public static Response redirect(String location) {
        Response r = new Response(302, null, new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    public Response header(String name, String value) {
        headers.put(name, value);
        return this;
    }
}

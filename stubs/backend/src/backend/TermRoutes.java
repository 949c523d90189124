// Stands in for the registrar's academic-info service (host api.campus.example): the enrollment
// terms of an institution, read from data/terms.json. No sign-in needed.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TermRoutes implements Router.Routes {
    public static final String HOST = "api.campus.example";

    private final List<Object> institutions;
    private final List<Object> terms;

    TermRoutes(Backend backend) throws IOException {
        Map<String, Object> data = Json.obj(Json.read(backend.dataDir().resolve("terms.json")));
        institutions = Json.arr(data.get("institutions"));
        terms = Json.arr(data.get("terms"));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/v3/academic-info/institutions/{institution}/terms", this::terms);
    }

    /** The institution's id for its code (e.g. CAMPUS), or null when unknown. */
    Long institutionId(String code) {
        for (Object o : institutions) {
            Map<String, Object> inst = Json.obj(o);
            if (code.equalsIgnoreCase(String.valueOf(inst.get("code")))) return ((Number) inst.get("id")).longValue();
        }
        return null;
    }

    /** [{"id", "institution_id", "code", "name"}] as the app's TermJsonAdapter reads, in file order. */
    private Response terms(Request req) {
        Long id = institutionId(req.pathParams.get("institution"));
        if (id == null) return Response.error(404, "not_found", "unknown institution");
        List<Object> out = new ArrayList<>();
        for (Object o : terms) {
            Map<String, Object> t = Json.obj(o);
            if (((Number) t.get("institution_id")).longValue() != id) continue;
            Map<String, Object> term = new LinkedHashMap<>();
            term.put("id", t.get("id"));
            term.put("institution_id", t.get("institution_id"));
            term.put("code", t.get("code"));
            term.put("name", t.get("name"));
            out.add(term);
        }
        return Response.ok(out);
    }
}

// Stands in for the people directory (host directory.university.example): the search of faculty
// and staff by name or mail, and their photos (/avatar/<uid>), from data/directory.json and
// data/images/.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class DirectoryRoutes implements Router.Routes {
    public static final String HOST = "directory.university.example";
    /** The directory record keys the app's Person reads. */
    private static final List<String> FIELDS = List.of("eduPersonPrimaryAffiliation", "displayName", "title",
            "unlHRPrimaryDepartment", "unlDirectoryAddress", "mail", "telephoneNumber");

    private final Backend backend;
    private final List<Object> people;

    DirectoryRoutes(Backend backend) throws IOException {
        this.backend = backend;
        people = Json.arr(Json.obj(Json.read(backend.dataDir().resolve("directory.json"))).get("people"));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/search", this::search);
        router.get(HOST, "/avatar/{uid}", this::avatar);
    }

    /** GET ?q=text: the people whose name or mail holds every word of the text (any case), in file order. */
    private Response search(Request req) {
        String q = req.query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) return Response.error(400, "invalid_request", "q is required");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : people) {
            Map<String, Object> p = Json.obj(o);
            String text = (String.valueOf(p.get("displayName")) + " " + p.get("mail")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : q.split("\\s+")) all &= text.contains(word);
            if (!all) continue;
            Map<String, Object> person = new LinkedHashMap<>();
            for (String f : FIELDS) if (p.get(f) != null) person.put(f, p.get(f));
            if (p.get("photo") != null) person.put("imageURL", backend.url() + "/" + HOST + "/avatar/" + p.get("uid"));
            out.add(person);
        }
        return Response.ok(out);
    }

    /** The person's photo (PNG) by their uid. */
    private Response avatar(Request req) throws IOException {
        for (Object o : people) {
            Map<String, Object> p = Json.obj(o);
            if (req.pathParams.get("uid").equals(p.get("uid")) && p.get("photo") != null) {
                return EventRoutes.image(backend, (String) p.get("photo"));
            }
        }
        return Response.error(404, "not_found", null);
    }
}

// Stands in for the campus events service (host events-api.example): the events of a campus
// between two dates, read from data/events.json (weekly series are repeated through the range
// asked for), and the events' images from data/images/.
package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class EventRoutes implements Router.Routes {
    public static final String HOST = "events-api.example";
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");

    private final Backend backend;
    private final ZoneId zone;
    private final List<Object> events;

    EventRoutes(Backend backend) throws IOException {
        this.backend = backend;
        Map<String, Object> data = Json.obj(Json.read(backend.dataDir().resolve("events.json")));
        zone = ZoneId.of((String) data.get("timeZone"));
        events = Json.arr(data.get("events"));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/v2/events", this::events);
        router.get(HOST, "/images/{name}", req -> image(backend, req.pathParams.get("name")));
    }

    /**
     * GET ?from=yyyy-MM-dd&to=yyyy-MM-dd&campus=...: the campus's events that overlap those days
     * (both included, in the campus's time zone), each weekly series once per week, by start time.
     */
    private Response events(Request req) {
        String campus = req.query.get("campus");
        ZonedDateTime from, to;
        try {
            from = LocalDate.parse(req.query.getOrDefault("from", "")).atStartOfDay(zone);
            to = LocalDate.parse(req.query.getOrDefault("to", "")).plusDays(1).atStartOfDay(zone);
        } catch (DateTimeParseException e) {
            return Response.error(400, "invalid_request", "from and to must be dates (yyyy-MM-dd)");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : events) {
            Map<String, Object> e = Json.obj(o);
            if (campus != null && !campus.equals(e.get("campus"))) continue;
            ZonedDateTime start = OffsetDateTime.parse((String) e.get("start")).atZoneSameInstant(zone);
            ZonedDateTime end = OffsetDateTime.parse((String) e.get("end")).atZoneSameInstant(zone);
            boolean weekly = "weekly".equals(e.get("repeat"));
            // the first week whose occurrence can reach the range
            long k = weekly ? Math.max(0, ChronoUnit.WEEKS.between(end, from)) : 0;
            for (; ; k++) {
                ZonedDateTime s = start.plusWeeks(k), t = end.plusWeeks(k);
                if (!s.isBefore(to)) break;
                if (!t.isBefore(from)) out.add(occurrence(e, s, t));
                if (!weekly) break;
            }
        }
        out.sort(Comparator.comparing(m -> OffsetDateTime.parse((String) m.get("start"))));
        return Response.ok(out);
    }

    /** The event as the app's Event reads it; its image at this server's own address. */
    private Map<String, Object> occurrence(Map<String, Object> e, ZonedDateTime start, ZonedDateTime end) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", e.get("title"));
        m.put("description", e.get("description"));
        m.put("location", e.get("location"));
        m.put("start", RFC3339.format(start));
        m.put("end", RFC3339.format(end));
        m.put("webUri", e.get("webUri"));
        m.put("imageUri", e.get("imageUri") == null ? null : served(backend, (String) e.get("imageUri")));
        m.put("source", e.get("source"));
        return m;
    }

    /** "https://host/path" as this backend serves it: "<backend>/host/path". */
    static String served(Backend backend, String url) {
        return backend.url() + "/" + url.substring(url.indexOf("://") + 3);
    }

    /** A PNG of data/images/ by its file name. */
    static Response image(Backend backend, String name) throws IOException {
        Path file = backend.dataDir().resolve("images").resolve(name).normalize();
        if (!name.matches("[a-z0-9_-]+\\.png") || !Files.isRegularFile(file)) return Response.error(404, "not_found", null);
        return new Response(200, "image/png", Files.readAllBytes(file));
    }
}

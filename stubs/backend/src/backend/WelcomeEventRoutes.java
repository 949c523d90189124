// Stands in for the events service's welcome-week part (host events-api.example): the event tags,
// and the welcome-week events from a time on that carry any of the asked tags, from
// data/lorvebex.json, plus each event's picture. No sign-in needed.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Loads the zone, tags and events of lorvebex.json once. Event dates are not fixed: each event's
 * "day" counts days from the Monday after today in that zone, so the answers move with the current
 * date. The welcome-events handler replaces tag ids with the tag objects, filters by tags and the
 * "from" time, and points imageUri back at this backend's image route through the request's Host
 * header. That route draws a solid PNG in memory from the event's hex colour, using png and chunk.
 */
public final class WelcomeEventRoutes implements Router.Routes {
    public static final String HOST = "events-api.example";
    /** The app's "from": yyyy-MM-dd'T'HH:mm:ssZ, e.g. 2026-08-20T09:30:00-0500. */
    private static final DateTimeFormatter FROM = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final ZoneId zone;
    private final List<Object> tags;
    private final List<Object> events;

    WelcomeEventRoutes(Backend backend) throws IOException {
        Map<String, Object> data = Json.obj(Json.read(backend.dataDir().resolve("lorvebex.json")));
        zone = ZoneId.of((String) data.get("zone"));
        tags = Json.arr(data.get("tags"));
        events = Json.arr(data.get("events"));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/v2/tags", req -> Response.ok(tags));
        router.get(HOST, "/api/v2/welcome-events", this::welcomeEvents);
        router.get(HOST, "/welcome-images/{name}", this::image);
    }

    /**
     * The events ending (or, without an end, starting) at or after "from" that carry any tag in
     * "tags" (comma-separated ids; none given: any event), by start time, as WelcomeEventJsonAdapter reads.
     */
    private Response welcomeEvents(Request req) {
        String fromText = req.query.get("from");
        if (fromText == null) return Response.error(400, "invalid_request", "from is required");
        OffsetDateTime from;
        try {
            from = OffsetDateTime.parse(fromText, FROM);
        } catch (DateTimeParseException e) {
            return Response.error(400, "invalid_request", "from is not yyyy-MM-dd'T'HH:mm:ssZ");
        }
        Set<Long> wanted = new HashSet<>();
        for (String id : req.query.getOrDefault("tags", "").split(",")) {
            if (!id.isBlank()) wanted.add(Long.parseLong(id.trim()));
        }
        Map<Long, Object> tagById = new LinkedHashMap<>();
        for (Object t : tags) tagById.put(((Number) Json.obj(t).get("id")).longValue(), t);

        LocalDate firstDay = LocalDate.now(zone).with(TemporalAdjusters.next(DayOfWeek.MONDAY));
        String base = "http://" + req.header("Host") + "/" + HOST;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : events) {
            Map<String, Object> e = Json.obj(o);
            List<Object> eventTags = new ArrayList<>();
            boolean match = wanted.isEmpty();
            for (Object id : Json.arr(e.get("tags"))) {
                long tagId = ((Number) id).longValue();
                eventTags.add(tagById.get(tagId));
                match |= wanted.contains(tagId);
            }
            LocalDate day = firstDay.plusDays(((Number) e.get("day")).longValue());
            ZonedDateTime start = ZonedDateTime.of(day, LocalTime.parse((String) e.get("start")), zone);
            ZonedDateTime end = e.get("end") == null ? null : ZonedDateTime.of(day, LocalTime.parse((String) e.get("end")), zone);
            if (!match || (end != null ? end : start).toInstant().isBefore(from.toInstant())) continue;

            Map<String, Object> event = new LinkedHashMap<>();
            for (String key : List.of("id", "sourceEventId", "title", "subtitle", "description", "location")) event.put(key, e.get(key));
            event.put("start", DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(start));
            event.put("end", end == null ? null : DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(end));
            event.put("webUri", e.get("webUri"));
            event.put("imageUri", e.get("image") == null ? null : base + "/welcome-images/" + e.get("id") + ".png");
            event.put("eventUri", e.get("eventUri"));
            event.put("tags", eventTags);
            out.add(event);
        }
        out.sort(Comparator.comparing(ev -> OffsetDateTime.parse((String) ev.get("start"))));
        return Response.ok(out);
    }

    /** GET /welcome-images/<id>.png: the event's picture, a 320x160 PNG in its colour. */
    private Response image(Request req) throws IOException {
        String name = req.pathParams.get("name");
        for (Object o : events) {
            Map<String, Object> e = Json.obj(o);
            if (e.get("image") != null && name.equals(e.get("id") + ".png")) {
                return new Response(200, "image/png", png(320, 160, Integer.parseInt(((String) e.get("image")).substring(1), 16)));
            }
        }
        return Response.error(404, "not_found", "no such image");
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + 3 * width]; // filter byte 0, then RGB
            for (int x = 0; x < width; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) z.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

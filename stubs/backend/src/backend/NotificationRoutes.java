// Stands in for the campus portal's notification service (host portal.campus.example): each
// user's notifications from data/notifications.json, with read, unread, delete, fetched and the
// un-fetched count kept in memory while the backend runs.
package backend;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NotificationRoutes implements Router.Routes {
    public static final String HOST = "portal.campus.example";
    private static final String BASE = "/api/v3/notifications";

    private final Backend backend;
    /** Every user's notifications, oldest added first; each keeps "nuid" and "fetched" beside the served fields. */
    private final List<Map<String, Object>> notifications = new ArrayList<>();

    NotificationRoutes(Backend backend) throws IOException {
        this.backend = backend;
        for (Object n : Json.arr(Json.obj(Json.read(backend.dataDir().resolve("notifications.json"))).get("notifications"))) {
            notifications.add(new LinkedHashMap<>(Json.obj(n)));
        }
        backend.auth().setNotificationTotals(this::totals);
    }

    @Override
    public void register(Router r) {
        r.get(HOST, BASE, this::list);
        r.get(HOST, BASE + "/un-fetched-count", this::unfetchedCount);
        r.post(HOST, BASE + "/mark-all-fetched", this::markAllFetched);
        r.post(HOST, BASE + "/{id}/mark-read", req -> setRead(req, true));
        r.post(HOST, BASE + "/{id}/mark-unread", req -> setRead(req, false));
        r.delete(HOST, BASE + "/{id}", this::delete);
    }

    // ---- for tests and other areas ----

    /** A new notification for the user, as the portal sends one; returns its id. */
    public synchronized long add(String nuid, String type, String title, String body) {
        long id = 1;
        for (Map<String, Object> n : notifications) id = Math.max(id, ((Number) n.get("id")).longValue() + 1);
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("nuid", nuid);
        n.put("id", id);
        n.put("type", type);
        n.put("title", title);
        n.put("body", body);
        n.put("url", null);
        n.put("createdOn", now());
        n.put("readOn", null);
        n.put("fetched", false);
        notifications.add(n);
        return id;
    }

    /** The user's notification with this id (as stored), or null when there is none. */
    public synchronized Map<String, Object> find(String nuid, long id) {
        for (Map<String, Object> n : notifications) {
            if (nuid.equals(n.get("nuid")) && ((Number) n.get("id")).longValue() == id) return n;
        }
        return null;
    }

    /** Removes a notification, as when the user deletes it elsewhere (e.g. on the portal's web page). */
    public synchronized void remove(String nuid, long id) {
        notifications.remove(find(nuid, id));
    }

    /** [{"scope": "portal", "unread", "unfetched"}] for the session's user record. */
    synchronized List<?> totals(String nuid) {
        int unread = 0, unfetched = 0;
        for (Map<String, Object> n : mine(nuid)) {
            if (n.get("readOn") == null) unread++;
            if (!Boolean.TRUE.equals(n.get("fetched"))) unfetched++;
        }
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("scope", "portal");
        t.put("unread", unread);
        t.put("unfetched", unfetched);
        return List.of(t);
    }

    // ---- routes (all need the user's bearer) ----

    /** GET: the user's notifications, in the order they arrived. */
    private synchronized Response list(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> n : mine(nuid)) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : List.of("id", "type", "title", "body", "url", "createdOn", "readOn")) m.put(k, n.get(k));
            out.add(m);
        }
        return Response.ok(out);
    }

    private synchronized Response unfetchedCount(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        return Response.ok(Map.of("unfetchedCount", ((Map<?, ?>) totals(nuid).get(0)).get("unfetched")));
    }

    private synchronized Response markAllFetched(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        for (Map<String, Object> n : mine(nuid)) n.put("fetched", true);
        return Response.ok(Map.of());
    }

    private synchronized Response setRead(Request req, boolean read) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, Object> n = find(nuid, id(req));
        if (n == null) return notFound();
        if (!read) n.put("readOn", null);
        else if (n.get("readOn") == null) n.put("readOn", now());
        return Response.ok(Map.of());
    }

    private synchronized Response delete(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, Object> n = find(nuid, id(req));
        if (n == null) return notFound();
        notifications.remove(n);
        return Response.ok(Map.of());
    }

    // ---- helpers ----

    private List<Map<String, Object>> mine(String nuid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> n : notifications) if (nuid.equals(n.get("nuid"))) out.add(n);
        return out;
    }

    private static long id(Request req) {
        try {
            return Long.parseLong(req.pathParams.get("id"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String now() {
        return DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(System.currentTimeMillis()));
    }

    private static Response unauthorized() {
        return Response.error(401, "invalid_token", null).header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    private static Response notFound() {
        return Response.error(404, "not_found", "no such notification");
    }
}

// Stands in for the course-schedule and exam-commons services (host api.campus.example): a user's
// courses of a term by academic session, the bookstore page of a term, and the user's exam
// registrations with the lockers they request, read from data/schedule.json. Lockers assigned
// while the backend runs are kept in memory.
package backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads schedule.json once into lists and seeds an in-memory map from each registration id to its
 * locker, with "" where the file gives none. Every handler but books finds the caller through
 * backend.auth().userFor and answers 401 without one, then keeps only data for that user's nuid.
 * The sessions handler joins enrollments, classes and sessions of the asked term, and keeps only
 * the sessions that hold a class the user is enrolled in. Locker assignments change only the map,
 * under this object's lock, which view also reads under that lock, so a new locker shows in later
 * reads but is lost when the backend stops.
 */
public final class ScheduleRoutes implements Router.Routes {
    public static final String HOST = "api.campus.example";

    private final Backend backend;
    private final List<Object> sessions, classes, enrollments, books, registrations;
    private final long firstLocker, lastLocker;
    /** registration id -> locker number ("" for none yet) */
    private final Map<Long, String> lockers = new HashMap<>();

    ScheduleRoutes(Backend backend) throws IOException {
        this.backend = backend;
        Map<String, Object> data = Json.obj(Json.read(backend.dataDir().resolve("schedule.json")));
        sessions = Json.arr(data.get("sessions"));
        classes = Json.arr(data.get("classes"));
        enrollments = Json.arr(data.get("enrollments"));
        books = Json.arr(data.get("books"));
        Map<String, Object> exams = Json.obj(data.get("exams"));
        registrations = Json.arr(exams.get("registrations"));
        firstLocker = ((Number) exams.get("firstLocker")).longValue();
        lastLocker = ((Number) exams.get("lastLocker")).longValue();
        for (Object o : registrations) {
            Map<String, Object> r = Json.obj(o);
            lockers.put(((Number) r.get("id")).longValue(), String.valueOf(r.getOrDefault("locker", "")));
        }
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/v3/course-schedule/institutions/{institution}/terms/{term}", this::sessions);
        router.get(HOST, "/api/v3/course-schedule/books/by-term", this::books);
        router.get(HOST, "/api/v3/exam-commons/registrations", this::registrations);
        router.get(HOST, "/api/v3/exam-commons/registrations/{id}", this::registration);
        router.post(HOST, "/api/v3/exam-commons/registrations/{id}/locker", this::requestLocker);
    }

    private static Response unauthorized() {
        return Response.error(401, "invalid_token", "a valid access token is required");
    }

    /** The user's classes of the term, grouped by academic session in the order of the sessions. */
    private Response sessions(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        String institution = req.pathParams.get("institution");
        long term = Long.parseLong(req.pathParams.get("term"));
        List<Object> enrolled = new ArrayList<>();
        for (Object o : enrollments) {
            Map<String, Object> e = Json.obj(o);
            if (nuid.equals(e.get("nuid")) && ((Number) e.get("term")).longValue() == term) enrolled.addAll(Json.arr(e.get("classes")));
        }
        List<Object> out = new ArrayList<>();
        for (Object so : sessions) {
            Map<String, Object> s = Json.obj(so);
            if (((Number) s.get("term")).longValue() != term) continue;
            List<Object> sessionClasses = new ArrayList<>();
            for (Object co : classes) {
                Map<String, Object> c = Json.obj(co);
                if (!institution.equalsIgnoreCase(String.valueOf(c.get("institution"))) || ((Number) c.get("term")).longValue() != term
                        || !s.get("session").equals(c.get("session")) || !enrolled.contains(c.get("class_nbr"))) continue;
                Map<String, Object> course = new LinkedHashMap<>(c);
                course.remove("institution");
                course.remove("term");
                course.remove("session");
                sessionClasses.add(course);
            }
            if (sessionClasses.isEmpty()) continue;
            Map<String, Object> session = new LinkedHashMap<>(s);
            session.remove("term");
            session.put("classes", sessionClasses);
            out.add(session);
        }
        return Response.ok(out);
    }

    /** [{"institution", "terms": [{"term", "description", "bookstoreUri"}]}] for the asked term; [] when it has none. */
    private Response books(Request req) {
        String institution = req.query.get("institution"), term = req.query.get("term");
        if (institution == null || term == null) return Response.error(400, "invalid_request", "institution and term are required");
        List<Object> terms = new ArrayList<>();
        for (Object o : books) {
            Map<String, Object> b = Json.obj(o);
            if (!institution.equalsIgnoreCase(String.valueOf(b.get("institution"))) || !term.equals(b.get("term"))) continue;
            Map<String, Object> t = new LinkedHashMap<>(b);
            t.remove("institution");
            terms.add(t);
        }
        if (terms.isEmpty()) return Response.ok(List.of());
        Map<String, Object> inst = new LinkedHashMap<>();
        inst.put("institution", institution.toUpperCase());
        inst.put("terms", terms);
        return Response.ok(List.of(inst));
    }

    private Response registrations(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        List<Object> out = new ArrayList<>();
        synchronized (this) {
            for (Object o : registrations) {
                Map<String, Object> r = Json.obj(o);
                if (nuid.equals(r.get("nuid"))) out.add(view(r));
            }
        }
        return Response.ok(out);
    }

    private Response registration(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, Object> r = find(nuid, req.pathParams.get("id"));
        if (r == null) return Response.error(404, "not_found", "no such registration");
        synchronized (this) { return Response.ok(view(r)); }
    }

    /** Gives the registration the lowest locker number no registration holds, once; answers the registration. */
    private synchronized Response requestLocker(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, Object> r = find(nuid, req.pathParams.get("id"));
        if (r == null) return Response.error(404, "not_found", "no such registration");
        long id = ((Number) r.get("id")).longValue();
        if (lockers.get(id).isEmpty()) {
            long n = firstLocker;
            while (n <= lastLocker && lockers.containsValue(String.valueOf(n))) n++;
            if (n > lastLocker) return Response.error(409, "no_locker", "every locker is taken");
            lockers.put(id, String.valueOf(n));
        }
        return Response.ok(view(r));
    }

    private Map<String, Object> find(String nuid, String id) {
        for (Object o : registrations) {
            Map<String, Object> r = Json.obj(o);
            if (nuid.equals(r.get("nuid")) && String.valueOf(r.get("id")).equals(id)) return r;
        }
        return null;
    }

    /** The registration as the app's ExamRegistrationJsonAdapter reads it, with its locker as it stands. */
    private Map<String, Object> view(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>(r);
        out.remove("nuid");
        String locker = lockers.get(((Number) r.get("id")).longValue());
        out.put("locker", locker);
        out.put("canRequestLocker", locker.isEmpty());
        return out;
    }
}

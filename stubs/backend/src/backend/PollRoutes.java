// Stands in for the classroom polls service (host polling.university.example): a user's polls,
// joining by access code, a poll's questions, the active-question check, answers (graded from the
// question's correct options or text), versionInfo.json, and the instructor's console (admin
// routes) that opens, completes and closes questions and polls. Polls come from data/polls.json;
// memberships, answers and statuses are kept in memory while the backend runs. Questions with
// openSeconds complete that long after they open; an open poll whose questions are all complete
// completes. Every /api call needs the polling JWT that the sign-in service issues.
package backend;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PollRoutes implements Router.Routes {
    public static final String HOST = "polling.university.example";

    private final Backend backend;
    private final List<Map<String, Object>> polls = new ArrayList<>();
    /** poll id -> nuid -> question order -> the stored response */
    private final Map<Object, Map<String, Map<Long, Map<String, Object>>>> answers = new HashMap<>();
    /** question (its map) -> when it opened, ms */
    private final Map<Map<String, Object>, Long> openedAt = new HashMap<>();
    private Map<String, Object> versionInfo;

    PollRoutes(Backend backend) throws IOException {
        this.backend = backend;
        versionInfo = Json.obj(Json.read(backend.dataDir().resolve("versionInfo.json")));
        for (Object o : Json.arr(Json.obj(Json.read(backend.dataDir().resolve("polls.json"))).get("polls"))) {
            Map<String, Object> poll = Json.obj(o);
            poll.put("members", new ArrayList<>(Json.arr(poll.get("members"))));
            polls.add(poll);
            for (Map<String, Object> q : questions(poll)) if ("open".equals(q.get("status"))) openedAt.put(q, now());
            Object given = poll.remove("answers");
            if (given == null) continue;
            Json.obj(given).forEach((nuid, byOrder) -> Json.obj(byOrder).forEach((order, r) ->
                    responses(poll, nuid).put(Long.parseLong(order), graded(question(poll, Long.parseLong(order)), Json.obj(r)))));
        }
    }

    @Override
    public void register(Router r) {
        r.get(HOST, "/versionInfo.json", this::versionInfo);
        r.get(HOST, "/api/polls", this::listPolls);
        r.post(HOST, "/api/polls/join", this::join);
        r.get(HOST, "/api/polls/{id}", this::poll);
        r.get(HOST, "/api/polls/{id}/check", this::check);
        r.post(HOST, "/api/polls/{id}/question/{order}/answer", this::answer);
        r.post(HOST, "/admin/polls/{id}", this::adminPoll);
        r.post(HOST, "/admin/polls/{id}/questions/{order}", this::adminQuestion);
        r.post(HOST, "/admin/versionInfo", this::adminVersion);
    }

    // ---- app routes ----

    /** GET /versionInfo.json (no sign-in): {"android": {"minimumVersion"}, ...}; 404 while the file is withdrawn. */
    private synchronized Response versionInfo(Request req) {
        return versionInfo == null ? Response.error(404, "not_found", null) : Response.ok(versionInfo);
    }

    /** GET /api/polls: the user's polls, without their questions. */
    private synchronized Response listPolls(Request req) {
        String nuid = user(req);
        if (nuid == null) return unauthorized();
        advance();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> poll : polls) if (member(poll, nuid)) out.add(pollJson(poll, nuid, false));
        return Response.ok(out);
    }

    /** POST /api/polls/join, form access_code: an open poll joins the user's list; {"id", "status"}. */
    private synchronized Response join(Request req) {
        String nuid = user(req);
        if (nuid == null) return unauthorized();
        String code = req.form().getOrDefault("access_code", "").trim();
        advance();
        for (Map<String, Object> poll : polls) {
            if (!code.equalsIgnoreCase(String.valueOf(poll.get("accessCode")))) continue;
            if ("open".equals(poll.get("status")) && !member(poll, nuid)) Json.arr(poll.get("members")).add(nuid);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("id", poll.get("id"));
            out.put("status", poll.get("status"));
            return Response.ok(out);
        }
        return Response.error(404, "not_found", "no poll has this access code");
    }

    /** GET /api/polls/{id}: the poll with its questions and the user's responses. */
    private synchronized Response poll(Request req) {
        String nuid = user(req);
        if (nuid == null) return unauthorized();
        advance();
        Map<String, Object> poll = find(req);
        if (poll == null) return Response.error(404, "not_found", null);
        if (!member(poll, nuid)) return Response.error(403, "forbidden", null);
        return Response.ok(pollJson(poll, nuid, true));
    }

    /** GET /api/polls/{id}/check: {"status", "currentQuestionOrder", "isLocked", "totalQuestions"}. */
    private synchronized Response check(Request req) {
        String nuid = user(req);
        if (nuid == null) return unauthorized();
        advance();
        Map<String, Object> poll = find(req);
        if (poll == null) return Response.error(404, "not_found", null);
        if (!member(poll, nuid)) return Response.error(403, "forbidden", null);
        Map<String, Object> active = null;
        for (Map<String, Object> q : questions(poll)) {
            if ("open".equals(q.get("status")) && (active == null || order(q) < order(active))) active = q;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", poll.get("status"));
        out.put("currentQuestionOrder", active == null ? null : active.get("order"));
        out.put("isLocked", active == null ? null : active.get("isLocked"));
        out.put("totalQuestions", questions(poll).size());
        return Response.ok(out);
    }

    /**
     * POST /api/polls/{id}/question/{order}/answer, JSON {"response": {"options", "text"}}: stores the
     * user's response, graded; 403 when the poll or question no longer takes answers, 400 when the
     * response does not fit the question (no option, several for single choice, blank text, a
     * number out of range).
     */
    private synchronized Response answer(Request req) {
        String nuid = user(req);
        if (nuid == null) return unauthorized();
        advance();
        Map<String, Object> poll = find(req);
        if (poll == null) return Response.error(404, "not_found", null);
        Map<String, Object> q = question(poll, Long.parseLong(req.pathParams.get("order")));
        if (q == null) return Response.error(404, "not_found", "no question with this order");
        if (!member(poll, nuid) || !"open".equals(poll.get("status")) || !"open".equals(q.get("status"))
                || Boolean.TRUE.equals(q.get("isLocked"))) {
            return Response.error(403, "forbidden", "this question is not accepting answers");
        }
        Object body = req.json();
        Map<String, Object> given = body instanceof Map ? Json.obj(Json.obj(body).get("response")) : null;
        if (given == null) return Response.error(400, "invalid_request", "missing response");
        String invalid = invalid(q, given);
        if (invalid != null) return Response.error(400, "invalid_response", invalid);
        Map<String, Object> stored = graded(q, given);
        responses(poll, nuid).put(order(q), stored);
        return Response.ok(responseJson(poll, q, stored));
    }

    // ---- the instructor's console ----

    /** POST /admin/polls/{id}, form status: opens, completes or closes the poll. */
    private synchronized Response adminPoll(Request req) {
        Map<String, Object> poll = find(req);
        if (poll == null) return Response.error(404, "not_found", null);
        String status = req.form().get("status");
        if (!Set.of("open", "closed", "complete", "inProgress").contains(status)) return Response.error(400, "invalid_status", status);
        setPollStatus(poll, status);
        return Response.ok(pollJson(poll, null, false));
    }

    /**
     * POST /admin/polls/{id}/questions/{order}, form status and/or isLocked: in an instructor-led
     * poll, opening a question completes the one open before it.
     */
    private synchronized Response adminQuestion(Request req) {
        Map<String, Object> poll = find(req);
        Map<String, Object> q = poll == null ? null : question(poll, Long.parseLong(req.pathParams.get("order")));
        if (q == null) return Response.error(404, "not_found", null);
        Map<String, String> form = req.form();
        String status = form.get("status");
        if (status != null) {
            if (!Set.of("open", "closed", "complete").contains(status)) return Response.error(400, "invalid_status", status);
            if (status.equals("open") && "instructorLed".equals(poll.get("type"))) {
                for (Map<String, Object> other : questions(poll)) if (other != q && "open".equals(other.get("status"))) other.put("status", "complete");
            }
            if (status.equals("open") && !"open".equals(q.get("status"))) openedAt.put(q, now());
            q.put("status", status);
        }
        if (form.containsKey("isLocked")) q.put("isLocked", Boolean.parseBoolean(form.get("isLocked")));
        advance();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", q.get("status"));
        out.put("isLocked", q.get("isLocked"));
        return Response.ok(out);
    }

    /** POST /admin/versionInfo, form android: the minimum version; empty withdraws versionInfo.json. */
    private synchronized Response adminVersion(Request req) {
        String android = req.form().getOrDefault("android", "");
        if (android.isEmpty()) {
            versionInfo = null;
        } else {
            versionInfo = new LinkedHashMap<>();
            versionInfo.put("android", Map.of("minimumVersion", android));
        }
        return Response.ok(Map.of("android", android));
    }

    // ---- state ----

    /** Completes questions past their openSeconds, then open polls whose questions are all complete. */
    private void advance() {
        long now = now();
        for (Map<String, Object> poll : polls) {
            List<Map<String, Object>> qs = questions(poll);
            for (Map<String, Object> q : qs) {
                Object seconds = q.get("openSeconds");
                Long opened = openedAt.get(q);
                if ("open".equals(q.get("status")) && seconds instanceof Number && opened != null
                        && now >= opened + ((Number) seconds).longValue() * 1000) {
                    q.put("status", "complete");
                }
            }
            if ("open".equals(poll.get("status")) && !qs.isEmpty() && qs.stream().allMatch(q -> "complete".equals(q.get("status")))) {
                setPollStatus(poll, "complete");
            }
        }
    }

    private void setPollStatus(Map<String, Object> poll, String status) {
        if (status.equals("complete") && !"complete".equals(poll.get("status"))) poll.put("completedAt", Instant.ofEpochMilli(now()).toString());
        poll.put("status", status);
    }

    /** The response as stored: the options and text given, with isCorrect / isPartiallyCorrect (null when ungraded). */
    private static Map<String, Object> graded(Map<String, Object> q, Map<String, Object> given) {
        Map<String, Object> r = new LinkedHashMap<>();
        List<Object> options = given.get("options") == null ? List.of() : Json.arr(given.get("options"));
        String text = given.get("text") == null ? "" : given.get("text").toString();
        r.put("options", options);
        r.put("text", text);
        Map<String, Object> correct = q.get("correctAnswer") == null ? null : Json.obj(q.get("correctAnswer"));
        Boolean isCorrect = null;
        Boolean partially = null;
        String type = String.valueOf(q.get("type"));
        if (correct != null && (type.equals("single") || type.equals("multiple")) && correct.get("options") != null) {
            Set<Long> right = ids(Json.arr(correct.get("options")));
            Set<Long> chosen = ids(options);
            isCorrect = right.equals(chosen);
            if (!isCorrect && type.equals("multiple")) {
                chosen.retainAll(right);
                partially = !chosen.isEmpty();
            }
        } else if (correct != null && correct.get("text") != null) {
            String right = correct.get("text").toString().trim();
            isCorrect = type.equals("number")
                    ? number(text) != null && number(text).compareTo(new BigDecimal(right)) == 0
                    : right.equalsIgnoreCase(text.trim());
        }
        r.put("isCorrect", isCorrect);
        r.put("isPartiallyCorrect", partially);
        return r;
    }

    /** Why the response does not fit the question, or null when it does. */
    private static String invalid(Map<String, Object> q, Map<String, Object> given) {
        String type = String.valueOf(q.get("type"));
        List<Object> options = given.get("options") == null ? List.of() : Json.arr(given.get("options"));
        String text = given.get("text") == null ? "" : given.get("text").toString();
        Map<String, Object> meta = q.get("metadata") == null ? Map.of() : Json.obj(q.get("metadata"));
        Number min = (Number) meta.get("minimum");
        Number max = (Number) meta.get("maximum");
        switch (type) {
            case "single":
            case "multiple":
                if (options.isEmpty()) return "choose an option";
                if (type.equals("single") && options.size() > 1) return "choose one option";
                Set<Long> known = new HashSet<>();
                for (Object o : Json.arr(q.get("options"))) known.add(((Number) Json.obj(o).get("id")).longValue());
                return known.containsAll(ids(options)) ? null : "unknown option";
            case "short":
            case "long":
                if (text.isBlank()) return "the answer is empty";
                if (min != null && text.length() < min.longValue()) return "the answer is too short";
                if (max != null && text.length() > max.longValue()) return "the answer is too long";
                return null;
            case "number":
                BigDecimal n = number(text);
                if (n == null) return "not a number";
                if (min != null && n.compareTo(BigDecimal.valueOf(min.longValue())) < 0) return "below the minimum";
                if (max != null && n.compareTo(BigDecimal.valueOf(max.longValue())) > 0) return "above the maximum";
                return null;
            default:
                return "this question cannot be answered";
        }
    }

    // ---- JSON in the shapes the app's adapters read ----

    private Map<String, Object> pollJson(Map<String, Object> poll, String nuid, boolean withQuestions) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : List.of("id", "name", "type", "courseCode", "courseName", "creatorName", "status",
                "showAnswersOnQuestionComplete", "showAnswersOnPollComplete")) out.put(k, poll.get(k));
        out.put("totalQuestions", questions(poll).size());
        out.put("answered", nuid != null && !responses(poll, nuid).isEmpty());
        out.put("completedAt", poll.get("completedAt"));
        if (!withQuestions) return out;
        List<Object> qs = new ArrayList<>();
        for (Map<String, Object> q : questions(poll)) {
            boolean reveal = revealed(poll, q);
            Map<String, Object> j = new LinkedHashMap<>();
            for (String k : List.of("id", "text", "type", "order", "status")) j.put(k, q.get(k));
            Map<String, Object> stored = responses(poll, nuid).get(order(q));
            j.put("response", stored == null ? null : responseJson(poll, q, stored));
            j.put("correctAnswer", reveal ? q.get("correctAnswer") : null);
            j.put("metadata", q.get("metadata"));
            j.put("isLocked", Boolean.TRUE.equals(q.get("isLocked")));
            List<Object> options = new ArrayList<>();
            Set<Long> right = new HashSet<>();
            Object correct = q.get("correctAnswer");
            if (correct != null && Json.obj(correct).get("options") != null) right = ids(Json.arr(Json.obj(correct).get("options")));
            for (Object o : q.get("options") == null ? List.of() : Json.arr(q.get("options"))) {
                Map<String, Object> opt = new LinkedHashMap<>(Json.obj(o));
                opt.put("isCorrect", reveal && correct != null ? right.contains(((Number) opt.get("id")).longValue()) : null);
                options.add(opt);
            }
            j.put("options", options);
            qs.add(j);
        }
        out.put("questions", qs);
        return out;
    }

    private Map<String, Object> responseJson(Map<String, Object> poll, Map<String, Object> q, Map<String, Object> stored) {
        Map<String, Object> r = new LinkedHashMap<>(stored);
        if (!revealed(poll, q)) {
            r.put("isCorrect", null);
            r.put("isPartiallyCorrect", null);
        }
        return r;
    }

    /** A complete question's answers show when the poll shows them on question complete, or on poll complete once it is. */
    private static boolean revealed(Map<String, Object> poll, Map<String, Object> q) {
        if (!"complete".equals(q.get("status"))) return false;
        return Boolean.TRUE.equals(poll.get("showAnswersOnQuestionComplete"))
                || ("complete".equals(poll.get("status")) && Boolean.TRUE.equals(poll.get("showAnswersOnPollComplete")));
    }

    // ---- helpers ----

    /** The nuid of the request's polling JWT, or null. */
    private String user(Request req) {
        Map<String, Object> claims = backend.auth().verifyJwt(req.bearer(), "its-polling");
        return claims == null ? null : (String) claims.get("sub");
    }

    private Map<String, Object> find(Request req) {
        long id;
        try {
            id = Long.parseLong(req.pathParams.get("id"));
        } catch (NumberFormatException e) {
            return null;
        }
        for (Map<String, Object> poll : polls) if (((Number) poll.get("id")).longValue() == id) return poll;
        return null;
    }

    private static boolean member(Map<String, Object> poll, String nuid) {
        return Json.arr(poll.get("members")).contains(nuid);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> questions(Map<String, Object> poll) {
        return poll.get("questions") == null ? List.of() : (List<Map<String, Object>>) (List<?>) Json.arr(poll.get("questions"));
    }

    private static Map<String, Object> question(Map<String, Object> poll, long order) {
        for (Map<String, Object> q : questions(poll)) if (order(q) == order) return q;
        return null;
    }

    private Map<Long, Map<String, Object>> responses(Map<String, Object> poll, String nuid) {
        return answers.computeIfAbsent(poll.get("id"), k -> new HashMap<>()).computeIfAbsent(String.valueOf(nuid), k -> new HashMap<>());
    }

    private static long order(Map<String, Object> q) {
        return ((Number) q.get("order")).longValue();
    }

    private static Set<Long> ids(List<Object> values) {
        Set<Long> out = new HashSet<>();
        for (Object v : values) out.add(((Number) v).longValue());
        return out;
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static Response unauthorized() {
        return Response.error(401, "invalid_token", "a valid polling token is required");
    }
}

// Stands in for the incident reporting service (host incidents.campus.example): the code tables
// and each type's questions from data/incident.json; submitted reports and their attachments are
// kept in memory while the backend runs, and can be read back. No sign-in needed.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class IncidentRoutes implements Router.Routes {
    public static final String HOST = "incidents.campus.example";

    private final Map<String, Object> data;
    /** report GUID -> {"reportGuid", "report" (the JSON as sent), "attachments"} */
    private final Map<String, Map<String, Object>> reports = new LinkedHashMap<>();
    /** report GUID -> the attachments' bytes, in the order received */
    private final Map<String, List<byte[]>> files = new LinkedHashMap<>();

    IncidentRoutes(Backend backend) throws IOException {
        data = Json.obj(Json.read(backend.dataDir().resolve("incident.json")));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/code-tables", this::codeTables);
        router.get(HOST, "/api/questions", this::questions);
        router.post(HOST, "/api/submit-report", this::submitReport);
        router.post(HOST, "/api/submit-attachment", this::submitAttachment);
        router.get(HOST, "/api/reports", req -> reports());
        router.get(HOST, "/api/reports/{guid}/attachments/{index}", this::attachment);
    }

    /** {"types", "submitters", "where"} as IncidentReportingInputJsonAdapter reads. */
    private Response codeTables(Request req) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : List.of("types", "submitters", "where")) out.put(key, data.get(key));
        return Response.ok(out);
    }

    private Map<String, Object> type(Object id) {
        for (Object o : Json.arr(data.get("types"))) {
            Map<String, Object> t = Json.obj(o);
            if (String.valueOf(t.get("id")).equals(String.valueOf(id))) return t;
        }
        return null;
    }

    /** ?id=<type id>: [{"id", "questionText"}] of that type, in file order. */
    private Response questions(Request req) {
        String id = req.query.get("id");
        if (id == null || type(id) == null) return Response.error(404, "not_found", "unknown incident type");
        List<Object> out = new ArrayList<>();
        for (Object o : Json.arr(data.get("questions"))) {
            Map<String, Object> q = Json.obj(o);
            if (!String.valueOf(q.get("typeId")).equals(id)) continue;
            out.add(Map.of("id", q.get("id"), "questionText", q.get("questionText")));
        }
        return Response.ok(out);
    }

    /** The report's JSON, of a known type: kept under a new GUID, which is returned. */
    private synchronized Response submitReport(Request req) {
        Object body = req.json();
        if (!(body instanceof Map) || type(Json.obj(body).get("ReportTypeID")) == null) {
            return Response.error(400, "invalid_request", "a report of a known ReportTypeID is required");
        }
        String guid = UUID.randomUUID().toString();
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("reportGuid", guid);
        kept.put("report", body);
        kept.put("attachments", new ArrayList<Object>());
        reports.put(guid, kept);
        files.put(guid, new ArrayList<>());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("success", true);
        out.put("response", "Report received.");
        out.put("reportGuid", guid);
        return Response.ok(out);
    }

    /** ?reportGuid=: the multipart body's files, kept with that report. */
    @SuppressWarnings("unchecked")
    private synchronized Response submitAttachment(Request req) {
        String guid = req.query.get("reportGuid");
        Map<String, Object> report = guid == null ? null : reports.get(guid);
        if (report == null) return Response.error(404, "not_found", "unknown report");
        List<Object> list = (List<Object>) report.get("attachments");
        int received = 0;
        for (Part part : parts(req)) {
            if (part.filename == null) continue;
            Map<String, Object> meta = new LinkedHashMap<>();
            meta.put("field", part.name);
            meta.put("name", part.filename);
            meta.put("contentType", part.contentType);
            meta.put("size", part.content.length);
            list.add(meta);
            files.get(guid).add(part.content);
            received++;
        }
        if (received == 0) return Response.error(400, "invalid_request", "no files");
        return Response.ok(Map.of("success", true, "reportGuid", guid, "received", received));
    }

    /** Every report kept, oldest first, with its attachments' names, types and sizes. */
    private synchronized Response reports() {
        return Response.ok(new ArrayList<>(reports.values()));
    }

    /** One of a report's attachments (by its place in the order received), as it was sent. */
    @SuppressWarnings("unchecked")
    private synchronized Response attachment(Request req) {
        String guid = req.pathParams.get("guid");
        int index = Integer.parseInt(req.pathParams.get("index"));
        if (!files.containsKey(guid) || index < 0 || index >= files.get(guid).size()) {
            return Response.error(404, "not_found", "no such attachment");
        }
        List<Object> list = (List<Object>) reports.get(guid).get("attachments");
        return new Response(200, (String) Json.obj(list.get(index)).get("contentType"), files.get(guid).get(index));
    }

    private static final class Part {
        String name, filename, contentType;
        byte[] content;
    }

    /** The parts of a multipart/form-data body. */
    private static List<Part> parts(Request req) {
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (type == null || !type.startsWith("multipart/form-data") || b < 0) throw new IllegalArgumentException("multipart/form-data expected");
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] body = req.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> out = new ArrayList<>();
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && !(body.length > at + delimiter.length + 1 && body[at + delimiter.length] == '-')) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) throw new IllegalArgumentException("malformed multipart body");
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-type:")) part.contentType = line.substring(13).trim();
                if (lower.startsWith("content-disposition:")) {
                    part.name = param(line, "name");
                    part.filename = param(line, "filename");
                }
            }
            part.content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            out.add(part);
            at = next;
        }
        return out;
    }

    private static String param(String header, String name) {
        for (String p : header.split(";")) {
            String t = p.trim();
            if (t.startsWith(name + "=")) return t.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

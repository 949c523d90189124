// Stands in for the device service (host service.example): which device (push messaging id)
// receives which user's pushes. Registrations are kept in memory while the backend runs.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DeviceRoutes implements Router.Routes {
    public static final String HOST = "service.example";

    private final Backend backend;
    /** messaging id -> {"nuid", "platform"} */
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();

    DeviceRoutes(Backend backend) {
        this.backend = backend;
    }

    @Override
    public void register(Router router) {
        router.add(HOST, "PUT", "/api/v2/devices/session", this::registerDevice);
        router.add(HOST, "DELETE", "/api/v2/devices/by-messaging-id/{messagingId}", this::unregisterDevice);
    }

    /** The registration of a messaging id, or null. */
    public synchronized Map<String, Object> device(String messagingId) {
        return devices.get(messagingId);
    }

    /** PUT form messaging_id, platform with the user's bearer: binds this device to the user. */
    private synchronized Response registerDevice(Request req) {
        String nuid = backend.auth().userFor(req);
        if (nuid == null) return Response.error(401, "invalid_token", "a valid access token is required");
        Map<String, String> form = req.form();
        String messagingId = form.get("messaging_id");
        if (messagingId == null || messagingId.isEmpty()) return Response.error(400, "invalid_request", "messaging_id is required");
        Map<String, Object> device = new LinkedHashMap<>();
        device.put("nuid", nuid);
        device.put("platform", form.getOrDefault("platform", ""));
        devices.put(messagingId, device);
        Map<String, Object> out = new LinkedHashMap<>(device);
        out.put("messaging_id", messagingId);
        return Response.ok(out);
    }

    /** DELETE: the device no longer receives anyone's pushes. */
    private synchronized Response unregisterDevice(Request req) {
        String messagingId = req.pathParams.get("messagingId");
        if (devices.remove(messagingId) == null) return Response.error(404, "not_found", "unknown device");
        return Response.ok(Map.of("deleted", messagingId));
    }
}

// Stands in for the app's own service (host api.campus.example) for the Menu tab: the menu's
// groups and links, and the news feeds, read from data/menu.json. No sign-in needed.
package backend;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class MenuRoutes implements Router.Routes {
    public static final String HOST = "api.campus.example";

    private final Map<String, Object> menu;
    private final Map<String, Object> feeds;

    MenuRoutes(Backend backend) throws IOException {
        Map<String, Object> data = Json.obj(Json.read(backend.dataDir().resolve("menu.json")));
        menu = Json.obj(data.get("menu"));
        feeds = Json.obj(data.get("news"));
    }

    @Override
    public void register(Router router) {
        router.get(HOST, "/api/v3/menu", req -> Response.ok(menu));
        router.get(HOST, "/api/v3/news", this::news);
    }

    /** ?feed=<id>&limit=<n>: the feed's newest n items [{"title", "webUri", "imageUri"}], all when no limit. */
    private Response news(Request req) {
        String feed = req.query.get("feed");
        if (feed == null || feed.isEmpty()) return Response.error(400, "invalid_request", "feed is required");
        if (!feeds.containsKey(feed)) return Response.error(404, "not_found", "unknown feed");
        List<Object> items = Json.arr(feeds.get(feed));
        String limit = req.query.get("limit");
        int n = limit == null ? items.size() : Integer.parseInt(limit);
        if (n < 0) return Response.error(400, "invalid_request", "limit must not be negative");
        return Response.ok(items.subList(0, Math.min(n, items.size())));
    }
}

// Stands in for the sign-in service (host api.example): OAuth 2 authorization code with PKCE
// (S256), a browser login page that signs in the one stand-in user of data/users.json, token
// issue and rotation, the current session's user, and JWTs for other services (its-polling).
// Clients and services come from data/clients.json; codes and tokens live in memory.
package backend;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthRoutes implements Router.Routes {
    public static final String HOST = "api.example";
    private static final long CODE_SECONDS = 600;
    private static final Pattern CHALLENGE = Pattern.compile("[A-Za-z0-9_-]{43}");
    private static final Pattern VERIFIER = Pattern.compile("[A-Za-z0-9._~-]{43,128}");

    private static volatile Long accessTokenSeconds;
    private static volatile Long jwtSeconds;

    /** Lifetime of access tokens issued from now on; null goes back to -Dbackend.accessTokenSeconds (default 3600). */
    public static void setAccessTokenSeconds(Long seconds) { accessTokenSeconds = seconds; }
    public static long accessTokenSeconds() {
        Long s = accessTokenSeconds;
        return s != null ? s : Long.getLong("backend.accessTokenSeconds", 3600);
    }
    /** Lifetime of issued JWTs; null goes back to -Dbackend.jwtSeconds (default 3600). */
    public static void setJwtSeconds(Long seconds) { jwtSeconds = seconds; }
    public static long jwtSeconds() {
        Long s = jwtSeconds;
        return s != null ? s : Long.getLong("backend.jwtSeconds", 3600);
    }

    private record Pending(String clientId, String challenge, String redirectUri, String scope, String state, long expires) {}
    private record Grant(String nuid, String clientId, String challenge, String redirectUri, String scope, long expires) {}
    private record Access(String nuid, String clientId, String scope, long expires) {}
    private record Refresh(String nuid, String clientId, String scope) {}

    private final Backend backend;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final Map<String, Map<String, Object>> clients = new LinkedHashMap<>();
    private final Set<String> jwtServices = new HashSet<>();
    private final byte[] jwtSecret;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Pending> pending = new ConcurrentHashMap<>();
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    /** Spent codes and the tokens they gave, revoked if the code is presented again. */
    private final Map<String, List<String>> spentCodes = new ConcurrentHashMap<>();
    private final Map<String, Access> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Refresh> refreshTokens = new ConcurrentHashMap<>();
    private volatile Function<String, List<?>> notificationTotals;

    AuthRoutes(Backend backend) throws IOException {
        this.backend = backend;
        for (Object u : Json.arr(Json.obj(Json.read(backend.dataDir().resolve("users.json"))).get("users"))) {
            users.add(Json.obj(u));
        }
        if (users.isEmpty()) throw new IllegalStateException("users.json holds no user");
        Map<String, Object> reg = Json.obj(Json.read(backend.dataDir().resolve("clients.json")));
        for (Object c : Json.arr(reg.get("clients"))) clients.put((String) Json.obj(c).get("client_id"), Json.obj(c));
        for (Object s : Json.arr(reg.get("jwtServices"))) jwtServices.add((String) s);
        String secret = System.getProperty("backend.jwtSecret");
        jwtSecret = secret != null ? secret.getBytes(StandardCharsets.UTF_8) : randomBytes(32);
    }

    @Override
    public void register(Router r) {
        r.get(HOST, "/oauth/authorize", this::authorize);
        r.get(HOST, "/oauth/login", this::login);
        r.post(HOST, "/oauth/token", this::token);
        r.get(HOST, "/api/v4/sessions/current", this::currentSession);
        r.post(HOST, "/jwt/issue-token", this::issueJwt);
    }

    // ---- for tests and other areas ----

    /** The nuid the request's bearer access token belongs to, or null when missing, unknown or expired. */
    public String userFor(Request req) {
        String t = req.bearer();
        Access a = t == null ? null : accessTokens.get(t);
        return a == null || now() >= a.expires ? null : a.nuid;
    }

    /** The user record of data/users.json (with notificationTotals as served), or null. */
    public Map<String, Object> user(String nuid) {
        for (Map<String, Object> u : users) {
            if (!nuid.equals(u.get("nuid"))) continue;
            Map<String, Object> out = new LinkedHashMap<>();
            u.forEach((k, v) -> { if (!k.startsWith("_")) out.put(k, v); });
            Function<String, List<?>> totals = notificationTotals;
            if (totals != null) out.put("notificationTotals", totals.apply(nuid));
            return out;
        }
        return null;
    }

    /** Lets the area that keeps notifications supply a user's notificationTotals. */
    public void setNotificationTotals(Function<String, List<?>> totals) { notificationTotals = totals; }

    /** Makes every access token issued so far expired (the refresh tokens stay valid). */
    public void expireAccessTokens() {
        accessTokens.replaceAll((k, a) -> new Access(a.nuid, a.clientId, a.scope, 0));
    }

    /** Revokes every refresh token issued so far, as when the user's sessions are ended elsewhere. */
    public void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    /** The claims of a JWT this backend issued for the service, or null when forged, expired or for another service. */
    public Map<String, Object> verifyJwt(String token, String service) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) return null;
        byte[] expected = hmac(parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) return null;
        Map<String, Object> claims = Json.obj(Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)));
        if (!(claims.get("exp") instanceof Number) || ((Number) claims.get("exp")).longValue() * 1000 <= now()) return null;
        if (service != null && !service.equals(claims.get("service"))) return null;
        return claims;
    }

    // ---- routes ----

    /** GET /oauth/authorize: checks the request, remembers it, answers {"location": login page URL}. */
    private Response authorize(Request req) {
        Map<String, String> q = req.query;
        for (String k : List.of("response_type", "client_id", "code_challenge", "code_challenge_method", "redirect_uri", "scope", "state")) {
            if (blank(q.get(k))) return Response.error(400, "invalid_request", "missing " + k);
        }
        if (!q.get("response_type").equals("code")) return Response.error(400, "unsupported_response_type", null);
        Map<String, Object> client = clients.get(q.get("client_id"));
        if (client == null) return Response.error(400, "unauthorized_client", "unknown client_id");
        if (!Json.arr(client.get("redirect_uris")).contains(q.get("redirect_uri"))) {
            return Response.error(400, "invalid_request", "redirect_uri not registered for this client");
        }
        if (!q.get("code_challenge_method").equals("S256")) return Response.error(400, "invalid_request", "code_challenge_method must be S256");
        if (!CHALLENGE.matcher(q.get("code_challenge")).matches()) return Response.error(400, "invalid_request", "code_challenge is not base64url SHA-256");
        List<Object> allowed = Json.arr(client.get("scopes"));
        for (String s : q.get("scope").trim().split("\\s+")) {
            if (!allowed.contains(s)) return Response.error(400, "invalid_scope", s);
        }
        String id = newToken(16);
        pending.put(id, new Pending(q.get("client_id"), q.get("code_challenge"), q.get("redirect_uri"), q.get("scope"),
                q.get("state"), now() + CODE_SECONDS * 1000));
        return Response.ok(Map.of("location", backend.url() + "/" + HOST + "/oauth/login?request=" + id));
    }

    /** GET /oauth/login?request=id: the browser page; signs in the stand-in user and redirects with a one-time code. */
    private Response login(Request req) {
        String id = req.query.get("request");
        Pending p = id == null ? null : pending.remove(id);
        if (p == null || now() >= p.expires) return Response.error(400, "invalid_request", "unknown or expired authorization request");
        // Uses the first user of users.json with no credentials asked for or checked. A real
        // sign-in page has the person sign in first, so here every authorization ends as that
        // user.
        String nuid = (String) users.get(0).get("nuid");
        String code = newToken(24);
        codes.put(code, new Grant(nuid, p.clientId, p.challenge, p.redirectUri, p.scope, now() + CODE_SECONDS * 1000));
        String sep = p.redirectUri.contains("?") ? "&" : "?";
        return Response.redirect(p.redirectUri + sep + "code=" + enc(code) + "&state=" + enc(p.state));
    }

    /** POST /oauth/token (form): grant_type authorization_code or refresh_token. */
    private Response token(Request req) {
        Map<String, String> f = form(req);
        if (f == null) return Response.error(400, "invalid_request", "body must be application/x-www-form-urlencoded");
        String grant = f.get("grant_type");
        if ("authorization_code".equals(grant)) return codeGrant(f);
        if ("refresh_token".equals(grant)) return refreshGrant(f);
        return Response.error(400, blank(grant) ? "invalid_request" : "unsupported_grant_type", null);
    }

    private Response codeGrant(Map<String, String> f) {
        String code = f.get("code");
        if (blank(code)) return invalidGrant("missing code");
        Grant g = codes.remove(code); // one use, whatever the outcome
        if (g == null) {
            List<String> issued = spentCodes.remove(code);
            if (issued != null) issued.forEach(t -> { accessTokens.remove(t); refreshTokens.remove(t); });
            return invalidGrant(issued != null ? "code already used; its tokens are revoked" : "unknown code");
        }
        spentCodes.put(code, new ArrayList<>());
        if (now() >= g.expires) return invalidGrant("code expired");
        if (!g.clientId.equals(f.get("client_id"))) return invalidGrant("client_id does not match the code");
        if (!g.redirectUri.equals(f.get("redirect_uri"))) return invalidGrant("redirect_uri does not match");
        String verifier = f.get("code_verifier");
        if (verifier == null || !VERIFIER.matcher(verifier).matches()) return invalidGrant("bad code_verifier");
        if (!s256(verifier).equals(g.challenge)) return invalidGrant("code_verifier does not match code_challenge");
        return issue(g.nuid, g.clientId, g.scope, spentCodes.get(code));
    }

    private Response refreshGrant(Map<String, String> f) {
        String old = f.get("refresh_token");
        Refresh r = blank(old) ? null : refreshTokens.remove(old); // rotation: the old one is gone
        if (r == null) return invalidGrant("unknown refresh_token");
        if (f.get("client_id") != null && !f.get("client_id").equals(r.clientId)) return invalidGrant("client_id does not match");
        return issue(r.nuid, r.clientId, r.scope, null);
    }

    private Response issue(String nuid, String clientId, String scope, List<String> record) {
        long issued = now();
        long life = accessTokenSeconds();
        String access = newToken(32), refresh = newToken(32);
        accessTokens.put(access, new Access(nuid, clientId, scope, issued + life * 1000));
        refreshTokens.put(refresh, new Refresh(nuid, clientId, scope));
        if (record != null) { record.add(access); record.add(refresh); }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", access);
        m.put("refresh_token", refresh);
        m.put("issued_at", DateTimeFormatter.ISO_INSTANT.format(Instant.ofEpochMilli(issued)));
        m.put("token_type", "Bearer");
        m.put("expires_in", life);
        return Response.ok(m);
    }

    /** GET /api/v4/sessions/current (bearer): {"user": {...}}. */
    private Response currentSession(Request req) {
        String nuid = userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, Object> user = user(nuid);
        if (user == null) return unauthorized();
        return Response.ok(Map.of("user", user));
    }

    /** POST /jwt/issue-token (bearer, form service=...): {"token": "<HS256 JWT>"}. */
    private Response issueJwt(Request req) {
        String nuid = userFor(req);
        if (nuid == null) return unauthorized();
        Map<String, String> f = form(req);
        String service = f == null ? null : f.get("service");
        if (blank(service)) return Response.error(400, "invalid_request", "missing service");
        if (!jwtServices.contains(service)) return Response.error(400, "invalid_service", service);
        long iat = now() / 1000;
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("iss", "https://" + HOST);
        claims.put("sub", nuid);
        claims.put("service", service);
        claims.put("iat", iat);
        claims.put("exp", iat + jwtSeconds());
        claims.put("jti", newToken(12));
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("alg", "HS256");
        header.put("typ", "JWT");
        String signed = b64(Json.write(header).getBytes(StandardCharsets.UTF_8))
                + "." + b64(Json.write(claims).getBytes(StandardCharsets.UTF_8));
        return Response.ok(Map.of("token", signed + "." + b64(hmac(signed))));
    }

    // ---- helpers ----

    private static long now() { return System.currentTimeMillis(); }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static Response invalidGrant(String why) { return Response.error(400, "invalid_grant", why); }

    private static Response unauthorized() {
        return Response.error(401, "invalid_token", null).header("WWW-Authenticate", "Bearer error=\"invalid_token\"");
    }

    /** The form body, or null when another content type is declared. */
    private static Map<String, String> form(Request req) {
        String ct = req.header("Content-Type");
        if (ct != null && !ct.toLowerCase(java.util.Locale.ROOT).startsWith("application/x-www-form-urlencoded") && req.body.length > 0) return null;
        return req.form();
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String b64(byte[] b) { return Base64.getUrlEncoder().withoutPadding().encodeToString(b); }

    static String s256(String verifier) {
        try {
            return b64(MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtSecret, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private String newToken(int bytes) { return b64(randomBytes(bytes)); }
}

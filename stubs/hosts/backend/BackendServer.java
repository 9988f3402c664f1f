/*
 * Stand-in for the app's cloud backend, which can't be had: a small HTTP server on loopback (the
 * JDK's com.sun.net.httpserver) doing the real work for the endpoints the app calls, with state of
 * its own (accounts, tokens, verification codes, profiles). It can send no mail or SMS, so each
 * verification code it makes is written to its log for the user to read. Replies use the envelope
 * the app reads: {code, message, data}, code 0 on success. A request without a valid token gets
 * HTTP 401.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    /** Error codes the app's screens tell apart. */
    public static final int OK = 0, SEND_LIMIT = 1000, WRONG_ACCOUNT_OR_PASSWORD = 3000, WRONG_CODE = 3006,
            ALREADY_REGISTERED = 4090, NOT_FOUND = 4040, BAD_REQUEST = 4000;

    /** Everything the backend keeps; saved as JSON after each change. */
    static class State {
        Map<String, User> users = new LinkedHashMap<>();
        Map<String, String> tokens = new HashMap<>();
        /** Codes live as long as the server: a restart forgets them. */
        transient Map<String, Code> codes = new HashMap<>();
        Map<String, String> actionTokens = new HashMap<>();
        int nextUserId = 1;
        Map<String, DeviceApi.Device> devices = new LinkedHashMap<>();
        Map<String, StorageApi.StoredFile> files = new LinkedHashMap<>();
        /** The port of the last run, taken again when free, so the addresses of stored files stay good. */
        int port;
    }

    public static class User {
        String id, email, phone, password, wxUnionId;
        Map<String, Object> profile = new LinkedHashMap<>();
        /** The push registration id of the phone the user last logged in on. */
        String registrationId;
    }

    static class Code {
        String code, type;
        long sentAt;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final File stateFile;
    private final HttpServer server;
    private State state;

    public BackendServer(File stateFile) throws IOException {
        this.stateFile = stateFile;
        state = stateFile != null && stateFile.exists()
                ? gson.fromJson(Files.readString(stateFile.toPath()), State.class) : new State();
        HttpServer bound = null;
        if (state.port != 0) {
            try {
                bound = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), state.port), 0);
            } catch (IOException taken) {
                // another program has it now: any free port
            }
        }
        server = bound != null ? bound : HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        state.port = server.getAddress().getPort();
        server.createContext("/", this::handle);
        devices = new DeviceApi(this);
        addApi(devices);
        storage = new StorageApi(this);
        addApi(storage);
        addApi(new FirmwareApi(this));
    }

    private final StorageApi storage;

    /** The bound-device routes, for the stand-ins of other hosts that act on devices. */
    public final DeviceApi devices;

    State state() {
        return state;
    }

    public void start() {
        server.start();
        log("listening on " + baseUrl());
    }

    public void stop() {
        server.stop(0);
        storage.stop();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An account made elsewhere, e.g. on another phone. */
    public synchronized void register(String account, String password) {
        User u = newUser();
        if (account.contains("@")) u.email = account;
        else u.phone = account;
        u.password = password;
    }

    /** Ends every session, as when they expire: each token is refused from now on. */
    public synchronized void expireTokens() {
        state.tokens.clear();
        log("all tokens expired");
    }

    /** The code last sent to the recipient, as the log shows it; null if none is pending. */
    public synchronized String lastCode(String recipient) {
        Code c = state.codes.get(recipient);
        return c == null ? null : c.code;
    }

    /** Codes the WeChat stand-in hands out, with the WeChat user each stands for. */
    private final Map<String, String> weChatCodes = new HashMap<>();

    /** Called by the WeChat stand-in when it authorises the app: the code stands for that user. */
    public synchronized void acceptWeChatCode(String code, String unionId) {
        weChatCodes.put(code, unionId);
    }

    static void log(String s) {
        System.out.println("[backend] " + s);
    }

    // ---- HTTP plumbing ----

    public static class Request {
        String method, path, token, contentType;
        byte[] body;
        Map<String, String> params = new HashMap<>();
        JsonObject json = new JsonObject();

        public String get(String key) {
            return params.get(key);
        }
    }

    public static class Reply {
        int status = 200;
        int code;
        String message;
        Object data;

        public static Reply ok(Object data) {
            Reply r = new Reply();
            r.message = "ok";
            r.data = data;
            return r;
        }

        public static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }
    }

    /** A part of the backend's routes, asked in turn; answers null for a route it does not serve. */
    public interface Api {
        Reply route(Request request, User user);
    }

    private final List<Api> apis = new ArrayList<>();

    public void addApi(Api api) {
        apis.add(api);
    }

    /** Stores a file that the backend then serves, without a token, at the returned URL. */
    public synchronized String putFile(String name, byte[] content) throws IOException {
        File file = new File(filesDir(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return baseUrl() + "/files/" + name;
    }

    private File filesDir() {
        return new File(stateFile != null ? stateFile.getAbsoluteFile().getParentFile() : new File(System.getProperty("java.io.tmpdir")),
                "backend-files-" + (stateFile != null ? stateFile.getName() : server.getAddress().getPort()));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        File file = new File(filesDir(), ex.getRequestURI().getPath().substring("/files/".length()));
        boolean found = file.isFile() && file.getCanonicalPath().startsWith(filesDir().getCanonicalPath());
        log("GET " + ex.getRequestURI().getPath() + " -> " + (found ? 200 : 404));
        byte[] out = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        ex.sendResponseHeaders(found ? 200 : 404, found ? out.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().startsWith("/files/")) {
            serveFile(ex);
            return;
        }
        Reply reply;
        Request req = new Request();
        try {
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            req.body = ex.getRequestBody().readAllBytes();
            String body = new String(req.body, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            req.contentType = type;
            if (body.trim().startsWith("{")) {
                req.json = JsonParser.parseString(body).getAsJsonObject();
                req.json.entrySet().forEach(e -> req.params.put(e.getKey(),
                        e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } else if (type.contains("form-urlencoded")) {
                parseForm(body, req.params);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) req.token = auth.substring(7).trim();
            synchronized (this) {
                reply = route(req);
                save();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(BAD_REQUEST, String.valueOf(e.getMessage()));
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", reply.code);
        envelope.put("message", reply.message);
        envelope.put("data", reply.data);
        byte[] out = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        log(req.method + " " + req.path + " -> " + reply.status + " code " + reply.code);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(reply.status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    void save() throws IOException {
        if (stateFile == null) return;
        stateFile.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(stateFile.toPath(), gson.toJson(state));
    }

    // ---- routes ----

    private Reply route(Request r) {
        String m = r.method, p = r.path;
        if (m.equals("POST") && p.equals("/auth/accounts/check")) return check(r);
        if (m.equals("POST") && p.equals("/auth/accounts/sign-up")) return signUp(r);
        if (m.equals("POST") && p.equals("/auth/oauth2/token")) return token(r);
        if (m.equals("POST") && p.equals("/captcha/verification-code/send")) return sendCode(r);
        if (m.equals("POST") && p.equals("/auth/accounts/change-password-token")) return actionToken(r, "changePw");
        if (m.equals("POST") && p.equals("/auth/accounts/change-password/by-token")) return changePasswordByToken(r);
        User user = state.users.get(state.tokens.get(String.valueOf(r.token)));
        if (user == null) {
            Reply refused = Reply.fail(401, "invalid token");
            refused.status = 401;
            return refused;
        }
        if (m.equals("GET") && p.equals("/platform/my-profile")) return Reply.ok(profile(user));
        if (m.equals("PUT") && p.equals("/platform/my-profile")) return putProfile(r, user);
        if (m.equals("GET") && p.equals("/auth/my-accounts")) return Reply.ok(accounts(user));
        if (m.equals("GET") && p.equals("/auth/accounts/password-set-check")) {
            return Reply.ok(Map.of("passwordSet", user.password != null));
        }
        if (m.equals("POST") && p.equals("/auth/accounts/init-password")) {
            user.password = r.get("password");
            return Reply.ok(null);
        }
        if (m.equals("PUT") && p.equals("/auth/accounts/password")) {
            if (user.password == null || !user.password.equals(r.get("originalPassword"))) {
                return Reply.fail(WRONG_ACCOUNT_OR_PASSWORD, "wrong original password");
            }
            user.password = r.get("newPassword");
            return Reply.ok(null);
        }
        if (m.equals("POST") && p.equals("/captcha/verification-code/verify")) {
            return useCode(r.get("recipient"), r.get("type"), r.get("code")) ? Reply.ok("true") : wrongCode();
        }
        if (m.equals("POST") && p.equals("/auth/accounts/bind")) return bind(r, user);
        if (m.equals("POST") && p.equals("/auth/accounts/mobile/rebind")) {
            if (!useCode(r.get("phoneNumber"), "changePhone", r.get("code"))) return wrongCode();
            user.phone = r.get("phoneNumber");
            return Reply.ok(null);
        }
        if (m.equals("DELETE") && p.equals("/auth/accounts/third-party/wx")) {
            user.wxUnionId = null;
            return Reply.ok(null);
        }
        if (m.equals("POST") && p.equals("/auth/accounts/deactivate-token")) {
            // the app may send no email: the account is the token's
            String recipient = user.email != null ? user.email : user.phone;
            if (!useCode(recipient, null, r.get("code"))) return wrongCode();
            String token = UUID.randomUUID().toString();
            state.actionTokens.put("deleteUser:" + token, user.id);
            return Reply.ok(Map.of("token", token));
        }
        if (m.equals("POST") && p.equals("/auth/accounts/deactivate/by-token")) {
            String id = state.actionTokens.remove("deleteUser:" + r.get("token"));
            if (!user.id.equals(id)) return Reply.fail(BAD_REQUEST, "invalid deactivation token");
            return deactivate(user);
        }
        if (m.equals("POST") && p.equals("/auth/accounts/deactivate/by-password")) {
            if (user.password == null || !user.password.equals(r.get("password"))) {
                return Reply.fail(WRONG_ACCOUNT_OR_PASSWORD, "wrong password");
            }
            return deactivate(user);
        }
        for (Api api : apis) {
            Reply reply = api.route(r, user);
            if (reply != null) return reply;
        }
        return Reply.fail(NOT_FOUND, "no route " + m + " " + p);
    }

    private User byAccount(String account) {
        if (account == null) return null;
        for (User u : state.users.values()) {
            if (account.equalsIgnoreCase(String.valueOf(u.email)) || account.equals(u.phone)) return u;
        }
        return null;
    }

    private Reply check(Request r) {
        boolean registered = byAccount(r.get("username")) != null;
        return Reply.ok(Map.of("registered", registered));
    }

    private Reply signUp(Request r) {
        String username = r.get("username");
        if (byAccount(username) != null) return Reply.fail(ALREADY_REGISTERED, "account already registered");
        if (username == null || r.get("password") == null) return Reply.fail(BAD_REQUEST, "username and password needed");
        register(username, r.get("password"));
        return Reply.ok(null);
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(state.nextUserId++);
        u.profile.put("nickname", "User" + u.id);
        u.profile.put("createdAt", java.time.Instant.now().toString());
        state.users.put(u.id, u);
        return u;
    }

    private Reply token(Request r) {
        User u;
        switch (String.valueOf(r.get("type"))) {
            case "basic":
                u = byAccount(r.get("username"));
                if (u == null || u.password == null || !u.password.equals(r.get("password"))) {
                    return Reply.fail(WRONG_ACCOUNT_OR_PASSWORD, "wrong account or password");
                }
                break;
            case "sms":
                u = byAccount(r.get("phone_number"));
                if (u == null) return Reply.fail(WRONG_ACCOUNT_OR_PASSWORD, "phone number not registered");
                if (!useCode(r.get("phone_number"), "login", r.get("code"))) return wrongCode();
                break;
            case "wx_unionid":
                String unionId = weChatCodes.remove(String.valueOf(r.get("code")));
                if (unionId == null) return Reply.fail(WRONG_CODE, "invalid WeChat code");
                u = null;
                for (User x : state.users.values()) if (unionId.equals(x.wxUnionId)) u = x;
                if (u == null) {
                    u = newUser();
                    u.wxUnionId = unionId;
                }
                break;
            default:
                return Reply.fail(BAD_REQUEST, "unknown grant type");
        }
        String access = UUID.randomUUID().toString();
        state.tokens.put(access, u.id);
        return Reply.ok(Map.of("access_token", access, "refresh_token", UUID.randomUUID().toString(),
                "token_type", "bearer", "expires_in", 7200));
    }

    /** Sends (logs) a fresh code for the recipient, at most one a minute. */
    private Reply sendCode(Request r) {
        String recipient = r.get("recipient");
        String type = r.get("type");
        if (recipient == null || type == null) return Reply.fail(BAD_REQUEST, "recipient and type needed");
        Code old = state.codes.get(recipient);
        if (old != null && System.currentTimeMillis() - old.sentAt < 60_000 && old.type.equals(type)) {
            return Reply.fail(SEND_LIMIT, "too many codes sent, try again later");
        }
        Code c = new Code();
        c.code = String.format("%04d", random.nextInt(10_000));
        c.type = type;
        c.sentAt = System.currentTimeMillis();
        state.codes.put(recipient, c);
        log("verification code for " + recipient + " (" + type + "): " + c.code);
        return Reply.ok(null);
    }

    /** A code is good once, for its recipient and purpose, for ten minutes. */
    private boolean useCode(String recipient, String type, String code) {
        Code c = recipient == null ? null : state.codes.get(recipient);
        if (c == null || code == null || !c.code.equals(code) || (type != null && !type.equals(c.type))
                || System.currentTimeMillis() - c.sentAt > 600_000) {
            return false;
        }
        state.codes.remove(recipient);
        return true;
    }

    private static Reply wrongCode() {
        return Reply.fail(WRONG_CODE, "wrong verification code");
    }

    /** Trades an emailed code for a one-time token that allows the action. */
    private Reply actionToken(Request r, String type) {
        User u = byAccount(r.get("email"));
        if (u == null) return Reply.fail(NOT_FOUND, "account not registered");
        if (!useCode(r.get("email"), type, r.get("code"))) return wrongCode();
        String token = UUID.randomUUID().toString();
        state.actionTokens.put(type + ":" + token, u.id);
        return Reply.ok(Map.of("token", token));
    }

    private Reply changePasswordByToken(Request r) {
        User u = state.users.get(state.actionTokens.remove("changePw:" + r.get("token")));
        if (u == null) return Reply.fail(BAD_REQUEST, "invalid token");
        u.password = r.get("newPassword");
        return Reply.ok(null);
    }

    private Map<String, Object> profile(User u) {
        Map<String, Object> p = new LinkedHashMap<>(u.profile);
        p.put("id", u.id);
        p.put("email", u.email);
        p.put("phoneNumber", u.phone);
        return p;
    }

    private Reply putProfile(Request r, User u) {
        for (String key : List.of("nickname", "gender", "birthdate", "picture")) {
            if (r.json.has(key) && !r.json.get(key).isJsonNull()) u.profile.put(key, r.json.get(key).getAsString());
        }
        return Reply.ok(null);
    }

    private List<Map<String, Object>> accounts(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (u.email != null) list.add(account("email", u.email));
        if (u.phone != null) list.add(account("mobile", u.phone));
        if (u.wxUnionId != null) list.add(account("wx", u.wxUnionId));
        return list;
    }

    private static Map<String, Object> account(String type, String account) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", type);
        a.put("account", account);
        return a;
    }

    private Reply bind(Request r, User user) {
        if ("mobile".equals(r.get("type"))) {
            String phone = r.get("phoneNumber");
            User other = byAccount(phone);
            if (other != null && other != user) return Reply.fail(ALREADY_REGISTERED, "phone number already bound");
            if (!useCode(phone, "bindPhone", r.get("code"))) return wrongCode();
            user.phone = phone;
            return Reply.ok(null);
        }
        if ("wx".equals(r.get("type"))) {
            String unionId = weChatCodes.remove(String.valueOf(r.get("code")));
            if (unionId == null) return Reply.fail(WRONG_CODE, "invalid WeChat code");
            for (User x : state.users.values()) {
                if (x != user && unionId.equals(x.wxUnionId)) return Reply.fail(ALREADY_REGISTERED, "WeChat already bound");
            }
            user.wxUnionId = unionId;
            return Reply.ok(null);
        }
        return Reply.fail(BAD_REQUEST, "unknown bind type");
    }

    private Reply deactivate(User u) {
        state.users.remove(u.id);
        state.tokens.values().removeIf(u.id::equals);
        return Reply.ok(null);
    }
}

/*
 * Stand-in for the SDK's servers (map data, zones, device sessions and uploads, beacon usage and
 * the remote log): one local HTTP server on 127.0.0.1, built on the JDK's com.sun.net.httpserver,
 * that serves what it is given in a folder and keeps every request it receives (received()).
 * Point the SDK at it with SdkConfig.setServerUrl(server.getBaseUrl()).
 *
 * Folder layout: maps/<mapKey>.<slrt1|sln|slr> holds the map file of a map key;
 * zones/<mapId>.json holds the zones of a building ({"zones": [...]}).
 *
 * Routes (those marked * need an Sdk-Access-Token header):
 *   GET /api/v4/map-keys/{mapKey}/map-key-pointer-info *
 *       -> {"mapKey": .., "mapUrl": "<base>/maps/<file>?version=<content hash>"}; 404 for an unknown key
 *   GET /maps/{file}  -> the file's bytes
 *   GET /api/v1/buildings/{mapId}/zones * -> zones/<mapId>.json; 404 when the folder has none
 *   POST /api/v1/buildings/{mapId}/zones/{zoneId}/events * -> 200
 *   POST /api/v3/buildings/{mapId}/device-session/start * -> a new session: {"deviceSessionId", "logLocation":
 *       true, "logWifi": false, "locUpdateInterval", "wifiUpdateInterval": 0, "checksum": the request's
 *       "timestamp"}; 400 without a timestamp
 *   POST /api/v3/buildings/{mapId}/device-session/{refresh|end}?deviceSessionId=.. * -> 200; 404 for a
 *       session that is not open (end closes it)
 *   POST /v2/api/buildings/{mapId}/device-data/location * -> 200; 404 when the body names no open session
 *   POST /api/v1/buildings/{mapId}/beacon-observations * -> 200
 *   POST /gelf -> 202
 * More routes are added with route(method, pathPattern, handler); a later route is tried first.
 */
package com.sellaren.ips.stub;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SdkServer implements Closeable {
    private static final String[] MAP_EXTENSIONS = {"slrt1", "sln", "slr"};

    /** Answers one request whose path matched a route's pattern (groups in the matcher). */
    public interface Handler {
        void handle(HttpExchange exchange, Matcher path) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    /** One request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Received(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final File folder;
    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /** The open device sessions: id to map id. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private volatile int locUpdateInterval = 2000;

    private SdkServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        route("GET", "/api/v4/map-keys/([^/]+)/map-key-pointer-info", this::mapKeyPointerInfo);
        route("GET", "/maps/([^/]+)", this::mapFile);
        route("GET", "/api/v1/buildings/([^/]+)/zones", this::zones);
        route("POST", "/api/v1/buildings/([^/]+)/zones/([^/]+)/events", (exchange, path) -> ok(exchange, 200));
        route("POST", "/api/v3/buildings/([^/]+)/device-session/start", this::startSession);
        route("POST", "/api/v3/buildings/([^/]+)/device-session/(refresh|end)", this::refreshOrEndSession);
        route("POST", "/v2/api/buildings/([^/]+)/device-data/location", this::locations);
        route("POST", "/api/v1/buildings/([^/]+)/beacon-observations", (exchange, path) -> ok(exchange, 200));
        route("POST", "/gelf", (exchange, path) -> send(exchange, 202, "text/plain", ""));
    }

    /** Starts a server on 127.0.0.1 at a free port, serving the given folder. */
    public static SdkServer start(File folder) throws IOException {
        SdkServer sdkServer = new SdkServer(folder);
        sdkServer.server.start();
        return sdkServer;
    }

    /** "http://127.0.0.1:<port>", without a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a route, tried before those added earlier; the path pattern must match the whole request path. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(0, new Route(method, Pattern.compile(pathPattern), handler));
    }

    /** The milliseconds between locations that new device sessions ask for (2000 unless set). */
    public void setLocUpdateInterval(int millis) {
        locUpdateInterval = millis;
    }

    /** Every request received so far, in order. */
    public List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The requests received so far with this method and a path that the pattern matches whole. */
    public List<Received> received(String method, String pathPattern) {
        List<Received> matching = new ArrayList<>();
        for (Received request : received) {
            if (request.method.equals(method) && request.path.matches(pathPattern)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /** Waits until at least count such requests have arrived; false when the time runs out first. */
    public boolean await(String method, String pathPattern, int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received(method, pathPattern).size() < count) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(new Received(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body));
            exchange.setAttribute("body", body);
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && matcher.matches()) {
                    route.handler.handle(exchange, matcher);
                    return;
                }
            }
            send(exchange, 404, "text/plain", "No route for " + exchange.getRequestMethod() + " " + path);
        } finally {
            exchange.close();
        }
    }

    /** Sends a whole answer. */
    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The body of a request that dispatch has read. */
    public static String body(HttpExchange exchange) {
        return (String) exchange.getAttribute("body");
    }

    /** Answers with an empty body, or 401 when the request has no access token. */
    private static void ok(HttpExchange exchange, int status) throws IOException {
        if (authorized(exchange)) {
            send(exchange, status, "text/plain", "");
        }
    }

    /** False, after answering 401, when the request has no access token. */
    private static boolean authorized(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("Sdk-Access-Token");
        if (token == null || token.isEmpty()) {
            send(exchange, 401, "text/plain", "Sdk-Access-Token missing");
            return false;
        }
        return true;
    }

    /** The value of a top-level field of a JSON object, as text, or null. */
    private static String field(String json, String name) throws IOException {
        try (JsonParser parser = new JsonFactory().createParser(json)) {
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                return null;
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String current = parser.currentName();
                parser.nextToken();
                if (current.equals(name)) {
                    return parser.currentToken().isScalarValue() ? parser.getText() : null;
                }
                parser.skipChildren();
            }
            return null;
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            return null;
        }
    }

    private void zones(HttpExchange exchange, Matcher path) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        File file = new File(new File(folder, "zones"), path.group(1) + ".json");
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "No zones for " + path.group(1));
            return;
        }
        send(exchange, 200, "application/json", Files.readAllBytes(file.toPath()));
    }

    /** Opens a session and echoes the request's timestamp as the checksum. */
    private void startSession(HttpExchange exchange, Matcher path) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String timestamp = field(body(exchange), "timestamp");
        if (timestamp == null) {
            send(exchange, 400, "text/plain", "timestamp missing");
            return;
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, path.group(1));
        send(exchange, 200, "application/json", "{\"deviceSessionId\":\"" + id + "\",\"logLocation\":true,"
                + "\"logWifi\":false,\"locUpdateInterval\":" + locUpdateInterval + ",\"wifiUpdateInterval\":0,"
                + "\"checksum\":" + Long.parseLong(timestamp) + "}");
    }

    private void refreshOrEndSession(HttpExchange exchange, Matcher path) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        String id = query != null && query.startsWith("deviceSessionId=") ? query.substring("deviceSessionId=".length()) : "";
        if (!path.group(1).equals(sessions.get(id))) {
            send(exchange, 404, "text/plain", "No open session " + id);
            return;
        }
        if (path.group(2).equals("end")) {
            sessions.remove(id);
        }
        send(exchange, 200, "text/plain", "");
    }

    private void locations(HttpExchange exchange, Matcher path) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String id = field(body(exchange), "deviceSessionId");
        if (id == null || !path.group(1).equals(sessions.get(id))) {
            send(exchange, 404, "text/plain", "No open session " + id);
            return;
        }
        send(exchange, 200, "text/plain", "");
    }

    /** The map file of a key, or null. */
    private File mapFileOf(String mapKey) {
        for (String extension : MAP_EXTENSIONS) {
            File file = new File(new File(folder, "maps"), mapKey + "." + extension);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private void mapKeyPointerInfo(HttpExchange exchange, Matcher path) throws IOException {
        if (!authorized(exchange)) {
            return;
        }
        String mapKey = path.group(1);
        File file = mapFileOf(mapKey);
        if (file == null) {
            send(exchange, 404, "text/plain", "Unknown map key " + mapKey);
            return;
        }
        String url = getBaseUrl() + "/maps/" + file.getName() + "?version=" + contentHash(file);
        send(exchange, 200, "application/json",
                "{\"mapKey\":\"" + mapKey + "\",\"mapUrl\":\"" + url + "\"}");
    }

    private void mapFile(HttpExchange exchange, Matcher path) throws IOException {
        File file = new File(new File(folder, "maps"), path.group(1));
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "No file " + path.group(1));
            return;
        }
        send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    /** The first 16 hex digits of the file's SHA-256: a changed file gets a new version. */
    private static String contentHash(File file) throws IOException {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format("%02x", digest[i]));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}

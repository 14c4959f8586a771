/*
 * Stand-in for the SDK's servers (map data service and, as later routes add them, the others):
 * one local HTTP server on 127.0.0.1, built on the JDK's com.sun.net.httpserver, that serves what
 * it is given in a folder. Point the SDK at it with SdkConfig.setServerUrl(server.getBaseUrl()).
 *
 * Folder layout: maps/<mapKey>.<slrt1|sln|slr> holds the map file of a map key.
 *
 * Routes:
 *   GET /api/v4/map-keys/{mapKey}/map-key-pointer-info  (needs an Sdk-Access-Token header)
 *       -> {"mapKey": .., "mapUrl": "<base>/maps/<file>?version=<content hash>"}; 404 for an unknown key
 *   GET /maps/{file}  -> the file's bytes
 * More routes are added with route(method, pathPattern, handler).
 */
package com.sellaren.ips.stub;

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
import java.util.List;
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

    private final File folder;
    private final HttpServer server;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private SdkServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::dispatch);
        route("GET", "/api/v4/map-keys/([^/]+)/map-key-pointer-info", this::mapKeyPointerInfo);
        route("GET", "/maps/([^/]+)", this::mapFile);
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

    public File getFolder() {
        return folder;
    }

    /** Adds a route; the path pattern must match the whole request path. */
    public void route(String method, String pathPattern, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathPattern), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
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
        String token = exchange.getRequestHeaders().getFirst("Sdk-Access-Token");
        if (token == null || token.isEmpty()) {
            send(exchange, 401, "text/plain", "Sdk-Access-Token missing");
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

// Stand-in for the app's API server (can't be had): serves http://api.example:8080 on 127.0.0.1:8080,
// POSTs under /Api/ in the app's protocol (Base64 of the JSON XORed with the "Encryption" library's key),
// GET of the locale file and of stored files. The data and the work of each path are in ApiData.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;

public final class ApiServer {

    static final String BASE = "http://api.example:8080";
    private static final byte[] KEY = "Pb7#xQ2!vL9@mK4$".getBytes(StandardCharsets.US_ASCII);

    private static HttpServer server;
    private static ApiData data;

    private ApiServer() {
    }

    /** Starts the server once (later calls do nothing); its threads are daemons. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        data = ApiData.load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes the daemon flag of the thread that starts the server.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Stops the server until the next start, so the app meets a server it can't reach. */
    public static synchronized void stop() {
        server.stop(0);
        server = null;
    }

    /** Reloads the data file: drops tokens, uploads, changes and delivered marks. */
    public static synchronized void reset() {
        data = ApiData.load();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body;
        String type = "application/json";
        if (exchange.getRequestMethod().equals("POST") && path.startsWith("/Api/")) {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject reply;
            synchronized (ApiServer.class) {
                try {
                    reply = data.call(path.substring(4), JsonParser.parseString(decrypt(request)).getAsJsonObject());
                } catch (RuntimeException e) {
                    reply = ApiData.result(-1, e.toString());
                }
            }
            body = encrypt(reply.toString().getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
        } else if (path.startsWith("/Locale/")) {
            synchronized (ApiServer.class) {
                body = data.localeText().getBytes(StandardCharsets.UTF_8);
            }
            type = "text/plain; charset=utf-8";
        } else {
            synchronized (ApiServer.class) {
                body = path.startsWith("/Storage/") ? data.fileBytes(path.substring(9)) : null;
            }
            type = "application/octet-stream";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** Base64 text to the decoded JSON. */
    private static String decrypt(String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64);
        xor(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** UTF-8 JSON to the Base64 text. */
    private static String encrypt(byte[] json) {
        xor(json);
        return Base64.getEncoder().encodeToString(json);
    }

    private static void xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
    }
}

/*
 * Stand-in for the servers this app talks to, on 127.0.0.1: the university site (GET of any file
 * under a site folder, such as the news feed and its images) and the push server (POST
 * /PushNotification/send.php keeps the posted token and type and answers JSON with a message).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    /** Each registration posted to the push server: its form fields. */
    public final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();

    private final Path site;
    private final HttpServer server;

    /** Serves site on port, or on a free port when port is 0. */
    public StubServer(Path site, int port) throws IOException {
        this.site = site.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serveFile);
        server.createContext("/PushNotification/send.php", this::register);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        Path file = site.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!"GET".equals(exchange.getRequestMethod()) || !file.startsWith(site) || !Files.isRegularFile(file))
            answer(exchange, 404, "not found");
        else
            answer(exchange, 200, Files.readAllBytes(file));
    }

    private void register(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !form.containsKey("token")) {
            answer(exchange, 400, "{\"error\":true,\"message\":\"token missing\"}");
            return;
        }
        registrations.add(form);
        answer(exchange, 200, "{\"error\":false,\"message\":\"Device registered\"}");
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        answer(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

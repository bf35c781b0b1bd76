package apistub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the module's API server, which can't be had here: serves GET /PATH from the data file ROOT/PATH on
 * loopback. JSON files get "${base}" replaced by this server's address, so the images they name come from here too.
 */
public final class ApiServer {
    private final HttpServer server;

    public ApiServer(Path root, int port) throws IOException {
        Path dir = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            String name = file.getFileName().toString();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                if (name.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().add("Content-Type", name.endsWith(".json") ? "application/json"
                        : name.endsWith(".png") ? "image/png" : "text/html");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    /** This server's address, ending in "/". */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}

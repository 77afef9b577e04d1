// Stand-in for the app's servers (its tips API, its "more apps" service and its legal pages),
// which can't be had here. The app reaches it as its HTTP proxy: whoever starts it points the
// http.proxyHost and http.proxyPort settings at it. It answers any request, GET or POST, for any
// host, with the file at the request's path under its data folder, and 404 when there is none.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class StandInServer {

    private final Path root;
    private final HttpServer server;

    public StandInServer(Path root) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
    }

    /** Starts serving and returns the port it listens on. */
    public int start() {
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void serve(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Path file = root.resolve("." + exchange.getRequestURI().getPath()).normalize();
        if (file.startsWith(root) && Files.isRegularFile(file)) {
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}

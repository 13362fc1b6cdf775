/*
 * Stand-in for the SDK's upload server, which can't be had here. It keeps each file posted to
 * /upload?filename=NAME, answers with the URL where it serves the bytes back (/files/NAME), and
 * serves them. Run it with `java stubs/UploadServer.java PORT`; tests start it in-process.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;

    public UploadServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", exchange -> {
            String name = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^filename=", ""), StandardCharsets.UTF_8);
            files.put(name, exchange.getRequestBody().readAllBytes());
            String host = exchange.getRequestHeaders().getFirst("Host");
            reply(exchange, 200, String.format("http://%s/files/%s", host, URLEncoder.encode(name, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            byte[] body = files.get(URLDecoder.decode(exchange.getRequestURI().getRawPath().substring("/files/".length()), StandardCharsets.UTF_8));
            reply(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Upload server on port " + new UploadServer(Integer.parseInt(args[0])).getPort());
    }
}

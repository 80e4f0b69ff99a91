// Stand-in for the maker's server (licences, subscriptions, feedback), which can't be had: own
// code written from the app's calls (network.ApiRetrofit). It listens on 127.0.0.1 only, keeps the
// feedback entries and screenshots it receives, and refuses every licence and subscription
// request (403). Runs and tests start it and point NetworkClient at url() (AppConstant.url or the
// system property petro.api.url). Run alone: java apiserver.ApiServer [port].
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApiServer {
    private final HttpServer server;
    private final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());
    private final List<byte[]> screenshots = Collections.synchronizedList(new ArrayList<byte[]>());

    /**
     * Port 0 takes a free port.
     */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/feedback", this::handleFeedback);
        server.createContext("/api/subscriptions", exchange -> {
            read(exchange.getRequestBody());
            reply(exchange, 403, "{\"error\":\"licence refused\"}");
        });
        server.createContext("/", exchange -> {
            read(exchange.getRequestBody());
            reply(exchange, 404, "{\"error\":\"not found\"}");
        });
    }

    public ApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The JSON bodies of the feedback entries received.
     */
    public List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * The file parts of the screenshots received.
     */
    public List<byte[]> getScreenshots() {
        return new ArrayList<>(screenshots);
    }

    private void handleFeedback(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, "{\"error\":\"method not allowed\"}");
        } else if (exchange.getRequestURI().getPath().equals("/api/feedback")) {
            String json = new String(body, StandardCharsets.UTF_8);
            feedback.add(json);
            reply(exchange, 200, json);
        } else if (exchange.getRequestURI().getPath().equals("/api/feedback/screenshot")) {
            byte[] file = filePart(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            if (file == null) {
                reply(exchange, 400, "{\"error\":\"no file part\"}");
            } else {
                screenshots.add(file);
                reply(exchange, 200, "{\"size\":" + file.length + "}");
            }
        } else {
            reply(exchange, 404, "{\"error\":\"not found\"}");
        }
    }

    /**
     * The content of the multipart part named "file", or null.
     */
    static byte[] filePart(String contentType, byte[] body) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String marker = new String(delimiter, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(marker);
        while (start >= 0) {
            int next = text.indexOf(marker, start + marker.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + marker.length(), next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                // the part ends with the CRLF that comes before the next delimiter
                String content = part.substring(headerEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next;
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
        System.out.println("API stand-in at " + apiServer.url());
    }
}

// Stand-in for the media upload server, on a loopback port: takes the multipart POST at
// /img/upload with an access token, stores the "file" part under its file name and answers with
// the path that it stored it under.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class MediaServer {
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final File dir;

    public MediaServer(File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/img/upload", this::upload);
        server.start();
    }

    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/img/upload";
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("x-access-token");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        // ISO-8859-1 keeps each byte as one char, so the file's bytes survive the split.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        JSONObject answer = new JSONObject();
        try {
            Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
            if (!"POST".equals(exchange.getRequestMethod())) answer.put("succ", false).put("msg", "POST only");
            else if (token == null || token.isEmpty()) answer.put("succ", false).put("msg", "No access token");
            else if (!boundary.find()) answer.put("succ", false).put("msg", "Not a multipart body");
            else {
                File stored = null;
                for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
                    int end = part.indexOf("\r\n\r\n");
                    Matcher file = FILE_PART.matcher(end < 0 ? "" : part.substring(0, end));
                    if (!file.find()) continue;
                    stored = new File(dir, new File(file.group(1)).getName());
                    String content = part.substring(end + 4, part.length() - 2);
                    Files.write(stored.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
                }
                if (stored == null) answer.put("succ", false).put("msg", "No file part");
                else answer.put("succ", true).put("data", new JSONObject().put("img", stored.getPath()));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

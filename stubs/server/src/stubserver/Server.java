// Stand-in for the app's backend (which can't be had here): HTTP transport on JDK com.sun.net.httpserver.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves {@code <base>api/<endpoint>} (POST form bodies, one multipart upload, one GET; leading slashes
 * collapsed, so {@code //api/x} is {@code /api/x}), always HTTP 200 with a JSON body, and GETs of
 * stored pictures ({@code uploads/...}) and seeded images ({@code images/...}) at their relative paths.
 */
public class Server {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final File uploads;

    private Server(HttpServer http, Store store, File uploads) {
        this.http = http;
        this.store = store;
        this.uploads = uploads;
        this.api = new Api(store, uploads);
    }

    /** Loads seed.json from the classpath, binds 127.0.0.1:port (0 = any free port) and returns once listening. */
    public static Server start(int port) throws IOException {
        Store store = Store.load();
        File uploads = Files.createTempDirectory("stubserver-uploads").toFile();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final Server server = new Server(http, store, uploads);
        http.createContext("/", ex -> {
            try {
                server.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ex.close();
            }
        });
        http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        File[] files = uploads.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploads.delete();
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening at http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        // A request line "//api/x" parses as authority "api" with path "/x": put it back together.
        if (uri.getScheme() == null && uri.getRawAuthority() != null) path = "/" + uri.getRawAuthority() + path;
        path = URLDecoder.decode(path.replaceFirst("^/+", ""), "UTF-8");
        byte[] body = readAll(ex.getRequestBody());
        if (!path.startsWith("api/")) {
            serveFile(ex, path);
            return;
        }
        Map<String, String> params = new HashMap<>();
        List<Api.Part> files = new ArrayList<>();
        parseForm(uri.getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (type != null && type.toLowerCase().startsWith("multipart/") && b.find()) parseMultipart(body, b.group(1), params, files);
        else parseForm(new String(body, StandardCharsets.UTF_8), params);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        Object answer;
        synchronized (store) {
            try {
                answer = api.call(path.substring(4).replaceAll("/+$", ""), params, files, base);
            } catch (Exception e) {
                answer = Api.fail("Server error: " + e);
            }
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8), 200);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        if (!path.contains("..") && !path.contains("\\")) {
            if (path.startsWith("uploads/")) {
                File f = new File(uploads, path.substring(8));
                if (f.isFile()) data = Files.readAllBytes(f.toPath());
            } else if (path.startsWith("images/")) {
                InputStream in = Server.class.getResourceAsStream("/" + path);
                if (in != null) try (InputStream i = in) { data = readAll(i); }
            }
        }
        if (data == null) {
            send(ex, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8), 404);
            return;
        }
        String p = path.toLowerCase();
        String type = p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".webp") ? "image/webp"
                : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, type, data, 200);
    }

    private static void send(HttpExchange ex, String type, byte[] data, int code) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(data); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> params) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go to params, parts with a filename to files (empty file parts are dropped). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, List<Api.Part> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd < next) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (name != null && filename == null) params.put(name, new String(data, StandardCharsets.UTF_8));
                else if (name != null && data.length > 0) {
                    Api.Part part = new Api.Part();
                    part.name = name; part.filename = filename; part.data = data;
                    files.add(part);
                }
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i);\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}

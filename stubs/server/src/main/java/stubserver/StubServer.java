// Stands in for the BK app's backend: the HTTP server on the JDK's com.sun.net.httpserver.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Path folder;
    private final Store store;
    private final Api api;
    private final Wire wire;

    private StubServer(Path folder, Properties conf) throws IOException {
        this.folder = folder;
        this.store = Store.load(folder.resolve("seed.json"));
        this.api = new Api(store, conf);
        this.wire = new Wire(conf.getProperty("aesKey"));
    }

    /** Args: the folder holding server.properties and seed.json (default stubs/server, or . if it has them). */
    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0]
                : Files.exists(Paths.get("server.properties")) ? "." : "stubs/server");
        int port = Integer.parseInt(config(folder).getProperty("port", "18080").trim());
        start(port, folder);
        System.out.println("BK backend stand-in: http://localhost:" + port + "/ (state from "
                + folder.resolve("seed.json").toAbsolutePath().normalize() + "); Ctrl-C stops it");
    }

    /** Serves a fresh state loaded from folder/seed.json; stop the returned server with stop(0). */
    public static HttpServer start(int port, Path folder) throws IOException {
        StubServer stub = new StubServer(folder, config(folder));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", stub::handle);
        // daemon threads, so a test JVM that forgets stop() can still exit
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bk-stub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    private static Properties config(Path folder) throws IOException {
        Properties conf = new Properties();
        try (Reader r = Files.newBufferedReader(folder.resolve("server.properties"), StandardCharsets.UTF_8)) {
            conf.load(r);
        }
        return conf;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if ("POST".equals(ex.getRequestMethod())) {
                callApi(ex, path);
            } else {
                send(ex, 200, "text/plain; charset=utf-8",
                        "BK backend stand-in: POST the app's API paths here.\n".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply(ex, 500, Api.ERROR, "服务器内部错误", "");
        } finally {
            ex.close();
        }
    }

    private void callApi(HttpExchange ex, String path) throws IOException {
        // routes on the last two segments, so a base URL with a prefix still works
        String[] seg = path.replaceAll("^/+|/+$", "").split("/");
        String route = seg.length >= 2 ? seg[seg.length - 2] + "/" + seg[seg.length - 1] : path;

        byte[] body = Wire.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = type != null && type.toLowerCase().startsWith("multipart/") ? Wire.boundary(type) : null;
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        List<Wire.Part> files = new ArrayList<>();
        if (boundary != null) {
            for (Wire.Part part : Wire.multipart(body, boundary)) {
                if (part.filename != null) files.add(part);
                else if (part.name != null) fields.put(part.name, new String(part.bytes, StandardCharsets.UTF_8));
            }
        } else {
            fields = Wire.form(new String(body, StandardCharsets.UTF_8));
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + ex.getLocalAddress().getPort());

        Map<String, String> params = wire.open(fields.get("data"));
        if (params == null) {
            log(route, Api.ERROR);
            reply(ex, 200, Api.ERROR, "请求数据无法解析", "");
            return;
        }
        Object payload;
        try {
            synchronized (store) {
                payload = api.call(route, params, files, base);
            }
        } catch (Api.Fail f) {
            log(route, f.code);
            reply(ex, 200, f.code, f.getMessage(), "");
            return;
        }
        if (payload == null) {
            log(route, 404);
            reply(ex, 404, Api.ERROR, "接口不存在：" + route, "");
            return;
        }
        try {
            log(route, Api.OK);
            reply(ex, 200, Api.OK, "成功", wire.seal(GSON.toJson(payload)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Uploaded attachments first, then the folder's own pictures and APK. Ranges let a downloader resume. */
    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes;
        String type;
        synchronized (store) {
            Store.Upload up = store.uploads.get(name);
            bytes = up == null ? null : up.bytes;
            type = up == null || up.contentType == null ? null : up.contentType;
        }
        Path file = folder.resolve(name);
        if (bytes == null && name.matches("[A-Za-z0-9._-]+\\.(png|jpg|jpeg|apk)") && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (type == null || type.contains("*")) {
            type = name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0, to = bytes.length - 1, status = 200;
        if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
            String[] r = range.substring(6).split("-", -1);
            from = r[0].isEmpty() ? Math.max(0, bytes.length - Integer.parseInt(r[1])) : Integer.parseInt(r[0]);
            if (!r[0].isEmpty() && !r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            status = 206;
        }
        send(ex, status, type, java.util.Arrays.copyOfRange(bytes, from, to + 1));
    }

    private static void reply(HttpExchange ex, int status, int code, String msg, String data) throws IOException {
        Map<String, Object> body = Api.obj("code", code, "msg", msg, "data", data);
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // a HEAD answer still tells a downloader the size
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, head ? -1 : bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private static void log(String route, int code) {
        System.out.println("[bk-stub] " + route + " -> " + code);
    }
}

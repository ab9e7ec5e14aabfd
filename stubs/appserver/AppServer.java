package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's server: a small HTTP server on this machine (the JDK's built-in one) that
 * answers the form POSTs RequestThread sends to {@code url_root}, choosing the answer by the form
 * field {@code m}. Each area registers its requests in its own class; the answers are computed from
 * the request over seed data shipped beside this file. GET {@code /img/...} serves one placeholder
 * image for every picture URL.
 */
public final class AppServer {
    public static final int PORT = 18080;
    public static final String ROOT = "http://127.0.0.1:" + PORT + "/";

    /** One request kind: the decoded form fields and the uploaded files, to the JSON answer. */
    public interface Api {
        JSONObject answer(Map<String, String> form, Map<String, byte[]> files) throws Exception;
    }

    private static final String PROPERTY = "appserver.http";
    private static AppServer current;

    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<String, Api>();
    public final MenuApi menu;
    public final MessageApi message;
    public final MovieApi movie;
    public final StarApi star;
    public final PictureApi picture;
    public final UserApi user;
    /** The form of the last request answered, for a test to read. */
    public volatile Map<String, String> lastForm;

    private AppServer() throws IOException {
        menu = new MenuApi(this);
        message = new MessageApi(this);
        movie = new MovieApi(this);
        star = new StarApi(this);
        picture = new PictureApi(this);
        user = new UserApi(this);
        // One HTTP server per JVM, shared by the test sandboxes' copies of this class: a new
        // AppServer takes over its context.
        HttpServer running = (HttpServer) System.getProperties().get(PROPERTY);
        if (running == null) {
            running = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            running.start();
            System.getProperties().put(PROPERTY, running);
        } else {
            running.removeContext("/");
        }
        http = running;
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server with fresh state, stopping the one before. While another process holds the
     * port (a parallel test run), it waits for it, two minutes at most.
     */
    public static synchronized AppServer start() {
        stop();
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                current = new AppServer();
                return current;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException(e);
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized void stop() {
        HttpServer running = (HttpServer) System.getProperties().remove(PROPERTY);
        if (running != null) {
            running.stop(0);
        }
        current = null;
    }

    public static synchronized AppServer get() {
        return current;
    }

    public void on(String m, Api api) {
        apis.put(m, api);
    }

    /** The URL under which this server serves the placeholder image for a name. */
    public static String image(String name) {
        return ROOT + "img/" + name + ".jpg";
    }

    /** Reads a seed file shipped under appserver/seed/. */
    public static JSONObject seed(String name) {
        try (InputStream in = AppServer.class.getResourceAsStream("seed/" + name)) {
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** A plain answer with the given status. */
    public static JSONObject status(int status) throws Exception {
        return new JSONObject().put("status", status);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] out;
        int code = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (ex.getRequestURI().getPath().startsWith("/img/")) {
                try (InputStream in = AppServer.class.getResourceAsStream("placeholder.png")) {
                    out = readAll(in);
                }
                type = "image/png";
            } else {
                Map<String, String> form = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (contentType != null && contentType.startsWith("multipart/form-data")) {
                    parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim(),
                            form, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), form);
                }
                lastForm = form;
                Api api = apis.get(form.get("m"));
                if (api == null) {
                    code = 404;
                    out = new byte[0];
                } else {
                    out = api.answer(form, files).toString().getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String body, Map<String, String> form) throws IOException {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static void parseMultipart(byte[] body, String boundary, Map<String, String> form,
            Map<String, byte[]> files) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, part.length() - 2);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=\"")) {
                files.put(name, bytes);
            } else {
                form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}

// Stand-in for the app's REST backend: answers the calls the app's interactors make, on a loopback port (JDK HTTP server, gson), from the in-memory Store.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private interface Handler {
        JsonElement handle(Call call);
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final class Call {
        final HttpExchange exchange;
        final byte[] body;
        Matcher match;

        Call(HttpExchange exchange, byte[] body) {
            this.exchange = exchange;
            this.body = body;
        }

        int id(int group) {
            return Integer.parseInt(match.group(group));
        }

        Store.User user() {
            return store.user(authorization());
        }

        String authorization() {
            return exchange.getRequestHeaders().getFirst("Authorization");
        }

        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw Store.error(400, 0, "A JSON object is expected");
            }
        }

        Map<String, Store.Part> fields() {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            return type != null && type.startsWith("multipart/") ? multipart(body, param(type, "boundary")) : form(body);
        }

        boolean query(String name, String value) {
            String query = exchange.getRequestURI().getRawQuery();
            return query != null && Arrays.asList(query.split("&")).contains(name + "=" + value);
        }
    }

    private final HttpServer server;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private BackendServer(HttpServer server) throws IOException {
        this.server = server;
        this.store = new Store(url() + "/files");
        on("POST", "/oauth/v2/token", c -> store.token(c.fields()));
        on("POST", "/api/v1/register", c -> store.register(c.json()));
        on("GET", "/api/v1/logout", c -> store.logout(c.authorization()));
        on("GET", "/api/v1/config/dashboard", c -> store.dashboard());
        on("GET", "/api/v1/user", c -> store.userJson(c.user()));
        on("POST", "/api/v1/user", c -> store.updateUser(c.user(), c.json()));
        on("DELETE", "/api/v1/user", c -> store.deleteUser(c.user()));
        on("POST", "/api/v1/user/configuration", c -> store.configuration(store.optionalUser(c.authorization()), c.json()));
        on("POST", "/api/v1/push/register", c -> store.registerPush(c.user(), c.json()));
        on("GET", "/api/v1/brand-switch/brands", c -> store.brands(c.user()));
        on("POST", "/api/v1/brand-switch/brands/(\\d+)", c -> store.switchBrand(c.user(), c.id(1)));
        on("POST", "/api/v1/user/brands/(\\d+)/reject", c -> store.rejectBrand(c.user(), c.id(1)));
        on("POST", "/api/v1/codes", c -> store.code(c.user(), c.json()));
        on("GET", "/api/v1/brand/admin/brand", c -> store.currentBrandJson(c.user()));
        on("GET", "/api/v1/brand/admin/dialogues", c -> store.dialogues(c.user()));
        on("GET", "/api/v1/brand/admin/dialogues/(\\d+)", c -> store.dialogue(c.user(), c.id(1)));
        on("GET", "/api/v1/brand/admin/dialogues/(\\d+)/questions", c -> store.adminQuestions(c.user(), c.id(1)));
        on("GET", "/api/v1/brand/admin/dialogues/(\\d+)/questions/(\\d+)/answers",
                c -> store.adminAnswers(c.user(), c.id(1), c.id(2)));
        on("GET", "/api/v1/stats/questions/(\\d+)", c -> store.stats(c.user(), c.id(1), c.query("count", "1")));
        on("GET", "/api/v1/brands/(\\d+)/dialogues/(\\d+)/nextquestion", c -> store.nextQuestion(c.user(), c.id(1), c.id(2)));
        on("POST", "/api/v1/brands/(\\d+)/dialogues/(\\d+)/questions/answer",
                c -> store.answer(c.user(), c.id(1), c.id(2), c.fields()));
        on("POST", "/api/v1/profile/questions/answer", c -> store.answer(c.user(), null, null, c.fields()));
        on("POST", "/api/v1/brands/(\\d+)/dialogues/(\\d+)/questions/(\\d+)/(skip|unlock|accept|reject)",
                c -> store.act(c.user(), c.id(1), c.id(2), c.id(3), c.match.group(4)));
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        String path = exchange.getRequestURI().getPath();
        try {
            Call call = new Call(exchange, readAll(exchange.getRequestBody()));
            synchronized (store) {
                if (path.startsWith("/files/") && exchange.getRequestMethod().equals("GET")) {
                    out = store.file(path.substring("/files/".length()));
                    type = URLConnection.guessContentTypeFromName(path);
                } else {
                    JsonElement reply = route(call, path);
                    out = reply == null ? null : json(reply);
                    status = reply == null ? 204 : 200;
                }
            }
        } catch (Store.Fail f) {
            status = f.status;
            out = json(f.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = json(Store.error(500, 0, String.valueOf(e)).body);
        }
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, out == null || out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            if (out != null) {
                body.write(out);
            }
        }
    }

    private JsonElement route(Call call, String path) {
        boolean known = false;
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (m.matches()) {
                known = true;
                if (route.method.equals(call.exchange.getRequestMethod())) {
                    call.match = m;
                    return route.handler.handle(call);
                }
            }
        }
        throw Store.error(known ? 405 : 404, 0, (known ? "Method not allowed: " : "Not found: ") + path);
    }

    private static byte[] json(JsonElement e) {
        StringBuilder s = new StringBuilder();
        for (char c : Store.GSON.toJson(e).toCharArray()) {
            s.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return s.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String param(String header, String name) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + name + "=\"?([^\";]*)\"?").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, Store.Part> form(byte[] body) {
        Map<String, Store.Part> fields = new HashMap<>();
        try {
            for (String pair : new String(body, StandardCharsets.US_ASCII).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    fields.put(URLDecoder.decode(kv[0], "UTF-8"),
                            new Store.Part(null, URLDecoder.decode(kv[1], "UTF-8").getBytes(StandardCharsets.UTF_8)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return fields;
    }

    private static Map<String, Store.Part> multipart(byte[] body, String boundary) {
        Map<String, Store.Part> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blank, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = param(headers, "name");
            if (name != null) {
                parts.put(name, new Store.Part(param(headers, "filename"), Arrays.copyOfRange(body, headersEnd + 4, next - 2)));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

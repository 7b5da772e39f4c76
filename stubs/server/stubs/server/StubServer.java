package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson) that
 * answers every endpoint com.rest.WebServices names. Its state lives in memory, seeded from
 * stubs/server/seed.json, and the requests change it (teams, joins, wallet, favourites, ...).
 * Sign-in is a stand-in: every request is the one seeded user; a request without a token is that
 * user too, and only a token the server does not know gets 401.
 *
 * Start (from the project root; the server needs the JDK, Gson and PDFBox: the README's command
 * lists the jars):
 *   mvn -B -q test-compile
 *   java -cp target/test-classes:<gson, pdfbox, fontbox, pdfbox-io, commons-logging jars> \
 *       stubs.server.StubServer [port]        (default 8080; the app's base_url points there)
 * Handlers are grouped per area (MatchHandlers, ContestHandlers, ...) and listed in Registry.
 */
public class StubServer {

    private final HttpServer http;
    private final ExecutorService executor;
    private final State state;
    private final Registry registry = new Registry();

    private StubServer(HttpServer http, State state) {
        this.http = http;
        this.state = state;
        this.executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        Registry.registerAll(registry);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    /** Starts on 127.0.0.1 at the port (0 = any free port), seeded from the seed file. */
    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, State.load());
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] in = readAll(exchange.getRequestBody());
            Registry.Raw raw = registry.raw(path);
            if (raw != null) {
                raw.handle(exchange, path, in, state);
                return;
            }
            Handler handler = registry.handler(path);
            if (handler == null) {
                send(exchange, 404, Answers.fail("No such endpoint: " + path));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("TOKEN");
            if (token == null) token = exchange.getRequestHeaders().getFirst("Authorization");
            if (token != null && !token.isEmpty() && !token.equals(state.userToken())) {
                send(exchange, 401, Answers.fail("Your session has expired. Please sign in again."));
                return;
            }
            JsonObject body = new JsonObject();
            String text = new String(in, StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                JsonElement parsed = JsonParser.parseString(text);
                if (parsed.isJsonObject()) body = parsed.getAsJsonObject();
            }
            Req req = new Req(body, exchange.getRequestHeaders(), state, baseUrl());
            JsonObject answer;
            synchronized (state) {
                answer = handler.handle(req);
            }
            send(exchange, 200, answer);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, Answers.fail("Server error: " + e));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        sendBytes(exchange, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendBytes(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stand-in backend listening on " + server.baseUrl());
    }
}

package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in backend: the static pages the app opens in a web view (WebServices' page getters:
 * pages/<name>), a contest's teams PDF (pages/contest_pdf?match_contest_id=, ContestHandlers.teamsPdf)
 * and a file store standing in for the S3 bucket (upload/<name>: PUT or POST stores the bytes, GET
 * returns them).
 */
public final class PageHandlers {

    private static final Map<String, String> TITLES = Map.ofEntries(
            Map.entry("refer_how_it_works", "How referral works"),
            Map.entry("refer_fair_play", "Referral fair play"),
            Map.entry("fantasy_points", "Fantasy points system"),
            Map.entry("how_to_play", "How to play"),
            Map.entry("about_us", "About us"),
            Map.entry("legality", "Legality"),
            Map.entry("withdraw_policy", "Withdrawal policy"),
            Map.entry("terms", "Terms and conditions"),
            Map.entry("responsible_gaming", "Responsible gaming"),
            Map.entry("contact", "Contact us"),
            Map.entry("faq", "Frequently asked questions"),
            Map.entry("affiliate_details", "Affiliate details"),
            Map.entry("privacy_policy", "Privacy policy"),
            Map.entry("tds_learn", "TDS on winnings"),
            Map.entry("bank_tnc_affiliate", "Bank withdrawal terms"),
            Map.entry("paytm_tnc", "Paytm withdrawal terms"));

    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    private PageHandlers() {
    }

    static void register(Registry registry) {
        registry.onPrefix("pages", (exchange, path, body, state) -> {
            String name = path.substring("pages/".length()).replaceAll("\\.html$", "");
            if (name.equals("contest_pdf")) {
                String query = String.valueOf(exchange.getRequestURI().getQuery());
                byte[] pdf;
                synchronized (state) {
                    String id = query.replaceAll(".*match_contest_id=([^&]*).*", "$1");
                    JsonObject c = Data.contest(state, Json.toLong(new JsonPrimitive(id)));
                    pdf = c == null ? null : ContestHandlers.teamsPdf(state, c);
                }
                if (pdf == null) {
                    StubServer.send(exchange, 404, Answers.fail("Contest not found"));
                } else {
                    StubServer.sendBytes(exchange, 200, "application/pdf", pdf);
                }
                return;
            }
            String title = TITLES.get(name);
            if (title == null) {
                StubServer.sendBytes(exchange, 404, "text/html; charset=utf-8",
                        "<html><body><h1>Page not found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String query = exchange.getRequestURI().getQuery();
            String html = "<html><head><title>" + title + "</title></head><body style=\"color:#222;background:#fff\">"
                    + "<h1>" + title + "</h1><p>This page is served by the stand-in backend.</p>"
                    + (query == null ? "" : "<p>" + query.replace("<", "&lt;") + "</p>") + "</body></html>";
            StubServer.sendBytes(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        registry.onPrefix("upload", (exchange, path, body, state) -> {
            String name = path.substring("upload/".length());
            if (exchange.getRequestMethod().equals("GET")) {
                byte[] bytes = FILES.get(name);
                if (bytes == null) {
                    StubServer.send(exchange, 404, Answers.fail("No such file"));
                } else {
                    // Always sends application/octet-stream, where S3 returns the content type
                    // stored with the object.
                    StubServer.sendBytes(exchange, 200, "application/octet-stream", bytes);
                }
                return;
            }
            // Keeps the bytes only in this process's memory and stores a POST body raw like a PUT,
            // where S3 keeps objects durably and takes POST uploads as multipart forms.
            FILES.put(name, body);
            // A JSON body with a url answers here, while an S3 PUT gives an empty body.
            StubServer.send(exchange, 200, Answers.ok("Uploaded", Json.obj("url",
                    "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/" + path)));
        });
    }
}

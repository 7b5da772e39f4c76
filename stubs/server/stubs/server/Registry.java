package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in backend: the list of handler areas. Each area file registers its endpoints (paths as
 * com.rest.WebServices names them); add a new area here.
 */
public class Registry {

    /** A handler that answers the raw exchange (pages, uploads). */
    public interface Raw {
        void handle(HttpExchange exchange, String path, byte[] body, State state) throws IOException;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Raw> rawPrefixes = new HashMap<>();

    static void registerAll(Registry registry) {
        MatchHandlers.register(registry);
        ContestHandlers.register(registry);
        TeamHandlers.register(registry);
        PrivateContestHandlers.register(registry);
        WalletHandlers.register(registry);
        CouponHandlers.register(registry);
        FeedHandlers.register(registry);
        LeaderboardHandlers.register(registry);
        ProfileHandlers.register(registry);
        PageHandlers.register(registry);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Paths starting with prefix + "/" go to the raw handler. */
    public void onPrefix(String prefix, Raw raw) {
        rawPrefixes.put(prefix, raw);
    }

    Handler handler(String path) {
        return handlers.get(path);
    }

    Raw raw(String path) {
        int slash = path.indexOf('/');
        return slash < 0 ? null : rawPrefixes.get(path.substring(0, slash));
    }
}

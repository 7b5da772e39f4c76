package stubs.server;

import com.google.gson.JsonObject;

/** Stand-in backend: answers one endpoint from the request and the in-memory state. */
public interface Handler {
    JsonObject handle(Req req);
}

package com.obvavo.retrofitwrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * One request to the server: its id (what the screens switch on), the extras the caller keeps
 * with it, and the answer (HTTP code, body text, the parsed model). The call runs on a worker
 * thread; the listener hears onWebRequestPreResponse there and onWebRequestResponse on the main
 * thread. An answer that is not JSON shows the invalid-response dialog.
 */
public class WebRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();
    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private final int webRequestId;
    private final Context context;
    private final HashMap<String, Object> extras = new HashMap<>();
    private int responseCode;
    private String responseString;
    private String failureMessage;
    private Object responsePojo;

    public WebRequest(int webRequestId, Context context) {
        this.webRequestId = webRequestId;
        this.context = context;
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseString() {
        return responseString;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Object getExtraData(String key) {
        return extras.get(key);
    }

    public Object getResponsePojo() {
        return responsePojo;
    }

    public void setResponsePojo(Object responsePojo) {
        this.responsePojo = responsePojo;
    }

    /**
     * Parses the body once into the given class and keeps it; later calls return the kept model
     * (also one set with setResponsePojo). Null when there is no body or it does not parse.
     */
    public <T> T getResponsePojo(Class<T> tClass) {
        if (tClass.isInstance(responsePojo)) return tClass.cast(responsePojo);
        if (responseString == null) return null;
        try {
            T pojo = GSON.fromJson(responseString, tClass);
            responsePojo = pojo;
            return pojo;
        } catch (Exception e) {
            return null;
        }
    }

    /** Requests sent whose answer is not yet posted to the main thread (tests wait for none). */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    public void send(final Call<ResponseBody> call, final WebServiceResponseListener listener) {
        IN_FLIGHT.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ResponseBody> response = call.execute();
                    responseCode = response.code();
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    responseString = body == null ? null : body.string();
                } catch (IOException e) {
                    failureMessage = e.getMessage();
                }
                try {
                    if (listener != null) listener.onWebRequestPreResponse(WebRequest.this);
                } finally {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isValidJson()) showInvalidResponseDialog();
                            if (listener != null) listener.onWebRequestResponse(WebRequest.this);
                        }
                    });
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }

    private boolean isValidJson() {
        if (responseString == null) return failureMessage == null;
        try {
            JsonParser.parseString(responseString).getAsJsonObject();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void showInvalidResponseDialog() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        final Dialog dialog = new Dialog(context, R.style.LoginProcessDialog);
        dialog.setContentView(R.layout.dialog_webrequest_response_invalid);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        tv_message.setText(failureMessage != null ? "Could not reach the server: " + failureMessage
                : "The server sent an answer that could not be read (code " + responseCode + ").");
        dialog.findViewById(R.id.tv_dismiss_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}

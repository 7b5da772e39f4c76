package com.obvavo.retrofitwrapper;

/**
 * Receives the answer of a WebRequest: first on the worker thread that read the body (a screen
 * may parse there and keep the result with setResponsePojo), then on the main thread.
 */
public interface WebServiceResponseListener {

    void onWebRequestPreResponse(WebRequest webRequest);

    void onWebRequestResponse(WebRequest webRequest);
}

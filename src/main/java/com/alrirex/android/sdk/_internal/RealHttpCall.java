/*
 * Sends one HTTP request over HttpURLConnection: execute opens a fresh connection, copies the
 * method, headers and body onto it, and wraps the status and response stream in an HttpResponse.
 * enqueue runs execute on the client's executor and hands the result to a callback.
 */
package com.alrirex.android.sdk._internal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP call of a client over java.net: run at once by execute, or on the client's threads by enqueue. */
public class RealHttpCall implements HttpCall {
    public final HttpClient client;
    public final HttpRequest request;
    public final boolean forWebSocket;
    public HttpClient.EventListener eventListener;

    public RealHttpCall(HttpClient client, HttpRequest request, boolean forWebSocket) {
        this.client = client;
        this.request = request;
        this.forWebSocket = forWebSocket;
    }

    /** The response of any status; IOException when the server cannot be reached. */
    public HttpResponse execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setRequestMethod(request.method);
        for (String[] header : request.headers) {
            connection.addRequestProperty(header[0], header[1]);
        }
        // Only non-GET requests send a body, and the body's content type replaces any Content-Type
        // header added in the loop above.
        if (request.body != null && !"GET".equals(request.method)) {
            if (request.body.contentType != null) {
                connection.setRequestProperty("Content-Type", request.body.contentType.value);
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.body.bytes);
            }
        }
        int code = connection.getResponseCode();
        // Codes of 400 and up are read from the error stream, which can be null when there is no
        // body; an empty stream is used then, so the response body always has a stream.
        InputStream stream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
        return new HttpResponse(code, new HttpResponseBody(stream != null ? stream : new ByteArrayInputStream(new byte[0])));
    }

    public void enqueue(HttpCallback callback) {
        client.executor.execute(() -> {
            HttpResponse response;
            try {
                response = execute();
            } catch (IOException e) {
                // Returning here keeps onResponse from running after onFailure.
                callback.onFailure(this, e);
                return;
            }
            callback.onResponse(this, response);
        });
    }
}

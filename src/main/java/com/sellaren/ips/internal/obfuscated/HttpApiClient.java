/*
 * Minimal JSON-over-HTTP client on HttpURLConnection, with paths relative to a base URL. Every
 * request goes through openConnection, which applies the shared headers map and the timeouts. It
 * then goes through checkResponseCode, whose getResponseCode call performs the exchange and throws
 * HttpStatusException for any status not in successCodes. getObject and postObject read the body
 * as a string, map it to the requested type and close the streams. get and openPost hand the open
 * connection to the caller, who must close it, for example with closeStreams. Subclasses change
 * headers and successCodes in their constructors, before any request is made.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpApiClient {
    /**
     * Sent on every connection; it starts with the SDK version header, and subclasses extend it,
     * for example with an access token.
     */
    protected final Map<String, String> headers = new HashMap<>();
    /**
     * Statuses that count as success: only 200 unless a subclass adds more. Any other code,
     * including another 2xx, throws.
     */
    protected List<Integer> successCodes = new ArrayList<Integer>();
    private final JsonMapper jsonParser = JsonMapper.create();
    private final String baseUrl;
    /**
     * Connect timeout; the read timeout is twice this, so the default 10000 gives 20000 ms for
     * reading.
     */
    private final int timeoutMillis;

    public HttpApiClient(String baseUrl) {
        this(baseUrl, 10000);
    }

    public HttpApiClient(String baseUrl, int timeoutMillis) {
        this.baseUrl = baseUrl;
        this.timeoutMillis = timeoutMillis;
        successCodes.add(HttpURLConnection.HTTP_OK);
        headers.put("X-SDK-Version", "Android " + SdkConfig.getVersionString());
    }

    /**
     * Reads the whole body before closing, and closes the streams in finally so that a parse
     * failure still closes them.
     */
    private <T> T parseResponse(HttpURLConnection urlConnection, Class<T> responseType) throws Exception {
        InputStream inStream = urlConnection.getInputStream();

        try {
            String json = StreamUtils.readString(inStream);
            return jsonParser.fromJson(json, responseType);
        } finally {
            closeStreams(urlConnection);
        }
    }

    private HttpURLConnection sendPost(String urlPath, String postData, String contentType) throws Exception {
        return sendRequest(urlPath, postData, contentType, "POST");
    }

    /**
     * Order matters: headers must be set before getOutputStream connects, and the body must be
     * written before checkResponseCode asks for the status.
     */
    private HttpURLConnection sendRequest(String urlPath, String postData, String contentType, String method) throws Exception {
        URL url = new URL(baseUrl + urlPath);
        // The body is UTF-8, and Content-Length counts its bytes, not its characters: "é" gives 2.
        byte[] postDataBytes = postData.getBytes("UTF-8");

        HttpURLConnection urlConn = openConnection(method, url);
        // Set after openConnection copies the shared headers, so it overrides any Content-Type
        // placed in that map.
        urlConn.setRequestProperty("Content-Type", contentType);
        urlConn.setRequestProperty("Content-Length", Integer.toString(postDataBytes.length));
        urlConn.setRequestProperty("Content-Language", "en-US");

        // send the request body:
        DataOutputStream wr = new DataOutputStream(urlConn.getOutputStream());
        wr.write(postDataBytes);
        wr.flush();
        wr.close();

        checkResponseCode(urlConn);
        return urlConn;
    }

    /**
     * Only configures the connection; nothing is sent until a stream or the response code is
     * requested.
     */
    private HttpURLConnection openConnection(String method, URL url) throws IOException {
        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod(method);
        urlConn.setConnectTimeout(timeoutMillis);
        urlConn.setReadTimeout(timeoutMillis * 2);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            urlConn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        urlConn.setUseCaches(false);

        urlConn.setDoInput(true);
        // Only requests with a body need output enabled.
        if (method.equals("POST") || method.equals("PUT")) {
            urlConn.setDoOutput(true);
        }
        return urlConn;
    }

    private void checkResponseCode(HttpURLConnection urlConn) throws Exception {
        // For a status outside successCodes, reads the error body before closing, so the exception
        // carries the server's message.
        final int responseCode = urlConn.getResponseCode();
        if (!successCodes.contains(responseCode)) {
            final String errorInfo = readErrorBody(urlConn);
            closeStreams(urlConn);
            throw new HttpStatusException(responseCode, errorInfo);
        }
    }

    /**
     * Never throws. It prefers the error stream, falls back to the input stream and then to an
     * empty one, and any failure while reading yields an empty string.
     */
    private String readErrorBody(HttpURLConnection urlConn) {
        String errorInfo;
        try {
            InputStream errorStream = urlConn.getErrorStream();
            if (errorStream == null) {
                errorStream = urlConn.getInputStream();
            }
            if (errorStream == null) {
                errorStream = new ByteArrayInputStream("".getBytes("UTF-8"));
            }
            errorInfo = StreamUtils.readString(errorStream);
        } catch (Exception e) { // NOSONAR
            errorInfo = ""; // NOSONAR
        }
        return errorInfo;
    }

    /**
     * One GET mapped to responseType; parseResponse closes the connection.
     */
    public <T> T getObject(String urlPath, Class<T> responseType) throws Exception {
        return parseResponse(get(urlPath), responseType);
    }

    /**
     * Posts postData as application/json and maps the reply; a non-success status throws before
     * any parsing.
     */
    public <T> T postObject(String urlPath, String postData, Class<T> responseType) throws Exception {
        return parseResponse(sendPost(urlPath, postData, "application/json"), responseType);
    }

    /**
     * Returns an open connection whose status was accepted; the caller reads it and closes it.
     */
    public HttpURLConnection get(String urlPath) throws Exception {
        URL url = new URL(baseUrl + urlPath);
        HttpURLConnection urlConn = openConnection("GET", url);
        checkResponseCode(urlConn);
        return urlConn;
    }

    /**
     * Posts JSON, discards the reply body and closes all streams.
     */
    public void postJson(String urlPath, String postData) throws Exception {
        closeStreams(sendPost(urlPath, postData, "application/json"));
    }

    /**
     * Closes each stream in its own try, so a failure on one is swallowed and doesn't skip the
     * rest.
     */
    public void closeStreams(HttpURLConnection urlConnection) {
        try {
            InputStream inStream = urlConnection.getInputStream();
            if (inStream != null)
                inStream.close();
        } catch (IOException e) {
            // ignore
        }
        try {
            InputStream errorStream = urlConnection.getErrorStream();
            if (errorStream != null)
                errorStream.close();
        } catch (IOException e) {
            // ignore
        }
        try {
            OutputStream outStream = urlConnection.getOutputStream();
            if (outStream != null)
                outStream.close();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
     * Returns the connection only after its status has been accepted; this method writes no body
     * itself.
     */
    public HttpURLConnection openPost(String urlPath, String contentType) throws Exception {
        URL url = new URL(baseUrl + urlPath);
        HttpURLConnection urlConn = openConnection("POST", url);
        urlConn.setRequestProperty("Content-Type", contentType);
        urlConn.setRequestProperty("Content-Language", "en-US");
        checkResponseCode(urlConn);
        return urlConn;
    }
}

/*
 * Delivers one encoded message per call by opening a new HttpURLConnection to the URL parsed at
 * construction, writing the bytes as the request body and then checking the status.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/** Posts each message to the GELF HTTP input at the given URL. */
public final class GelfHttpTransport implements GelfTransport {
    private final URL url;

    /**
     * A malformed URL fails here, at construction, rather than on the first send.
     */
    public GelfHttpTransport(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    /** Throws when the server does not answer with a 2xx status. */
    @Override
    public void send(byte[] message) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Fixes the body length to the array size, so the request is streamed with a known
            // length rather than buffered or chunked.
            connection.setFixedLengthStreamingMode(message.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(message);
            }
            // Reading the status waits for the response; for example, 204 passes, while 302 or 500
            // throw.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("GELF server answered " + status);
            }
        } finally {
            // Runs even when writing or the status check throws, so each send releases its
            // connection.
            connection.disconnect();
        }
    }
}

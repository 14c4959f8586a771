/*
 * Streams an HTTP response body into a target file in 8192-byte chunks and reports progress to the
 * listener after each chunk. Only a 200 answer is accepted. The connection is disconnected in a
 * finally block, so this happens whether the download succeeds or throws.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a map file by HTTP GET. The read timeout is twice the connect timeout, as for the
 * SDK's other requests.
 */
public final class HttpMapDownloader implements MapDownloader {

    @Override
    public File download(String url, File target, int timeoutThreshold, DownloadProgressListener listener)
            throws IOException, BuildException {
        // openConnection does not contact the server; the request goes out when getResponseCode is
        // called below.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutThreshold);
            connection.setReadTimeout(timeoutThreshold * 2);
            connection.setRequestProperty("X-SDK-Version", "Android " + SdkConfig.getVersionString());
            // Any status other than 200 aborts here, before the listener is told to start and
            // before the target file is opened.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new BuildException("Map download from " + url + " answered " + status);
            }
            // getContentLength returns -1 when the server sends no length, and that -1 is passed
            // on to every progress call.
            int length = connection.getContentLength();
            listener.onStart();
            // try-with-resources closes both streams before the outer finally disconnects, even
            // when a read or write throws; bytes already written stay in the target file.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, n);
                    total += n;
                    // Reports the running byte count after every chunk; for a 20000-byte body read
                    // in full buffers, the listener sees 8192, 16384 and then 20000.
                    listener.onProgress(total, length);
                }
            }
            return target;
        } finally {
            connection.disconnect();
        }
    }
}

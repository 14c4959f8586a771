package com.alrirex.android.sdk._internal;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Runs the data uploads the native side asks for, from the extras as SdkEngine packs them: entry i of
 * UPLOAD_REQUESTS ("METHOD,URL"), UPLOAD_FILES (the file to send) and UPLOAD_HEADERS
 * ("name=urlencoded value,...") is one upload. A file is deleted once its upload got a 2xx answer.
 */
public class UploadJobs {
    private static final HttpClient client = new HttpClient();

    /** Uploads now, on the HTTP client's threads. */
    public static void upload(Bundle extras) {
        client.executor.execute(() -> run(extras));
    }

    /** Uploads each file in turn; false when any upload failed and its file is kept for a retry. */
    public static boolean run(BaseBundle extras) {
        String[] requests = extras.getStringArray("UPLOAD_REQUESTS");
        String[] files = extras.getStringArray("UPLOAD_FILES");
        String[] headers = extras.getStringArray("UPLOAD_HEADERS");
        boolean done = true;
        for (int i = 0; requests != null && i < requests.length; i++) {
            File file = new File(files[i]);
            if (!file.exists()) {
                continue;
            }
            try {
                if (send(requests[i], headers[i], file)) {
                    file.delete();
                } else {
                    done = false;
                }
            } catch (IOException e) {
                SdkLogger.instance.warn("IAUpload", "upload of %s failed: %s", file, e);
                done = false;
            }
        }
        return done;
    }

    private static boolean send(String request, String headers, File file) throws IOException {
        int comma = request.indexOf(',');
        HttpRequest.Builder builder = new HttpRequest.Builder().url(request.substring(comma + 1));
        String contentType = null;
        for (String header : headers.isEmpty() ? new String[0] : headers.split(",")) {
            int equals = header.indexOf('=');
            String name = header.substring(0, equals);
            String value = Uri.decode(header.substring(equals + 1));
            if (name.equalsIgnoreCase("Content-Type")) {
                contentType = value;
            } else {
                builder.addHeader(name, value);
            }
        }
        builder.method(request.substring(0, comma),
                HttpBody.create(contentType != null ? ContentType.parse(contentType) : null, Files.readAllBytes(file.toPath())));
        HttpResponse response = new RealHttpCall(client, builder.build(), false).execute();
        Closer.closeQuietly(response.body.source());
        return response.code >= 200 && response.code < 300;
    }
}

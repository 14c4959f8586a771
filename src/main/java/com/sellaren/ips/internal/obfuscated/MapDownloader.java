package com.sellaren.ips.internal.obfuscated;

import java.io.File;
import java.io.IOException;

/**
 * Writes a map archive to the target file. Besides IOException, download may also throw
 * BuildException.
 */
public interface MapDownloader {

    /**
     * Downloads the map archive of the specified url.
     *
     * @param url The url to download the map archive from.
     * @param target The target file where the archive will be written.
     * @param timeoutThreshold Timeout threshold.
     * @param downloadProgressListener A {@link DownloadProgressListener} implementation.
     * @return The downloaded map file.
     * @throws IOException In case of failure.
     */
    File download(
            String url,
            File target,
            int timeoutThreshold,
            DownloadProgressListener downloadProgressListener
    ) throws IOException, BuildException;

    interface DownloadProgressListener {
        void onStart();

        void onProgress(int progress, int max);
    }
}

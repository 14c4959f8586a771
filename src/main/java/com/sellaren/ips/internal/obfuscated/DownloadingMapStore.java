/*
 * Keeps map files and their version texts in one directory, naming each by the URL-encoded map
 * key, and returns them by key and type. updateMap compares the stored version text with the
 * requested one. It then downloads into a temporary file, replaces the old map and writes the new
 * version last. Every failure comes back as a Failed result, not an exception. All public methods
 * lock the store, so the delete, move and write steps never interleave with reads made through
 * this object.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.internal.obfuscated.MapVersionEntry.MapType;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/**
 * The map store on the device: per map key, the map file (SLNR, named by the key with the
 * extension of its format) and its version (SLI, a text file). updateMap downloads the map file
 * that a version names when the store does not hold it yet.
 */
public final class DownloadingMapStore implements MapFileStore {
    /**
     * The order matters: fileOf returns the first of these that exists, so a stored key.sln wins
     * over key.slr.
     */
    private static final List<String> MAP_EXTENSIONS = Arrays.asList("slrt1", "sln", "slr");
    /**
     * Milliseconds, passed to the downloader.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private final File directory;
    private final MapDownloader downloader;

    public DownloadingMapStore(File directory, MapDownloader downloader) {
        this.directory = directory;
        this.downloader = downloader;
    }

    /**
     * Any key becomes one safe file name; for example "a/b" becomes "a%2Fb". UTF-8 is always
     * present, so the catch cannot fire.
     */
    private String baseName(String mapKey) {
        try {
            return URLEncoder.encode(mapKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private File fileOf(String mapKey, MapType mapType) {
        String base = baseName(mapKey);
        // For SLI a File is always returned, even when it does not exist. For a map, null means
        // none of the extensions is stored.
        if (mapType == MapType.SLI) {
            return new File(directory, base + ".sli");
        }
        for (String extension : MAP_EXTENSIONS) {
            File file = new File(directory, base + "." + extension);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }

    /**
     * The version is the address of the map file, as the map-key pointer info gives it: a new
     * version comes at a new address. Its last path segment must end in slrt1, sln or slr.
     */
    @Override
    public synchronized MapUpdateResult updateMap(String mapKey, String version) {
        try {
            File mapFile = fileOf(mapKey, MapType.SLNR);
            File versionFile = fileOf(mapKey, MapType.SLI);
            // The download is skipped only when a map file exists and the version file's text
            // equals version exactly, with no trimming. The isFile check keeps readText from
            // running on a missing file.
            if (mapFile != null && versionFile.isFile() && version.equals(readText(mapKey, MapType.SLI))) {
                return new MapUpdateResult.NoUpdates(version);
            }
            String path = URI.create(version).getPath();
            String extension = path == null ? "" : path.substring(path.lastIndexOf('.') + 1);
            if (!MAP_EXTENSIONS.contains(extension)) {
                throw new BuildException("Not a map file: " + version);
            }
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Cannot create " + directory);
            }
            // Downloading to a temporary name means a partial download never replaces the stored
            // map.
            File download = new File(directory, baseName(mapKey) + ".download");
            downloader.download(version, download, TIMEOUT_MILLIS, new MapDownloader.DownloadProgressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(int progress, int max) {
                }
            });
            // The old map is deleted first because its extension may differ; a leftover key.sln
            // would otherwise shadow a new key.slr.
            delete(mapKey, MapType.SLNR);
            Files.move(download.toPath(), new File(directory, baseName(mapKey) + "." + extension).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            // The version is written last, so a failure before this line leads to a fresh download
            // next time.
            Files.write(versionFile.toPath(), version.getBytes(StandardCharsets.UTF_8));
            return new MapUpdateResult.Downloaded(version);
        } catch (ConnectException | UnknownHostException e) {
            // An unreachable network or unknown host becomes a specific log event. These catches
            // must come before the wider IOException catch.
            return new MapUpdateResult.Failed(new LogRequest(LogEventId.MAP_HANDLER__NOT_CONNECTED_TO_NETWORK, e, mapKey));
        } catch (IOException | RuntimeException e) {
            return new MapUpdateResult.Failed(e);
        }
    }

    @Override
    public synchronized File getFile(String mapKey, MapType mapType) throws BuildException {
        File file = fileOf(mapKey, mapType);
        if (file == null || !file.isFile()) {
            throw new BuildException("No " + mapType + " file stored for map key " + mapKey);
        }
        return file;
    }

    @Override
    public synchronized void delete(String mapKey, MapType mapType) {
        File file = fileOf(mapKey, mapType);
        if (file != null) {
            // The result of delete is ignored, and a missing file is a no-op.
            file.delete();
        }
    }

    @Override
    public synchronized String readText(String mapKey, MapType mapType) throws BuildException {
        try {
            return new String(Files.readAllBytes(getFile(mapKey, mapType).toPath()), StandardCharsets.UTF_8);
        } catch (BuildException e) {
            throw e;
        } catch (IOException e) {
            throw new BuildException("Cannot read the " + mapType + " file of map key " + mapKey + ": " + e);
        }
    }
}

package com.sellaren.ips.internal.obfuscated;

import java.io.Closeable;
import java.io.File;
import kotlin.io.CloseableKt;

/**
 * Reads "slrt1" files with a Slrt1MapReader. A new reader is opened and closed on every call.
 */
public final class BinaryMapLoader implements MapLoader2 {

    @Override
    public PositioningMapData loadPositioningMapData(File mapFile) {
        try {
            Intrinsics.checkParameterIsNotNull(mapFile, "mapFile");
            // A reader that fails to open throws before the try block, so CloseableKt.closeFinally is not called for
            // it.
            Closeable closeable = (Closeable) (new Slrt1MapReader(mapFile));
            Throwable error = null;

            PositioningMapData mapData;
            try {
                Slrt1MapReader mapReader = (Slrt1MapReader) closeable;
                RadioSignalStore store = new RadioSignalStore((RadioDataReader) mapReader);
                // preload runs while the reader is still open; the finally block then hands the
                // reader to CloseableKt.closeFinally.
                store.preload();
                mapData = new PositioningMapData(mapReader.getQuantities(), (RadioMapView) store);
            } catch (Throwable caught) {
                // The throwable is kept before the finally block runs, so CloseableKt.closeFinally receives it
                // together with the reader.
                error = caught;

                throw error;
            } finally {
                CloseableKt.closeFinally(closeable, error);
            }

            return mapData;
        } catch (Throwable undeclared) {
            // Checked exceptions are rethrown unchanged and unwrapped, which is why neither method
            // declares LogRequest.
            throw sneakyThrow(undeclared);
        }
    }

    @Override
    public Pair<SensorStore, QuantityContainer> loadSettingsAndRadioIds(File mapFile) {
        try {
            Intrinsics.checkParameterIsNotNull(mapFile, "mapFile");
            Closeable closeable = (Closeable) (new Slrt1MapReader(mapFile));
            Throwable error = null;

            Pair<SensorStore, QuantityContainer> settings;
            try {
                Slrt1MapReader mapReader = (Slrt1MapReader) closeable;
                settings = TuplesKt.to(mapReader.getSettings2(), mapReader.getInfo().getContainer());
            } catch (Throwable caught) {
                error = caught;
                throw error;
            } finally {
                CloseableKt.closeFinally(closeable, error);
            }
            return settings;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. The RuntimeException
        // return type only lets callers write "throw".
        throw (T) thrown;
    }
}

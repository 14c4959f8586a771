package com.sellaren.ips.internal.obfuscated;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends log messages from its own thread. Messages wait in a queue while the network monitor
 * reports no connection and go out on the next send or connectivity change. A message whose
 * sending fails is dropped.
 */
public final class GelfClient implements LogWorker {
    private final GelfTransport transport;
    private final NetworkMonitor networkMonitor;
    private final GelfEncoder encoder;
    private final Queue<GelfMessage> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean running = new AtomicBoolean(true);
    private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GelfClient");
        thread.setDaemon(true);
        return thread;
    });
    private final Runnable connectivityListener = this::flush;

    public GelfClient(GelfTransport transport, NetworkMonitor networkMonitor, GelfEncoder encoder) {
        this.transport = transport;
        this.networkMonitor = networkMonitor;
        this.encoder = encoder;
        networkMonitor.addListener(connectivityListener);
    }

    @Override
    public void send(GelfMessage message) {
        if (running.get()) {
            queue.add(message);
            flush();
        }
    }

    private void flush() {
        if (!running.get()) {
            return;
        }
        sender.execute(() -> {
            if (!networkMonitor.isConnected()) {
                return;
            }
            try {
                encoder.encode(this::sendNext, queue.size(), running);
            } catch (Exception e) {
                // The failed message is dropped; the rest wait for the next flush.
            }
        });
    }

    private void sendNext() throws Exception {
        GelfMessage message = queue.poll();
        if (message != null) {
            transport.send(encoder.encode(message));
        }
    }

    /** Stops sending; queued messages are dropped. */
    public void close() {
        running.set(false);
        networkMonitor.removeListener(connectivityListener);
        sender.shutdown();
    }
}

package com.sellaren.ips.example;

import android.Manifest;

import com.sellaren.ips.internal.AndroidHost;
import com.sellaren.ips.internal.obfuscated.SdkConfig;
import com.sellaren.ips.stub.SdkServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host for PositioningExample under Robolectric: Android and the phone (AndroidHost: the
 * service, BLE, motion sensors) in the building of the small test map, and the SDK's servers (the
 * stub SdkServer with that map and its zones). The phone stands by the first beacon, then is carried
 * north along the corridor to the cafe at its far end, waits there, turns round and walks back; the BLE scans
 * hear the beacons as they are heard where the phone is.
 */
@RunWith(RobolectricTestRunner.class)
public class PositioningExampleRunner {
    private static final double STEP_METRES = 0.7;
    private static final double STEPS_PER_SECOND = 1.8;

    private AndroidHost host;
    private long lastScan;

    @Test
    public void run() throws Exception {
        SdkServer server = SdkServer.start(new File(getClass().getResource("/server").toURI()));
        SdkConfig.setServerUrl(server.getBaseUrl());
        host = new AndroidHost(Manifest.permission.ACCESS_FINE_LOCATION);

        PositioningExample example = new PositioningExample();
        example.start(host.app, "8c1e3f52-6a0b-4d7e-9f21-3b5c7d9e1a24", "small");
        stand(2, 0, 4000, 0);
        walk(2, 19, 0);
        stand(19, 0, 3000, 0);
        turn(19, 0, Math.PI, 2000);
        walk(19, 8, Math.PI);
        stand(8, 0, 2000, Math.PI);
        example.stop();
        host.runFor(500);
        server.close();
    }

    /** The phone held still at (x, y) on the map, facing the given heading, for a while. */
    private void stand(double x, double y, long millis, double heading) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            tick(x, y, heading, false);
        }
    }

    /** The phone turned right at (x, y) from north to the given heading, evenly, in the given time. */
    private void turn(double x, double y, double heading, long millis) throws Exception {
        long start = System.currentTimeMillis();
        long now;
        do {
            now = System.currentTimeMillis();
            tick(x, y, heading * Math.min(1, (now - start) / (double) millis), false);
        } while (now - start < millis);
    }

    /** The phone carried along the corridor (y = 0) from x = from to x = to, facing the way it goes. */
    private void walk(double from, double to, double heading) throws Exception {
        long start = System.currentTimeMillis();
        double x = from;
        while (to > from ? x < to : x > to) {
            double metres = (System.currentTimeMillis() - start) / 1000.0 * STEPS_PER_SECOND * STEP_METRES;
            x = to > from ? Math.min(to, from + metres) : Math.max(to, from - metres);
            tick(x, 0, heading, true);
        }
    }

    /** 20 ms of the world: the motion sensors' samples, the beacons every half second, the main thread. */
    private void tick(double x, double y, double heading, boolean walking) throws Exception {
        host.move(heading, walking);
        if (System.currentTimeMillis() - lastScan >= 500) {
            host.advertise(x, y);
            lastScan = System.currentTimeMillis();
        }
        host.runFor(20);
    }
}

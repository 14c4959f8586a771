/*
 * Configures a manager with one api key, one map key and zone detection, initializes it and asks
 * to attach in high performance mode. The handle arrives later through onAttached, which registers
 * this object as status, positioning and zone listener and only then starts. The handle field is
 * shared by onAttached, onAttachmentLost and stop: stop stops and detaches only a handle still
 * held, then always terminates the manager. Each listener callback prints one line.
 */
package com.sellaren.ips.example;

import android.content.Context;

import com.sellaren.ips.ApiKey;
import com.sellaren.ips.Heading;
import com.sellaren.ips.Location;
import com.sellaren.ips.LocationAvailability;
import com.sellaren.ips.LocationSource;
import com.sellaren.ips.MapKey;
import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSError;
import com.sellaren.ips.SellarenIPSHandle;
import com.sellaren.ips.SellarenIPSManager;
import com.sellaren.ips.Zone;
import com.sellaren.ips.ZoneDetectionApi;
import com.sellaren.ips.internal.SellarenIPSImpl;
import com.sellaren.ips.internal.SellarenIPSManagerImpl;

import java.util.List;
import java.util.Locale;

/**
 * App code: creates SDK one's manager with an api key and a map key, initializes it, attaches in
 * high performance mode, starts positioning with zone detection and prints every location, heading,
 * availability, source, zone event and error that it receives.
 */
public class PositioningExample extends PositioningApi.Listener
        implements SellarenIPSManager.AttachCallback, SellarenIPS.StatusListener, ZoneDetectionApi.Listener {
    /**
     * Set by start; stop calls terminate on it, so start must have run first.
     */
    private SellarenIPSManager manager;
    /**
     * Null until onAttached runs, and null again after onAttachmentLost.
     */
    private SellarenIPSHandle handle;

    public void start(Context context, String apiKey, String mapKey) {
        SellarenIPSImpl.Configuration configuration = new SellarenIPSImpl.Configuration();
        configuration.setApiKey(new ApiKey(apiKey));
        configuration.setMapKeys(List.of(new MapKey(mapKey)));
        configuration.setEnableZoneDetection(true);
        manager = new SellarenIPSManagerImpl(context.getApplicationContext(), configuration);
        manager.initialize();
        // Attaching takes the context passed in, with this object as callback; the result comes
        // later through onAttached or onAttachmentLost, not from this call.
        manager.attachHighPerformanceMode(context, this);
    }

    public void stop() {
        // The handle is null when attachment never completed or was lost, and then only terminate
        // runs.
        if (handle != null) {
            handle.stop();
            handle.detach();
        }
        manager.terminate();
    }

    @Override
    public void onAttached(SellarenIPSHandle handle) {
        this.handle = handle;
        // All listeners are added before start, so updates produced as soon as positioning starts
        // reach them.
        handle.addStatusListener(this);
        handle.positioning().addListener(this);
        handle.zoneDetection().addListener(this);
        handle.start();
        System.out.println("[app] attached and started");
    }

    @Override
    public void onAttachmentLost() {
        System.out.println("[app] attachment lost");
        // With the handle cleared, a later stop skips stop and detach and only terminates the
        // manager.
        handle = null;
    }

    @Override
    public void onLocationUpdated(Location location) {
        // When the location has no floor id, "-" is printed in its place; Locale.US fixes the
        // decimal separator.
        System.out.printf(Locale.US, "[app] location %.6f, %.6f floor %s ± %.1f m%n", location.getLatitude(),
                location.getLongitude(), location.getFloorId() != null ? location.getFloorId().getValue() : "-",
                location.getUncertaintyRadius());
    }

    @Override
    public void onHeadingUpdated(Heading heading) {
        // The angle is in radians and is converted for printing; for example, π/2 prints as 90
        // deg.
        System.out.printf(Locale.US, "[app] heading %.0f deg%n", Math.toDegrees(heading.getAngle()));
    }

    @Override
    public void onLocationAvailabilityUpdated(LocationAvailability locationAvailability) {
        System.out.println("[app] availability " + locationAvailability);
    }

    @Override
    public void onLocationSourceUpdated(LocationSource locationSource) {
        System.out.println("[app] source " + locationSource);
    }

    @Override
    public void onZoneEntered(Zone zone) {
        System.out.println("[app] entered zone " + zone.getExternalId());
    }

    @Override
    public void onZoneExited(Zone zone) {
        System.out.println("[app] exited zone " + zone.getExternalId());
    }

    @Override
    public void onError(SellarenIPSError error) {
        System.out.println("[app] error " + error);
    }
}

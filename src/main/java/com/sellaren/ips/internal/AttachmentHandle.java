/*
 * A client-side handle given to an attached caller. Each public API call takes the shared lock,
 * gets the runtime through the bound service and delegates to it. The service and attachment
 * references are the only mutable state. Once detach() or release() clears them, every
 * runtime-backed call throws IllegalStateException. detach() first tells the owning connection to
 * update the manager's counters, then unbinds from the service. It clears the references even if
 * unbinding throws.
 */
package com.sellaren.ips.internal;

import android.content.Context;

import com.sellaren.ips.PositioningApi;
import com.sellaren.ips.SellarenIPS;
import com.sellaren.ips.SellarenIPSHandle;
import com.sellaren.ips.Subscription;
import com.sellaren.ips.WayfindingApi;
import com.sellaren.ips.ZoneDetectionApi;
import com.sellaren.ips.internal.obfuscated.Diagnostics;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.Releasable;
import com.sellaren.ips.internal.obfuscated.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AttachmentHandle implements SellarenIPS, SellarenIPSHandle, Releasable {
    /**
     * This is the connection that produced the handle. It is null once the handle is detached or
     * released, so a second detach() skips the counter update and the unbind and only clears
     * again.
     */
    private SellarenIPSManagerImpl.AttachmentServiceConnection attachment;
    private final Context context;
    private SellarenIPSService service;
    /**
     * Guards service and attachment, so a call cannot use the service while another thread is
     * clearing it.
     */
    private final Object lock;

    public AttachmentHandle(@NotNull Context context, @Nullable SellarenIPSService service, @Nullable SellarenIPSManagerImpl.AttachmentServiceConnection attachment) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.service = service;
        this.attachment = attachment;
        this.lock = new Object();
    }

    @Override
    @NotNull
    public Subscription addStatusListener(@NotNull SellarenIPS.StatusListener statusListener) {
        Intrinsics.checkParameterIsNotNull(statusListener, "statusListener");
        Object it = this.lock;
        Subscription addStatusListener;
        synchronized (it) {
            addStatusListener = requireRuntime().addStatusListener(statusListener);
        }
        return addStatusListener;
    }

    @Override
    public void detach() {
        Object it = this.lock;
        synchronized (it) {
            try {
                // Decrements the manager's counters, and leaves high-performance mode when this
                // was the last such client, before the binding is dropped.
                SellarenIPSManagerImpl.AttachmentServiceConnection attachment = this.attachment;
                if (attachment != null) {
                    attachment.detachClient();
                }
                SellarenIPSManagerImpl.AttachmentServiceConnection attachment2 = this.attachment;
                if (attachment2 != null) {
                    this.context.unbindService(attachment2);
                }
            } catch (Exception e) {
                Diagnostics diagnostics = Diagnostics.INSTANCE;
                Diagnostics diagnostics2 = Diagnostics.INSTANCE;
                int logLevel = diagnostics.getLevels().getError();
                // Logs only when the error priority reaches the configured minimum and that
                // minimum is not 0. A minimum of 0 turns logging off.
                if (logLevel >= diagnostics2.getMinLevel() && (diagnostics2.getMinLevel() != 0)) {
                    diagnostics2.getLogger().log(logLevel, diagnostics2.getTag(), "Unable to unbind from service: " + e);
                }
            }
            clearReferences();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    @NotNull
    public PositioningApi positioning() {
        Object it = this.lock;
        PositioningApi positioning;
        synchronized (it) {
            positioning = requireRuntime().positioning();
        }
        return positioning;
    }

    @Override
    public void start() {
        Object it = this.lock;
        synchronized (it) {
            requireRuntime().start();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void startAsForegroundService() {
        Object it = this.lock;
        synchronized (it) {
            requireRuntime().start();
            SellarenIPSService service = this.service;
            if (service != null) {
                service.startForeground();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public void startInForeground() {
        // Same behaviour as startAsForegroundService().
        startAsForegroundService();
    }

    @Override
    public void stop() {
        Object it = this.lock;
        synchronized (it) {
            // Foreground is dropped after the runtime stops, whichever start method was used.
            requireRuntime().stop();
            SellarenIPSService service = this.service;
            if (service != null) {
                service.stopForeground();
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    @NotNull
    public WayfindingApi wayfinding() {
        Object it = this.lock;
        WayfindingApi wayfinding;
        synchronized (it) {
            wayfinding = requireRuntime().wayfinding();
        }
        return wayfinding;
    }

    @Override
    @NotNull
    public ZoneDetectionApi zoneDetection() {
        Object it = this.lock;
        ZoneDetectionApi zoneDetection;
        synchronized (it) {
            zoneDetection = requireRuntime().zoneDetection();
        }
        return zoneDetection;
    }

    /**
     * Clears the references without unbinding or touching counters. The connection calls this when
     * the service is destroyed.
     */
    public final void release() {
        clearReferences();
    }

    /**
     * Every runtime-backed call passes through here and fails once the service reference has been
     * cleared.
     */
    private final SellarenIPSImpl requireRuntime() {
        SellarenIPSService service = this.service;
        if (service != null) {
            return service.getRuntime();
        }
        throw new IllegalStateException("This handle has already been detached!");
    }

    /**
     * This takes the lock again. Java monitors are reentrant, so calling it from inside detach()'s
     * synchronized block does not deadlock.
     */
    private final void clearReferences() {
        synchronized (this.lock) {
            this.service = null;
            this.attachment = null;
            Unit unit = Unit.INSTANCE;
        }
    }
}

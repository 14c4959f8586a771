/*
 * Wraps one BeaconObservationReporterFactory so PositioningApiFactory can pass it to the engine as
 * a Function3. invoke checks p1 to p3 and forwards them unchanged, and the wrapped factory checks
 * them again under its own parameter names.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.PositionLocator;
import com.sellaren.ips.internal.obfuscated.UsageReporter;
import com.sellaren.ips.internal.obfuscated.UsedMapInfo;
import com.sellaren.ips.internal.obfuscated.WebLoggerSettings;
import com.sellaren.ips.internal.obfuscated.Function3;
import com.sellaren.ips.internal.obfuscated.FunctionReference;
import com.sellaren.ips.internal.obfuscated.Intrinsics;
import com.sellaren.ips.internal.obfuscated.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

/**
 * Bound reference to one BeaconObservationReporterFactory with three arguments. getName() names
 * the field, getSignature() describes invoke, and getOwner() returns null.
 */
final class BeaconReporterFactoryRef extends FunctionReference implements Function3<UsedMapInfo, WebLoggerSettings, PositionLocator, UsageReporter> {
    /**
     * This is the only field and it receives every call. Through it, this reference holds the
     * context, ids and monitor for as long as the engine holds the reference.
     */
    final BeaconObservationReporterFactory beaconObservationReporterFactory;

    BeaconReporterFactoryRef(BeaconObservationReporterFactory beaconObservationReporterFactory) {
        // Arity 3 matches the three arguments that invoke forwards.
        super(3);
        this.beaconObservationReporterFactory = beaconObservationReporterFactory;
    }

    @Override
    @NotNull
    public final UsageReporter invoke(@NotNull UsedMapInfo p1, @NotNull WebLoggerSettings p2, @NotNull PositionLocator p3) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        Intrinsics.checkParameterIsNotNull(p2, "p2");
        Intrinsics.checkParameterIsNotNull(p3, "p3");
        // Arguments keep their order, and each call returns a new BeaconUsageReporter from the
        // wrapped factory.
        return beaconObservationReporterFactory.invoke(p1, p2, p3);
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return null;
    }

    @Override
    public final String getName() {
        return "beaconObservationReporterFactory";
    }

    @Override
    public final String getSignature() {
        // The descriptor is a constant, and nothing in this class compares it with the Java types
        // of invoke.
        return "invoke(Lcom/senionlab/slutilities/logger/UsedMapInfo;Lcom/senionlab/slutilities/logger/WebLoggerSettings;Lcom/senionlab/slutilities/SingleMapManagerInterface;)Lcom/senionlab/slutilities/logger/web/BeaconObservationReporter;";
    }
}

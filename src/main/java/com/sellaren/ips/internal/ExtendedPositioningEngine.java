/*
 * Extends PositioningProvider with no added members and declares an empty EngineCallback
 * interface.
 */
package com.sellaren.ips.internal;

import com.sellaren.ips.internal.obfuscated.PositioningProvider;

public interface ExtendedPositioningEngine extends PositioningProvider {

    public interface EngineCallback {
    }




}

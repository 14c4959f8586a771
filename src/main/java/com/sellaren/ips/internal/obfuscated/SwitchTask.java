/*
 * A single no-argument callback; SwitchingListener hands one to its primary pipeline.
 */
package com.sellaren.ips.internal.obfuscated;

public interface SwitchTask {
    abstract void execute();
}

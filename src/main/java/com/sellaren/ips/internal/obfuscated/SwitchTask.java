package com.sellaren.ips.internal.obfuscated;

/** Moves a SwitchingListener from its primary pipeline to its secondary one. */
public interface SwitchTask {
    void execute();
}

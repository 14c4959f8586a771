package com.sellaren.ips.internal.obfuscated;

/** An action without arguments (run on a scheduler, or when a subscription ends). */
public interface Action0 {
    void call();
}

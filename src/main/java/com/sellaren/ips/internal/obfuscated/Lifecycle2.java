package com.sellaren.ips.internal.obfuscated;

/**
 * Classes implementing {@link Lifecycle2} represent a component that
 * can be started and stopped.
 */
public interface Lifecycle2
{
    /**
     * Begins the component's work. stop() is its counterpart.
     */
    void start();

    void stop();
}

/*
 * Two enums: a task's queue lifecycle, from not queued through done or failed, and blocking versus
 * non-blocking mode.
 */
package com.sellaren.ips.internal.obfuscated;

public abstract class TaskStates {

    public enum QueueState {
        NOT_QUEUED,
        QUEUED,
        PROCESSING,
        TIMEOUT,
        DONE,
        FAILED
    }

    public enum BlockingMode {
        BLOCKING,
        NON_BLOCKING
    }
}

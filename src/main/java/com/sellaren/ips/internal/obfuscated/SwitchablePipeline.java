package com.sellaren.ips.internal.obfuscated;

/** A pipeline that another takes over from (SwitchingListener): it runs the switch task when it is done. */
public interface SwitchablePipeline extends PositioningPipeline {
    void setSwitchTask(SwitchTask switchTask);

    void stop();
}

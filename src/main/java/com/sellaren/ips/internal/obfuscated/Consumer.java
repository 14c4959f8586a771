package com.sellaren.ips.internal.obfuscated;

/** Receives the events of an Observable it is subscribed to. */
public interface Consumer<T> {
    void accept(T t);
}

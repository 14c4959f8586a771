package com.sellaren.ips.internal.obfuscated;

/** Something events can be pushed into: a Subject, or the subscriber an Observable hands them to. */
public interface Observer<T> {
    void onNext(T t);
}

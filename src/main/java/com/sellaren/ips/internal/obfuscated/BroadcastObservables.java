/*
 * Turns Android broadcast intents into an Observable stream. The list and varargs overloads build
 * an IntentFilter from action strings and hand off to the IntentFilter overload, which does the
 * work. That overload gives each subscriber its own BroadcastReceiver, registered when the
 * subscriber subscribes and unregistered when its subscription ends. A received intent reaches the
 * subscriber only if its action matches the filter.
 */
package com.sellaren.ips.internal.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import kotlin.collections.ArraysKt;

public final class BroadcastObservables {
    @NotNull
    public static final Observable<Intent> observeBroadcasts(@NotNull Context context, @NotNull List<String> list) {
        Intrinsics.checkParameterIsNotNull(context, "$this$observeBroadcasts");
        Intrinsics.checkParameterIsNotNull(list, "actions");
        IntentFilter intentFilter = new IntentFilter();
        // Actions are added as given; with an empty list the filter has no actions, so matchAction
        // fails for every intent and nothing is emitted.
        for (String addAction : list) {
            intentFilter.addAction(addAction);
        }
        return observeBroadcasts(context, intentFilter);
    }

    @NotNull
    public static final Observable<Intent> observeBroadcasts(@NotNull Context context, @NotNull String... strArr) {
        Intrinsics.checkParameterIsNotNull(context, "$this$observeBroadcasts");
        Intrinsics.checkParameterIsNotNull(strArr, "actions");
        // Converts the varargs to a list so that the list overload builds the filter.
        return observeBroadcasts(context, ArraysKt.toList(strArr));
    }

    @NotNull
    public static final Observable<Intent> observeBroadcasts(@NotNull Context context, @NotNull IntentFilter intentFilter) {
        Intrinsics.checkParameterIsNotNull(context, "$this$observeBroadcasts");
        Intrinsics.checkParameterIsNotNull(intentFilter, "intentFilter");
        Observable<Intent> create = Observable.create(new Observable.OnSubscribe() {
            // Registers a receiver per subscriber and unregisters it once the subscription ends.
            public final void call(Subscriber subscriber) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(@NotNull Context receiverContext, @NotNull Intent intent) {
                        Intrinsics.checkParameterIsNotNull(receiverContext, "context");
                        Intrinsics.checkParameterIsNotNull(intent, "intent");
                        // Checks the action against the same filter before forwarding; an
                        // exception thrown by onNext is caught here and does not leave onReceive.
                        if (intentFilter.matchAction(intent.getAction())) {
                            try {
                                subscriber.onNext(intent);
                            } catch (Exception e) {
                            }
                        }
                    }
                };
                // Registration happens inside the subscribe callback, so nothing is registered
                // until someone subscribes, and each subscriber gets its own receiver.
                context.registerReceiver(receiver, intentFilter);
                // Ties unregistering to the subscriber's subscription; without it, unsubscribing
                // would leave the receiver registered with the context.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public final void call() {
                        context.unregisterReceiver(receiver);
                    }
                }));
            }

            @Override
            public void call(Object o) {
                call((Subscriber) o);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(create, "Observable.create { sub \u2026eceiver)\n        })\n    }");
        return create;
    }
}

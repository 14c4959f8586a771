/*
 * Adapts an internal Subscription2 to the public Subscription type; unsubscribing the returned
 * object unsubscribes the wrapped one.
 */
package com.sellaren.ips.internal.obfuscated;

import com.sellaren.ips.Subscription;

public final class SubscriptionsKt
{
    public static final Subscription toSubscription(final Subscription2 subscriptionSource) {
        Intrinsics.checkParameterIsNotNull(subscriptionSource, "$this$toAndroidSdkSubscription");
        return new Subscription() {
            public void unsubscribe() {
                subscriptionSource.unsubscribe();
            }
        };
    }
}

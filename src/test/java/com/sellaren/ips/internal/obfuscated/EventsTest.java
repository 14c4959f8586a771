/*
 * Exercises the event classes on Robolectric broadcasts and plain subjects: independent and shared
 * subscriptions with their receiver registration, delivery stopping after onError, observeOn
 * moving delivery off the test thread in order, and ListenerRegistry callbacks reaching only
 * current subscribers.
 */
package com.sellaren.ips.internal.obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Rx-like event layer: subscribe, unsubscribe, share, observeOn, and the listener list. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * The connectivity-change action serves as a broadcast the tests can send and count receivers
     * for.
     */
    private static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private final Application context = RuntimeEnvironment.getApplication();

    private void broadcast() {
        context.sendBroadcast(new Intent(ACTION));
        // Receivers run on the main looper, so idle() delivers the broadcast before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSubscriberGetsTheEventAndNoneAfterUnsubscribe() {
        Observable<Intent> broadcasts = BroadcastObservables.observeBroadcasts(context, ACTION);
        List<String> received = new ArrayList<>();
        // Without share, each subscribe registers its own receiver.
        Subscription2 first = broadcasts.subscribe(intent -> received.add("first"));
        broadcasts.subscribe(intent -> received.add("second"));
        broadcast();
        first.unsubscribe();
        broadcast();
        // Both subscribers see the first broadcast; only the second sees the one after
        // unsubscribe.
        assertEquals(List.of("first", "second", "second"), received);
        // Unsubscribing unregistered the first subscriber's receiver.
        assertEquals(1, shadowOf(context).getRegisteredReceivers().size());
    }

    @Test
    public void sharedObservableHoldsOneUpstreamWhileAnyoneListens() {
        // share keeps one receiver for all subscribers and unregisters it once the last one
        // leaves.
        Observable<Intent> shared = BroadcastObservables.observeBroadcasts(context, ACTION).share();
        List<String> received = new ArrayList<>();
        Subscription2 first = shared.subscribe(intent -> received.add("first"));
        Subscription2 second = shared.subscribe(intent -> received.add("second"));
        assertEquals(1, shadowOf(context).getRegisteredReceivers().size());
        broadcast();
        first.unsubscribe();
        second.unsubscribe();
        broadcast();
        assertEquals(List.of("first", "second"), received);
        assertEquals(0, shadowOf(context).getRegisteredReceivers().size());
    }

    @Test
    public void subjectStopsDeliveringAfterOnError() {
        Subject<Integer> subject = Subject.create();
        List<Integer> received = new ArrayList<>();
        subject.subscribe(received::add);
        subject.onNext(1);
        // After onError nothing more is delivered, not even to the subscriber added afterwards, so
        // only 1 arrives.
        subject.onError(new Exception("failed"));
        subject.onNext(2);
        subject.subscribe(received::add);
        subject.onNext(3);
        assertEquals(List.of(1), received);
    }

    @Test
    public void observeOnHandsEventsInOrderToTheSchedulerThread() throws Exception {
        Subject<Integer> subject = Subject.create();
        List<Integer> received = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        // Deliveries run on a Schedulers.io thread; the latch makes the test wait for all three.
        subject.observeOn(Schedulers.io()).subscribe(i -> {
            received.add(i);
            threads.add(Thread.currentThread());
            done.countDown();
        });
        subject.onNext(1);
        subject.onNext(2);
        subject.onNext(3);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(1, 2, 3), received);
        // Only the first delivery's thread is compared with the test thread.
        assertNotSame(Thread.currentThread(), threads.get(0));
    }

    @Test
    public void listenerRegistryCallbacksReachOnlySubscribedListeners() {
        ListenerRegistry<List<String>> registry = new ListenerRegistry<List<String>>() { };
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        com.sellaren.ips.Subscription subscription = registry.subscribe(first);
        registry.subscribe(second);
        // addCallback applies the callback right away to each list subscribed at that moment.
        registry.addCallback(list -> { list.add("a"); return Unit.INSTANCE; });
        subscription.unsubscribe();
        registry.addCallback(list -> { list.add("b"); return Unit.INSTANCE; });
        // The first list misses "b" because it was unsubscribed before that callback.
        assertEquals(List.of("a"), first);
        assertEquals(List.of("a", "b"), second);
    }
}

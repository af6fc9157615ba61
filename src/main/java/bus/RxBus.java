/*
 * Process-wide event bus where each event is wrapped with a string key into a KeyValuePair and
 * pushed through one serialized PublishProcessor. Subscribers get a Flowable filtered by that key
 * and by runtime type, delivered on the Android main thread. postSticky also stores the latest
 * event per key, and observeStickyEvent merges that stored value into the live stream so a late
 * subscriber still gets it. The returned Flowables are cold: ordinary events posted before the
 * caller subscribes are not replayed.
 */
package bus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pair.KeyValuePair;

public class RxBus {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile RxBus instance;
    /**
     * Serialized so that post calls from several threads reach subscribers one at a time.
     */
    public final FlowableProcessor<Object> bus = PublishProcessor.create().toSerialized();
    /**
     * Holds only the newest event per key, because put replaces any earlier value.
     */
    public final Map<String, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(String key, Object event) {
        bus.onNext(new KeyValuePair(key, event));
    }

    /**
     * The value is stored before posting, so a sticky subscriber created afterwards still sees it
     * even if it missed the live emission.
     */
    public void postSticky(String key, Object event) {
        synchronized (stickyEvents) {
            stickyEvents.put(key, event);
        }
        post(key, event);
    }

    public <T> Flowable<T> observeEvent(final String eventName, final Class<T> eventType) {
        return bus.ofType(KeyValuePair.class)
                .filter(new Predicate<KeyValuePair>() {

                    @Override
                    public boolean test(@NonNull KeyValuePair keyValuePair) throws Exception {
                        // Both the key and the runtime type must match; an event posted under the
                        // right key with another type is dropped silently.
                        return keyValuePair.getKey().equals(eventName) && eventType.isInstance(keyValuePair.getValue());
                    }
                })
                .map(new Function<KeyValuePair, Object>() {

                    @Override
                    public Object apply(KeyValuePair keyValuePair) {
                        return keyValuePair.getValue();
                    }
                })
                .cast(eventType)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread());
    }



    public <T> Flowable<T> observeStickyEvent(final String eventName, Class<T> eventType) {
        synchronized (stickyEvents) {
            Flowable<T> observable = observeEvent(eventName, eventType);
            // The snapshot is taken when this method is called, not when the Flowable is
            // subscribed.
            Object event = stickyEvents.get(eventName);
            if (event != null) {
                // The stored value goes through Flowable.just rather than through observeOn, so it
                // is emitted on the subscribing thread; cast throws if the stored value is not of
                // eventType.
                return observable.mergeWith(Flowable.just(eventType.cast(event)));
            } else {
                return observable;
            }
        }

    }


}

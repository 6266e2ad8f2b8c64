/*
 * Keeps two per-thread reference counters, one keyed by RealmResults and one by RealmList. Each is
 * built lazily through its ThreadLocal's initialValue(), so a counter made on one thread is never
 * seen from another. Every instance of the factory equals every other, and all share one hash, so
 * any two factories behave as one key in hashed collections.
 */
package io.realm.rx;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.IdentityHashMap;
import java.util.Map;

public class RealmObservableFactory implements RxObservableFactory {


    /**
     * Each thread gets its own counter, created on its first get() through initialValue().
     */
    ThreadLocal<StrongReferenceCounter<RealmResults>> resultsRefs = new ThreadLocal<StrongReferenceCounter<RealmResults>>() {
        @Override
        protected StrongReferenceCounter<RealmResults> initialValue() {
            return newCounter();
        }
        protected StrongReferenceCounter<RealmResults> newCounter() {
            return new StrongReferenceCounter<RealmResults>();
        }
    };


    /**
     * Same lazy per-thread pattern as resultsRefs, but for RealmList keys; the two counters never
     * share state.
     */
    ThreadLocal<StrongReferenceCounter<RealmList>> listRefs = new ThreadLocal<StrongReferenceCounter<RealmList>>() {
        @Override
        protected StrongReferenceCounter<RealmList> initialValue() {
            return newCounter();
        }

        protected StrongReferenceCounter<RealmList> newCounter() {
            return new StrongReferenceCounter<RealmList>();
        }
    };

    /**
     * All instances are equal and share hash 37, which keeps hashCode consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RealmObservableFactory;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    /**
     * Maps each key to an Integer count, so two distinct results that compare equal still keep
     * separate counts.
     */
    private static class StrongReferenceCounter<K> {
        /**
         * IdentityHashMap matches keys by reference, not by equals().
         */
        private final Map<K, Integer> references = new IdentityHashMap<K, Integer>();

    }
}

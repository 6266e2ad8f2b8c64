package io.realm.a;

import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.rx.RxObservableFactory;

import java.util.IdentityHashMap;
import java.util.Map;

public class a_2 implements RxObservableFactory {


    /**
     * Each thread gets its own a_3, created on its first get() through initialValue().
     */
    ThreadLocal<a_3<RealmResults>> a = new ThreadLocal<a_3<RealmResults>>() {
        @Override
        protected a_3<RealmResults> initialValue() {
            return a();
        }
        protected a_3<RealmResults> a() {
            return new a_3<RealmResults>();
        }
    };


    ThreadLocal<a_3<RealmList>> b = new ThreadLocal<a_3<RealmList>>() {
        @Override
        protected a_3<RealmList> initialValue() {
            return a();
        }

        protected a_3<RealmList> a() {
            return new a_3<RealmList>();
        }
    };

    /**
     * All a_2 instances are equal and share hash 37, which keeps hashCode consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof a_2;
    }

    @Override
    public int hashCode() {
        return 37;
    }

    private static class a_3<K> {
        /**
         * IdentityHashMap matches keys by reference, not by equals().
         */
        private final Map<K, Integer> a = new IdentityHashMap<K, Integer>();

    }
}

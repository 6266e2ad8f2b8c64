package io.realm.a;

import io.realm.aj;
import io.realm.an;

import java.util.IdentityHashMap;
import java.util.Map;

public class a_2 implements b {


    /**
     * Each thread gets its own a_3, created on its first get() through initialValue().
     */
    ThreadLocal<a_3<an>> a = new ThreadLocal<a_3<an>>() {
        @Override
        protected a_3<an> initialValue() {
            return a();
        }
        protected a_3<an> a() {
            return new a_3<an>();
        }
    };


    ThreadLocal<a_3<aj>> b = new ThreadLocal<a_3<aj>>() {
        @Override
        protected a_3<aj> initialValue() {
            return a();
        }

        protected a_3<aj> a() {
            return new a_3<aj>();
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
